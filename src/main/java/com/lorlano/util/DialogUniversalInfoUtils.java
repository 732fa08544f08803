package com.lorlano.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with a title and one OK button that closes it.
 */
public class DialogUniversalInfoUtils
{
	private Context mContext;

	public DialogUniversalInfoUtils(Context context)
	{
		mContext = context;
	}

	public void showDialog(String title, String message)
	{
		showDialog(title, message, false);
	}

	/**
	 * @param success
	 *             true marks a success message with the info icon, false an error with the alert icon
	 */
	public void showDialog(String title, String message, boolean success)
	{
		new AlertDialog.Builder(mContext)
				.setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
