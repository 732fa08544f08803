/*
 * Turns a list of DrawerItem into navigation drawer rows, filling each row's icon and title text
 * from the item's resource ids. The showIcons flag given to the constructor shows or hides the
 * icon on every row alike.
 */
package com.lorlano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.R;
import com.lorlano.model.DrawerItem;

import java.util.List;

/**
 * Shows the navigation drawer entries, each with its icon symbol and title.
 */
public class DrawerAdapter extends BaseAdapter
{
	private Context mContext;
	private List<DrawerItem> mItems;
	private boolean mShowIcons;

	public DrawerAdapter(Context context, List<DrawerItem> items, boolean showIcons)
	{
		mContext = context;
		mItems = items;
		mShowIcons = showIcons;
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id; the item's own id field is not read here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused. Text and icon visibility are both set again below, so nothing
		// from its earlier item stays showing.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_drawer, parent, false);
		}

		DrawerItem item = mItems.get(position);

		TextView icon = (TextView) convertView.findViewById(R.id.drawer_icon);
		TextView title = (TextView) convertView.findViewById(R.id.drawer_title);

		icon.setText(item.getIcon());
		icon.setVisibility(mShowIcons ? View.VISIBLE : View.GONE);
		title.setText(item.getTitle());

		return convertView;
	}
}
