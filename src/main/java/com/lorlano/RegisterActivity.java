/*
 * Collects a name, email, phone and company and sends them to the web service as a "Registration"
 * contact form, along with login credentials stored in shared preferences. onClick validates the
 * name and email, then starts a sendForm task. The task shows a progress dialog, reads the fields
 * again in doInBackground and, on a connection error, starts a fresh task that reuses the same
 * dialog. The retryCount field, shared by the activity and every task instance, decides whether
 * the dialog is first shown or only updated, and caps the retries.
 */
package com.lorlano;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlano.util.DialogUniversalInfoUtils;

public class RegisterActivity extends ActionBarActivity implements View.OnClickListener {
    
    private static final int TAKE_PICTURE = 1;
    private static final int SELECT_PICTURE = 2;
    private Uri imageUri;
    /**
     * Number of retries made for the current send; it is reset to 0 on each press of the send
     * button.
     */
    int retryCount;
    
    private Toolbar toolbar;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        
        Button sendbutton = (Button) findViewById(R.id.sendbutton);
        sendbutton.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        int itemID = v.getId();
        switch (itemID) {
        case R.id.sendbutton:
            EditText nameEdit = ((EditText) findViewById(R.id.nameEdit));
            EditText emailEdit = ((EditText) findViewById(R.id.emailEdit));
            
            String name = nameEdit.getText().toString();
            String email = emailEdit.getText().toString();
            
            String errorMessage = null;
            
            // The email must be non-empty and match Patterns.EMAIL_ADDRESS. The name check runs
            // after this one, so when both fail, the name message is the one shown.
            if ( email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches() ) {
                errorMessage = getResources().getString(R.string.sendingvalidateemail);
            }
            if ( name.length() == 0 ) {
                errorMessage = getResources().getString(R.string.sendingvalidatename);
            }
            
            if (errorMessage == null) {
            
                // Resetting here makes the first task set up and show the progress dialog instead
                // of only changing its message.
                retryCount = 0;
                sendForm task = new sendForm(this);
                task.execute();
            
            } else {
            
                DialogUniversalInfoUtils dialog = new DialogUniversalInfoUtils(this);
                dialog.showDialog(getResources().getString(R.string.sendingvalidatetitle), errorMessage);

            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            finish();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    protected class sendForm extends AsyncTask<String, Void, String> {
        Context context;
        ProgressDialog progress;

        private sendForm(Context context) {
            this.context = context;
            progress = new ProgressDialog(context);
        }

        /**
         * Used for retries, so the dialog already on screen is kept and updated instead of a
         * second one being opened.
         */
        private sendForm(Context context, ProgressDialog progress) {
            this.context = context;
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            // Only the first attempt sets up and shows the non-cancelable dialog. A retry replaces
            // its message with the sending text followed by the "retry" string formatted with the
            // count.
            if (retryCount == 0) {
                progress.setTitle(context.getResources().getString(
                        R.string.sendingtitlereg));
                progress.setMessage(context.getResources().getString(
                        R.string.sendingtextreg));
                progress.setCancelable(false);
                progress.show();
            } else {
                progress.setMessage(context.getResources().getString(
                        R.string.sendingtextreg)
                        + String.format(context.getResources().getString(
                                R.string.retry), retryCount));
            }
        }

        @Override
        protected String doInBackground(String... params) {

            EditText emailEdit = ((EditText) findViewById(R.id.emailEdit));
            EditText phoneEdit = ((EditText) findViewById(R.id.phoneEdit));
            EditText nameEdit = ((EditText) findViewById(R.id.nameEdit));
            EditText companyEdit = ((EditText) findViewById(R.id.companyEdit));
            String email = emailEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String company = companyEdit.getText().toString();
            // Get LoginEmail and LoginPassword from Preferences
            SharedPreferences userDetails = getSharedPreferences(
                    "com.lorlano_preferences", Context.MODE_PRIVATE);
            // Missing credentials fall back to the literal string "null", which is sent as it is.
            String loginEmail = userDetails.getString("loginEmail", "null");
            String loginPassword = userDetails.getString("loginPassword",
                    "null");
            String subject = "";
            Bundle extras = getIntent().getExtras();
            // The subject comes from the launching intent's "subject" extra when present;
            // otherwise it stays empty.
            if (extras.containsKey("subject")) {
                subject = extras.getString("subject");
            }
            return WebService.saveContactForm("Registration", subject, "", "",
                    email, phone, loginEmail, loginPassword,name,company);

        }

        @Override
        protected void onPostExecute(String result) {

            // Trace: a connection error with retryCount 0 sets it to 1 and retries. Another error
            // sets it to 2 and retries again. A third reaches the else branch, so at most three
            // attempts are made.
            if (Utils.hasConnectionError(result) && retryCount < 2) {
                retryCount++;
                sendForm task = new sendForm(context, progress);
                task.execute();
            } else {
                // The dialog is dismissed only here, once no further retry will run.
                progress.dismiss();

                DialogUniversalInfoUtils dialog = new DialogUniversalInfoUtils(
                        context);
                // "SOK" marks success. Phone, name and company are cleared, but the email field
                // keeps its text.
                if (result.equals("SOK")) {
                    EditText phoneEdit = ((EditText) findViewById(R.id.phoneEdit));
                    EditText nameEdit = ((EditText) findViewById(R.id.nameEdit));
                    EditText companyEdit = ((EditText) findViewById(R.id.companyEdit));
                    
                    phoneEdit.setText("");
                    nameEdit.setText("");
                    companyEdit.setText("");
                    
                    String title = context.getResources().getString(
                            R.string.sendingoktitle);
                    String message = context.getResources().getString(
                            R.string.sendingoktextreg);
                    dialog.showDialog(title, message, true);

                } else {
                    String title = context.getResources().getString(
                            R.string.loginproblemtitle);
                    String message;
                    // A connection error still present after the retries gets the no-internet
                    // message; any other reply is shown as the dialog message exactly as received.
                    if (Utils.hasConnectionError(result)) {
                        message = context.getResources().getString(
                                R.string.loginnointernet);
                    } else {
                        message = result;
                    }
                    dialog.showDialog(title, message);
                }
            }

        }
    }
}
