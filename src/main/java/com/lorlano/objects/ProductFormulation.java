package com.lorlano.objects;

/**
 * Plain data holder for one product formulation.
 */
public class ProductFormulation {

	private int ID;
	private String Name;
	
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
	
}
