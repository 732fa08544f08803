package com.lorlano;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * Torch; one button switches the camera's flash on and off. The camera is opened on the first
 * switch and released when the screen stops.
 */
public class LightActivity extends ActionBarActivity implements View.OnClickListener
{
	private Toolbar toolbar;
	private Camera camera;
	private boolean lightOn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_light);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Button lightbutton = (Button) findViewById(R.id.lightbutton);
		lightbutton.setOnClickListener(this);
	}

	/**
	 * The torch burns only while the preview runs, so the preview is started with it and stopped
	 * after it.
	 */
	public void onClick(View v)
	{
		if(camera == null)
		{
			camera = Camera.open();
		}
		Camera.Parameters parameters = camera.getParameters();
		if(lightOn)
		{
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
		}
		else
		{
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		}
		lightOn = !lightOn;
		showState();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(camera != null)
		{
			camera.release();
			camera = null;
			lightOn = false;
			showState();
		}
	}

	private void showState()
	{
		Button lightbutton = (Button) findViewById(R.id.lightbutton);
		lightbutton.setText(lightOn ? R.string.lighton : R.string.lightoff);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag;

		//When the home button is pressed
		if(item.getItemId() == android.R.id.home)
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
