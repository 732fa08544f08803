/*
 * Holds one contact's fields in private fields with a getter and setter each, storing any value,
 * null included, as given.
 */
package com.lorlano.objects;

/**
 * Plain data holder for one team contact; Photo is null when the contact has none.
 */
public class Contact {

	private int ID;
	private String Name;
	private byte[] Photo;
	private String Description;
	private String Phone;
	private String Email;
	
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
	
	/**
	 * Returns the array held by this contact, not a copy, so changes by the caller show here.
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
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	
}
