package com.lorlano.model;

/**
 * One navigation drawer entry: its icon and title string resources and its id.
 */
public class DrawerItem
{
	private int icon;
	private int title;
	private int id;

	public DrawerItem(int icon, int title, int id)
	{
		this.icon = icon;
		this.title = title;
		this.id = id;
	}

	public int getIcon()
	{
		return icon;
	}

	public int getTitle()
	{
		return title;
	}
}
