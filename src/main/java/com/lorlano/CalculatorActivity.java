/*
 * Works out how much product and water make up a mix, either per area in m² or per volume in m³,
 * as chosen by the boolean "areamode" extra. onCreate fills a spinner with product names for that
 * mode. Changes to the amount, the spinner selection or the radio buttons each call calculate.
 * calculate reloads the same product list and takes the product at the spinner's position. The
 * dilution button treats the amount as the total mix wanted; otherwise the amount is an area or
 * volume multiplied by the product's application rate.
 */
package com.lorlano;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Product;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends ActionBarActivity {
	/**
	 * Area mode is used when there are no extras; if extras exist but lack the key, getBoolean
	 * yields false and volume mode is used.
	 */
	boolean areamode = true;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_calculator);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.areamode = extras.getBoolean("areamode");
		}

		if (this.areamode) {
			this.setTitle(this.getResources().getString(R.string.areacalculator));
		} else {
			this.setTitle(this.getResources().getString(R.string.volumecalculator));
		}

		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(this.toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final Spinner productSpinner = (Spinner) this.findViewById(R.id.productSpinner);
		EditText ammount = (EditText) this.findViewById(R.id.ammount);
		// Recalculates on every text change, so results follow the amount while it is typed.
		ammount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalculatorActivity.this.calculate();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// do nothing
			}
		});
		// Choosing another product recalculates with that product's rates.
		productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CalculatorActivity.this.calculate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
		String productType;
		if (this.areamode) {
			productType = "calcarea";
		} else {
			productType = "calcvolume";
		}
		DBAdapter db = new DBAdapter(this);
		db.open();
		// Category 0 with the type "calcarea" or "calcvolume" selects the products for this mode.
		// Names are added in list order, so spinner position i maps to list index i.
		List<Product> ProductList = db.getProducts(0, productType);
		db.close();
		List<String> spinnerArray = new ArrayList<String>();
		for (Product currentProduct : ProductList) {
			spinnerArray.add(currentProduct.getName());
		}
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		productSpinner.setAdapter(adapter1);

		// Selecting the first entry can fire onItemSelected, which calls calculate; while the
		// amount is still empty nothing changes.
		productSpinner.setSelection(0);

	}

	/**
	 * When the amount field is empty or holds no number yet, the result fields keep their previous
	 * text.
	 */
	private void calculate() {
		EditText ammount = (EditText) this.findViewById(R.id.ammount);
		Spinner productSpinner = (Spinner) this.findViewById(R.id.productSpinner);
		RobotoTextView solutionneeded = (RobotoTextView) this.findViewById(R.id.solutionneeded);
		RobotoTextView productneeded = (RobotoTextView) this.findViewById(R.id.productneeded);
		RobotoTextView waterneeded = (RobotoTextView) this.findViewById(R.id.waterneeded);
		RobotoTextView comment = (RobotoTextView) this.findViewById(R.id.comment);
		RadioButton dilution = (RadioButton) this.findViewById(R.id.dilution);

		if (ammount.getText().toString().length() > 0) {

			String productType;
			if (this.areamode) {
				productType = "calcarea";
			} else {
				productType = "calcvolume";
			}
			DBAdapter db = new DBAdapter(this);
			db.open();
			List<Product> ProductList = db.getProducts(0, productType);
			db.close();
			// The spinner position indexes a freshly queried list, which matches only while the
			// database returns the same products in the same order as in onCreate.
			Product selectedProduct = ProductList.get(productSpinner.getSelectedItemPosition());
			float dilutionrate;
			if (this.areamode) {
				dilutionrate = selectedProduct.getDilutionRateArea();
			} else {
				dilutionrate = selectedProduct.getDilutionRateVolume();
			}

			float currentammount;
			try {
				currentammount = Float.parseFloat(ammount.getText().toString());
			} catch (NumberFormatException e) {
				// A partial entry such as "." is no number yet, so the results stay as they were.
				return;
			}
			int water;
			int product;
			// In dilution mode the amount is the total mix in ml, and a rate of N gives water a
			// share of (N-1)/N, truncated to whole ml. With rate 10 and amount 500, water is
			// 9*500/10 = 450 and product is 500 - 450 = 50. The solution line is left unchanged
			// and stays hidden in this mode.
			if (dilution.isChecked()) {
				water = (int) ((((dilutionrate - 1) * currentammount)) / dilutionrate);
				// Product takes the remainder, so product plus water equals the amount truncated
				// to whole ml.
				product = (int) currentammount - water;
			} else {
				float applicationrate;
				if (this.areamode) {
					applicationrate = selectedProduct.getApplicationRateArea();
				} else {
					applicationrate = selectedProduct.getApplicationRateVolume();
				}
				// The area or volume times the product's application rate gives the total mix,
				// rounded to whole ml. For example, 20 m² at rate 50 gives 1000; with a dilution
				// rate of 10 that splits into 900 water and 100 product.
				int totalammount = Math.round(currentammount * applicationrate);
				water = (int) ((totalammount * (dilutionrate - 1)) / dilutionrate);
				product = totalammount - water;
				solutionneeded.setText(this.getResources().getString(R.string.solutionneeded) + Integer.toString(totalammount) + this.getResources().getString(R.string.ml));
			}

			productneeded.setText(this.getResources().getString(R.string.productneeded) + Integer.toString(product) + this.getResources().getString(R.string.ml));
			waterneeded.setText(this.getResources().getString(R.string.waterneeded) + Integer.toString(water) + this.getResources().getString(R.string.ml));

			// The advice text shown under the results is the selected product's comment for the
			// current mode.
			if (this.areamode) {
				comment.setText(selectedProduct.getCommentArea());
			} else {
				comment.setText(selectedProduct.getCommentVolume());
			}
		}
	}

	/**
	 * Relabels the amount field for the chosen mode. Application asks for an area in m² or a
	 * volume in m³ and shows the solution line, while dilution asks for the solution wanted and
	 * hides that line. An unchecked event changes no labels, and calculate runs afterwards in
	 * every case so the results match the current mode.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		// Check which radio button was clicked
		switch (view.getId()) {
			case R.id.application: {
				if (checked) {
					RobotoTextView volume = (RobotoTextView) this.findViewById(R.id.volume);
					if (this.areamode) {
						volume.setText(Html.fromHtml(this.getResources().getString(R.string.areaneeded) + " m<sup>2</sup>"));
					} else {
						volume.setText(Html.fromHtml(this.getResources().getString(R.string.volumeneeded) + " m<sup>3</sup>"));
					}
					RobotoTextView solutionneeded = (RobotoTextView) this.findViewById(R.id.solutionneeded);
					solutionneeded.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.dilution: {
				if (checked) {
					RobotoTextView volume = (RobotoTextView) this.findViewById(R.id.volume);
					volume.setText(this.getResources().getString(R.string.solutionneededneter));
					RobotoTextView solutionneeded = (RobotoTextView) this.findViewById(R.id.solutionneeded);
					solutionneeded.setVisibility(View.GONE);
				}
				break;
			}
		}
		this.calculate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean out = true;
		switch (item.getItemId()) {
			// The toolbar's up arrow closes the calculator and counts as handled; any other item
			// is left to the superclass.
			case android.R.id.home: {
				this.finish();
				break;
			}
			default: {
				out = super.onOptionsItemSelected(item);
			}
		}
		return out;
	}
}
