/*
 * Lists every contact in the local database as an inflated row inside a linear layout, showing its
 * name, an optional description, phone, email and photo. Each row's view id is set to the
 * contact's database id. When a button is tapped, onClick reads that id from the button's parent
 * and loads the contact again. It then starts a call, opens an email chooser, or opens the contact
 * form with the subject preset to the contact's name.
 */
package com.lorlano;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Contact;

import java.util.List;

public class ContactsActivity extends ActionBarActivity implements android.view.View.OnClickListener {

	private LayoutInflater mInflater;
    private Toolbar toolbar;

	/**
	 * Holds a row's views. It is stored as the row's tag, but rows are always freshly inflated and
	 * never reused.
	 */
	static class ViewHolder {
		RobotoTextView Name;
		RobotoTextView Description;
		RobotoTextView Phone;
		RobotoTextView Email;
		Button PhoneButton;
		Button EmailButton;
        Button MessageButton;
		ImageView Photo;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mInflater = LayoutInflater.from(this);
		
		LinearLayout contactsList = (LinearLayout)findViewById(R.id.contacts);
		
		// The database is opened only to read the list and is closed once all rows are built.
		DBAdapter db = new DBAdapter(this);
		db.open();
		
		List<Contact> contacts = db.getContacts();
		
		setListContent(contacts, contactsList);

		db.close();

	}

	private View inflateContact(Contact contact) {

		View convertView = mInflater.inflate(R.layout.contact, null, false);
		ViewHolder holder = new ViewHolder();
		holder.Name = (RobotoTextView) convertView.findViewById(R.id.Name);
		holder.Description = (RobotoTextView) convertView.findViewById(R.id.Description);
		holder.Phone = (RobotoTextView) convertView.findViewById(R.id.Phone);
		holder.Email = (RobotoTextView) convertView.findViewById(R.id.Email);
		holder.PhoneButton = (Button) convertView.findViewById(R.id.PhoneButton);
		holder.EmailButton = (Button) convertView.findViewById(R.id.EmailButton);
		holder.MessageButton = (Button) convertView.findViewById(R.id.MessageButton);
		holder.Photo = (ImageView) convertView.findViewById(R.id.Photo);
		convertView.setTag(holder);

		holder.Name.setText(contact.getName());
		
		// The description line is hidden when it is empty.
		if (contact.getDescription().length() > 0) {
			holder.Description.setText(contact.getDescription());
		} else {
			holder.Description.setVisibility(View.GONE);
		}
		
		setRobotContent(holder.Phone,holder.PhoneButton, contact.getPhone(), this.getResources().getString(R.string.phone));
		setRobotContent(holder.Email,holder.EmailButton, contact.getEmail(), this.getResources().getString(R.string.emailadd));

        // The message button gets a listener on every row, whereas the phone and email buttons get
        // one only when their value is not empty.
        holder.MessageButton.setOnClickListener(this);

		// The photo is stored as encoded image bytes and decoded with BitmapFactory. A null photo
		// hides the image.
		if(contact.getPhoto() == null)
		{
			holder.Photo.setVisibility(View.GONE);
		}
		else
		{
			byte[] img = contact.getPhoto();
			Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
			holder.Photo.setImageBitmap(bitmap);
		}
		
		return convertView;
	}

	private void setListContent(List<Contact> contacts,
			LinearLayout itemList) {

		for (Contact contact : contacts) {
			
			View item = inflateContact(contact);
			
			// This id is how onClick finds the contact, so it must match the database id passed to
			// getContact.
			item.setId(contact.getID());
			
			itemList.addView(item);

		}
	}

	@Override
	public void onClick(View v) {
		int buttonID = v.getId();
		// the contact's view id is its database id
		int itemID = ((View)(v.getParent())).getId();

		Contact contact;
		
		DBAdapter db = new DBAdapter(this);
		db.open();
	
		contact = db.getContact(itemID);
	
		db.close();

		switch (buttonID) {
		case R.id.PhoneButton:
            // ACTION_CALL places the call directly instead of only opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + contact.getPhone()));
            startActivity(intent);
			break;
		case R.id.EmailButton:
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", contact.getEmail(), null));
            emailIntent.putExtra(Intent.EXTRA_CC, new String[] { "sales@company.example" });
			startActivity(Intent.createChooser(emailIntent, this.getResources().getString(R.string.sendemailu)));
			break;
        case R.id.MessageButton:
            Intent contactFormIntent = new Intent(this, ContactFormActivity.class);
            // Position 8 selects the form's ninth category entry, the one built from contactTeam.
            // The subject is the askmessage text, a space, and the contact's name.
            contactFormIntent.putExtra("categoryID", 8);
            contactFormIntent.putExtra("subject", this.getResources().getString(R.string.askmessage) + " " + contact.getName());
            startActivity(contactFormIntent);
		}
	}
	
	/**
	 * Shows "prefix: value". For example, a prefix of "P" and a value of "123" gives "P: 123". An
	 * empty value hides both the text and its button and attaches no listener.
	 */
	private void setRobotContent(RobotoTextView Body, Button button, String current, String prefix)
	{
		if (current.length() > 0) {
			Body.setText(prefix + ": " + current);
			button.setOnClickListener(this);
		} else {
			Body.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
