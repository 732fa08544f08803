/*
 * Holds one product record: name, photo bytes, active ingredient, area and volume rate pairs with
 * their comments, free-text details, price and share link. Each setter stores its argument as
 * given and each getter returns it, so the class does no unit handling, range checks or
 * calculation with the rates.
 */
package com.lorlano.objects;

public class Product {

	/**
	 * Stays 0 until setID runs; every String field and Photo stay null and every float stays 0.0f
	 * until set, so an unset rate or price reads as zero.
	 */
	private int ID;
	private String Name;
	/**
	 * Held by reference: getPhoto returns the same array setPhoto was given, so edits to its
	 * contents by any holder show up in this object.
	 */
	private byte[] Photo;
	private String ActiveIngredient;
	/**
	 * The area and volume groups each keep two float rates beside a String comment, and nothing
	 * here ties the floats to the description strings, so updating one leaves the others as they
	 * were.
	 */
	private float DilutionRateArea;
	private float ApplicationRateArea;
	private String CommentArea;
	private float DilutionRateVolume;
	private float ApplicationRateVolume;
	private String CommentVolume;
	private String DilutionRateDescription;
	private String ApplicationRateDescription;
	private String Features;
	private String Packaging;
	private String Capacity;
	private String PowerSource;
	private String Manufacturer;
	private String Warranty;
	private String Benefits;
	/**
	 * A float keeps about seven significant digits, so setPrice(12345.67f) followed by getPrice()
	 * gives 12345.669921875 when widened to double.
	 */
	private float Price;
	private String ShareUrl;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public byte[] getPhoto() {
		return Photo;
	}
	public void setPhoto(byte[] photo) {
		Photo = photo;
	}
	
	public String getActiveIngredient() {
		return ActiveIngredient;
	}
	public void setActiveIngredient(String activeIngredient) {
		ActiveIngredient = activeIngredient;
	}
	
	public float getDilutionRateArea() {
		return DilutionRateArea;
	}
	/**
	 * Accepts any float, including negatives and NaN, without checking.
	 */
	public void setDilutionRateArea(float dilutionRateArea) {
		DilutionRateArea = dilutionRateArea;
	}
	
	public float getApplicationRateArea() {
		return ApplicationRateArea;
	}
	public void setApplicationRateArea(float applicationRateArea) {
		ApplicationRateArea = applicationRateArea;
	}
	
	public String getCommentArea() {
		return CommentArea;
	}
	public void setCommentArea(String commentArea) {
		CommentArea = commentArea;
	}
	
	public float getDilutionRateVolume() {
		return DilutionRateVolume;
	}
	public void setDilutionRateVolume(float dilutionRateVolume) {
		DilutionRateVolume = dilutionRateVolume;
	}
	
	public float getApplicationRateVolume() {
		return ApplicationRateVolume;
	}
	public void setApplicationRateVolume(float applicationRateVolume) {
		ApplicationRateVolume = applicationRateVolume;
	}
	
	public String getCommentVolume() {
		return CommentVolume;
	}
	public void setCommentVolume(String commentVolume) {
		CommentVolume = commentVolume;
	}
	
	public String getDilutionRateDescription() {
		return DilutionRateDescription;
	}
	public void setDilutionRateDescription(String dilutionRateDescription) {
		DilutionRateDescription = dilutionRateDescription;
	}
	
	public String getApplicationRateDescription() {
		return ApplicationRateDescription;
	}
	public void setApplicationRateDescription(String applicationRateDescription) {
		ApplicationRateDescription = applicationRateDescription;
	}
	
	public String getFeatures() {
		return Features;
	}
	public void setFeatures(String features) {
		Features = features;
	}
	
	public String getPackaging() {
		return Packaging;
	}
	public void setPackaging(String packaging) {
		Packaging = packaging;
	}
	
	public String getCapacity() {
		return Capacity;
	}
	public void setCapacity(String capacity) {
		Capacity = capacity;
	}
	
	public String getPowerSource() {
		return PowerSource;
	}
	public void setPowerSource(String powerSource) {
		PowerSource = powerSource;
	}
	
	public String getManufacturer() {
		return Manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}
	
	public String getWarranty() {
		return Warranty;
	}
	public void setWarranty(String warranty) {
		Warranty = warranty;
	}
	
	public String getBenefits() {
		return Benefits;
	}
	public void setBenefits(String benefits) {
		Benefits = benefits;
	}
	
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
}
