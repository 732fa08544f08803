/*
 * Shows a login dialog built from the dialog_login layout. Its positive button reads both fields
 * and checks the email. A bad email gets an error dialog; a good one has both values saved to
 * shared preferences, and then the hosting MainActivity rebuilds its drawer and runs an update.
 * The save path casts the context, so it must be a MainActivity there.
 */
package com.lorlano.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lorlano.MainActivity;
import com.lorlano.R;

/**
 * The login dialog: stores the customer's email and password, then redoes the drawer and runs an
 * update so the customer's prices arrive.
 */
public class DialogSocialUtils
{
	private Context mContext;

	public DialogSocialUtils(Context context)
	{
		mContext = context;
	}

	/**
	 * Cancel has no listener, so it closes the dialog and leaves any stored login unchanged.
	 */
	public void showPremiumDialog()
	{
		// The layout is inflated with no parent because the dialog hosts it. The final reference
		// lets the button listener read the fields later.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null);

		new AlertDialog.Builder(mContext)
				.setTitle(R.string.logindialogtitle)
				.setView(view)
				.setPositiveButton(R.string.logindialogbutton, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String email = ((EditText) view.findViewById(R.id.loginEmail)).getText().toString();
						String password = ((EditText) view.findViewById(R.id.loginPassword)).getText().toString();

						// An empty or malformed email stops here and nothing is saved. The
						// password is not checked, so an empty one is still stored.
						if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
						{
							DialogUniversalInfoUtils dialog_info = new DialogUniversalInfoUtils(mContext);
							// The two-argument showDialog uses the alert icon.
							dialog_info.showDialog(mContext.getString(R.string.logindialogtitle), mContext.getString(R.string.sendingvalidateemail));
						}
						else
						{
							SharedPreferences.Editor settingsEditor = mContext.getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE).edit();
							settingsEditor.putString("loginEmail", email);
							settingsEditor.putString("loginPassword", password);
							// commit writes synchronously, so the values are stored before the
							// drawer is rebuilt and the update starts.
							settingsEditor.commit();

							//the drawer now offers logout and the update brings the customer's prices
							MainActivity activity = (MainActivity) mContext;
							activity.redoNavigationDrawerItems();
							activity.Update();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
