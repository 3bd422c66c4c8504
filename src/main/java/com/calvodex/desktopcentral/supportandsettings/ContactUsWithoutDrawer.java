/*
 * Runs a contact and feedback form: the user picks a feedback type, writes a description, may
 * attach an image from storage, enters an email and accepts the privacy policy before submitting.
 * With an image attached, sendScreenShot uploads it first, stores the returned URL, and only then
 * calls sendMessage to post the feedback JSON. The flags isImageAttached, isImageUploaded,
 * isIssueWarnMsgShown and isSubmitted are shared by the click handler, the image callbacks and
 * onStop. While a request runs, showLoadingIndicator dims and locks the form, and each success or
 * error path calls stopLoadingIndicator to restore it.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Enums.FeedBackType;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsWithoutDrawer extends AppCompatActivity {

    ProgressBar progressBar;
    ScrollView contactUsBaseView;
    CustomSpinner feedbackTypeSpinner;
    EditText feedbackDesc;
    EditText realTimeUsage;
    TextView attachScreenShot;
    ImageView imagePreview;
    EditText userName;
    EditText userEmail;
    TextView usPhone;
    TextView ukPhone;
    TextView ausPhone;
    TextView chinaPhone;
    TextView supportMailId;
    AppCompatCheckBox privacyPolicyCheckBox;
    TextView privacyPolicyLink;
    Button submit;
    View snackBarLayout;
    TextView emptyType;
    TextView emptyFeedBack;
    TextView invalidEmail;

    /**
     * Decoded bitmap from the picker. A failed fetch can leave an earlier bitmap here, so only
     * isImageAttached decides whether it is sent.
     */
    private Bitmap selectedImage;
    /**
     * Filled from the FileUpload field of the upload response and handed to the feedback JSON
     * together with isImageUploaded; after a successful submit only the flag is reset.
     */
    private String uploadedImageURL;
    /**
     * One request code, passed to ContactUsHelper.attachScreenshot and matched both in
     * onRequestPermissionsResult and in onActivityResult.
     */
    private int request_code_send_image = 1;
    /**
     * Set when the storage permission is denied and the system no longer offers a rationale;
     * passed to attachScreenshot on each tap and cleared once permission is granted.
     */
    private boolean neverAskAgain = false;
    FilterDialog feedbackTypeAdapter;
    /**
     * DEFAULT stands for no chosen type; the submit handler rejects it and shows emptyType.
     */
    private FeedBackType selectedFeedbackType = FeedBackType.DEFAULT;
    private boolean isImageAttached = false;
    private boolean isImageUploaded = false;
    /**
     * Makes the short-issue warning a one-time prompt: once shown, the next submit goes ahead even
     * if the description is still short or no image is attached.
     */
    private boolean isIssueWarnMsgShown = false;
    /**
     * Set when a submission starts, not when it succeeds; onStop reports unsent feedback only
     * while this is false.
     */
    private boolean isSubmitted = false;

    private ErrorMessageBuilder messageBuilder = new ErrorMessageBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.without_drawer_toolbar);
        TextView title = findViewById(com.zoho.assist.R.id.action_bar_title);
        title.setText(getString(R.string.dc_mobileapp_contactus_title));

        contactUsBaseView = findViewById(R.id.contactUs_base_view);
        progressBar = findViewById(R.id.contactUsProgressBar);
        feedbackTypeSpinner = findViewById(R.id.type_spinner);
        feedbackDesc =  findViewById(com.zoho.zanalytics.inappupdates.R.id.feedback);
        realTimeUsage = findViewById(R.id.realTimeUsage);
        attachScreenShot =  findViewById(R.id.image_attachment);
        imagePreview =  findViewById(R.id.image_preview);
        userName =  findViewById(R.id.userName);
        userEmail = findViewById(R.id.userEmail);
        usPhone =  findViewById(R.id.us_phone);
        ukPhone =  findViewById(R.id.uk_phone);
        ausPhone =  findViewById(R.id.aus_phone);
        chinaPhone =  findViewById(R.id.china_phone);
        supportMailId =  findViewById(R.id.support_mail);
        privacyPolicyCheckBox = findViewById(R.id.privacyPolicyCheckBox);
        privacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        submit =  findViewById(R.id.submit_button);
        snackBarLayout = findViewById(R.id.snackbar_view);
        emptyType =  findViewById(R.id.empty_type);
        emptyFeedBack = findViewById(R.id.empty_feedback);
        invalidEmail = findViewById(R.id.invalid_userEmail);

        // INVISIBLE keeps the error labels' space, so showing them later does not shift the
        // layout; realTimeUsage stays GONE until the IDEAS type is chosen.
        progressBar.setVisibility(View.GONE);
        realTimeUsage.setVisibility(View.GONE);
        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);
        // LinkMovementMethod makes links in the privacy text tappable; the loading indicator swaps
        // it out and back.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        messageBuilder.setDisplaySnackBarView(snackBarLayout);
        // Cloud connections show a different support address, which the mail tap handler then
        // reads from the view's text.
        if (Utilities.isCloudConnection(this)) {
            supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
        }
        /**
         * Feedback type Spinner
         * */
        feedbackTypeSpinner.Title = getString(R.string.dc_mobileapp_type);
        // The listener maps the chosen item's label back to a type, so position 0 yields whatever
        // type getFeedbackType returns for that label.
        feedbackTypeSpinner.setSelection(0);
        feedbackTypeAdapter = new FilterDialog(ContactUsWithoutDrawer.this,R.layout.custom_spinner , FeedBackType.getAllFeedBackTypes(ContactUsWithoutDrawer.this));
        feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(feedbackTypeAdapter);
        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                feedbackTypeAdapter.setSelection(position);
                // The type is found by its displayed label rather than by position, so the labels
                // from getAllFeedBackTypes must be ones getFeedbackType recognises.
                String typeName = adapterView.getItemAtPosition(position).toString();
                selectedFeedbackType = FeedBackType.getFeedbackType(ContactUsWithoutDrawer.this,typeName);
                // Hiding the field does not clear its text; sendMessage still passes whatever it
                // holds to the helper along with the type.
                if (selectedFeedbackType == FeedBackType.IDEAS) {
                    realTimeUsage.setVisibility(View.VISIBLE);
                } else {
                    realTimeUsage.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        /**
         * On Click of "Attach Screenshot"
         * */
        attachScreenShot.setOnClickListener(view -> ContactUsHelper.attachScreenshot(ContactUsWithoutDrawer.this,neverAskAgain, request_code_send_image));

        /**
         * Calling the phone number by clicking on it.
         * */
        usPhone.setOnClickListener(view -> Utilities.goToDialPad(ContactUsWithoutDrawer.this, usPhone.getText().toString().trim()));

        ukPhone.setOnClickListener(view -> Utilities.goToDialPad(ContactUsWithoutDrawer.this, ukPhone.getText().toString().trim()));

        ausPhone.setOnClickListener(view -> Utilities.goToDialPad(ContactUsWithoutDrawer.this, ausPhone.getText().toString().trim()));

        chinaPhone.setOnClickListener(view -> Utilities.goToDialPad(ContactUsWithoutDrawer.this, chinaPhone.getText().toString().trim()));

        /**
         * On Click of "supportMailId"
         * */
        supportMailId.setOnClickListener(view -> ContactUsHelper.sendEmail(ContactUsWithoutDrawer.this, supportMailId.getText().toString()));

        /**
         * On Click of "Submit"
         * */
        isSubmitted = false;
        // Each tap first hides all three error labels and then shows those whose check fails, so
        // errors fixed since the last tap disappear.
        submit.setOnClickListener(view -> {
            emptyType.setVisibility(View.INVISIBLE);
            emptyFeedBack.setVisibility(View.INVISIBLE);
            invalidEmail.setVisibility(View.INVISIBLE);
            if (selectedFeedbackType == FeedBackType.DEFAULT) {
                emptyType.setVisibility(View.VISIBLE);
            }
            if (feedbackDesc.getText().toString().equals("")) {
                emptyFeedBack.setVisibility(View.VISIBLE);
            }
            // An empty email, or one for which validateEmailId returns true, is flagged; the
            // combined check below applies the same rule negated.
            if (userEmail.getText().toString().equals("") || ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                invalidEmail.setVisibility(View.VISIBLE);
            }
            // All three checks must pass to go on; e.g. a chosen type and the description "App
            // freezes" with an empty email shows invalidEmail and the mandatory-field snackbar.
            if (selectedFeedbackType != FeedBackType.DEFAULT && !feedbackDesc.getText().toString().equals("") && !userEmail.getText().toString().equals("") && !ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                emptyFeedBack.setVisibility(View.INVISIBLE);
                emptyType.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);
                
                // The privacy box is checked only after the fields pass, so a missing tick and an
                // empty field never produce two snackbars at once.
                if (!privacyPolicyCheckBox.isChecked()) {
                    messageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_PRIVACY_POLICY_CHECK);
                } else {
                    // For an issue report, a description under 15 characters or a missing image
                    // triggers the warning once; e.g. "Crash on login" has 14 characters and warns
                    // even with an image attached.
                    if (selectedFeedbackType == FeedBackType.DISLIKES_OR_ISSUES && ((feedbackDesc.getText().toString().length() < 15) || (!isImageAttached)) && (!isIssueWarnMsgShown)) {
                        ContactUsHelper.showIssueWarnMsg(ContactUsWithoutDrawer.this, feedbackDesc.getText().toString(), isImageAttached);
                        isIssueWarnMsgShown = true;
                    } else {
                        // The form is locked before any request starts so its views cannot be
                        // tapped while the request is in flight.
                        showLoadingIndicator();
                        isSubmitted =  true;
                        // With an attachment the upload runs first and sendMessage is called from
                        // its success callback; otherwise the feedback is posted at once.
                        if (isImageAttached) {
                            sendScreenShot(selectedImage);
                        } else {
                            sendMessage();
                        }
                    }
                }
            } else {
                messageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR);
            }
        });
        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Contact_Us_Page_Visited);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == request_code_send_image) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), request_code_send_image);
                neverAskAgain = false;
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A false rationale result after a denial marks the permission as not to be asked
                // again, which attachScreenshot learns through neverAskAgain.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ContactUsWithoutDrawer.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    neverAskAgain = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == request_code_send_image) {
            if(resultCode == RESULT_OK){
                try {
                    final Uri imageUri = imageReturnedIntent.getData();
                    if (imageUri != null) {
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedImage = BitmapFactory.decodeStream(imageStream);
                        if (selectedImage != null) {
                            onImageFetchSuccess();
                        } else {
                            onImageFetchFailure();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onImageFetchFailure();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                onImageFetchFailure();
            }
        }
    }

    /**
     * Shows the preview and switches the link to the change wording; isImageAttached is the flag
     * the submit handler reads.
     */
    private void onImageFetchSuccess() {
        imagePreview.setImageBitmap(selectedImage);
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_change_screenshot));
        isImageAttached = true;
    }

    /**
     * Also used after a successful submit to clear the attachment, so it restores the attach
     * wording and an empty preview.
     */
    private void onImageFetchFailure() {
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_attach_screenshot));
        imagePreview.setImageBitmap(null);
        isImageAttached = false;
    }

    /**
     * Reads the field values at call time; when called from the upload callback, uploadedImageURL
     * and isImageUploaded have just been set, so the JSON carries the image link.
     */
    public void sendMessage() {
        JSONObject feedBackJSON = ContactUsHelper.getFeedBackJSON(ContactUsWithoutDrawer.this,feedbackDesc.getText().toString(),realTimeUsage.getText().toString(),selectedFeedbackType,userName.getText().toString(),userEmail.getText().toString(),isImageUploaded,uploadedImageURL);
        String url = getString(R.string.dc_mobileapp_feedbackform_url);
        NetworkConnection.getInstance(ContactUsWithoutDrawer.this).sendRequestPostFeedback(new API() {
            @Override
            public void success(JSONObject response) {
                stopLoadingIndicator();
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Success);
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name),MODE_PRIVATE);
                // The rating prompt replaces the success dialog only for LIKES with a trimmed
                // description over 3 characters while the LikeFeedback preference, default true,
                // is set; e.g. "Nice" (4) qualifies, "ok" does not.
                if (selectedFeedbackType == FeedBackType.LIKES && feedbackDesc.getText().toString().trim().length() > 3 && sharedPreferences.getBoolean(getString(Enums.InAppRatingActions.LikeFeedback.resId),true)) {
                    Utilities.checkAndShowInAppRating(ContactUsWithoutDrawer.this, Enums.InAppRatingActions.LikeFeedback);
                } else {
                    ContactUsHelper.showSuccessDialog(ContactUsWithoutDrawer.this);
                }
                // Name and email stay filled; only the type, description, usage text and
                // attachment are cleared, and isSubmitted stays true.
                feedbackTypeSpinner.setSelection(0);
                feedbackDesc.setText("");
                realTimeUsage.setText("");
                realTimeUsage.setVisibility(View.GONE);
                onImageFetchFailure();
                isImageUploaded = false;
            }

            @Override
            public void error(ErrorObject error) {
                stopLoadingIndicator();
                // A lost connection gets its own snackbar; every other failure shows the generic
                // submit failure, and the raw error text goes to tracking either way.
                if (error == ErrorObject.NO_INTERNET_CONNECTION) {
                    messageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
                } else {
                    messageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
                }
                HashMap<String,String> properties = new HashMap<>();
                properties.put("Form_Submit_Error",error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,properties);
            }
        }, feedBackJSON, url);
    }

    /**
     * The upload response body is read as a JSON array whose first object holds the file URL under
     * FileUpload. A body that fails to parse or lacks that key ends the submission with the
     * failure snackbar instead of posting the feedback.
     */
    public void sendScreenShot(Bitmap selectedImage) {
        NetworkConnection.getInstance(ContactUsWithoutDrawer.this).sendScreenShot(getFileDataFromDrawable(selectedImage),
                response -> {
                    String resultResponse = new String(response.data);
                    try {
                        JSONArray result = new JSONArray(resultResponse);
                        JSONObject jsonObject = result.getJSONObject(0);
                        uploadedImageURL = jsonObject.getString("FileUpload");
                        isImageUploaded = true;
                        sendMessage();
                    } catch (JSONException e) {
                        stopLoadingIndicator();
                        messageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
                        HashMap<String,String> properties = new HashMap<>();
                        properties.put("Image_Upload_Catch_Block",e.toString());
                        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,properties);
                    }
                },
                error -> {
                    stopLoadingIndicator();
                    messageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
                    HashMap<String,String> properties = new HashMap<>();
                    properties.put("Image_Upload_Error",error.toString());
                    TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,properties);
                }, getString(R.string.dc_mobileapp_feedback_screenshot_url));
    }

    /**
     * PNG is lossless, so the quality argument 0 does not reduce the image; the bytes hold the
     * whole image.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Dims the form to 20% opacity and swaps the privacy link's movement method so its link cannot
     * be followed while loading.
     */
    private void showLoadingIndicator() {
        contactUsBaseView.animate().alpha(0.20f).start();
        privacyPolicyLink.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView,false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes every step of showLoadingIndicator; every success and error callback calls it.
     */
    private void stopLoadingIndicator() {
        contactUsBaseView.animate().alpha(1f).start();
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView, true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_out, menu);
        MenuItem menuItem = menu.findItem(R.id.sign_out);
        menuItem.setTitle(getString(R.string.dc_mobileapp_common_done));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.sign_out: {
                finish();
                break;
            }
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        HashMap<String,String> properties = new HashMap<>();
        properties.put("Description",ContactUsHelper.getFeedBackDescWithRealTimeUsage(feedbackDesc.getText().toString(),realTimeUsage.getText().toString(),selectedFeedbackType));
        if (!isSubmitted) {
            if (selectedFeedbackType == FeedBackType.LIKES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Like_Not_Submitted,properties);
            }
            if (selectedFeedbackType == FeedBackType.DISLIKES_OR_ISSUES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Issue_Not_Submitted,properties);
            }
            if (selectedFeedbackType == FeedBackType.IDEAS) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Idea_Not_Submitted,properties);
            }
        }
    }
}
