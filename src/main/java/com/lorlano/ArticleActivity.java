/*
 * Shows one article chosen by the integer "ArticleID" intent extra. It displays the title, an
 * optional description, a web page loaded from the server, and three lists of related products,
 * pests and FAQs read from the local database. Each related item becomes a button in a row whose
 * view ID is the item's ID, and onClick reads that ID and the enclosing list's ID to pick which
 * detail screen to open. The options menu and openContactForm each reload the same article by ID,
 * to set up sharing and to prefill a question form.
 */
package com.lorlano;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Article;
import com.lorlano.objects.RelatedLink;

import java.util.List;

public class ArticleActivity extends ActionBarActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private Toolbar toolbar;
	/**
	 * Set once in onCreate, then read again by onCreateOptionsMenu and openContactForm, which each
	 * reload the article with it.
	 */
	int ArticleID;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_article);

		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(this.toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.mInflater = LayoutInflater.from(this);

		// With no extras the ID falls back to 0 and the activity is asked to close.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.ArticleID = extras.getInt("ArticleID");
		} else {
			this.ArticleID = 0;
			this.finish();
		}

		RobotoTextView ArticleTitle = (RobotoTextView) this.findViewById(R.id.ArticleTitle);
		RobotoTextView ArticleDescription = (RobotoTextView) this.findViewById(R.id.ArticleDescription);
		WebView ArticleBody = (WebView) this.findViewById(R.id.ArticleBody);

		RobotoTextView RProductTitle = (RobotoTextView) this.findViewById(R.id.RProductTitle);
		View RProductTitleS = this.findViewById(R.id.RProductTitleS);
		LinearLayout RProductList = (LinearLayout) this.findViewById(R.id.RProductList);

		RobotoTextView RPestTitle = (RobotoTextView) this.findViewById(R.id.RPestTitle);
		View RPestTitleS = this.findViewById(R.id.RPestTitleS);
		LinearLayout RPestList = (LinearLayout) this.findViewById(R.id.RPestList);

		RobotoTextView RFaqTitle = (RobotoTextView) this.findViewById(R.id.RFaqTitle);
		View RFaqTitleS = this.findViewById(R.id.RFaqTitleS);
		LinearLayout RFaqList = (LinearLayout) this.findViewById(R.id.RFaqList);

		// Enables JavaScript for the page loaded below; the SuppressLint annotation on onCreate
		// silences the lint warning this call raises.
		ArticleBody.getSettings().setJavaScriptEnabled(true);

		DBAdapter db = new DBAdapter(this);
		db.open();
		Article currentArticle = db.getArticle(this.ArticleID);
		ArticleTitle.setText(currentArticle.getTitle());
		// An empty description hides its view entirely instead of leaving a blank gap.
		if (currentArticle.getDescription().length() > 0) {
			ArticleDescription.setText(currentArticle.getDescription());
		} else {
			ArticleDescription.setVisibility(View.GONE);
		}
		// With empty content the web view loads nothing; otherwise the content value is turned
		// into a server address under the "Articles" section by Utils.getServerURL.
		if (currentArticle.getContent().length() > 0) {
			ArticleBody.loadUrl(Utils.getServerURL("Articles", currentArticle.getContent()));
		}

		// Each related list goes through setListContent; the database stays open until all three
		// queries are done.
		List<RelatedLink> Products = db.getProductByArticle(this.ArticleID);
		this.setListContent(RProductTitle, Products, RProductList, RProductTitleS);
		List<RelatedLink> Pests = db.getPestsByArticle(this.ArticleID);
		this.setListContent(RPestTitle, Pests, RPestList, RPestTitleS);
		List<RelatedLink> Faqs = db.getFaqsByArticle(this.ArticleID);
		this.setListContent(RFaqTitle, Faqs, RFaqList, RFaqTitleS);
		db.close();
	}

	@Override
	public void onClick(View v) {
		// The clicked button must sit directly inside the row inflated by inflateRelatedLink,
		// whose ID setListContent set to the linked item's ID. That row must sit directly inside
		// one of the section lists, so the grandparent's ID names the section and the parent's ID
		// is the item to open. A section ID not listed below does nothing.
		int sectionID = ((View) (v.getParent().getParent())).getId();
		int itemID = ((View) (v.getParent())).getId();
		switch (sectionID) {
		case R.id.RProductList: {
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("productID", itemID);
			this.startActivity(intent);
			break;
		}
		case R.id.RPestList: {
			Intent intent = new Intent(this, PestActivity.class);
			intent.putExtra("pestID", itemID);
			this.startActivity(intent);
			break;
		}
		case R.id.RFaqList: {
			Intent intent = new Intent(this, FaqActivity.class);
			intent.putExtra("faqID", itemID);
			this.startActivity(intent);
			break;
		}
		// Opens another instance of this activity for a related article, using the same
		// "ArticleID" extra that onCreate reads.
		case R.id.RArticleList: {
			Intent intent = new Intent(this, ArticleActivity.class);
			intent.putExtra("ArticleID", itemID);
			this.startActivity(intent);
			break;
		}
		}

	}

	/**
	 * Inflates one row from the related_link layout with no parent attached, stores a ViewHolder
	 * as its tag, labels the button with the link's name and routes its clicks to this activity's
	 * onClick.
	 */
	private View inflateRelatedLink(RelatedLink relatedLink) {
		View convertView = this.mInflater.inflate(R.layout.related_link, null, false);
		ViewHolder holder = new ViewHolder();
		holder.Name = (Button) convertView.findViewById(R.id.linkbutton);
		convertView.setTag(holder);

		holder.Name.setText(relatedLink.getName());
		holder.Name.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Adds one row per link in list order and sets each row's view ID to the link's ID so onClick
	 * can recover it. An empty list hides the title, the list and the separator together.
	 */
	private void setListContent(RobotoTextView Title, List<RelatedLink> relatedLinks, LinearLayout itemList, View separator) {
		if (relatedLinks.isEmpty()) {
			Title.setVisibility(View.GONE);
			itemList.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		} else {
			for (RelatedLink relatedLink : relatedLinks) {
				View relatedLinkView = this.inflateRelatedLink(relatedLink);
				relatedLinkView.setId(relatedLink.getID());
				itemList.addView(relatedLinkView);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean out = true;
		switch (item.getItemId()) {
			// The toolbar's up arrow closes this screen and the event counts as handled; other
			// items go to the superclass.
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

	/**
	 * The share item is made visible only when the article has a non-empty share URL. It then gets
	 * a plain-text send intent whose subject is the title followed by the shareTitle string, and
	 * whose text is the description, a space and the URL.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		DBAdapter db = new DBAdapter(this);
		db.open();
		Article currentArticle = db.getArticle(this.ArticleID);
		db.close();

		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.detailactivity, menu);

		if (!TextUtils.isEmpty(currentArticle.getShareUrl())) {
			MenuItem shareItem = menu.findItem(R.id.action_share);
			shareItem.setVisible(true);

			ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
			Intent myIntent = new Intent(Intent.ACTION_SEND);
			myIntent.setType("text/plain");
			myIntent.putExtra(Intent.EXTRA_SUBJECT, currentArticle.getTitle() + this.getResources().getString(R.string.shareTitle));
			myIntent.putExtra(Intent.EXTRA_TEXT, currentArticle.getDescription() + " " + currentArticle.getShareUrl());

			myShareActionProvider.setShareIntent(myIntent);
		}
		return true;
	}

	/**
	 * Takes a MenuItem so it can serve as a menu click handler. It reloads the article to build
	 * the subject from the askquestion string, a space and the title, and passes a fixed category
	 * ID of 5 to the contact form.
	 */
	public void openContactForm(MenuItem item) {
		DBAdapter db = new DBAdapter(this);
		db.open();
		Article currentArticle = db.getArticle(this.ArticleID);
		db.close();
		Intent intent = new Intent(this, ContactFormActivity.class);
		intent.putExtra("categoryID", 5);
		intent.putExtra("subject", this.getResources().getString(R.string.askquestion) + " " + currentArticle.getTitle());
		this.startActivity(intent);
	}

	/**
	 * Holds the row's link button and is kept as the row's tag.
	 */
	static class ViewHolder {
		Button Name;
	}
}
