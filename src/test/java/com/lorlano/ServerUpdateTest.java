package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * An update from the server's replacement on 127.0.0.1, fetched and stored as MainActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUpdateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private boolean update(String email, String password) throws Exception {
        DBAdapter db = new DBAdapter(context).open();
        int revision = (int) db.getLastServerUpdateDate();
        int priceDate = (int) db.getLastServerUpdatePriceDate();
        db.close();
        String xml = WebService.getUpdate(email, password, revision, priceDate);
        return ContentTest.parse(context, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void updateBringsNewerRowsAndPricesOnlyForAValidLogin() throws Exception {
        ContentTest.loadFeed();

        assertTrue(update("nobody@company.example", "secret"));
        DBAdapter db = new DBAdapter(context).open();
        assertEquals("Summer opening hours", db.getNewsItem(6).getTitle());
        assertEquals("5 kg bucket", db.getProduct(3).getPackaging());
        assertEquals(1, db.getContacts().size());
        assertEquals(0f, db.getProduct(1).getPrice(), 0);
        assertEquals(103, db.getLastServerUpdateDate());
        assertEquals(0, db.getLastServerUpdatePriceDate());

        assertFalse(update("customer@company.example", "secret"));
        assertEquals(12.5f, db.getProduct(1).getPrice(), 0);
        assertEquals(40f, db.getProduct(2).getPrice(), 0);
        assertEquals(2, db.getLastServerUpdatePriceDate());
        db.close();
    }
}
