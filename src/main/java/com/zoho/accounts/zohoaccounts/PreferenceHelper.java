/*
 * Reads and writes app-private key/value settings in one named SharedPreferences file, and layers
 * two protected storage routes on top of it. Keystore-backed secrets are encrypted by
 * KeyStoreHelper, saved in that file as a JSON string of alias, data and iv, and rebuilt from it
 * and decrypted on read. Encrypted-preference calls go through a new
 * EncryptedSharedPreferenceBuilder each time. The combined helpers fall back to the plain file
 * when the encrypted store throws or holds nothing. It also looks up resources, such as the client
 * ID, in the host app's package.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zoho.accounts.zohoaccounts.constants.ResourceType;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class PreferenceHelper {
    /**
     * Every plain read and write here opens this same private preferences file, so keys written by
     * one helper are visible to every other helper that uses the plain store.
     */
    private static final String SHARED_PREF = "iamlib.properties";

    /**
     * Writes use apply(), so the new value is visible in memory at once but may reach disk later.
     */
    static void setIntoStoredPref(Context context, String key, String value) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void setBooleanIntoStoredPref(Context context, String key, boolean val) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putBoolean(key, val).apply();
    }


    static void setIntIntoStoredPref(Context context, String key, int value) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    static String getFromStoredPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    static SharedPreferences getStoredPref(Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }


    @Nullable
    static String getKeyForKeystore(Context context, String key, String defaultValue) {
        // With a missing key and a null default, null is returned before any JSON parsing or
        // keystore call.
        String storedValue = getStoredPref(context).getString(key, defaultValue);
        if(storedValue == null) {
            return null;
        }

        try {
            JSONObject storedValueObj = new JSONObject(storedValue);
            // The stored JSON must carry alias, data and iv strings, which are the fields
            // saveKeyForKeystore writes; a missing field raises JSONException.
            DecryptionSecret secretObj = new DecryptionSecret(storedValueObj.getString("alias"), storedValueObj.getString("data"), storedValueObj.getString("iv"));
            return KeyStoreHelper.INSTANCE.decryptSecret(secretObj).getData();
        } catch (JSONException e) {
            LogUtil.sendLogs(e, context);
            // JSON failures are logged and then rethrown unchecked, so callers get a
            // RuntimeException rather than a null.
            throw new RuntimeException("Decryption failed: " + e.getMessage() + "}", e);
        }
    }


    static DecryptionSecret saveKeyForKeystore(Context context, String key, String value) throws IllegalAccessException {
        // Keys are write-once: any existing entry under the key, even one written by a plain
        // setter, makes this throw instead of overwriting it.
        if(getStoredPref(context).contains(key)) {
            throw  new IllegalAccessException("The key already exists.");
        }
        EncryptionSecret secretObj = new EncryptionSecret(key, value);

        DecryptionSecret decryptionSecret =  KeyStoreHelper.INSTANCE.encrypt(secretObj);
        try {
            JSONObject decryptionSecretObj = new JSONObject();
            decryptionSecretObj.put("alias", decryptionSecret.getAlias());
            decryptionSecretObj.put("data", decryptionSecret.getData());
            decryptionSecretObj.put("iv", decryptionSecret.getIv());

            // If building the JSON fails, the error is only logged, nothing is stored, and the
            // encrypted secret is still returned.
            getStoredPref(context).edit().putString(key, decryptionSecretObj.toString()).apply();
        } catch (JSONException e) {
            LogUtil.sendLogs(e, context);
        }

        return decryptionSecret;
    }

    static void setIntoEncryptedSharedPref(Context context, String key, String value) {
        new EncryptedSharedPreferenceBuilder(context).setIntoEncryptedStoredPref(key, value);
    }

    static void setIntoEncryptedSharedPref(Context context, String key, Boolean value) {
        new EncryptedSharedPreferenceBuilder(context).setIntoEncryptedStoredPref(key, value);
    }

    @Nullable
    static String getFromEncryptedSharedPref(Context context, String key) {
        return new EncryptedSharedPreferenceBuilder(context).getFromEncryptedStoredPref(key, null);
    }

    @Nullable
    static Boolean getBooleanFromEncryptedSharedPref(Context context, String key) {
        // Passes false as the default, so a key absent from the encrypted store reads as false
        // rather than null.
        return new EncryptedSharedPreferenceBuilder(context).getFromEncryptedStoredPref(key, false);
    }

    @Nullable
    static String getFromEncryptedPrefAndSharedPref(Context context, String key) {
        try {
            // The encrypted store is read as a string to test whether the key is present, then
            // read again for the return value; a null there, or any exception, falls back to the
            // plain file.
            if (!Objects.equals(getFromEncryptedSharedPref(context, key), null)) {
                return getFromEncryptedSharedPref(context, key);
            } else {
                return getFromStoredPref(context, key);
            }
        } catch (Exception ex) {
            LogUtil.sendLogs(ex);
            return getFromStoredPref(context, key);
        }
    }

    @Nullable
    static Boolean getBooleanFromEncryptedPrefAndSharedPref(Context context, String key) {
        try {
            // Presence is tested with the string reader; if the key is absent there, the plain
            // file's boolean is returned, which is false when that key is missing too.
            if (!Objects.equals(getFromEncryptedSharedPref(context, key), null)) {
                return getBooleanFromEncryptedSharedPref(context, key);
            } else {
                return getBooleanFromStoredPref(context, key);
            }
        } catch (Exception ex) {
            LogUtil.sendLogs(ex);
            return getBooleanFromStoredPref(context, key);
        }
    }

    static void setIntoEncryptedPrefOrSharedPref(Context context, String key, String value) {
        try {
            // Any exception from the encrypted write sends the same value to the plain file
            // instead, so the value is stored in one of the two places.
            setIntoEncryptedSharedPref(context, key, value);
        } catch (Exception ex) {
            LogUtil.sendLogs(ex);
            setIntoStoredPref(context, key, value);
        }
    }

    static void setIntoEncryptedPrefOrSharedPref(Context context, String key, Boolean value) {
        try {
            setIntoEncryptedSharedPref(context, key, value);
        } catch (Exception ex) {
            LogUtil.sendLogs(ex);
            setBooleanIntoStoredPref(context, key, value);
        }
    }

    static void migrateToEncryptedSharedPref(Context context, String key) {
        // Only keys present in the plain file are moved, and the plain copy is removed only after
        // the encrypted write returns, so a failed write leaves it in place.
        if(getFromStoredPref(context, key) != null) {
            try {
                setIntoEncryptedSharedPref(context, key, getFromStoredPref(context, key));
                removeFromStoredPref(context, key);
            } catch (Exception e) {
                LogUtil.sendLogs(e);
            }
        }
    }
    
    static void removeFromEncryptedStoredPref(Context context, String key) {
        new EncryptedSharedPreferenceBuilder(context).removeFromEncryptedStoredPref(key);
    }

    @Nullable
    static String getFromStoredPref(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getString(key, null);
    }

    @Nullable
    static Boolean getBooleanFromStoredPref(Context context, String key) {
        // Passes false as the default, so a missing key yields false and this never returns null.
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static int getResourseIdFromParentApp(ResourceType resourceType, String resourceName, Context context) {
        // getIdentifier returns 0 when no matching resource exists; the enum constant's name is
        // used as the resource type, so ResourceType.string searches string resources.
        return context.getResources().getIdentifier(resourceName, resourceType.name(), context.getPackageName());
    }

    static void removeFromStoredPref(Context context, String key) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    @Nullable
    static String getClientID(Context context) {
        String clientID = null;
        // The c_id string is read from the host app's resources; an id of 0 means it is not
        // defined, and null is returned.
        int res = getResourseIdFromParentApp(ResourceType.string, "c_id", context);
        if(res != 0) {
            clientID = context.getResources().getString(res);
        }
        return clientID;
    }
}
