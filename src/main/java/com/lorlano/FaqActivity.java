package com.lorlano;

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
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Faq;
import com.lorlano.objects.RelatedLink;

import java.util.List;

public class FaqActivity extends ActionBarActivity implements View.OnClickListener
{
	private LayoutInflater mInflater;
	int faqID;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_faq);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar); 
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mInflater = LayoutInflater.from(this);

		//Get the incoming Intent
		Bundle extras = getIntent().getExtras();

		//If the Bundle extras are not null then get the variables
		if(extras != null)
		{
			faqID = extras.getInt("faqID");
		}
		else
		{
			faqID = 0;
			finish();
		}

		RobotoTextView FaqQuestion = (RobotoTextView)findViewById(R.id.FaqQuestion);
		RobotoTextView FaqAnswer = (RobotoTextView)findViewById(R.id.FaqAnswer);

		RobotoTextView RProductTitle = (RobotoTextView)findViewById(R.id.RProductTitle);
		View RProductTitleS = findViewById(R.id.RProductTitleS);
		LinearLayout RProductList = (LinearLayout)findViewById(R.id.RProductList);

		RobotoTextView RPestTitle = (RobotoTextView)findViewById(R.id.RPestTitle);
		View RPestTitleS = findViewById(R.id.RPestTitleS);
		LinearLayout RPestList = (LinearLayout)findViewById(R.id.RPestList);

		RobotoTextView RArticleTitle = (RobotoTextView)findViewById(R.id.RArticleTitle);
		View RArticleTitleS = findViewById(R.id.RArticleTitleS);
		LinearLayout RArticleList = (LinearLayout)findViewById(R.id.RArticleList);

		//Open the database
		DBAdapter db = new DBAdapter(this);
		db.open();

		//Get the information from the database
		Faq currentFaq = db.getFaq(faqID);

		//Set the text for the views
		FaqQuestion.setText(currentFaq.getFaqQuestion());
		FaqAnswer.setText(currentFaq.getFaqAnswer());

		//For the Products
		List<RelatedLink> Products = db.getProductByFaq(faqID);
		setListContent(RProductTitle, Products, RProductList, RProductTitleS);

		//For the Pests
		List<RelatedLink> Pests = db.getPestsByFaq(faqID);
		setListContent(RPestTitle, Pests, RPestList, RPestTitleS);

		//For the Articles
		List<RelatedLink> Articles = db.getArticlesByFaq(faqID);
		setListContent(RArticleTitle, Articles, RArticleList, RArticleTitleS);

		//We are done with the database
		db.close();
	}

	public void onClick(View v)
	{
		//get the section and itemID
		int sectionID = ((View)((View)v.getParent()).getParent()).getId();
		int itemID = ((View)v.getParent()).getId();

		//the intent variable
		Intent intent = null;

		//now launch them
		switch(sectionID)
		{
			case R.id.RProductList:
				intent = new Intent(this, ProductActivity.class);
				intent.putExtra("productID", itemID);
				startActivity(intent);
				break;
			case R.id.RPestList:
				intent = new Intent(this, PestActivity.class);
				intent.putExtra("pestID", itemID);
				startActivity(intent);
				break;
			case R.id.RFaqList:
				intent = new Intent(this, FaqActivity.class);
				intent.putExtra("faqID", itemID);
				startActivity(intent);
				break;
			case R.id.RArticleList:
				intent = new Intent(this, ArticleActivity.class);
				intent.putExtra("ArticleID", itemID);
				startActivity(intent);
				break;
		}
	}

	private View inflateRelatedLink(RelatedLink relatedLink)
	{
		//get inflater and lay out resource for faq
		View convertView = mInflater.inflate(R.layout.related_link , null , false);

		//now the viewholder to hold the innervalues of the ActivityList View
		ViewHolder holder = new ViewHolder();
		holder.Name = (Button) convertView.findViewById(R.id.linkbutton);
		convertView.setTag(holder);

		holder.Name.setText(relatedLink.getName());

		holder.Name.setOnClickListener(this);

		return convertView;
	}

	private void setListContent(RobotoTextView Title, List<RelatedLink> relatedLinks, LinearLayout itemList, View separator)
	{
		if(relatedLinks.isEmpty())
		{
			Title.setVisibility(View.GONE);
			itemList.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
		else
		{
			//Loop through all the items and add them to the list
			for(RelatedLink relatedLink : relatedLinks)
			{
				//Inflate the view
				View relatedLinkView = inflateRelatedLink(relatedLink);
				relatedLinkView.setId(relatedLink.getID());

				//Add the list item to the list
				itemList.addView(relatedLinkView);
			}
		}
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

	/** Called when the options menu is first created.
	 *  This is only called once, the first time the options menu is displayed.
	 *  To update the menu every time it is displayed, see onPrepareOptionsMenu(Menu). */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//open the database and get the faq
		DBAdapter db = new DBAdapter(this);
		db.open();
		Faq currentFaq = db.getFaq(faqID);
		db.close();

		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detailactivity, menu);

		//Show the Share button
		if(!TextUtils.isEmpty(currentFaq.getShareUrl()))
		{
			MenuItem shareItem = menu.findItem(R.id.action_share);
			shareItem.setVisible(true);

			//To give the componenet a share action
			ShareActionProvider myShareActionProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);

			//Populate the share intent with the question and its share URL
			Intent myShareIntent = new Intent(Intent.ACTION_SEND);
			myShareIntent.setType("text/plain"); 
			myShareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.question)+getResources().getString(R.string.shareTitle));
			myShareIntent.putExtra(Intent.EXTRA_TEXT, currentFaq.getFaqQuestion()+" "+currentFaq.getShareUrl());
			myShareActionProvider.setShareIntent(myShareIntent);
		}

		return true;
	}

	/**
	 * This happens when you click on the contact action bar item
	 * @param item Item which is clicked
	 */
	public void openContactForm(MenuItem item)
	{
		//open the database and get the faq
		DBAdapter db = new DBAdapter(this);
		db.open();
		Faq currentFaq = db.getFaq(faqID);
		db.close();

		//the intent
		Intent intent = new Intent(this, ContactFormActivity.class);

		int categoryID = 6;
		intent.putExtra("categoryID", categoryID);
		intent.putExtra("subject", getResources().getString(R.string.askquestion)+" "+currentFaq.getFaqQuestion());

		startActivity(intent);
	}

	static class ViewHolder
	{
		Button Name;
	}
}
