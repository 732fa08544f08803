/*
 * Opens each detail screen on rows of the bundled feed and checks its text, the optional sections
 * it hides, and where its related-row links and ask-a-question item lead. Each test seeds the
 * database with ContentTest.loadFeed and starts the activity with one int extra naming the row. It
 * then idles the main looper so queued work finishes, clicks child rows of the related lists, and
 * reads the component and extra of the next started activity. EncyclopediaCatalogueTest reuses the
 * shown, clickRow and assertOpens helpers.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pest, product, article, FAQ and news screens on items of the bundled feed.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void setUp() throws Exception {
        // Fixes the base of server URLs, which the article test checks in the WebView's loaded
        // URL.
        System.setProperty("lorlano.server", "http://127.0.0.1:9/");
        // The return value is not checked here; ContentTest asserts that the bundled feed loads.
        ContentTest.loadFeed();
    }

    static <T extends Activity> T open(Class<T> type, String extra, int id) {
        // setup runs create, start and resume with the row ID under the extra key the screen
        // reads.
        T activity = Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
        // Lets posted main-thread work finish so lists and menus are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so a view that is INVISIBLE or GONE both read as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the link button of one row of a list and returns the intent it started. */
    static Intent clickRow(Activity activity, int list, int row) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(row)).findViewById(R.id.linkbutton).performClick();
        // Robolectric records started activities instead of launching them; this returns and
        // removes the oldest one not yet read.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Intent intent, Class<?> type, String extra, int id) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against any real ID.
        assertEquals(id, intent.getIntExtra(extra, -1));
    }

    private static Menu menu(Activity activity) {
        // The action items are looked up on the toolbar's own menu.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks the ask-a-question item and checks the contact form it opens. */
    private static void assertAsks(Activity activity, int category, String subject) {
        // performIdentifierAction returns true only when an item with that ID handled the action.
        assertTrue(menu(activity).performIdentifierAction(R.id.action_ask, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactFormActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(category, intent.getIntExtra("categoryID", -1));
        // The subject is the localized ask prefix, one space, then the screen's title, e.g. the
        // prefix then " Cockroach".
        assertEquals(activity.getString(R.string.askquestion) + " " + subject, intent.getStringExtra("subject"));
    }

    @Test
    public void pestScreen() {
        PestActivity pest = open(PestActivity.class, "pestID", 1);
        // The name view carries both names, the second in parentheses.
        assertEquals("Cockroach (Blattella germanica)", text(pest, R.id.Name));
        // Multi-line stored text keeps its line breaks in the view.
        assertEquals("Lives in warm, damp places.\nHides in cracks by day.", text(pest, R.id.BiologyBody));
        assertEquals("Spreads germs to food.\nFouls stored goods.", text(pest, R.id.ImportanceBody));
        // With no life-cycle text, both the title and the body are hidden rather than left empty.
        assertFalse(shown(pest, R.id.LifeCycleTitle) || shown(pest, R.id.LifeCycleBody));
        assertTrue(menu(pest).findItem(R.id.action_share).isVisible());
        assertOpens(clickRow(pest, R.id.RProductList, 1), ProductActivity.class, "productID", 2);
        assertOpens(clickRow(pest, R.id.RArticleList, 0), ArticleActivity.class, "ArticleID", 1);
        assertOpens(clickRow(pest, R.id.RFaqList, 0), FaqActivity.class, "faqID", 1);
        // Pest questions go to contact category 4; the product, article, FAQ and news screens use
        // 3, 5, 6 and 1.
        assertAsks(pest, 4, "Cockroach");

        // The ant has no articles, no FAQs and no share URL.
        PestActivity ant = open(PestActivity.class, "pestID", 2);
        // With no articles, both article headers and the list itself are hidden.
        assertFalse(shown(ant, R.id.RArticleTitle) || shown(ant, R.id.RArticleTitleS) || shown(ant, R.id.RArticleList));
        assertFalse(shown(ant, R.id.RFaqList));
        assertFalse(menu(ant).findItem(R.id.action_share).isVisible());
    }

    @Test
    public void productScreen() {
        ProductActivity product = open(ProductActivity.class, "productID", 1);
        assertEquals("Roach Gel", text(product, R.id.Name));
        assertEquals("Ready to use.\nWorks in a few days.", text(product, R.id.FeaturesBody));
        // The active ingredient line is its localized label, ": ", then the stored value.
        assertEquals(product.getString(R.string.ActiveIngredientTitle) + ": Fipronil 0.05%", text(product, R.id.ActiveIngredient));
        // Product 1 has no dilution rate and, before a price is set, no price shown.
        assertFalse(shown(product, R.id.DilutionRate) || shown(product, R.id.Price));
        assertFalse(shown(product, R.id.RArticleTitle) || shown(product, R.id.RArticleList));

        // A download row starts a view of the file's URL rather than another screen.
        Intent download = clickRow(product, R.id.DownloadsList, 0);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.company.example/files/roach-gel-label.pdf", download.getDataString());
        assertOpens(clickRow(product, R.id.RPestList, 0), PestActivity.class, "pestID", 1);
        assertOpens(clickRow(product, R.id.RFaqList, 0), FaqActivity.class, "faqID", 1);

        // The request button opens the same contact category as the ask item, 3, but with the
        // request prefix in the subject.
        product.findViewById(R.id.request).performClick();
        Intent request = shadowOf(product).getNextStartedActivity();
        assertEquals(ContactFormActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(3, request.getIntExtra("categoryID", -1));
        assertEquals(product.getString(R.string.requesttitle) + " Roach Gel", request.getStringExtra("subject"));
        assertAsks(product, 3, "Roach Gel");

        // Sets a price directly in the database so a freshly opened screen shows it.
        DBAdapter db = new DBAdapter(product);
        db.open();
        db.updateProductsPrice(1, 12.5f);
        db.close();
        // A new activity is opened so the stored price is read again when it is created.
        ProductActivity priced = open(ProductActivity.class, "productID", 1);
        // Price is label, ": ", the currency string, then the value with two decimals, so 12.5
        // shows as 12.50.
        assertEquals(priced.getString(R.string.PriceTitle) + ": " + priced.getString(R.string.currency)
                + String.format("%.2f", 12.5f), text(priced, R.id.Price));
    }

    @Test
    public void articleScreen() {
        ArticleActivity article = open(ArticleActivity.class, "ArticleID", 1);
        assertEquals("Keeping kitchens clear", text(article, R.id.ArticleTitle));
        assertEquals("Simple steps against cockroaches.", text(article, R.id.ArticleDescription));
        // The body URL is the server property's value followed by Articles/ and the file name, so
        // it changes with setUp's setting.
        assertEquals("http://127.0.0.1:9/Articles/kitchens.html",
                shadowOf((WebView) article.findViewById(R.id.ArticleBody)).getLastLoadedUrl());
        assertOpens(clickRow(article, R.id.RProductList, 0), ProductActivity.class, "productID", 2);
        assertOpens(clickRow(article, R.id.RPestList, 0), PestActivity.class, "pestID", 1);
        assertOpens(clickRow(article, R.id.RFaqList, 0), FaqActivity.class, "faqID", 1);
        assertAsks(article, 5, "Keeping kitchens clear");

        ArticleActivity mice = open(ArticleActivity.class, "ArticleID", 2);
        // Article 2 has no products or FAQs, so both section titles are hidden.
        assertFalse(shown(mice, R.id.RProductTitle) || shown(mice, R.id.RFaqTitle));
    }

    @Test
    public void faqScreen() {
        FaqActivity faq = open(FaqActivity.class, "faqID", 1);
        assertEquals("How long does gel last?", text(faq, R.id.FaqQuestion));
        assertEquals("About three months once applied.", text(faq, R.id.FaqAnswer));
        assertOpens(clickRow(faq, R.id.RProductList, 0), ProductActivity.class, "productID", 1);
        assertOpens(clickRow(faq, R.id.RPestList, 0), PestActivity.class, "pestID", 1);
        assertOpens(clickRow(faq, R.id.RArticleList, 0), ArticleActivity.class, "ArticleID", 1);
        assertAsks(faq, 6, "How long does gel last?");

        FaqActivity pets = open(FaqActivity.class, "faqID", 2);
        // FAQ 2 links to pests only: the product title and article list are hidden while the pest
        // list shows.
        assertFalse(shown(pets, R.id.RProductTitle) || shown(pets, R.id.RArticleList));
        assertTrue(shown(pets, R.id.RPestList));
    }

    @Test
    public void newsScreen() {
        NewsActivity news = open(NewsActivity.class, "newsID", 1);
        assertEquals("Spring season starts", text(news, R.id.Title));
        assertEquals("Check kitchens and stores.\nTreat early.", text(news, R.id.Body));
        // News 1 has no content body, so that view stays hidden.
        assertFalse(shown(news, R.id.ContentBody));
        news.findViewById(R.id.linkbutton).performClick();
        // The link button starts a view of the news item's URL.
        assertEquals("http://www.company.example/season", shadowOf(news).getNextStartedActivity().getDataString());
        news.findViewById(R.id.intentbutton).performClick();
        assertOpens(shadowOf(news).getNextStartedActivity(), ProductActivity.class, "productID", 2);
        news.findViewById(R.id.sendbutton).performClick();
        // The send button opens the contact form in category 2.
        assertEquals(2, shadowOf(news).getNextStartedActivity().getIntExtra("categoryID", -1));

        // The related article and FAQ open by the int IDs their screens read.
        NewsActivity guide = open(NewsActivity.class, "newsID", 2);
        // News 2 has no link, so its link button is hidden.
        assertFalse(shown(guide, R.id.linkbutton));
        guide.findViewById(R.id.intentbutton).performClick();
        assertOpens(shadowOf(guide).getNextStartedActivity(), ArticleActivity.class, "ArticleID", 1);
        NewsActivity answer = open(NewsActivity.class, "newsID", 3);
        answer.findViewById(R.id.intentbutton).performClick();
        assertOpens(shadowOf(answer).getNextStartedActivity(), FaqActivity.class, "faqID", 1);

        // A news question uses category 1 and the item's own title as subject.
        assertAsks(open(NewsActivity.class, "newsID", 4), 1, "Cockroach month");
    }
}
