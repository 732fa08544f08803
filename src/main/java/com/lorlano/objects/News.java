/*
 * Holds one news item in private fields with a getter and a setter each. Nothing is checked or
 * derived, so every value, null or empty included, is stored and returned as given.
 */
package com.lorlano.objects;

/**
 * Plain data holder for one news item; IntentType and IntentID name the related item its button opens.
 */
public class News {

	private int ID;
	private String Type;
	private int Date;
	private String Title;
	private byte[] Photo;
	private String Description;
	private String Body;
	private String Content;
	private String LinkName;
	private String LinkUrl;
	private String IntentName;
	private String IntentType;
	private String IntentID;
	private String ShareUrl;
	
	/**
	 * NewsFragment passes this value to NewsActivity as the "newsID" extra.
	 */
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	public int getDate() {
		return Date;
	}
	public void setDate(int date) {
		Date = date;
	}
	
	/**
	 * NewsFragment shows the title and description in each news row.
	 */
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	/**
	 * Returns the held array, not a copy. NewsFragment decodes it as a bitmap and hides the photo
	 * view when it is null.
	 */
	public byte[] getPhoto() {
		return Photo;
	}
	public void setPhoto(byte[] photo) {
		Photo = photo;
	}
	
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	public String getLinkName() {
		return LinkName;
	}
	public void setLinkName(String linkName) {
		LinkName = linkName;
	}
	
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	
	public String getIntentName() {
		return IntentName;
	}
	public void setIntentName(String intentName) {
		IntentName = intentName;
	}
	
	public String getIntentType() {
		return IntentType;
	}
	public void setIntentType(String intentType) {
		IntentType = intentType;
	}
	
	public String getIntentID() {
		return IntentID;
	}
	public void setIntentID(String intentID) {
		IntentID = intentID;
	}
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
}
