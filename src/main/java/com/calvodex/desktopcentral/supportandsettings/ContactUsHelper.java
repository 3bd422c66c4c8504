/*
 * Helpers for a contact-us screen that gate an image picker behind storage permission, open an
 * email chooser, warn about thin issue reports, check email syntax and build the feedback request
 * JSON. getFeedBackJSON merges stored server details, device details and the user's text into one
 * object, and it relies on getFeedBackDescWithRealTimeUsage for the description. attachScreenshot
 * uses SELECT_PHOTO both as the permission request code and as the picker's result code. A caller
 * therefore matches that one code in both its permission callback and its activity-result
 * callback.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.remoteaccessplus.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsHelper {

    public static void attachScreenshot(Activity activity, boolean forceFlag, int SELECT_PHOTO) {

        // Without storage access, either send the user to settings or request the permission
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(forceFlag) {
                Utilities.promptForPermissionViaSettings(activity,R.string.dc_mobileapp_contactus_storagePermission_warnMsg);
            }
            else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_PHOTO);
            }
            return;
        }
        Intent getAttachmentIntent = new Intent();
        getAttachmentIntent.setType("image/*");
        getAttachmentIntent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(getAttachmentIntent, "Select Picture"), SELECT_PHOTO);

    }

    public static void sendEmail(Activity activity, String key) {
        Intent intent= new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{key.trim()});
        // The ACTION_SENDTO mailto selector limits the chooser to mail apps, while the ACTION_SEND
        // extras still fill in the recipient, which is the trimmed key.
        intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.dc_mobileapp_common_no_email_client), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows at most one dialog, with a threshold of 15 characters. For example, 10 characters and
     * no screenshot gives the screenshot_desc message, and 10 characters with a screenshot gives
     * the desc message. At least 15 characters with no screenshot gives the screenshot message,
     * and at least 15 characters with a screenshot shows nothing.
     */
    public static void showIssueWarnMsg(final Context context, String feedback, boolean hasScreenshot) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dc_mobileapp_contactus_issueWarn_title);
        builder.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {});

        AlertDialog alertDialog ;

        if(feedback.length() < 15 && !hasScreenshot) {
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot_desc);
            alertDialog = builder.create();
            alertDialog.show();
            // The button only exists after show(), so its colour is set after the dialog is shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_blue_color));
        }
        else if(feedback.length() < 15) {
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_desc);
            alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_blue_color));
        }
        else if(!hasScreenshot) {
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot);
            alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_btn_blue_color));
        }
   }

    /**
     * Returns true when the string does not match the Android email pattern, so a true result
     * means the address is rejected.
     */
    public static boolean validateEmailId(String EMAIL_ID) {
        return !(Patterns.EMAIL_ADDRESS.matcher(EMAIL_ID).matches());
    }

    /**
     * If a JSONException occurs partway through, it is only logged and the object is returned with
     * whatever keys were already put.
     */
    public static JSONObject getFeedBackJSON(Activity activity, String feedback, String scenario, Enums.FeedBackType feedBackType, String singleLineText, String emailId, boolean hasScreenShot, String screenShotFileStr) {

        JSONObject feedback_request = new JSONObject();

        try{

            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            // Values missing from shared preferences come through as empty strings rather than
            // null.
            String build_no = sharedPreferences.getString(activity.getString(R.string.build_number),"");
            String license_type = sharedPreferences.getString(activity.getString(R.string.server_license_type),"");
            String language = sharedPreferences.getString(activity.getString(R.string.server_base_language),"");

            String mobile_os= Build.VERSION.RELEASE;
            String mobile_app_version = Utilities.getCurrentMobileAppVersion(activity);
            String mobile_device_model = Build.MANUFACTURER + " "+ Build.MODEL + " " + Build.BRAND + " "+Build.PRODUCT;

            // If none of the four build checks match, the label stays "Android - ", followed by "
            // Cloud" when the connection is a cloud one.
            String product = "Android - ";
            if( BuildConfigConstants.isDC(activity)){
                product += "Endpoint Central";
            }
            else if( BuildConfigConstants.isDCMSP(activity)){
                product += "Endpoint Central MSP";
            }
            else if( BuildConfigConstants.isPMP(activity)){
                product += "Patch Manager Plus";
            }
            else if( BuildConfigConstants.isRAP(activity)){
                product += "Remote Access Plus";
            }
            if(Utilities.isCloudConnection(activity)){
                product += " Cloud";
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("server_build_no", build_no);
            map.put("server_licence_type", license_type);
            map.put("server_language", language);
            map.put("mobile_os_version",  mobile_os);
            map.put("mobile_app_version", mobile_app_version);
            map.put("mobile_device_model", mobile_device_model);
            map.put("isAndroidApp","true");
            map.put("Product", product);
            // The map is serialised and stored as a string under MultiLine1, not as a nested JSON
            // object.
            JSONObject feedbackDetails = new JSONObject(map);

            feedback_request.put("Radio", Enums.FeedBackType.getFeedbackValue(activity, feedBackType));
            feedback_request.put("MultiLine", getFeedBackDescWithRealTimeUsage(feedback, scenario, feedBackType));
            feedback_request.put("SingleLine", singleLineText);
            feedback_request.put("Email", emailId);
            // FileUpload is left out entirely when there is no screenshot, so screenShotFileStr is
            // ignored in that case.
            if(hasScreenShot){
                feedback_request.put("FileUpload", screenShotFileStr);
            }
            feedback_request.put("SingleLine1", product);
            feedback_request.put("MultiLine1", feedbackDetails.toString());


        }
        catch (JSONException ex){
            Log.d("ContactUs-Ex",ex.toString());
        }

        return feedback_request;
    }

    /**
     * An empty feedback becomes "Empty". The scenario is appended only for IDEAS with a non-empty
     * scenario. For example, empty feedback with type IDEAS and scenario "x" gives "Empty", a
     * blank line, the question line, then "x".
     */
    public static String getFeedBackDescWithRealTimeUsage(String feedback, String scenario, Enums.FeedBackType type){
        if(feedback.isEmpty()){
            feedback = "Empty";
        }
        if(type == Enums.FeedBackType.IDEAS && !scenario.isEmpty()){
            feedback += "\n\nDescribe a scenario where this will benefit you:\n"+ scenario;
        }
        return feedback;
    }



    public static void showSuccessDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dc_mobileapp_contactus_feedback_thanks);
        builder.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {});
        AlertDialog alertDialog = builder.create();
        // Showing a dialog on a finishing activity is skipped, which means the dialog may never be
        // shown.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        // When the dialog was not shown, the button can be null, so the colour is only set when it
        // exists.
        if (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.alert_dialog_btn_blue_color));
        }
    }

}
