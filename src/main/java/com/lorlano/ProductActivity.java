/*
 * Shows one product's details, read from the local database by the "productID" intent extra, and
 * links them to related pests, articles, FAQs and downloadable files. onCreate reads the product
 * once and fills the text views through the setRobotContent overloads, which hide a view whose
 * value is empty or not positive. It builds each related-link section with setListContent. Every
 * link button reports to this activity's onClick, which tells links apart by the view ids set
 * while the lists were built. The menu setup and the contact-form paths each read the product
 * again through a new DBAdapter, so productID is the only product state kept between calls.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlano.font.RobotoTextView;
import com.lorlano.objects.Product;
import com.lorlano.objects.RelatedLink;

import java.util.List;

public class ProductActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Reused by inflateRelatedLink for every link row; it is set in onCreate before any list is
     * built.
     */
    private LayoutInflater mInflater;
    private Toolbar toolbar;

    /**
     * Id of the shown product, read once in onCreate and used by every later lookup in onClick,
     * onCreateOptionsMenu and openContactForm.
     */
    int productID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInflater = LayoutInflater.from(this);

        /* Check if value is null or not */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productID = extras.getInt("productID");
        } else {
            productID = 0;
            // finish() only asks for the activity to close and does not leave onCreate, so the
            // lookups below still run, with productID 0.
            finish();
        }

        // Recognize members
        RobotoTextView Name = (RobotoTextView) findViewById(R.id.Name);

        RobotoTextView BenefitsTitle = (RobotoTextView) findViewById(R.id.BenefitsTitle);
        RobotoTextView BenefitsBody = (RobotoTextView) findViewById(R.id.BenefitsBody);

        RobotoTextView FeaturesTitle = (RobotoTextView) findViewById(R.id.FeaturesTitle);
        RobotoTextView FeaturesBody = (RobotoTextView) findViewById(R.id.FeaturesBody);

        RobotoTextView ActiveIngredient = (RobotoTextView) findViewById(R.id.ActiveIngredient);

        RobotoTextView DilutionRate = (RobotoTextView) findViewById(R.id.DilutionRate);
        RobotoTextView ApplicationRate = (RobotoTextView) findViewById(R.id.ApplicationRate);

        RobotoTextView Packaging = (RobotoTextView) findViewById(R.id.Packaging);

        RobotoTextView Capacity = (RobotoTextView) findViewById(R.id.Capacity);

        RobotoTextView PowerSource = (RobotoTextView) findViewById(R.id.PowerSource);

        RobotoTextView Manufacturer = (RobotoTextView) findViewById(R.id.Manufacturer);
        RobotoTextView Warranty = (RobotoTextView) findViewById(R.id.Warranty);
        RobotoTextView Price = (RobotoTextView) findViewById(R.id.Price);

        RobotoTextView DownloadsTitle = (RobotoTextView) findViewById(R.id.DownloadsTitle);
        View DownloadsTitleS = findViewById(R.id.DownloadsTitleS);
        LinearLayout DownloadsList = (LinearLayout) findViewById(R.id.DownloadsList);

        RobotoTextView RPestTitle = (RobotoTextView) findViewById(R.id.RPestTitle);
        View RPestTitleS = findViewById(R.id.RPestTitleS);
        LinearLayout RPestList = (LinearLayout) findViewById(R.id.RPestList);

        RobotoTextView RArticleTitle = (RobotoTextView) findViewById(R.id.RArticleTitle);
        View RArticleTitleS = findViewById(R.id.RArticleTitleS);
        LinearLayout RArticleList = (LinearLayout) findViewById(R.id.RArticleList);

        RobotoTextView RFaqTitle = (RobotoTextView) findViewById(R.id.RFaqTitle);
        View RFaqTitleS = findViewById(R.id.RFaqTitleS);
        LinearLayout RFaqList = (LinearLayout) findViewById(R.id.RFaqList);

        ImageView Photo = (ImageView) findViewById(R.id.Photo);

        Button request = (Button) findViewById(R.id.request);
        request.setOnClickListener(this);

        // The database stays open for the product read and all four related-list queries, and is
        // closed only after the photo is set.
        DBAdapter db = new DBAdapter(this);
        db.open();

        Product currentProduct = db.getProduct(productID);
        // Set values

        Name.setText(currentProduct.getName());

        // The two-view overload hides both the heading and the body when the text is empty.
        setRobotContent(BenefitsTitle, BenefitsBody, Utils.addNewLines(currentProduct.getBenefits()));
        setRobotContent(FeaturesTitle, FeaturesBody, Utils.addNewLines(currentProduct.getFeatures()));

        // The overloads that take a string title put the heading in front of the value, e.g.
        // "<ActiveIngredientTitle>: value", and hide only that one view when the value is empty.
        setRobotContent(getResources().getString(R.string.ActiveIngredientTitle), ActiveIngredient,
                currentProduct.getActiveIngredient());

        setRobotContent(getResources().getString(R.string.DilutionRateTitle), DilutionRate,
                currentProduct.getDilutionRateDescription());
        setRobotContent(getResources().getString(R.string.ApplicationRateTitle), ApplicationRate,
                currentProduct.getApplicationRateDescription());
        setRobotContent(getResources().getString(R.string.PackagingTitle), Packaging,
                currentProduct.getPackaging());
        setRobotContent(getResources().getString(R.string.CapacityTitle), Capacity,
                currentProduct.getCapacity());
        setRobotContent(getResources().getString(R.string.PowerSourceTitle), PowerSource,
                currentProduct.getPowerSource());

        setRobotContent(getResources().getString(R.string.ManufacturerTitle), Manufacturer,
                currentProduct.getManufacturer());

        setRobotContent(getResources().getString(R.string.WarrantyTitle), Warranty,
                currentProduct.getWarranty());
        setRobotContent(getResources().getString(R.string.PriceTitle), Price,
                currentProduct.getPrice());

        // Downloads
        List<RelatedLink> ProductFiles = db.getProductFiles(productID);
        // Each section has a heading, a list and a separator view, and all three are hidden
        // together when its query returns no rows.
        setListContent(DownloadsTitle, ProductFiles, DownloadsList, DownloadsTitleS);

        // RPest
        List<RelatedLink> Pests = db.getPestsByProduct(productID);
        setListContent(RPestTitle, Pests, RPestList, RPestTitleS);

        // RArticle
        List<RelatedLink> Articles = db.getArticlesByProduct(productID);
        setListContent(RArticleTitle, Articles, RArticleList, RArticleTitleS);

        // RFaq
        List<RelatedLink> Faqs = db.getFaqsByProduct(productID);
        setListContent(RFaqTitle, Faqs, RFaqList, RFaqTitleS);

        // Photo

        if (currentProduct.getPhoto() == null) {
            // A product without photo bytes gets its image view removed from the layout, so the
            // view takes no space.
            Photo.setVisibility(View.GONE);
        } else {
            byte[] img = currentProduct.getPhoto();
            // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null)
            // then leaves the view empty but still laid out.
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            Photo.setImageBitmap(bitmap);
        }

        db.close();
    }

    // The section is identified by the list containing the clicked link; anything else is the request button
    @Override
    public void onClick(View v) {
        // A link button sits inside its inflated related_link row, whose id setListContent set to
        // the link's ID. That row sits inside the section's LinearLayout, so the grandparent id
        // names the section and the parent id names the item.
        int sectionID = ((View) (((View) v.getParent()).getParent())).getId();
        int itemID = ((View) v.getParent()).getId();

        switch (sectionID) {
        case R.id.RPestList: {
            Intent i = new Intent(this, PestActivity.class);
            // Each section passes the item id under its own extra key: "pestID", "faqID" or
            // "ArticleID".
            i.putExtra("pestID", itemID);
            startActivity(i);
            break;
        }
        case R.id.RFaqList: {
            Intent i = new Intent(this, FaqActivity.class);
            i.putExtra("faqID", itemID);
            startActivity(i);
            break;
        }
        case R.id.RArticleList: {
            Intent i = new Intent(this, ArticleActivity.class);
            i.putExtra("ArticleID", itemID);
            startActivity(i);
            break;
        }
        case R.id.DownloadsList: {
            DBAdapter db = new DBAdapter(this);
            db.open();
            // For downloads the item id is a product file id, and its URL is looked up and opened
            // with ACTION_VIEW in whatever app handles that URL.
            String FileUrl = db.getProductFileUrl(itemID);
            db.close();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(FileUrl));
            startActivity(browserIntent);
            break;
        }
        default:
            
            DBAdapter db = new DBAdapter(this);
            db.open();
            // The product is read again because onCreate keeps no reference to it; only productID
            // survives.
            Product currentProduct = db.getProduct(productID);
            db.close();
            
            Intent i = new Intent(this, ContactFormActivity.class);
            // categoryID 3 and a subject made of the "requesttitle" text, a space and the product
            // name prefill the contact form.
            i.putExtra("categoryID", 3);
            i.putExtra("subject", getResources().getString(
                    R.string.requesttitle)
                    + " " + currentProduct.getName());
            startActivity(i);
            break;
        }
    }

    /**
     * Holds the link button of one inflated related_link row; inflateRelatedLink stores the holder
     * as the row's tag.
     */
    static class ViewHolder {
        Button Name;
    }

    private View inflateRelatedLink(RelatedLink relatedLink) {
        // A ViewHolder keeps references to children views to avoid
        // unneccessary calls to findViewById().
        ViewHolder holder;

        // Inflating with a null parent gives a detached row. setListContent adds it to the section
        // list afterwards, where it gets that LinearLayout's default layout params.
        View convertView = mInflater.inflate(R.layout.related_link, null,
                false);

        // Creates a ViewHolder and stores a reference to the link button
        // we want to bind data to.
        holder = new ViewHolder();

        holder.Name = (Button) convertView.findViewById(R.id.linkbutton);
        convertView.setTag(holder);

        // Bind the data with the holder.

        holder.Name.setText(relatedLink.getName());
        // The button's click reaches onClick, which relies on the button sitting directly inside
        // this row to find the item and section ids.
        holder.Name.setOnClickListener(this);

        return convertView;
    }

    private void setListContent(RobotoTextView Title,
            List<RelatedLink> relatedLinks, LinearLayout itemList,
            View separator) {

        // relatedLinks must not be null; an empty list hides the whole section instead of showing
        // a heading with nothing under it.
        if (relatedLinks.isEmpty()) {
            Title.setVisibility(View.GONE);
            itemList.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {

            for (RelatedLink relatedLink : relatedLinks) {
                View relatedLinkView = inflateRelatedLink(relatedLink);
                // The row's id becomes the link's ID, which onClick reads back as the item id. The
                // same id may appear in two sections, because the section is told apart by the
                // list that holds the row.
                relatedLinkView.setId(relatedLink.getID());
                itemList.addView(relatedLinkView);
            }

        }

    }

    private void setRobotContent(RobotoTextView Title, RobotoTextView Body,
            String current) {
        // current must not be null, since its length is read; an empty string hides both the
        // heading and the body.
        if (current.length() > 0) {
            Body.setText(current);
        } else {
            Body.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }
    }

    private void setRobotContent(String Title, RobotoTextView Body,
            String current) {
        if (current.length() > 0) {
            // E.g. Title "Packaging" and current "5 L" give "Packaging: 5 L".
            Body.setText(Title + ": " + current);
        } else {
            Body.setVisibility(View.GONE);
        }
    }

    private void setRobotContent(String Title, RobotoTextView Body,
            float current) {
        // Zero or negative values hide the view. E.g. 12.5 gives Title, ": ", the currency string
        // and "12.50". String.format uses the default locale, so the decimal separator may be a
        // comma.
        if (current > 0) {
            Body.setText(Title + ": "
                    + getResources().getString(R.string.currency)
                    + String.format("%.2f", current));
        } else {
            Body.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // Up closes this screen, returning to whichever screen started it, rather than opening
            // a parent screen.
            finish();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  

        DBAdapter db = new DBAdapter(this);
        db.open();
        // The product is read again here to decide whether sharing is offered.
        Product currentProduct = db.getProduct(productID);
        db.close();
        
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailactivity, menu);
        
        // The share item is made visible only when the share URL is non-empty; TextUtils.isEmpty
        // treats null and "" alike.
        if(!TextUtils.isEmpty(currentProduct.getShareUrl())) {
        
            MenuItem shareItem = menu.findItem(R.id.action_share);
            
            shareItem.setVisible(true);
            
            // Locate MenuItem with ShareActionProvider
            ShareActionProvider myShareActionProvider  = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);
            
            // Attach an intent to this ShareActionProvider.
            
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The subject is the product name with the shareTitle text appended directly, with no
            // space between. The body is the unformatted benefits text, a space and the share URL.
            i.putExtra(Intent.EXTRA_SUBJECT, currentProduct.getName()+getResources().getString(
                    R.string.shareTitle));
            i.putExtra(Intent.EXTRA_TEXT, currentProduct.getBenefits() + " " + currentProduct.getShareUrl() );
            myShareActionProvider.setShareIntent(i);

        }

        return true;
    }
    
    /**
     * Opens the same contact form as the request button, also with categoryID 3, but the subject
     * starts with the "askquestion" text. The item argument is not read.
     */
    public void openContactForm(MenuItem item) {
        DBAdapter db = new DBAdapter(this);
        db.open();
        Product currentProduct = db.getProduct(productID);
        db.close();
        
        Intent i = new Intent(this, ContactFormActivity.class);
        i.putExtra("categoryID", 3);
        i.putExtra("subject", getResources().getString(
                R.string.askquestion)
                + " " + currentProduct.getName());
        startActivity(i);
    }

}
