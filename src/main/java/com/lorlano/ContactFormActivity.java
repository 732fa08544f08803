/*
 * Shows a contact form whose category and subject can be preset by the caller's "categoryID" and
 * "subject" extras, and whose email field is prefilled from the stored login email. A photo can be
 * taken with the camera into a fixed external-storage file or picked from the gallery. In both
 * cases showPicture loads it, scales it to fit within 2000 pixels, rotates it by the file's EXIF
 * orientation and shows it in the preview. Tapping send validates the email and body and then runs
 * sendForm, which reads every field, encodes the preview bitmap if the preview is visible, and
 * posts everything to WebService.saveContactForm, resending on connection errors. The form text,
 * the selected category and the photo's address are saved and restored when the activity is
 * recreated.
 */
package com.lorlano;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lorlano.font.RobotoTextView;
import com.lorlano.util.DialogUniversalInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactFormActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Request codes that tell the camera result apart from the gallery result in onActivityResult.
     */
    private final static int TAKE_PICTURE = 1;
    private final static int SELECT_PICTURE = 2;
    private Toolbar toolbar;

    /**
     * Address of the photo now in the preview. It is null when none is attached, cleared after a
     * successful send, and kept in the saved state.
     */
    private Uri imageUri;
    /**
     * Number of resends already made for the current submission. Each send tap resets it to 0, and
     * sendForm reads it to choose between showing the progress dialog and only updating its
     * message.
     */
    int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_form);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int categoryID = 0;
        String subject = "";

        // The subject is read only when categoryID is also present, so a caller that passes only a
        // subject gets an empty subject. With no extras the spinner stays on position 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("categoryID")) {
                categoryID = extras.getInt("categoryID");
                if (extras.containsKey("subject")) {
                    subject = extras.getString("subject");
                }
            }
        }

        Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        EditText subjectEdit = (EditText) findViewById(R.id.subjectEdit);
        EditText emailEdit = (EditText) findViewById(R.id.emailEdit);
        Button takephotobutton = (Button) findViewById(R.id.takephotobutton);
        Button attachphotobutton = (Button) findViewById(R.id.attachphotobutton);
        Button sendbutton = (Button) findViewById(R.id.sendbutton);

        takephotobutton.setOnClickListener(this);
        attachphotobutton.setOnClickListener(this);
        sendbutton.setOnClickListener(this);

        // The order of these entries fixes the positions that callers pass as categoryID: 0 is the
        // general entry and 9 the support entry. sendForm sends the selected entry's display text,
        // not its position.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getResources().getString(R.string.contactGeneral));
        spinnerArray
                .add(getResources().getString(R.string.contactPromotions));
        spinnerArray.add(getResources().getString(R.string.contactNews));
        spinnerArray.add(getResources().getString(R.string.contactProducts));
        spinnerArray.add(getResources().getString(R.string.contactPests));
        spinnerArray.add(getResources().getString(R.string.contactArticles));
        spinnerArray.add(getResources().getString(R.string.contactFaq));
        spinnerArray
                .add(getResources().getString(R.string.contactPestSummit));
        spinnerArray.add(getResources().getString(R.string.contactTeam));
        spinnerArray.add(getResources().getString(R.string.contactSupport));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setSelection(categoryID);

        subjectEdit.setText(subject);

        // This is left empty when no login email has been stored.
        SharedPreferences user_details = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);
        String loginEmail = user_details.getString("loginEmail", "");
        emailEdit.setText(loginEmail);
    }

    @Override
    public void onClick(View v) {
        int itemID = v.getId();
        switch (itemID) {
            case R.id.takephotobutton:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to the address from newPhotoUri. For
                // TAKE_PICTURE the result intent is not used; onActivityResult rebuilds the same
                // address instead.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri());
                startActivityForResult(intent, TAKE_PICTURE);
                break;
            case R.id.attachphotobutton:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PICTURE);
                break;
            case R.id.sendbutton:
                EditText bodyEdit = (EditText) findViewById(R.id.bodyEdit);
                EditText emailEdit = (EditText) findViewById(R.id.emailEdit);

                String body = bodyEdit.getText().toString();
                String email = emailEdit.getText().toString();

                String errorMessage = null;

                // Both checks always run. If the body is empty, its message replaces the email
                // message, so only one error is shown and the body error takes precedence.
                if ((email.length() == 0)
                        || (!Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    errorMessage = getResources().getString(
                            R.string.sendingvalidateemail);
                }
                if (body.length() == 0) {
                    errorMessage = getResources().getString(
                            R.string.sendingvalidatemessage);
                }

                if(errorMessage == null) {
                    // Each new submission starts counting resends from zero.
                    retryCount = 0;
                    sendForm task = new sendForm(ContactFormActivity.this);
                    task.execute();
                } else {
                    DialogUniversalInfoUtils dialog = new DialogUniversalInfoUtils(ContactFormActivity.this);
                    dialog.showDialog(getResources().getString(R.string.sendingvalidatetitle),
                            errorMessage);
                }
            default:
                break;
        }
    }

    /**
     * Always returns the same file on external storage. Each new photo therefore overwrites the
     * previous one, and onActivityResult can find it without the camera's result data.
     */
    private Uri newPhotoUri() {
        File photo = new File(Environment.getExternalStorageDirectory(), "bjmcf.jpg");
        return Uri.fromFile(photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PICTURE:
                // If the user cancels, imageUri and the preview keep any earlier photo.
                if (resultCode == RESULT_OK) {
                    imageUri = newPhotoUri();
                    showPicture();
                }
                break;
            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen image's content address in the result intent.
                    imageUri = data.getData();
                    showPicture();
                }
                break;
            default:
        }
    }

    /**
     * Reads imageUri through the content resolver, so both file addresses from the camera and
     * content addresses from the gallery can be loaded.
     */
    private void showPicture() {
        Uri selectedImage = imageUri;
        this.getContentResolver().notifyChange(selectedImage, null);
        ImageView imageView = (ImageView) findViewById(R.id.imageViewPhoto);
        RobotoTextView attachments = (RobotoTextView) findViewById(R.id.attachments);
        ContentResolver cr = this.getContentResolver();
        Bitmap bitmap;
        // Any exception while loading, scaling or rotating is caught, and the preview and its
        // visibility are left unchanged.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);

            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();

            // Both dimensions are scaled by the same factor, the smaller one, so the longer side
            // becomes 2000 pixels. For example, 4000x3000 gives factors 0.5 and 0.667, so the
            // result is 2000x1500. A 1000x500 image gives factors 2 and 4, so it is enlarged to
            // 2000x1000.
            float xScale = 2000.0F / sourceWidth;
            float yScale = 2000.0F / sourceHeight;
            float scale = Math.min(xScale, yScale);

            int scaledWidth = (int) (sourceWidth * scale);
            int scaledHeight = (int) (sourceHeight * scale);

            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

            // A gallery's content:// address is no file, so only a file's EXIF is read.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if ("file".equals(selectedImage.getScheme())) {
                File myFile = new File(selectedImage.getPath());
                ExifInterface exif = new ExifInterface(myFile.getAbsolutePath());
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }
            // Any other orientation value, including mirrored ones, leaves rotate at 0, and the
            // bitmap is shown without rotation.
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            if (rotate > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                // recreate the new Bitmap and set it back
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }

            // sendForm checks this visibility to decide whether to attach the photo.
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            attachments.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Encodes the bitmap held by the preview, which is the scaled and rotated one rather than the
     * original file, as JPEG at quality 80 in Base64. The preview must hold a BitmapDrawable.
     * Base64.DEFAULT inserts line breaks into the output.
     */
    private String convertBitmap() {
        ImageView imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
        BitmapDrawable drawable = (BitmapDrawable) imageViewPhoto.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Makes one submission attempt. After a connection error, onPostExecute starts a new instance
     * that shares the same ProgressDialog, so one dialog stays open across all attempts.
     */
    protected class sendForm extends AsyncTask<String, Void, String> {

        Context context;

        ProgressDialog progress;

        private sendForm(Context context) {
            this.context = context;
            this.progress = new ProgressDialog(context);
        }

        /**
         * Used for resends, to carry over the dialog that is already showing.
         */
        private sendForm(Context c, ProgressDialog p) {
            this.context = c;
            this.progress = p;
        }

        @Override
        protected void onPreExecute() {

            // The first attempt shows a dialog the user cannot cancel. Later attempts only append
            // the retry text, formatted with retryCount (for example 1 on the second attempt), to
            // the message.
            if (retryCount == 0) {
                progress.setTitle(context.getResources().getString(
                        R.string.sendingtitle));
                progress.setMessage(context.getResources().getString(
                        R.string.sendingtext));

                progress.setCancelable(false);

                progress.show();
            } else {
                progress.setMessage(context.getResources().getString(
                        R.string.sendingtext)
                        + String.format(
                        context.getResources().getString(R.string.retry),
                        retryCount));
            }
        }

        @Override
        protected String doInBackground(String... params) {

            Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
            EditText subjectEdit = (EditText) findViewById(R.id.subjectEdit);
            EditText bodyEdit = (EditText) findViewById(R.id.bodyEdit);
            EditText emailEdit = (EditText) findViewById(R.id.emailEdit);
            EditText phoneEdit = (EditText) findViewById(R.id.phoneEdit);
            EditText nameEdit = (EditText) findViewById(R.id.nameEdit);
            EditText companyEdit = (EditText) findViewById(R.id.companyEdit);

            // The category is sent as the selected entry's display text.
            String category = categorySpinner.getSelectedItem().toString();
            String subject = subjectEdit.getText().toString();
            String body = bodyEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String company = companyEdit.getText().toString();

            SharedPreferences user_details = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);
            // Unlike onCreate's empty default, these fall back to the literal text "null" when
            // nothing is stored.
            String loginEmail = user_details.getString("loginEmail", "null");
            String loginPassword = user_details.getString("loginPassword", "null");

            ImageView imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
            String photo = "";
            // When no photo is shown, photo stays an empty string.
            if (imageViewPhoto.getVisibility() == View.VISIBLE) {
                photo = convertBitmap();
            }

            return WebService.saveContactForm(category, subject, body, photo, email, phone, loginEmail, loginPassword, name, company);
        }

        @Override
        protected void onPostExecute(String result) {

            // on connection errors the form is resent up to two more times
            if (Utils.hasConnectionError(result)) {
                // retryCount starts at 0, so attempts run with counts 0, 1 and 2. That is three
                // attempts in all before the no-internet dialog is shown.
                if (retryCount < 2) {
                    retryCount++;
                    sendForm task = new sendForm(context, progress);
                    task.execute();
                } else {
                    progress.dismiss();
                    DialogUniversalInfoUtils dialog = new DialogUniversalInfoUtils(context);
                    dialog.showDialog(context.getResources().getString(
                            R.string.loginproblemtitle), context.getResources().getString(
                            R.string.loginnointernet));
                }
            } else {

                progress.dismiss();

                DialogUniversalInfoUtils dialog = new DialogUniversalInfoUtils(context);
                // Only the exact reply "SOK" counts as success. Any other reply is shown to the
                // user as the error message.
                if (result.equals("SOK")) {

                    EditText subjectEdit = (EditText) findViewById(R.id.subjectEdit);
                    EditText bodyEdit = (EditText) findViewById(R.id.bodyEdit);
                    EditText phoneEdit = (EditText) findViewById(R.id.phoneEdit);
                    EditText nameEdit = (EditText) findViewById(R.id.nameEdit);
                    EditText companyEdit = (EditText) findViewById(R.id.companyEdit);
                    ImageView imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
                    RobotoTextView attachments = (RobotoTextView) findViewById(R.id.attachments);

                    // The email field and the category are kept for another message. imageUri is
                    // cleared so that a later recreation does not bring the photo back.
                    imageViewPhoto.setVisibility(View.GONE);
                    attachments.setVisibility(View.GONE);
                    subjectEdit.setText("");
                    bodyEdit.setText("");
                    phoneEdit.setText("");
                    nameEdit.setText("");
                    companyEdit.setText("");
                    imageUri = null;

                    String title = context.getResources().getString(R.string.sendingoktitle);
                    String message = context.getResources().getString(R.string.sendingoktext);

                    dialog.showDialog(title, message, true);
                } else {
                    String title = context.getResources().getString(R.string.loginproblemtitle);
                    String message = result;
                    if (Utils.hasConnectionError(result)) {
                        message = context.getResources().getString(R.string.loginnointernet);
                    }
                    dialog.showDialog(title, message);
                }
            }
        }
    }


    /**
     * Each value is saved under a key named after its view id, and onRestoreInstanceState reads
     * the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        int category = categorySpinner.getSelectedItemPosition();
        outState.putInt("categorySpinner", category);

        EditText subjectEdit = (EditText) findViewById(R.id.subjectEdit);
        String subject = subjectEdit.getText().toString();
        outState.putString("subjectEdit", subject);

        EditText bodyEdit = (EditText) findViewById(R.id.bodyEdit);
        String body = bodyEdit.getText().toString();
        outState.putString("bodyEdit", body);

        EditText emailEdit = (EditText) findViewById(R.id.emailEdit);
        String email = emailEdit.getText().toString();
        outState.putString("emailEdit", email);

        EditText phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        String phone = phoneEdit.getText().toString();
        outState.putString("phoneEdit", phone);

        EditText nameEdit = (EditText) findViewById(R.id.nameEdit);
        String name = nameEdit.getText().toString();
        outState.putString("nameEdit", name);

        EditText companyEdit = (EditText) findViewById(R.id.companyEdit);
        String company = companyEdit.getText().toString();
        outState.putString("companyEdit", company);

        // imageUri is null when no photo is attached. The photo's address is saved rather than its
        // bitmap, which can outgrow the saved state's limit.
        if (imageUri != null) {
            outState.putParcelable("imageUri", imageUri);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Each key is checked before it is read, so a bundle with missing keys leaves those fields
        // as onCreate set them.
        if (savedInstanceState.containsKey("categorySpinner")) {
            Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
            categorySpinner.setSelection(savedInstanceState.getInt("categorySpinner"));
        }

        if (savedInstanceState.containsKey("subjectEdit")) {
            EditText subjectEdit = (EditText) findViewById(R.id.subjectEdit);
            subjectEdit.setText(savedInstanceState.getString("subjectEdit"));
        }

        if (savedInstanceState.containsKey("bodyEdit")) {
            EditText bodyEdit = (EditText) findViewById(R.id.bodyEdit);
            bodyEdit.setText(savedInstanceState.getString("bodyEdit"));
        }

        if (savedInstanceState.containsKey("emailEdit")) {
            EditText emailEdit = (EditText) findViewById(R.id.emailEdit);
            emailEdit.setText(savedInstanceState.getString("emailEdit"));
        }

        if (savedInstanceState.containsKey("phoneEdit")) {
            EditText phoneEdit = (EditText) findViewById(R.id.phoneEdit);
            phoneEdit.setText(savedInstanceState.getString("phoneEdit"));
        }

        if (savedInstanceState.containsKey("nameEdit")) {
            EditText nameEdit = (EditText) findViewById(R.id.nameEdit);
            nameEdit.setText(savedInstanceState.getString("nameEdit"));
        }

        if (savedInstanceState.containsKey("companyEdit")) {
            EditText companyEdit = (EditText) findViewById(R.id.companyEdit);
            companyEdit.setText(savedInstanceState.getString("companyEdit"));
        }

        // The photo is reloaded from its address, which repeats the scaling and rotation in
        // showPicture.
        if (savedInstanceState.containsKey("imageUri")) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            showPicture();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int itemId = item.getItemId();
        // The Up arrow just finishes this activity, returning to whatever screen lies below it.
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
