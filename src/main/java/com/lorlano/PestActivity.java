/*
 * Shows one pest read from the local database by the int extra "pestID": its name, six text
 * sections, a photo and three lists of related products, articles and FAQs. Sections and lists
 * with no data are hidden along with their titles and separators. Each related entry is inflated
 * as a row whose root view takes the entry's database ID. The shared click handler reads that ID,
 * and the enclosing list's resource ID, back from the view tree to pick the screen to open. pestID
 * is the only state kept between callbacks; the menu and the contact form re-read the pest through
 * a fresh DBAdapter.
 */
package com.lorlano;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Pest;
import com.lorlano.objects.RelatedLink;

import java.util.List;

public class PestActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Row ID of the shown pest, and the key for the three related-link queries; it is 0 when no
     * extras were passed.
     */
    int pestID;

    private Toolbar toolbar;

    /**
     * Created in onCreate before any rows are inflated; inflateRelatedLink depends on it being
     * set.
     */
    private LayoutInflater mInflater;

    // Holds the button of a related link row
    static class ViewHolder {
        Button Name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInflater = LayoutInflater.from(this);

        // Bundle.getInt returns 0 for an absent key, so extras without "pestID" also load pest 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pestID = extras.getInt("pestID");
        } else {
            pestID = 0;
            finish();
        }

        RobotoTextView Name = (RobotoTextView) findViewById(R.id.Name);
        RobotoTextView BiologyTitle = (RobotoTextView) findViewById(R.id.BiologyTitle);
        RobotoTextView BiologyBody = (RobotoTextView) findViewById(R.id.BiologyBody);
        RobotoTextView LifeCycleTitle = (RobotoTextView) findViewById(R.id.LifeCycleTitle);
        RobotoTextView LifeCycleBody = (RobotoTextView) findViewById(R.id.LifeCycleBody);
        RobotoTextView ImportanceTitle = (RobotoTextView) findViewById(R.id.ImportanceTitle);
        RobotoTextView ImportanceBody = (RobotoTextView) findViewById(R.id.ImportanceBody);
        RobotoTextView DiagnosisTitle = (RobotoTextView) findViewById(R.id.DiagnosisTitle);
        RobotoTextView DiagnosisBody = (RobotoTextView) findViewById(R.id.DiagnosisBody);
        RobotoTextView RecommendedsolutionTitle = (RobotoTextView) findViewById(R.id.RecommendedsolutionTitle);
        RobotoTextView RecommendedsolutionBody = (RobotoTextView) findViewById(R.id.RecommendedsolutionBody);
        RobotoTextView OtherTitle = (RobotoTextView) findViewById(R.id.OtherTitle);
        RobotoTextView OtherBody = (RobotoTextView) findViewById(R.id.OtherBody);
        RobotoTextView RProductTitle = (RobotoTextView) findViewById(R.id.RProductTitle);
        View RProductTitleS = findViewById(R.id.RProductTitleS);
        LinearLayout RProductList = (LinearLayout) findViewById(R.id.RProductList);
        RobotoTextView RArticleTitle = (RobotoTextView) findViewById(R.id.RArticleTitle);
        View RArticleTitleS = findViewById(R.id.RArticleTitleS);
        LinearLayout RArticleList = (LinearLayout) findViewById(R.id.RArticleList);
        RobotoTextView RFaqTitle = (RobotoTextView) findViewById(R.id.RFaqTitle);
        View RFaqTitleS = findViewById(R.id.RFaqTitleS);
        LinearLayout RFaqList = (LinearLayout) findViewById(R.id.RFaqList);
        ImageView Photo = (ImageView) findViewById(R.id.Photo);

        // The adapter stays open across the pest read and the three related-link queries, and is
        // closed at the end of onCreate.
        DBAdapter db = new DBAdapter(this);
        db.open();
        Pest currentPest = db.getPest(pestID);

        String currentName = currentPest.getName();
        // The Latin name is appended in parentheses only when it is non-empty, so "Aphid" with
        // "Aphidoidea" gives "Aphid (Aphidoidea)".
        if (currentPest.getLatinName().length() > 0) {
            currentName +=  " (" + currentPest.getLatinName() + ")";
        }

        Name.setText(currentName);
        // Every section passes through Utils.addNewLines.
        // A section with empty text hides both its title and its body.
        setRobotContent(BiologyTitle, BiologyBody, Utils.addNewLines(currentPest.getBiology()));
        setRobotContent(LifeCycleTitle, LifeCycleBody, Utils.addNewLines(currentPest.getLifeCycle()));
        setRobotContent(ImportanceTitle, ImportanceBody, Utils.addNewLines(currentPest.getImportance()));
        setRobotContent(DiagnosisTitle, DiagnosisBody, Utils.addNewLines(currentPest.getDiagnosis()));
        setRobotContent(RecommendedsolutionTitle, RecommendedsolutionBody, Utils.addNewLines(currentPest.getRecommendedsolution()));
        setRobotContent(OtherTitle, OtherBody, Utils.addNewLines(currentPest.getOther()));

        // An empty query result hides that list together with its title and separator; otherwise
        // one row is added per entry, in query order.
        List<RelatedLink> Products = db.getProductByPest(pestID);
        setListContent(RProductTitle, Products, RProductList, RProductTitleS);

        List<RelatedLink> Articles = db.getArticlesByPest(pestID);
        setListContent(RArticleTitle, Articles, RArticleList, RArticleTitleS);

        List<RelatedLink> Faqs = db.getFaqsByPest(pestID);
        setListContent(RFaqTitle, Faqs, RFaqList, RFaqTitleS);

        // A null photo hides the ImageView; bytes that cannot be decoded give a null bitmap, which
        // leaves the view empty.
        if (currentPest.getPhoto() == null) {
            Photo.setVisibility(View.GONE);
        } else {
            byte[] img = currentPest.getPhoto();
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            Photo.setImageBitmap(bitmap);
        }

        db.close();
    }

    @Override
    public void onClick(View v) {
        // The row view carries the item ID, the list around it tells the section
        int sectionID = ((View) ((View) v.getParent()).getParent()).getId();
        // For example, a product row built with ID 17 sits in RProductList, so clicking its button
        // opens ProductActivity with productID 17. This relies on the button being a direct child
        // of the inflated row.
        int itemID = (((View) v.getParent()).getId());
        Intent intent;

        switch (sectionID) {
            case R.id.RArticleList:
                intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("ArticleID", itemID);
                startActivity(intent);
                break;
            case R.id.RFaqList:
                intent = new Intent(this, FaqActivity.class);
                intent.putExtra("faqID", itemID);
                startActivity(intent);
                break;
            case R.id.RPestList:
                intent = new Intent(this, PestActivity.class);
                intent.putExtra("pestID", itemID);
                startActivity(intent);
                break;
            case R.id.RProductList:
                intent = new Intent(this, ProductActivity.class);
                intent.putExtra("productID", itemID);
                startActivity(intent);
                break;
            // Clicks whose list ID matches none of the cases are ignored.
            default:
                break;
        }
    }

    /**
     * Inflates one related_link row with no parent, so the caller must add it to a list. The
     * button is labelled with the link name and uses this activity as its click listener, so
     * onClick handles every section.
     */
    private View inflateRelatedLink(RelatedLink relatedLink) {
        View convertView = mInflater.inflate(R.layout.related_link, null, false);

        ViewHolder holder = new ViewHolder();
        holder.Name = (Button) convertView.findViewById(R.id.linkbutton);
        convertView.setTag(holder);

        holder.Name.setText(relatedLink.getName());
        holder.Name.setOnClickListener(this);

        return convertView;
    }

    private void setListContent(RobotoTextView Title, List<RelatedLink> relatedLinks, LinearLayout itemList, View separator) {
        if (relatedLinks.isEmpty()) {
            Title.setVisibility(View.GONE);
            itemList.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {
            for (RelatedLink relatedLink : relatedLinks) {
                View relatedLinkView = inflateRelatedLink(relatedLink);
                // The row takes the link's database ID, which onClick reads back from the button's
                // parent.
                relatedLinkView.setId(relatedLink.getID());
                itemList.addView(relatedLinkView);
            }
        }
    }

    /**
     * Empty content hides both the section title and its body; otherwise only the body text is
     * changed.
     */
    private void setRobotContent(RobotoTextView Title, RobotoTextView Body, String content) {
        if (content.length() > 0) {
            Body.setText(content);
        } else {
            Body.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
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
        Pest currentPest = db.getPest(pestID);
        db.close();

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailactivity, menu);

        // The share entry is shown only when a share URL exists. The text uses the raw diagnosis,
        // without Utils.addNewLines, followed by a space and the URL. The subject joins the name
        // and the shareTitle string with no space.
        if (!TextUtils.isEmpty(currentPest.getShareUrl())) {
            final MenuItem shareItem = menu.findItem(R.id.action_share);
            shareItem.setVisible(true);
            ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            Intent myShareIntent = new Intent(Intent.ACTION_SEND);
            myShareIntent.setType("text/plain");
            myShareIntent.putExtra(Intent.EXTRA_SUBJECT, currentPest.getName() + getResources().getString(R.string.shareTitle));
            myShareIntent.putExtra(Intent.EXTRA_TEXT, currentPest.getDiagnosis() + " " + currentPest.getShareUrl());
            myShareActionProvider.setShareIntent(myShareIntent);
        }

        return true;
    }

    /**
     * Pest questions always go to contact category 4, and the subject uses the plain name, without
     * the Latin name that the screen title adds.
     */
    public void openContactForm(MenuItem item) {
        DBAdapter db = new DBAdapter(this);
        db.open();
        Pest currentPest = db.getPest(pestID);
        db.close();

        Intent intent = new Intent(this, ContactFormActivity.class);
        intent.putExtra("categoryID", 4);
        intent.putExtra("subject", getResources().getString(R.string.askquestion) + " " + currentPest.getName());
        startActivity(intent);
    }
}
