package com.lorlano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class IdentifyActivity extends ActionBarActivity implements View.OnClickListener
{
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar); 
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//set the identify button
		Button identifybutton = (Button) findViewById(R.id.identifybutton);

		//set on click listener for the button because we want to activate the contact form
		identifybutton.setOnClickListener(this);
	}

	/**
	 * When the identify button is clicked
	 */
	public void onClick(View v)
	{
		Intent intent = new Intent(this, ContactFormActivity.class);
		intent.putExtra("categoryID", 4);
		intent.putExtra("subject", getResources().getString(R.string.helpme));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag = false;
		int id = item.getItemId();

		//When the home button is pressed
		if(id == android.R.id.home)
		{
			finish();
			flag = true;
		}
		else
		{
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
}
