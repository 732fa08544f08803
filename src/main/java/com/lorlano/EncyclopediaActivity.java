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

import com.lorlano.objects.Article;
import com.lorlano.objects.Faq;
import com.lorlano.objects.Pest;
import com.lorlano.objects.PestCategory;
import com.lorlano.objects.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pests, products, articles and FAQs of the pest category chosen in the spinner. A tap
 * on a row opens its detail screen, told apart in onClick by the id of the list that holds it.
 */
public class EncyclopediaActivity extends ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private LayoutInflater mInflater;
    private Toolbar toolbar;
    private List<PestCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInflater = LayoutInflater.from(this);

        DBAdapter db = new DBAdapter(this);
        db.open();
        categories = db.getPestCategories();
        db.close();

        List<String> names = new ArrayList<>();
        for (PestCategory category : categories) {
            names.add(category.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        categorySpinner.setAdapter(adapter);
        // The spinner reports its first entry once laid out, which fills the sections.
        categorySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int categoryID = categories.get(position).getID();
        LinearLayout RPestList = clearList(R.id.RPestList);
        LinearLayout RProductList = clearList(R.id.RProductList);
        LinearLayout RArticleList = clearList(R.id.RArticleList);
        LinearLayout RFaqList = clearList(R.id.RFaqList);

        DBAdapter db = new DBAdapter(this);
        db.open();
        for (Pest pest : db.getPests(categoryID)) {
            addLink(RPestList, pest.getID(), pest.getName());
        }
        // "pest" is no type of its own: getProducts then lists the products for the category's
        // pests.
        for (Product product : db.getProducts(categoryID, "pest")) {
            addLink(RProductList, product.getID(), product.getName());
        }
        for (Article article : db.getArticles(categoryID)) {
            addLink(RArticleList, article.getID(), article.getTitle());
        }
        for (Faq faq : db.getFaqs(categoryID)) {
            addLink(RFaqList, faq.getID(), faq.getFaqQuestion());
        }
        db.close();

        showSection(RPestList, R.id.RPestTitle, R.id.RPestTitleS);
        showSection(RProductList, R.id.RProductTitle, R.id.RProductTitleS);
        showSection(RArticleList, R.id.RArticleTitle, R.id.RArticleTitleS);
        showSection(RFaqList, R.id.RFaqTitle, R.id.RFaqTitleS);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The row's id is the item ID, and the list holding the row is the section.
        int sectionID = ((View) v.getParent().getParent()).getId();
        int itemID = ((View) v.getParent()).getId();
        Intent intent;
        switch (sectionID) {
            case R.id.RPestList:
                intent = new Intent(this, PestActivity.class);
                intent.putExtra("pestID", itemID);
                break;
            case R.id.RProductList:
                intent = new Intent(this, ProductActivity.class);
                intent.putExtra("productID", itemID);
                break;
            case R.id.RArticleList:
                intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("ArticleID", itemID);
                break;
            case R.id.RFaqList:
                intent = new Intent(this, FaqActivity.class);
                intent.putExtra("faqID", itemID);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Empties a list so that a new choice replaces the rows of the previous one.
     */
    private LinearLayout clearList(int listID) {
        LinearLayout itemList = (LinearLayout) findViewById(listID);
        itemList.removeAllViews();
        return itemList;
    }

    /**
     * Appends one related_link row; the row keeps the item ID as its id for onClick.
     */
    private void addLink(LinearLayout itemList, int itemID, String name) {
        View row = mInflater.inflate(R.layout.related_link, itemList, false);
        Button linkbutton = (Button) row.findViewById(R.id.linkbutton);
        linkbutton.setText(name);
        linkbutton.setOnClickListener(this);
        row.setId(itemID);
        itemList.addView(row);
    }

    /**
     * An empty list hides its title, separator and list; a filled one shows them again.
     */
    private void showSection(LinearLayout itemList, int titleID, int separatorID) {
        int visibility = itemList.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        itemList.setVisibility(visibility);
        findViewById(titleID).setVisibility(visibility);
        findViewById(separatorID).setVisibility(visibility);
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
