/*
 * Opens the encyclopedia and the catalogue on the bundled feed plus an added empty category of
 * each kind. The tests pick entries of each screen's category spinner and check which rows each
 * list shows, which sections hide when their list is empty, and what the rows open. Row names are
 * read from the linkbutton of each child of a list, in the order the screen added them. The shown,
 * clickRow and assertOpens helpers come from DetailScreensTest.
 */
package com.lorlano;

import static com.lorlano.DetailScreensTest.assertOpens;
import static com.lorlano.DetailScreensTest.clickRow;
import static com.lorlano.DetailScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The encyclopedia and the catalogue: the rows of the chosen spinner entry, each opening its
 * detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaCatalogueTest {

    @Before
    public void setUp() throws Exception {
        // Seeds the bundled feed before the extra categories are added.
        ContentTest.loadFeed();
        // A pest category and a product category with nothing in them.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // Adds category 3 of each kind, with no pests or products in it.
        db.insertPestCategory(3, "Flying insects");
        db.insertProductCategory(3, "Traps");
        db.close();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // No extras: these screens start on the first spinner entry.
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void choose(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.categorySpinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(Activity activity, int list) {
        ViewGroup group = (ViewGroup) activity.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each row's name is the text of its linkbutton, giving lists such as [Ant,
            // Cockroach].
            names.add(((Button) group.getChildAt(i).findViewById(R.id.linkbutton)).getText().toString());
        }
        return names;
    }

    @Test
    public void encyclopediaListsTheChosenCategory() {
        EncyclopediaActivity encyclopedia = open(EncyclopediaActivity.class);
        // Entry 0 fills all four lists: two pests, two products, one article and one FAQ.
        assertEquals(Arrays.asList("Ant", "Cockroach"), rows(encyclopedia, R.id.RPestList));
        assertEquals(Arrays.asList("Roach Gel", "Spray Concentrate"), rows(encyclopedia, R.id.RProductList));
        assertEquals(Arrays.asList("Keeping kitchens clear"), rows(encyclopedia, R.id.RArticleList));
        assertEquals(Arrays.asList("How long does gel last?"), rows(encyclopedia, R.id.RFaqList));

        choose(encyclopedia, 1);
        // Entry 1 has nothing in it, so each of these headers and lists is hidden.
        for (int id : new int[] {R.id.RPestTitle, R.id.RPestList, R.id.RProductTitleS, R.id.RArticleList, R.id.RFaqTitle}) {
            assertFalse(shown(encyclopedia, id));
        }

        choose(encyclopedia, 2);
        assertEquals(Arrays.asList("House mouse"), rows(encyclopedia, R.id.RPestList));
        assertEquals(Arrays.asList("Mouse proofing"), rows(encyclopedia, R.id.RArticleList));
        // Filled sections are shown again after the empty entry hid them.
        assertTrue(shown(encyclopedia, R.id.RPestTitle) && shown(encyclopedia, R.id.RFaqList));
        // Entry 2's rows open pest 3, product 3, article 2 and FAQ 2, each by the int extra its
        // screen reads.
        assertOpens(clickRow(encyclopedia, R.id.RPestList, 0), PestActivity.class, "pestID", 3);
        assertOpens(clickRow(encyclopedia, R.id.RProductList, 0), ProductActivity.class, "productID", 3);
        assertOpens(clickRow(encyclopedia, R.id.RArticleList, 0), ArticleActivity.class, "ArticleID", 2);
        assertOpens(clickRow(encyclopedia, R.id.RFaqList, 0), FaqActivity.class, "faqID", 2);
    }

    @Test
    public void catalogueListsCategoriesThenFormulations() {
        CatalogueActivity catalogue = open(CatalogueActivity.class);
        Spinner spinner = (Spinner) catalogue.findViewById(R.id.categorySpinner);
        // The spinner holds 5 entries, and index 3 reads Gel.
        assertEquals(5, spinner.getCount());
        assertEquals("Gel", spinner.getItemAtPosition(3));
        // Entry 0 lists three products.
        assertEquals(Arrays.asList("Barrier Spray", "Roach Gel", "Spray Concentrate"), rows(catalogue, R.id.RProductList));

        choose(catalogue, 2);
        // Entry 2 has no products, so both the title and the list are hidden.
        assertFalse(shown(catalogue, R.id.RProductTitle) || shown(catalogue, R.id.RProductList));

        choose(catalogue, 4);
        // Entry 4 narrows the list to two products, shown in this order.
        assertEquals(Arrays.asList("Barrier Spray", "Spray Concentrate"), rows(catalogue, R.id.RProductList));
        assertTrue(shown(catalogue, R.id.RProductTitle));
        // Row 1 of entry 4 is Spray Concentrate, which opens product 2.
        assertOpens(clickRow(catalogue, R.id.RProductList, 1), ProductActivity.class, "productID", 2);
    }
}
