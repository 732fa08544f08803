/*
 * Calls XMLParser.UpdateParseXMLAndStoreIt directly and checks the rows it leaves, read back
 * through DBAdapter queries. setUp first stores the bundled raw feed, so every update here lands
 * on known rows. The test then applies inline XML and checks several things: rows are inserted,
 * replaced or deactivated by ID, and FAQ-article links resolve from both sides. It also checks how
 * prices and both update times are stored, and what a parse that meets an incomplete element
 * returns and keeps. The static parse and loadFeed helpers are also used by other test classes to
 * seed the same database.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorlano.objects.RelatedLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The feed applied by XMLParser to the database, on top of the bundled feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private Context context;
    private DBAdapter db;

    /** Parses a feed into the database as MainActivity and UpdateService do. */
    static boolean parse(Context context, InputStream feed) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // With namespace processing off, element and attribute names are matched exactly as
        // written.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser work the encoding out from the stream itself.
        parser.setInput(feed, null);
        // Returns the parser's result: the tests show true for an update that carries news and
        // false for one that carries none.
        return XMLParser.UpdateParseXMLAndStoreIt(parser, context);
    }

    /** Stores the bundled feed the way MainActivity does on the first run. */
    static boolean loadFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bundled feed is the raw resource update; other test classes call this to seed the
        // database before opening screens.
        return parse(context, context.getResources().openRawResource(R.raw.update));
    }

    private boolean parse(String feed) throws Exception {
        // Encodes the inline feed as UTF-8 bytes; the parser is given no encoding and detects it.
        return parse(context, new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
    }

    static String links(List<RelatedLink> links) {
        // Turns related links into their names in query order, e.g. [Cockroach], so a whole list
        // is compared as one string.
        return links.stream().map(RelatedLink::getName).toList().toString();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The feed is stored before the adapter is opened, so each test sees the bundled rows plus
        // its own update.
        assertTrue(loadFeed());
        db = new DBAdapter(context).open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void feedInsertsReplacesAndRemovesRowsByIDAndSetsPrices() throws Exception {
        assertTrue(parse("<Update>"
                + "<New ID=\"6\" Type=\"promo\" Date=\"20240306\" Title=\"Autumn offer\" Photo=\"\" Active=\"true\"/>"
                + "<Pest ID=\"2\" CategoryID=\"2\" Name=\"Garden ant\" Photo=\"\" Active=\"true\"/>"
                + "<Article ID=\"2\" Active=\"false\"/>"
                + "<FaqsArticle ID=\"2\" FaqID=\"2\" ArticleID=\"1\" Active=\"true\"/>"
                + "<PriceE ProductID=\"1\" Price=\"12.5\" Active=\"true\"/>"
                + "<PriceE ProductID=\"2\" Price=\"40\" Active=\"true\"/>"
                + "<Updated UpdatedTime=\"101\" UpdatedTimePrice=\"7\"/></Update>"));
        assertEquals("Autumn offer", db.getNewsItems("promo").get(0).getTitle());
        // Pest 2 was in category 1 before; the update replaced its row by ID with category 2 and a
        // new name, so only the cockroach is left there.
        assertEquals("[Cockroach]", db.getPests(1).stream().map(p -> p.getName()).toList().toString());
        // Category 2 now holds the replaced pest 2 next to the bundled house mouse.
        assertEquals("[Garden ant, House mouse]", db.getPests(2).stream().map(p -> p.getName()).toList().toString());
        // With article 2 set inactive, pest 3 lists no articles.
        assertEquals("[]", links(db.getArticlesByPest(3)));
        // FAQ-article links read from both sides
        assertEquals("[Are baits safe near pets?, How long does gel last?]", links(db.getFaqsByArticle(1)));
        assertEquals("[Keeping kitchens clear]", links(db.getArticlesByFaq(2)));
        // The Price attribute 12.5 is stored as a float for product 1.
        assertEquals(12.5f, db.getProduct(1).getPrice(), 0);
        // UpdatedTime and UpdatedTimePrice of the Updated element become the two stored update
        // times, 101 and 7.
        assertEquals(101, db.getLastServerUpdateDate());
        assertEquals(7, db.getLastServerUpdatePriceDate());

        // No news: false. An inactive price is withdrawn as -1; an element that lacks an attribute
        // ends the parse, keeping what came before it.
        assertFalse(parse("<Update><PriceE ProductID=\"2\" Active=\"false\"/>"
                + "<Contact ID=\"1\" Active=\"false\"/><Contact ID=\"2\" Photo=\"\" Active=\"false\"/></Update>"));
        // An inactive price is not deleted: product 2's price goes from 40 to -1.
        assertEquals(-1f, db.getProduct(2).getPrice(), 0);
        // Contact 1 has no Photo attribute, so the parse stops there before either contact is
        // deactivated, and the two bundled contacts remain.
        assertEquals(2, db.getContacts().size());
    }
}
