/*
 * Shows one news item loaded from the local database by the int extra "newsID", and routes its
 * buttons and menu entries to a browser, other detail screens or the contact form. onCreate fills
 * the text, web content, photo and buttons, hiding each part whose data is empty. newsID is the
 * only state shared between callbacks. onClick, onCreateOptionsMenu and openContactFormUniversal
 * each open their own DBAdapter and re-read the item by that ID instead of keeping the News
 * object. The intent button's target screen is chosen from the item's intent type, and the intent
 * ID is passed on as that screen's extra.
 */
package com.lorlano;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.News;

public class NewsActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Row ID of the shown item, set once in onCreate and used by every later database lookup; it
     * stays 0 when the activity was started without extras.
     */
    int newsID;
    
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bundle.getInt returns 0 for an absent key, so extras that lack "newsID" also read item
        // 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newsID = extras.getInt("newsID");
        } else {
            newsID = 0;
            finish();
        }

        RobotoTextView Title = (RobotoTextView) findViewById(R.id.Title);
        RobotoTextView Description = (RobotoTextView) findViewById(R.id.Description);
        RobotoTextView Body = (RobotoTextView) findViewById(R.id.Body);
        WebView ContentBody = (WebView) findViewById(R.id.ContentBody);
        Button linkbutton = (Button) findViewById(R.id.linkbutton);
        Button sendbutton = (Button) findViewById(R.id.sendbutton);
        View linkbuttonS = findViewById(R.id.linkbuttonS);
        Button intentbutton = (Button) findViewById(R.id.intentbutton);
        View intentbuttonS = findViewById(R.id.intentbuttonS);
        ImageView Photo = (ImageView) findViewById(R.id.Photo);
        View middleS = findViewById(R.id.middleS);

        // The adapter stays open for the whole of onCreate and is closed only after the photo is
        // decoded.
        DBAdapter db = new DBAdapter(this);
        db.open();
        News currentNews = db.getNewsItem(newsID);

        Title.setText(currentNews.getTitle());
        // Description and body go through setRobotContent, so an empty string hides the view; the
        // body is first passed through Utils.replaceNewLines.
        setRobotContent(Description, currentNews.getDescription());
        setRobotContent(Body, Utils.replaceNewLines(currentNews.getBody()));
        // The content field is loaded as a URL, not rendered as HTML text.
        setWebViewContent(ContentBody, currentNews.getContent());

        // The send button gets the listener unconditionally; the link and intent buttons get it
        // only when their fields are complete.
        sendbutton.setOnClickListener(this);

        // The button needs both a label and a URL; if either is null or empty, the button and its
        // separator view are hidden.
        if (TextUtils.isEmpty(currentNews.getLinkName()) || TextUtils.isEmpty(currentNews.getLinkUrl())) {
            linkbutton.setVisibility(View.GONE);
            linkbuttonS.setVisibility(View.GONE);
        } else {
            linkbutton.setText(currentNews.getLinkName());
            linkbutton.setOnClickListener(this);
        }

        // All three intent fields are required before the intent button is shown and wired.
        if (TextUtils.isEmpty(currentNews.getIntentName()) || TextUtils.isEmpty(currentNews.getIntentType()) || TextUtils.isEmpty(currentNews.getIntentID())) {
            intentbutton.setVisibility(View.GONE);
            middleS.setVisibility(View.GONE);
        } else {
            intentbutton.setText(currentNews.getIntentName());
            intentbutton.setOnClickListener(this);
        }

        // A null photo hides the ImageView; bytes that BitmapFactory cannot decode give a null
        // bitmap, which leaves the view empty.
        if (currentNews.getPhoto() == null) {
            Photo.setVisibility(View.GONE);
        } else {
            byte[] img = currentNews.getPhoto();
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            Photo.setImageBitmap(bitmap);
        }

        db.close();
    }

    @Override
    public void onClick(View v) {
        int itemID = v.getId();
        // Re-reads the item for newsID on every click and closes the adapter before any activity
        // is started.
        DBAdapter db = new DBAdapter(this);
        db.open();
        News currentNews = db.getNewsItem(newsID);
        db.close();

        switch (itemID) {
            case R.id.linkbutton:
                // ACTION_VIEW lets the system pick a handler for the URL's scheme, for example a
                // browser for http.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentNews.getLinkUrl()));
                startActivity(browserIntent);
                break;
            case R.id.sendbutton:
                openContactFormUniversal();
                break;
            // Only the intent button reaches this branch, because it is the one other view given
            // this listener, and only when its type was non-empty.
            default:
                // "product", "article", "faq" and "pest" send the intent ID parsed as an int ("42"
                // becomes 42), and a non-numeric ID throws NumberFormatException. "register" sends
                // it as a string. Any other type does nothing.
                switch (currentNews.getIntentType()) {
                    case "product":
                        Intent productIntent = new Intent(this, ProductActivity.class);
                        productIntent.putExtra("productID", Integer.parseInt(currentNews.getIntentID()));
                        startActivity(productIntent);
                        break;
                    case "article":
                        Intent articleIntent = new Intent(this, ArticleActivity.class);
                        articleIntent.putExtra("ArticleID", Integer.parseInt(currentNews.getIntentID()));
                        startActivity(articleIntent);
                        break;
                    case "faq":
                        Intent FaqIntent = new Intent(this, FaqActivity.class);
                        FaqIntent.putExtra("faqID", Integer.parseInt(currentNews.getIntentID()));
                        startActivity(FaqIntent);
                        break;
                    case "pest":
                        Intent pestIntent = new Intent(this, PestActivity.class);
                        // PestActivity reads "pestID" as an int
                        pestIntent.putExtra("pestID", Integer.parseInt(currentNews.getIntentID()));
                        startActivity(pestIntent);
                        break;
                    // Unlike the other types, the ID is passed unparsed, as the subject text of
                    // the registration screen.
                    case "register":
                        Intent registerIntent = new Intent(this, RegisterActivity.class);
                        registerIntent.putExtra("subject", currentNews.getIntentID());
                        startActivity(registerIntent);
                        break;
                }
                break;
        }



    }

    /**
     * Sets the text, or hides the view when the string is empty.
     */
    private void setRobotContent(RobotoTextView Body, String current) {
        if (current.length() > 0) {
            Body.setText(current);
        } else {
            Body.setVisibility(View.GONE);
        }
    }

    /**
     * Enables JavaScript and loads the string as a URL; an empty string hides the WebView instead.
     */
    private void setWebViewContent(WebView ContentBody, String current) {
        if (current.length() > 0) {
            ContentBody.getSettings().setJavaScriptEnabled(true);
            ContentBody.loadUrl(current);
        } else {
            ContentBody.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DBAdapter db = new DBAdapter(this);
        db.open();
        News currentNews = db.getNewsItem(newsID);
        db.close();

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailactivity, menu);

        // The share entry is shown only for items with a share URL. The subject joins the title
        // and the shareTitle string with no space between them. The text is the description, a
        // space, then the URL, so description "New range" with URL u gives "New range u".
        if (!TextUtils.isEmpty(currentNews.getShareUrl())) {
            final MenuItem shareItem = menu.findItem(R.id.action_share);
            shareItem.setVisible(true);
            ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            Intent myShareIntent = new Intent(Intent.ACTION_SEND);
            myShareIntent.setType("text/plain");
            myShareIntent.putExtra(Intent.EXTRA_SUBJECT, currentNews.getTitle() + getResources().getString(R.string.shareTitle));
            myShareIntent.putExtra(Intent.EXTRA_TEXT, currentNews.getDescription() + " " + currentNews.getShareUrl());
            myShareActionProvider.setShareIntent(myShareIntent);
        }

        return true;
    }

    /**
     * Menu entry point that runs the same form launch as the send button.
     */
    public void openContactForm(MenuItem item) {
        openContactFormUniversal();
    }

    private void openContactFormUniversal() {
        DBAdapter db = new DBAdapter(this);
        db.open();
        News currentNews = db.getNewsItem(newsID);
        db.close();

        int category;

        // Items of type "news" go to contact category 2 and any other type to category 1; a null
        // type throws here.
        if (currentNews.getType().equals("news")) {
            category = 2;
        } else {
            category = 1;
        }

        Intent intent = new Intent(this, ContactFormActivity.class);
        intent.putExtra("categoryID", category);
        // The subject is the askquestion string, a space, then the item title.
        intent.putExtra("subject", getResources().getString(R.string.askquestion) + " " + currentNews.getTitle());
        startActivity(intent);
    }
}
