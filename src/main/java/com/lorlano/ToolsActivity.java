/*
 * A menu of tools in which each of four buttons opens another screen. Both calculator buttons open
 * CalculatorActivity, told apart only by the "areamode" boolean extra: false for volume, true for
 * area.
 */
package com.lorlano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class ToolsActivity extends ActionBarActivity implements
View.OnClickListener{

    private Toolbar toolbar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button volumecalculator = (Button) findViewById(R.id.volumecalculator);
        Button areacalculator = (Button) findViewById(R.id.areacalculator);
        Button idenfity = (Button) findViewById(R.id.idenfity);
        Button light = (Button) findViewById(R.id.light);
        // All four buttons share onClick, which switches on the clicked view's id.
        volumecalculator.setOnClickListener(this);
        areacalculator.setOnClickListener(this);
        idenfity.setOnClickListener(this);
        light.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int itemID = v.getId();
        switch (itemID) {
        case R.id.volumecalculator: {

            Intent i = new Intent(this, CalculatorActivity.class);
            i.putExtra("areamode", false);
            startActivity(i);
            break;
        }
        case R.id.areacalculator: {

            Intent i = new Intent(this, CalculatorActivity.class);
            i.putExtra("areamode", true);
            startActivity(i);
            break;
        }
        case R.id.idenfity: {

            // The identify and light tools are started without extras.
            Intent i = new Intent(this, IdentifyActivity.class);
            startActivity(i);
            break;
        }
        case R.id.light: {

            Intent i = new Intent(this, LightActivity.class);
            startActivity(i);
            break;
        }
        // Clicks from any other view do nothing.
        default:
            break;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // Up closes this screen, returning to whichever screen started it.
            finish();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
