/*
 * Holds one pest record: a name, a photo as raw bytes, several text sections and a share link.
 * Setters store values as given and getters return them, with no validation or conversion.
 */
package com.lorlano.objects;

public class Pest {

	/**
	 * Stays 0 until setID runs, and the text fields and Photo stay null until they are set.
	 */
	private int ID;
	private String Name;
	/**
	 * The array is held by reference: getPhoto returns the same array setPhoto received, so a
	 * caller that edits its contents changes this object too.
	 */
	private byte[] Photo;
	private String LatinName;
	private String Biology;
	private String LifeCycle;
	private String Importance;
	private String Diagnosis;
	private String Recommendedsolution;
	private String Other;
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
	/**
	 * Passing null clears the photo, and nothing here checks the byte contents.
	 */
	public void setPhoto(byte[] photo) {
		Photo = photo;
	}
	
	public String getLatinName() {
		return LatinName;
	}
	public void setLatinName(String latinName) {
		LatinName = latinName;
	}
	
	public String getBiology() {
		return Biology;
	}
	public void setBiology(String biology) {
		Biology = biology;
	}
	
	public String getLifeCycle() {
		return LifeCycle;
	}
	public void setLifeCycle(String lifeCycle) {
		LifeCycle = lifeCycle;
	}
	
	public String getImportance() {
		return Importance;
	}
	public void setImportance(String importance) {
		Importance = importance;
	}
	
	public String getDiagnosis() {
		return Diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		Diagnosis = diagnosis;
	}
	
	public String getRecommendedsolution() {
		return Recommendedsolution;
	}
	public void setRecommendedsolution(String recommendedsolution) {
		Recommendedsolution = recommendedsolution;
	}
	
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
}
