/*
 * Fetches and stores data updates each time the service is started, then notifies the user if
 * anything changed. onHandleIntent runs a PerformUpdate task and blocks until it ends. The task
 * reads the last server update and price dates from the database and loads the bundled raw XML
 * first when no update date is stored yet. It then asks the web service for changes since those
 * dates, using the stored login. Both sources go through readStream, where XMLParser stores the
 * data and reports whether anything was refreshed, and a true result posts a notification that
 * opens MainActivity.
 */
package com.lorlano;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateService extends IntentService {

    Handler mHandler = new Handler();

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Run the update in the background
        PerformUpdate task = new PerformUpdate(getApplicationContext());
        // Waits for the update, so the service is not stopped before it is stored.
        try {
            // Any exception while waiting, including interruption, is ignored, and the service
            // simply ends.
            task.execute().get();
        } catch (Exception e) {
        }
    }

    private class PerformUpdate extends AsyncTask<Void, Void, Boolean> {

        Context context;

        private PerformUpdate(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Set only when the bundled data was loaded on this run.
            Boolean LocalResult = false;

            Boolean result = false;

            DBAdapter db = new DBAdapter(context);

            db.open();

            // A stored update date of 0 means no update has been stored yet.
            int ServerUpdateDate = (int) db.getLastServerUpdateDate();
            int ServerUpdatePriceDate = (int) db.getLastServerUpdatePriceDate();

            db.close();

            // No update stored yet: load the bundled data first
            if (ServerUpdateDate == 0) {

                readStream(ServerUpdateDate, ServerUpdatePriceDate, true);
                db.open();
                // Only the update date is read again, so the server request continues from the
                // bundled data's date. The price date passed on is still the one read before the
                // bundled load.
                ServerUpdateDate = (int) db.getLastServerUpdateDate();
                db.close();
                // The bundled load counts as new data, so a first run always ends in a notification.
                LocalResult = true;
            }

            result = readStream(ServerUpdateDate, ServerUpdatePriceDate, false);

            // E.g. a first run whose server request fails still returns true and posts a
            // notification. A later run notifies only if the server data refreshed something.
            result = LocalResult || result;

            return result;
        }

        private boolean readStream(int ServerUpdateDate,
                int ServerUpdatePriceDate, boolean local) {
            boolean refresh = false;

            try {

                InputStream stream;

                if (local) {

                    // The bundled update file in res/raw is read only on this first load.
                    stream = getResources().openRawResource(R.raw.update);
                } else {

                    SharedPreferences userDetails = getSharedPreferences(
                            "com.lorlano_preferences", Context.MODE_PRIVATE);

                    // Get LoginEmail and LoginPassword from Preferences
                    String loginEmail = userDetails.getString("loginEmail",
                            "null");
                    String loginPassword = userDetails.getString(
                            "loginPassword", "null");

                    // The server is asked for changes since the two stored dates. The login comes
                    // from the same preferences file the other screens use, and absent values are
                    // sent as the string "null".
                    String xml = WebService.getUpdate(loginEmail, loginPassword,
                            ServerUpdateDate, ServerUpdatePriceDate);

                    // The reply is turned into UTF-8 bytes; the null encoding passed to setInput
                    // below lets the parser detect the encoding from the stream.
                    stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                }

                /**
                 * Get XmlPullParserFactory instance and use it to create XML
                 * Pull Parser instance
                 */
                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                        .newInstance();
                XmlPullParser myparser = xmlFactoryObject.newPullParser();

                /**
                 * Set input XML for parser
                 */

                myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                        false);
                myparser.setInput(stream, null);

                /**
                 * Parse the XML and store it
                 */
                refresh = XMLParser.UpdateParseXMLAndStoreIt(myparser, context);
                stream.close();

            } catch (Exception e) {

            }

            // refresh stays false when anything in the try throws, so a failed source counts as no
            // change.
            return refresh;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                Intent resultIntent = new Intent(context, MainActivity.class);
                PendingIntent pi = PendingIntent.getActivity(context, 0,
                        resultIntent, 0);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        getApplicationContext()).setContentIntent(pi)
                        .setAutoCancel(true)
                        .setContentTitle(getResources().getString(R.string.notifTitle))
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentText(getResources().getString(R.string.notifText));
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // With notification id 0, each new update notification replaces the previous one,
                // and auto-cancel removes it once it is tapped.
                nm.notify(0, builder.build());

            }

        }

    }

}
