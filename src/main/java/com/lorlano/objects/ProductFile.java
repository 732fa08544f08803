package com.lorlano.objects;

/**
 * Plain data holder for one downloadable file of a product.
 */
public class ProductFile {

	private int ID;
	private String Name;
	private String FileURL;
	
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
	
	public String getFileURL() {
		return FileURL;
	}
	public void setFileURL(String fileURL) {
		FileURL = fileURL;
	}
	
}
