package com.lorlano.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the main screen, served by the pagerslidingtabstrip library.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip
{
	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
