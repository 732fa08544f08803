package com.lorlano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lorlano.objects.Product;
import com.lorlano.objects.ProductCategory;
import com.lorlano.objects.ProductFormulation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products of the product category or formulation chosen in the spinner. A tap on a
 * row opens ProductActivity.
 */
public class CatalogueActivity extends ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private LayoutInflater mInflater;
    private Toolbar toolbar;
    private List<ProductCategory> categories;
    private List<ProductFormulation> formulations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInflater = LayoutInflater.from(this);

        DBAdapter db = new DBAdapter(this);
        db.open();
        categories = db.getProductCategories();
        formulations = db.getProductFormulations();
        db.close();

        // The categories come first, then the formulations.
        List<String> names = new ArrayList<>();
        for (ProductCategory category : categories) {
            names.add(category.getName());
        }
        for (ProductFormulation formulation : formulations) {
            names.add(formulation.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        categorySpinner.setAdapter(adapter);
        // The spinner reports its first entry once laid out, which fills the list.
        categorySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DBAdapter db = new DBAdapter(this);
        db.open();
        List<Product> products;
        if (position < categories.size()) {
            products = db.getProducts(categories.get(position).getID(), "cat");
        } else {
            products = db.getProducts(formulations.get(position - categories.size()).getID(), "form");
        }
        db.close();

        // A new choice replaces the rows of the previous one.
        LinearLayout RProductList = (LinearLayout) findViewById(R.id.RProductList);
        RProductList.removeAllViews();
        for (Product product : products) {
            View row = mInflater.inflate(R.layout.related_link, RProductList, false);
            Button linkbutton = (Button) row.findViewById(R.id.linkbutton);
            linkbutton.setText(product.getName());
            linkbutton.setOnClickListener(this);
            // onClick reads the product ID back from the row's id.
            row.setId(product.getID());
            RProductList.addView(row);
        }

        // An empty list hides its title, separator and list; a filled one shows them again.
        int visibility = products.isEmpty() ? View.GONE : View.VISIBLE;
        RProductList.setVisibility(visibility);
        findViewById(R.id.RProductTitle).setVisibility(visibility);
        findViewById(R.id.RProductTitleS).setVisibility(visibility);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The row's id is the product ID, and the list holding the row is the section.
        int sectionID = ((View) v.getParent().getParent()).getId();
        int itemID = ((View) v.getParent()).getId();
        if (sectionID == R.id.RProductList) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("productID", itemID);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
