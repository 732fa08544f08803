/*
 * Shows a fixed event programme page in a WebView with JavaScript enabled and page loads handled
 * by WebViewCustom, reading nothing from the database. Its menu always shows the share entry,
 * which shares a fixed event address under a subject built from the pestsummit and shareTitle
 * strings. The contact entry opens ContactFormActivity with category 7.
 */
package com.lorlano;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlano.objects.WebViewCustom;

public class PestSummitActivity extends ActionBarActivity {

    private Toolbar toolbar;

    /**
     * The annotation silences the lint warning about enabling JavaScript in a WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest_summit);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView ContentBody = (WebView) findViewById(R.id.ContentBody);

        WebSettings webSettings = ContentBody.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first page load already goes through it.
        ContentBody.setWebViewClient(new WebViewCustom());
        ContentBody.loadUrl("http://www.event.example/programme/day-1");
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailactivity, menu);

        // Unlike the news and pest screens, the share entry is made visible unconditionally, since
        // what it shares does not depend on any stored item.
        final MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(true);
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        Intent myShareIntent = new Intent(Intent.ACTION_SEND);
        myShareIntent.setType("text/plain");
        // The subject is the pestsummit string, a space, then the shareTitle string.
        myShareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pestsummit) + " " + getResources().getString(R.string.shareTitle));
        myShareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.event.example");
        myShareActionProvider.setShareIntent(myShareIntent);

        return true;
    }

    public void openContactForm(MenuItem item) {
        Intent intent = new Intent(this, ContactFormActivity.class);
        // Category 7 is fixed here; the subject is the askquestion string, a space, then the
        // pestsummit string.
        intent.putExtra("categoryID", 7);
        intent.putExtra("subject", getResources().getString(R.string.askquestion) + " " + getResources().getString(R.string.pestsummit));
        startActivity(intent);
    }
}
