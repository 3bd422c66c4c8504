/*
 * Runs a feedback form screen inside the navigation drawer and sends what the user enters to a
 * feedback endpoint. onCreate finds the views, fills in the saved name and email, and wires the
 * submit button. Submit checks the fields, may show a one-time warning for issue reports, then
 * dims the form and either uploads the attached screenshot first or posts the feedback JSON
 * directly. After an upload succeeds, sendScreenShot stores the returned URL and then calls
 * sendMessage, so the image flags and URL fields link the two requests. onStop records a tracking
 * event when a typed draft was never submitted.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends BaseDrawerActivity {
    /**
     * Set by each successful decode of a picked image; it is uploaded only while isImageAttached
     * is true.
     */
    private Bitmap selectedImage; // Screen shot
    /**
     * The storage permission request and the image picker share this one code, so both callbacks
     * filter on the same value.
     */
    private int request_code_send_image = 1;
    /**
     * Becomes true once the user denies storage permission and no rationale can be shown. It is
     * passed to ContactUsHelper.attachScreenshot on every tap of the attach link.
     */
    private boolean neverAskAgain = false;

    private SharedPreferences sharedPref;
    // UI elements
    ScrollView contactUsBaseView;
    TextView usPhone, ukPhone, ausPhone, chinaPhone;
    TextView supportMailId, emptyType, emptyFeedBack, invalidEmail, attachScreenShot, privacyPolicyLink;
    AppCompatCheckBox privacyPolicyCheckBox;
    FilterDialog feedbackTypeAdapter;
    ImageView imagePreview;
    EditText userName, userEmail, feedbackDesc, realTimeUsage;
    CustomSpinner feedbackTypeSpinner;
    Button submit;
    ProgressBar progressBar;
    // Variables
    private Enums.FeedBackType selectedFeedbackType = Enums.FeedBackType.DEFAULT;
    /**
     * Set from the "FileUpload" field of the upload response and put into the feedback JSON by
     * sendMessage.
     */
    private String uploadedImageURL; //Uploaded image URL
    private boolean isImageAttached = false;//Boolean flag to determine if user has attached an image
    private boolean isImageUploaded = false;//Boolean flag to determine if image is uploaded to the server
    /**
     * Makes the issue warning one-shot: after it has been shown, the next submit goes ahead even
     * if the description is still short or has no image.
     */
    private boolean isIssueWarnMsgShown = false;//Boolean flag to determine if we need to show the warning msg in case of issue
    /**
     * Set just before any network request starts. onStop reads it to decide whether to log an
     * abandoned draft, so a send that later fails still counts as submitted.
     */
    private boolean isSubmitted = false;//Boolean flag to determine if the user submits the contact us form

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared NetworkConnection's snackbars at this screen; onResume repeats this so
        // it is set again whenever the screen comes back to the front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.contact_us, frameLayout);
        // On phones the title gets a right margin of 25dp. applyDimension converts it to pixels,
        // for example 25dp at density 2.0 gives 50px, even though the variable is named
        // screenWidth.
        if (!Utilities.isTablet(getResources())) {
            int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();

            params.setMargins(0, 0, screenWidth, 0);
        }
        titleText.setText(getString(R.string.dc_mobileapp_contactus_title));

        contactUsBaseView = (ScrollView) findViewById(R.id.contactUs_base_view);
        progressBar = (ProgressBar) findViewById(R.id.contactUsProgressBar);
        feedbackTypeSpinner = (CustomSpinner) findViewById(R.id.type_spinner);
        // The description field's id is taken from the zanalytics library's R class, not the app's
        // own.
        feedbackDesc = (EditText) findViewById(com.zoho.zanalytics.inappupdates.R.id.feedback);
        realTimeUsage = (EditText) findViewById(R.id.realTimeUsage);
        attachScreenShot = (TextView) findViewById(R.id.image_attachment);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        userName = (EditText) findViewById(R.id.userName);
        userEmail = (EditText) findViewById(R.id.userEmail);
        usPhone = (TextView) findViewById(R.id.us_phone);
        ukPhone = (TextView) findViewById(R.id.uk_phone);
        ausPhone = (TextView) findViewById(R.id.aus_phone);
        chinaPhone = (TextView) findViewById(R.id.china_phone);
        supportMailId = (TextView) findViewById(R.id.support_mail);
        privacyPolicyCheckBox = (AppCompatCheckBox) findViewById(R.id.privacyPolicyCheckBox);
        privacyPolicyLink = (TextView) findViewById(R.id.privacyPolicyLink);
        submit = (Button) findViewById(R.id.submit_button);
        emptyType = (TextView) findViewById(R.id.empty_type);
        emptyFeedBack = (TextView) findViewById(R.id.empty_feedback);
        invalidEmail = (TextView) findViewById(R.id.invalid_userEmail);

        progressBar.setVisibility(View.GONE);
        // The real-time usage box is shown only for the IDEAS type, so it starts hidden.
        realTimeUsage.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the space of each error label, so the layout does not
        // shift when a label appears.
        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Cloud connections get a separate support address; otherwise the address from the layout
        // stays.
        if(Utilities.isCloudConnection(this)){
            supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
        }
        // feedback type spinner setup
        feedbackTypeSpinner.Title = getString(R.string.dc_mobileapp_type);
        feedbackTypeSpinner.setSelection(0);
        feedbackTypeAdapter = new FilterDialog(ContactUs.this, R.layout.custom_spinner, Enums.FeedBackType.getAllFeedBackTypes(this));
        feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(feedbackTypeAdapter);
        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tells the adapter which row is selected, then maps the shown label back to the
                // enum through the context.
                feedbackTypeAdapter.setSelection(position);
                String selectedValue = parent.getItemAtPosition(position).toString();
                selectedFeedbackType = Enums.FeedBackType.getFeedbackType(ContactUs.this, selectedValue);
                if (selectedFeedbackType == Enums.FeedBackType.IDEAS) {
                    realTimeUsage.setVisibility(View.VISIBLE);
                } else {
                    realTimeUsage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sharedPref = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        // Fills the name from preferences; it is an empty string when nothing is stored.
        userName.setText(sharedPref.getString(getString(R.string.user_name), ""));
        // Email prefill is skipped when the demo server is set up.
        if (!DemoServerHelper.checkIfDemoServerSetup(this)) {
            userEmail.setText(sharedPref.getString(getString(R.string.email), ""));
        }

        // The helper handles the permission check and the picker. Their results come back to
        // onRequestPermissionsResult and onActivityResult under request_code_send_image.
        attachScreenShot.setOnClickListener((View v) -> ContactUsHelper.attachScreenshot(ContactUs.this, neverAskAgain, request_code_send_image));

        // Each phone label's own trimmed text is the number handed to the dial pad.
        usPhone.setOnClickListener((View v) -> Utilities.goToDialPad(ContactUs.this, usPhone.getText().toString().trim()));
        ukPhone.setOnClickListener((View v) -> Utilities.goToDialPad(ContactUs.this, ukPhone.getText().toString().trim()));
        ausPhone.setOnClickListener((View v) -> Utilities.goToDialPad(ContactUs.this, ausPhone.getText().toString().trim()));
        chinaPhone.setOnClickListener((View v) -> Utilities.goToDialPad(ContactUs.this, chinaPhone.getText().toString().trim()));
        supportMailId.setOnClickListener((View v) -> ContactUsHelper.sendEmail(ContactUs.this,supportMailId.getText().toString()));

        isSubmitted = false;

        /* Submit click action  */
        submit.setOnClickListener((View v) -> {
            // All three error labels are hidden first, so only the checks that fail on this
            // attempt show their label.
            emptyType.setVisibility(View.INVISIBLE);
            emptyFeedBack.setVisibility(View.INVISIBLE);
            invalidEmail.setVisibility(View.INVISIBLE);

            //Checking mandatory fields
            if (selectedFeedbackType == Enums.FeedBackType.DEFAULT) {
                emptyType.setVisibility(View.VISIBLE);
            }
            if (feedbackDesc.getText().toString().equals("")) {
                emptyFeedBack.setVisibility(View.VISIBLE);
            }
            // An empty address, or a true result from validateEmailId, is treated as an invalid
            // email.
            if (userEmail.getText().toString().equals("") || ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                invalidEmail.setVisibility(View.VISIBLE);
            }
            // The same three checks, inverted; the form goes on only when all of them pass.
            // Otherwise the labels set above are joined by a general mandatory-field snackbar.
            if (selectedFeedbackType != Enums.FeedBackType.DEFAULT && !feedbackDesc.getText().toString().equals("") && !userEmail.getText().toString().equals("") && !ContactUsHelper.validateEmailId(userEmail.getText().toString())) {
                emptyFeedBack.setVisibility(View.INVISIBLE);
                emptyType.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);
                // The privacy checkbox is checked only after the fields pass, so a form with
                // missing fields shows the mandatory error and not the privacy one.
                if (!privacyPolicyCheckBox.isChecked()) {
                    NetworkConnection.getInstance(ContactUs.this).errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_PRIVACY_POLICY_CHECK);
                } else {
                    // An issue report shorter than 15 characters or without a screenshot gets one
                    // warning. For example, a 10-character issue with a screenshot still triggers
                    // it. A second tap then submits, because the flag is set.
                    if (selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES && (feedbackDesc.getText().toString().length() < 15 || !isImageAttached) && !isIssueWarnMsgShown) {
                        ContactUsHelper.showIssueWarnMsg(ContactUs.this, feedbackDesc.getText().toString(), isImageAttached);
                        isIssueWarnMsgShown = true;
                    } else {
                        // The loading indicator disables the form until one of the request
                        // callbacks calls stopLoadingIndicator.
                        showLoadingIndicator();
                        isSubmitted = true;
                        // With an image, the upload goes first, and its success callback calls
                        // sendMessage so the feedback carries the image URL.
                        if (isImageAttached) {
                            sendScreenShot(selectedImage);
                        } else {
                            sendMessage();
                        }

                    }
                }
            } else {
                NetworkConnection.getInstance(ContactUs.this).errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR);
            }
        });

        TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Contact_Us_Page_Visited);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are handed to the base class only.
        if (requestCode == request_code_send_image) {
            // An empty grantResults array matches neither branch, so nothing changes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User has allowed permission
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picker is started with the same request code, so its result lands in
                // onActivityResult below.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), request_code_send_image);
                neverAskAgain = false;
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // User has denied permission
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ContactUs.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // User doesn't want to ask again even once
                    neverAskAgain = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == request_code_send_image) {
            // Only RESULT_OK with a non-null data Uri is decoded; a null Uri leaves the earlier
            // attachment as it was.
            if (resultCode == RESULT_OK) { // Getting ScreenShot
                try {
                    Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        // decodeStream returns null for content it cannot decode, and that is
                        // handled as a failed fetch.
                        selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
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
            // Cancelling the picker clears any screenshot attached earlier, not just the new pick.
            if (resultCode == RESULT_CANCELED) { // Clearing ScreenShot
                onImageFetchFailure();
            }
        }
    }

    /**
     * Shows the preview, relabels the link as "change", and marks the image attached so submit
     * uploads it.
     */
    private void onImageFetchSuccess() {
        imagePreview.setImageBitmap(selectedImage);
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_change_screenshot));
        isImageAttached = true;
    }

    /**
     * Clears the preview, the label and the attached flag; it also runs after a successful send to
     * empty the form.
     */
    private void onImageFetchFailure(){
        attachScreenShot.setText(getString(R.string.dc_mobileapp_contactus_attach_screenshot));
        imagePreview.setImageBitmap(null);
        isImageAttached = false;
    }

    /* Sending feedback */
    public void sendMessage() {

        // Built from the field values at send time. isImageUploaded and uploadedImageURL are set
        // only by a successful upload in sendScreenShot.
        JSONObject feedback_jsonObj = ContactUsHelper.getFeedBackJSON(ContactUs.this,feedbackDesc.getText().toString(),realTimeUsage.getText().toString(),selectedFeedbackType,userName.getText().toString(),userEmail.getText().toString(),isImageUploaded,uploadedImageURL);

        String feedback_url = getString(R.string.dc_mobileapp_feedbackform_url);

        final NetworkConnection networkConnection = NetworkConnection.getInstance(ContactUs.this);
        networkConnection.sendRequestPostFeedback(new API() {
            @Override
            public void success(JSONObject response) {
                stopLoadingIndicator();
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Success);
                // The in-app rating check runs only for LIKES with a trimmed description longer
                // than 3 characters and a preference flag that reads true (the default when
                // unset). Every other success shows the helper's success dialog.
                if(selectedFeedbackType == Enums.FeedBackType.LIKES && feedbackDesc.getText().toString().trim().length()>3  && sharedPref.getBoolean(getString(Enums.InAppRatingActions.LikeFeedback.resId),true)) {
                    Utilities.checkAndShowInAppRating(ContactUs.this, Enums.InAppRatingActions.LikeFeedback);
                }else{
                    ContactUsHelper.showSuccessDialog(ContactUs.this);
                }
                // Clears the form for another message while leaving name and email.
                // isImageUploaded is reset so a later send without an image is built with the flag
                // false; uploadedImageURL keeps its old value.
                feedbackTypeSpinner.setSelection(0);
                feedbackDesc.setText("");
                realTimeUsage.setText("");
                realTimeUsage.setVisibility(View.GONE);
                onImageFetchFailure();
                isImageUploaded = false;
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorMessage) {
                stopLoadingIndicator();
                // Only a lost connection gets its own message; every other error shares the
                // generic submit-failure snackbar.
                if (errorMessage == com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.NO_INTERNET_CONNECTION) {
                    networkConnection.errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.NO_INTERNET_CONNECTION);
                } else {
                    networkConnection.errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
                }
                HashMap<String,String> map = new HashMap<>();
                // The error's actualError text goes into the failure tracking event.
                map.put("Form_Submit_Error", errorMessage.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,map);
            }
        }, feedback_jsonObj, feedback_url);
    }

    /* Sending screenshot */
    public void sendScreenShot(Bitmap imageFile) {

        NetworkConnection networkConnection = NetworkConnection.getInstance(ContactUs.this);

        // Sends the bitmap as PNG bytes. The success callback reads the URL and chains to
        // sendMessage, and the error callback ends the attempt.
        networkConnection.sendScreenShot(getFileDataFromDrawable(imageFile), (NetworkResponse response) -> {

            String image_response_Data = new String(response.data);
            try {
                // The body must be a JSON array whose first object has "FileUpload". A body that
                // is not an array, an empty array or a missing key throws JSONException, so the
                // feedback text is never sent.
                JSONObject image_jsonObject = (JSONArray.class.cast(new JSONArray(image_response_Data))).getJSONObject(0);
                uploadedImageURL = image_jsonObject.getString("FileUpload");
                isImageUploaded = true;
                sendMessage();
            } catch (JSONException e) {
                stopLoadingIndicator();
                networkConnection.errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
                HashMap<String,String> map = new HashMap<>();
                map.put("Image_Upload_Catch_Block", e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,map);
            }
        }, (VolleyError error) -> {
            // After a failed upload the feedback is not sent at all, and the form is enabled again
            // for a retry.
            stopLoadingIndicator();
            networkConnection.errorMessageBuilder.snackBarBuilder(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE);
            HashMap<String,String> map = new HashMap<>();
            map.put("Image_Upload_Error", error.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Form_Submit_Failure,map);
        }, getString(R.string.dc_mobileapp_feedback_screenshot_url));
    }

    /* Byte data from Image */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect, and the byte count follows the
        // image size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void showLoadingIndicator() {
        // Dims the form to 20% opacity, swaps the link movement so the privacy link cannot be
        // followed, and disables every child view.
        contactUsBaseView.animate().alpha(0.2f).start();
        privacyPolicyLink.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView, false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes each step of showLoadingIndicator; it is called on each success and failure path of
     * both requests.
     */
    private void stopLoadingIndicator() {
        contactUsBaseView.animate().alpha(1f).start();
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        Utilities.setClickableForAllChildViews(contactUsBaseView, true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's drawer item, and for RAP builds also expands drawer item 4.
        setItemSelectedInNavDrawer(6, false);
        if(BuildConfigConstants.isRAP(this)) {
            expandItem(4);
        }
            NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HashMap<String, String> map = new HashMap<>();
        // The recorded description joins the main text with the real-time usage text for the
        // selected type.
        map.put("Description", ContactUsHelper.getFeedBackDescWithRealTimeUsage(feedbackDesc.getText().toString(),realTimeUsage.getText().toString(),selectedFeedbackType));
        // Logs an abandoned draft each time the activity stops before a send has started. A
        // DEFAULT type logs nothing.
        if (!isSubmitted) {
            if (selectedFeedbackType == Enums.FeedBackType.LIKES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Like_Not_Submitted, map);
            }
            if (selectedFeedbackType == Enums.FeedBackType.DISLIKES_OR_ISSUES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Issue_Not_Submitted, map);
            }
            if (selectedFeedbackType == Enums.FeedBackType.IDEAS) {
                TrackingService.INSTANCE.addEvent(ZAEvents.ContactUs.Feedback_Idea_Not_Submitted, map);
            }
        }
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change restarts this screen through the base class.
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        // When the app is not logged in, finish() closes this screen instead of using the base
        // back handling.
        if (LoginActionHandler.isAppLoggedIn(ContactUs.this)) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Tells the drawer base class that this screen is a root navigation screen.
        return true;
    }

}
