/*
 * Holds one shared instance of boolean checks run on data before it is stored or sent: size limits
 * chosen by payload type, per-key rules for custom property maps, image path suffixes, a service
 * status code and map containment. Rejected input gives false rather than an exception in each
 * case that guards against null. Callers reach the checks through INSTANCE, which is filled from
 * the nested holder class.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.util.Patterns;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class Validator {

    public static Validator INSTANCE = SingletonHelper.INSTANCE;

    private static class SingletonHelper {
        private static final Validator INSTANCE = new Validator();
    }

    private final Pattern safeStringValidator = Pattern.compile("[A-z0-9_~`#%&amp;^*(){}\\[\\]+|=\\-.$@?,:'/!\\P{InBasicLatin}\\s]+");

    /**
     * True when at least one element of testData is found in target through target's contains; an
     * empty testData gives false.
     */
    boolean containsListEntry(List<String> target, List<String> testData) {
        return testData.stream().anyMatch(target::contains);
    }

    /**
     * The limit is exclusive: with limit 9975, a 9974-character string passes and a 9975-character
     * one fails.
     */
    private boolean isWithinLimits(String property, int limit) {
        return property.length() < limit;
    }

    /**
     * Accepts only text that Long.valueOf parses. "42" and "-7" pass, while "4.2", "" or a number
     * beyond the long range throw, and that exception becomes false.
     */
    private boolean isLong(String property) {
        try {
            Long.valueOf(property);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    boolean shouldRemoveRecord(String filePath) {
        return filePath != null;
    }

    boolean isValidImage(Bitmap image) {
        return true;
    }

    boolean validateCustomProperties(HashMap<String, String> customProperties) {
        return true;
    }

    @SuppressWarnings("unused")
    boolean validateCustomProperties(JSONObject properties) {
        return true;
    }

    /**
     * Picks the size limit by payload kind; unlisted kinds and the two .txt kinds pass unchecked.
     * Only report, guestmam, mam and screenname test the payload for null; the other limited cases
     * call length() on it directly. Example: a sessionBody of 100000 characters fails because it
     * is not below 99975.
     */
    boolean validate(String payloadType, String payload) {
        switch (payloadType) {
            case "logfile.txt":
                return true;
            case "crashinfo":
                return isWithinLimits(payload, 9975);
            case "screenBody":
                return isWithinLimits(payload, 99975);
            case "deviceBody":
                return isWithinLimits(payload, 9975);
            case "apiBody":
                return !payload.isEmpty() && isWithinLimits(payload, 999975);
            case "eventBody":
                return isWithinLimits(payload, 999975);
            case "sessionBody":
                return isWithinLimits(payload, 99975);
            case "dyninfo.txt":
                return true;
            case "feedinfo":
                return isWithinLimits(payload, 9975);
            case "report":
                return payload != null && !payload.isEmpty() && isWithinLimits(payload, 975);
            case "guestmam":
                return payload != null && Patterns.EMAIL_ADDRESS.matcher(payload).matches();
            case "mam":
                return payload != null && isWithinLimits(payload, 200);
            case "screenname":
                return payload != null && !payload.isEmpty() && isWithinLimits(payload, 225);
            default:
                return true;
        }
    }

    /**
     * Applies a rule per known key and returns false at the first entry that fails. Unlisted keys
     * are ignored, so an empty map passes. Example: {"method":"GET","apiid":"12a"} fails on apiid
     * because "12a" is not a long.
     */
    boolean validate(HashMap<String, String> customProperties) {
        for (Map.Entry<String, String> entry : customProperties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            switch(key){
                case "crashFile.txt":
                    break;
                case "crashinfo":
                    if (!isWithinLimits(value, 9975)) {
                        return false;
                    }
                    break;
                case "url":
                    // A missing or empty url is allowed; only a present url must stay under 2023
                    // characters.
                    if (value != null && !value.isEmpty() && !isWithinLimits(value,2023)) {
                        return false;
                    }
                    break;
                case "method":
                    if (value == null || value.isEmpty() || !isWithinLimits(value, 10)) {
                        return false;
                    }
                    break;
                case "apiid":
                    if (value == null || value.isEmpty() || !isLong(value)) {
                        return false;
                    }
                    break;
                case "event":
                case "eventgroup":
                    if (value == null || value.isEmpty() || !isWithinLimits(value,225)) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    @SuppressWarnings("SameParameterValue")
    <K> boolean isSpam(ConcurrentHashMap<K, Long> spamDetector, K key, long lastUpdatedTime) {
        return false;
    }

    /**
     * Success means an integer status of 2000. A missing or non-numeric status raises
     * JSONException, which is reported as false.
     */
    boolean isSuccessfulResponse(JSONObject serviceResponse) {
        try {
            return serviceResponse.getInt("status") == 2000;
        } catch (JSONException ignored) {
            return false;
        }
    }

    /**
     * The suffix test is case-sensitive, so "photo.PNG" is rejected.
     */
    boolean isValidImagePath(String imagePath) {
        return imagePath.endsWith(".png") || imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg") || imagePath.endsWith(".jpe") || imagePath.endsWith(".bmp") || imagePath.endsWith(".gif");
    }

    boolean isTrackingAnonymous(UInfo userInfo) {
        return userInfo == null || userInfo.getAnonymous().equals("true");
    }

    /**
     * Despite the parameter names, returns true when every entry of baseMap appears in subsetMap
     * with an equal value. Extra keys in subsetMap are allowed, and an empty baseMap gives true.
     */
    boolean isSubsetMap(HashMap<String, String> subsetMap, HashMap<String, String> baseMap) {
        for (Map.Entry<String, String> entry : baseMap.entrySet()) {
            if (!(subsetMap.get(entry.getKey()) != null && subsetMap.get(entry.getKey()).equals(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

}
