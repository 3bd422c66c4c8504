/*
 * Builds the HTTPS request URLs, plus one JSON body, that the app sends to its web services. Five
 * header builders assemble the scheme, an optional prefix, a service name and a domain from
 * preferences. Every URL method except getLoginUrl appends a path and query string to one of those
 * headers, usually adding the stored auth token. Most methods swap a null Context for the
 * application context before reading preferences. A shared pattern checks guest emails, and the
 * feedback builder URL-encodes its text fields and then rewrites encoded spaces.
 */
package com.zoho.assist.constants;

import android.content.Context;
import android.os.Build;

import com.zoho.assist.MyApplication;
import com.zoho.assist.model.MyComputer;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateUrls {

     private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    public static Pattern pattern = Pattern.compile(EMAIL_PATTERN);

    static final String ZOHO_ACCOUNTS_URL = "accounts";
    static final String ZOHO_MEETING_URL = "meeting";
    static final String ZOHO_CONTACTS_URL = "contacts";
    static final String ZOHO_JOIN_URL = "join";
    static final String JPROXY_URL = "jproxy";

    /**
     * When isPrefixNeeded is true, prefix P and domain D give scheme https, host P-meeting.D and a
     * trailing slash; otherwise the host is meeting.D. The four header methods below use the same
     * shape with their own service name.
     */
    public static String getMeetingUrlHeader(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ZOHO_MEETING_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        } else {
            return  "https://"+ZOHO_MEETING_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        }
    }

    public static String getJoinUrlHeader(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ZOHO_JOIN_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        } else {
            return  "https://"+ZOHO_JOIN_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        }
    }

    public static String getJproxyUrlHeader(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+JPROXY_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        } else {
            return  "https://"+JPROXY_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        }
    }

    public static String getContactsUrlHeader(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context)+"-"+ZOHO_CONTACTS_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        } else {
            return  "https://"+ZOHO_CONTACTS_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        }
    }

    public static String getAccountsUrlHeader(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        if(PreferencesUtil.isPrefixNeeded(context)){
            return "https://"+PreferencesUtil.getDclPfx(context) + "-" + ZOHO_ACCOUNTS_URL + "." + PreferencesUtil.getDclBd(context)+"/";
        } else {
            return  "https://"+ZOHO_ACCOUNTS_URL+"."+ PreferencesUtil.getDclBd(context)+"/";
        }
    }

    public static String getAuthtokenCheckUrl(Context context){
        // The token and zuid are appended as PreferencesUtil returns them, without URL encoding,
        // so they are sent exactly as stored.
        return getJproxyUrlHeader(context)+"iam/validate?authtoken="+PreferencesUtil.getAuthToken(context)+"&zuid="+PreferencesUtil.getZuid(context);
    }

    public static String getAuthenticatedSession(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        return getMeetingUrlHeader(context)+"api/v1/session?authtoken="+PreferencesUtil.getAuthToken(context);
    }

    public static String getUnAuthenticatedSession(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        String emailId = PreferencesUtil.getGuestEmailId(context);
        String url = getMeetingUrlHeader(context)+"api/v1/session?src=ANDROID";
        // The guest email must not be null, because Pattern.matcher throws on null. The customer
        // parameter is added only when the whole value matches, and it is appended URL-encoded.
        Matcher matcher = pattern.matcher(emailId);
        if(matcher.matches()){
            // If encoding fails, the exception is logged and url keeps the value it had before the
            // append, so the URL is still returned, just without the customer parameter.
            try {
                url = url+"&customer="+URLEncoder.encode(emailId, com.zoho.assist.constants.Constants.UTF_8);
            } catch (UnsupportedEncodingException e) {
                Log.e("GenerateUrls", "RDS Core Exception", e);
            }
        }
        return url;
    }

    public static ArrayList<String> getFeedbackUrls(Context con, String emailId,String  rating,String message) throws Exception {
        // Delegates with an empty session id, which fails the length check below, so the subject
        // gets no SessionId part.
        return getFeedbackUrls(con,"",emailId,rating,message);
    }

    public static ArrayList<String> getFeedbackUrls(Context con,String sessionId, String emailId,String  rating,String message) throws Exception{
        con = (con == null) ? MyApplication.getContext() : con;
        // With rating "4" the subject is the fixed prefix, then "Session Rating:: 4/5 : ", then
        // "v" plus the app version name, then the device name and the Android version, each after
        // " : ". " : SessionId : " plus the id follows only when sessionId is non-null and
        // non-empty.
        String subject = "Feedback from Zoho Assist - Android App - ";
        subject = subject + "Session Rating:: " + rating + "/5 : ";
        subject = subject + "v" + GeneralUtils.getAppVersionName(con);
        subject = subject  + " : " + GeneralUtils.getDeviceName();
        subject = subject  + " : " + GeneralUtils.getAndroidVersion();
        if(sessionId != null && sessionId.length()>0){
            subject=subject+" : "+"SessionId : "+sessionId;
        }

        Log.d("Feedback",subject);

        ArrayList<String> urls = new ArrayList<String>();
        try {
            // emailId and message must not be null, because URLEncoder.encode throws
            // NullPointerException on a null string and only UnsupportedEncodingException is
            // caught here. That catch leaves the returned list empty.
            String feedbackUrl =  getJproxyUrlHeader(con)+"assist/feedback_assist?from="+ URLEncoder.encode(emailId, com.zoho.assist.constants.Constants.UTF_8)+
                    "&subject="+URLEncoder.encode(subject, com.zoho.assist.constants.Constants.UTF_8)+
                    "&message="+URLEncoder.encode(message,com.zoho.assist.constants.Constants.UTF_8)+
                    "&model="+URLEncoder.encode(GeneralUtils.getDeviceName(),com.zoho.assist.constants.Constants.UTF_8)+
                    "&osversion="+URLEncoder.encode(Build.VERSION.RELEASE, com.zoho.assist.constants.Constants.UTF_8);

            if(GeneralUtils.isSignedIn(con)){
                feedbackUrl += "&authtoken="+PreferencesUtil.getAuthToken(con);
            }
            // URLEncoder encodes spaces as '+'
            feedbackUrl = feedbackUrl.replace("+","%20");
            urls.add(feedbackUrl);

        } catch (UnsupportedEncodingException e) {
            Log.e("GenerateUrls", "RDS Core Exception", e);
        }
        // Holds at most one URL: one on success, none if encoding failed.
        return urls;
    }


    public static String getMyComputers(Context context){
        context = (context == null) ? MyApplication.getContext() : context;
        // The query fixes index 1, count 200 and all=true. The edit and delete builders below use
        // the same api/v1/unattended_computer path with different parameters.
        return getMeetingUrlHeader(context)+
                "api/v1/unattended_computer?index=1&count=200&all=true&authtoken="+PreferencesUtil.getAuthToken(context);
    }

    public static String getSharingUrl(Context context, String urs){
        // urs is appended as given, without encoding, and no auth token is added. A null context
        // is swapped inside getMeetingUrlHeader.
        return getMeetingUrlHeader(context)+
                "join?key="+urs;
    }

    public static String deleteAuthToken(Context context){
        context = (context==null) ? MyApplication.getContext() : context;
        return getAccountsUrlHeader(context)+"apiauthtoken/delete?AUTHTOKEN="+PreferencesUtil.getAuthToken(context);
    }

    public static String getEditComputerUrl(Context context){
        context = (context==null) ? MyApplication.getContext() : context;
        return getMeetingUrlHeader(context)+"api/v1/unattended_computer?authtoken="+PreferencesUtil.getAuthToken(context);
    }

    public static String getDeleteComputerUrl(Context context, String computerId){
        context = (context==null) ? MyApplication.getContext() : context;
        return getMeetingUrlHeader(context)+"api/v1/unattended_computer?urs_key="+computerId+"&authtoken="+PreferencesUtil.getAuthToken(context);
    }

    public static JSONObject getEditComputerJson(MyComputer computer, Context context) throws JSONException {
        context = (context == null) ? MyApplication.getContext() : context;
        // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes and
        // control characters. A nick name such as Bob "B" therefore becomes "Bob \"B\"", and the
        // text parses back into a JSONObject with two keys.
        String postData = "{\"urs_key\":"+JSONObject.quote(computer.getKey())+",\"nick_name\":"+JSONObject.quote(computer.getNickName())+"}";

        return new JSONObject(postData);
    }

    public static String profilePictureUrl(Context context){
        context = (context==null) ? MyApplication.getContext() : context;
        return getContactsUrlHeader(context)+"file/download?t=user&fs=thumb&ID="+PreferencesUtil.getZuid(context)+"&authtoken="+PreferencesUtil.getAuthToken(context);

    }

    public static String getUserPlan(Context context, String authToken){
        // Uses the authToken argument instead of the stored token that most builders here read;
        // getProfileInfo below does the same.
        return getMeetingUrlHeader(context)+"api/private/json/meetings/getUserDetails?authtoken="+authToken;
    }

    public static String getProfileInfo(Context context, String authToken){
        return getJproxyUrlHeader(context)+ "iam/userprofile?authtoken="+authToken;
    }

    public static String getSessionKeyForURS(Context context, String ursKey){
        context = (context==null) ? MyApplication.getContext() : context;
        // ursKey is sent as computer_id. Compared with getUnAuthenticatedSession, this adds the
        // stored token and never a customer parameter.
        return getMeetingUrlHeader(context)+"api/v1/session?src=ANDROID"+"&authtoken="+PreferencesUtil.getAuthToken(context)+
                "&computer_id="+ursKey;
    }

    public static String getLoginUrl(){
        // A fixed string that reads no preferences, so it does not follow the prefix and domain
        // that the header builders use.
        return "https://accounts.vendor.example/login?scopes=JProxy/jmobileapi,ZohoMeeting/meetingapi,ZohoMeeting/assistapi,ZohoAssist/assistapi,ZohoContacts/photoapi&override_css=false&ticket_cookiename=IAMAGENTTICKET&token_cookiename=IAMAUTHTOKEN&hide_fp=false&hide_signup=false&hide_remember=true&serviceurl=https://jproxy.vendor.example/iam/nauth&getticket=true&hidegsignup=false";
    }

}
