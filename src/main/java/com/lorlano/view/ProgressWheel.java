package com.lorlano.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning progress wheel shown during an update, served by the materialish-progress library.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel
{
	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
