/*
 * A four-digit PIN lock screen that either sets a new PIN, checks the saved one to turn the lock
 * off or change it, or unlocks the app, depending on the INTENT_STARTED_FROM extra held in
 * intentFrom. Each tap on the keypad goes through clickListener, which builds currentPin and, at
 * four digits, hands off to turnONPasscode (enter, strength check, confirm, save) or
 * checkWithPasscode (compare with the decrypted stored PIN and count failures). The saved PIN,
 * attempt counter and status flags live in AppLockUtil storage, and outcomes are reported to
 * ActionListener.listener and through setResult. In unlock mode an optional biometric prompt is
 * raised when the window gains focus, with overlayView covering the keypad until the prompt ends.
 */
package com.zoho.applock;

import android.animation.Animator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PasscodeLockActivity extends AppCompatActivity implements ForgotPasscodeDialog.ForgotPasscodeDialogMessage {

    /**
     * Key views tagged by index in onCreate: positions 0 to 8 become digits 1 to 9, 9 is zero, 10
     * is the forgot key and 11 is backspace, so clickListener depends on this exact order and
     * length of twelve.
     */
    private Integer[] keys =
            {
                    R.id.keyOne, R.id.keyTwo, R.id.keyThree, R.id.keyFour, R.id.keyFive, R.id.keySix, R.id.keySeven, R.id.keyEight, R.id.keyNine, R.id.keyZero, R.id.forgotKey, R.id.backSpace
            };
    /**
     * Digit labels, recoloured with the theme text colour in onCreate.
     */
    private Integer[] numKeys =
            {
                    R.id.numOne, R.id.numTwo, R.id.numThree, R.id.numFour, R.id.numFive, R.id.numSix, R.id.numSeven, R.id.numEight, R.id.numNine, R.id.numZero
            };
    /**
     * Secondary labels under the digit keys; there are nine because the zero key has none, and
     * they get the hint colour.
     */
    private Integer[] textKeys =
            {
                    R.id.textOne, R.id.textTwo, R.id.textThree, R.id.textFour, R.id.textFive, R.id.textSix, R.id.textSeven, R.id.textEight, R.id.textNine
            };
    private TextView passcodeMessageText;
    /**
     * Number of digits entered so far, 0 to 4; it also picks which dot pinImageFill changes.
     */
    private int keycount = 0;
    /**
     * 0 while the first entry of a new PIN is typed, 1 while the confirmation entry is typed;
     * turnONPasscode branches on it.
     */
    private int confirmPasscodeCode = 0;
    private int reenterPasscode = 0;
    /**
     * Set to 1 once the old PIN is verified in the change flow; it makes turnONPasscode reject a
     * new PIN equal to the saved one, makes checkPasscodeEntries finish with result 402, and stops
     * onPause from setting flag.
     */
    private int changePasscode = 0;
    private int forgotPasscode = 0;
    /**
     * Keystore alias of the key created for the biometric cipher and passed to
     * showFingerPrintDialog.
     */
    private String defaultKey = "defaultKey";
    /**
     * Digits typed so far, built by appending each digit as text.
     */
    private String currentPin = "";
    /**
     * First entry of a new PIN, kept while the user types the confirmation.
     */
    private String initialPin = "";
    /**
     * Set to 1 by onPause outside the change flow; onBackPressed uses it to choose which
     * RegisteredActvityCallback method to call.
     */
    private int flag = 0;
    /**
     * Current mode; it changes at runtime, to the turn-on mode after the old PIN is verified in
     * the change flow and to the lock-screen mode in onBackPressed.
     */
    private int intentFrom;
    /**
     * While true the keypad ignores taps; set during the delayed message resets so input cannot
     * start before the dots are cleared.
     */
    private boolean lockKeys = false;
    ThemeManager themeManager;
    Typeface typeface = null;
    /**
     * Set in onResume when a biometric prompt should appear; onWindowFocusChanged reads it and
     * every prompt callback clears it.
     */
    private boolean shouldShowBiometricUnlock = false;
    private KeyGenerator mKeyGenerator;
    private KeyStore mKeyStore;
    private Cipher defaultCipher;
    private Cipher cipherNotInvalidated;
    /**
     * Set by createKey when key generation throws; onResume then turns off the fingerprint
     * setting.
     */
    private boolean fingerprintAlgorithmFailed;
    /**
     * Covers the lock screen while the biometric prompt is up; showOverlay shows it and
     * hideOverlay fades it out.
     */
    private View overlayView;
    private BiometricPrompt prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When the attempt limit was hit in an earlier session the listener is told again and the
        // activity is closed; finish() only schedules the close, so the rest of onCreate still
        // runs.
        if(AppLockUtil.getBoolean("ATTEMPTS_LIMIT_REACHED",false)) {
            ActionListener.listener.forgotPin(1);
            finish();
        }

        themeManager = ThemeManager.getInstance();
        // The theme has to be set before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setTheme(themeManager.getThemeId());
        typeface = themeManager.getTextTypeFace();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passcode_lock_screen_activity);

        View content = findViewById(R.id.lockScreenRootLayout);

        overlayView = findViewById(R.id.applock_overlay);
        
        // -1 means no custom lock-screen background was configured.
        if(ThemeManager.getInstance().getLockScreenBackground() != -1) {
            overlayView.setBackgroundColor(ThemeManager.getInstance().getLockScreenBackground());
            content.setBackgroundColor(ThemeManager.getInstance().getLockScreenBackground());
        }
        else{
            // Use the window background colour for the overlay when it is a plain colour
            TypedValue typedValue = new TypedValue();
            PasscodeLockActivity.this.getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                overlayView.setBackgroundColor(typedValue.data);
            }
        }

        keycount = 0;

        ImageView pinEraser = (ImageView) findViewById(R.id.keyBackspace);
        pinEraser.setColorFilter(ThemeManager.getInstance().getThemeAccentColor());
        passcodeMessageText = (TextView) findViewById(R.id.passcodeMessageString);
        setTypeface(passcodeMessageText);
        allPinImageFill(0);
        // -1 when the extra is missing; none of the modes then match, so reaching four digits in
        // clickListener triggers nothing.
        intentFrom = getIntent().getIntExtra("INTENT_STARTED_FROM", -1);

        // 102, 401 and 149 verify the existing PIN
        if (intentFrom == AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_REQUEST_CODE || intentFrom == AppLockUtil.ActivityRequestCode.CHANGE_PASSCODE_REQUEST_CODE || intentFrom == AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE){
            passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_your_pin));
        } else {
            passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
        }
        passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());

        LinearLayout forgotPinKey = (LinearLayout) findViewById(R.id.forgotKey);
        // Hidden until the first wrong attempt, when showForgotKey reveals it.
        forgotPinKey.setVisibility(View.INVISIBLE);

        // App icon on the lock screen and on its overlay
        ImageView appIcon = (ImageView) findViewById(R.id.crmapp_icon);
        ImageView appIconOverlay = (ImageView) findViewById(R.id.appicon_overlay);
        if(ActionListener.getAppIconResource() != -1) {
            appIcon.setImageResource(ActionListener.getAppIconResource());
            appIconOverlay.setImageResource(ActionListener.getAppIconResource());
        }

        // Tag i marks key i; setTagToView also attaches the shared clickListener.
        for (int i = 0; i < 12; i++)
            setTagToView(keys[i], i);

        for (Integer numKey : numKeys)
            ((TextView) findViewById(numKey)).setTextColor(ThemeManager.getInstance().getTextColor());

        for (Integer textKey : textKeys)
            ((TextView) findViewById(textKey)).setTextColor(ThemeManager.getInstance().getHintColor());

    }

    private void setTypeface(TextView text){
        if (typeface != null){
            text.setTypeface(typeface);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Biometric unlock is offered only on the unlock screen, not when setting, changing or
        // turning off the PIN.
        if (intentFrom == AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE) {

            int fingerPrintStatus = AppLockUtil.getInt("FINGERPRINT_ENABLED", -1);
            // Needs BiometricUtils to report status 0 and the stored FINGERPRINT_ENABLED setting
            // to be 1; the default -1 counts as off.
            if (BiometricUtils.Companion.getBiometricStatus(PasscodeLockActivity.this) == 0 && fingerPrintStatus == 1) {
                fingerprintHelper();
                if (!fingerprintAlgorithmFailed)
                    shouldShowBiometricUnlock = true;
                else{
                    // Key creation failed, so the setting is switched off and later resumes skip
                    // biometrics until it is turned on again.
                    AppLockUtil.put("FINGERPRINT_ENABLED",0);
                    Toast.makeText(this, getResources().getString(R.string.applock_biometric_oem_error_message), Toast.LENGTH_LONG).show();
                }
            }
        }

        if (!ActionListener.getIsScreenCaptureAllowed()) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Gets the AndroidKeyStore, an AES key generator and two AES/CBC/PKCS7 ciphers, then creates
     * both keystore keys. Failing to get any of these providers throws RuntimeException, while a
     * failure inside createKey only sets fingerprintAlgorithmFailed. It runs on every resume in
     * unlock mode.
     */
    private void fingerprintHelper(){
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get Key Store", e);
        }

        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get Key Generator", e);
        }

        try {
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipherNotInvalidated = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);

        createKey(defaultKey, true);
        createKey("keynotInvalidated", false);

    }

    /**
     * Generates an AES key under keyName for encrypt and decrypt, CBC with PKCS7 padding, usable
     * only after user authentication. load(null) initialises the keystore before the generator is
     * set up. Only the listed checked exceptions are caught and turned into
     * fingerprintAlgorithmFailed; anything else propagates.
     */
    private void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            mKeyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
            fingerprintAlgorithmFailed = true;
        }
    }

    /**
     * Loads the key stored under keyName and initialises the cipher for encryption. It either
     * returns true or throws RuntimeException.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Initialises the cipher, then builds a BiometricPrompt whose callbacks run on the main
     * executor, starts authentication and raises the overlay over the keypad.
     */
    private void showFingerPrintDialog(Cipher cipher, String keyName) {
           
        if (initCipher(cipher, keyName)) {

            prompt = new BiometricPrompt(PasscodeLockActivity.this, ActivityCompat.getMainExecutor(PasscodeLockActivity.this), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Every error code clears the flag and hides the overlay.
                    switch (errorCode) {
                        case BiometricPrompt.ERROR_LOCKOUT:
                            Toast.makeText(PasscodeLockActivity.this.getApplicationContext(),
                                    R.string.generalsettings_biometric_temp_lock, Toast.LENGTH_LONG).show();
                            // Clearing the flag matters because the window regains focus when the
                            // prompt closes; onWindowFocusChanged then hides the overlay instead
                            // of opening the prompt again.
                            shouldShowBiometricUnlock = false;
                            hideOverlay();
                            break;
                        case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                            Toast.makeText(PasscodeLockActivity.this.getApplicationContext(),
                                    R.string.generalsettings_biometric_perma_lock, Toast.LENGTH_LONG).show();
                            shouldShowBiometricUnlock = false;
                            hideOverlay();
                            break;
                        case BiometricPrompt.ERROR_USER_CANCELED:
                        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                        default:
                            shouldShowBiometricUnlock = false;
                            hideOverlay();
                            break;
                    }
                }
                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    // authenticationSuccessStatus resets the attempt counter, marks the app
                    // unlocked and finishes the activity.
                    authenticationSuccessStatus(0);
                    super.onAuthenticationSucceeded(result);
                    shouldShowBiometricUnlock = false;
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A biometric that is not recognised also drops the overlay, so the PIN keypad
                    // can be used instead.
                    shouldShowBiometricUnlock = false;
                    hideOverlay();
                }
            });

            // Confirmation is not required, so a recognised face completes at once; the negative
            // button returns ERROR_NEGATIVE_BUTTON, which falls into the default branch above.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.generalsettings_applock_biometric_diaog_title))
                    .setConfirmationRequired(false)
                    .setNegativeButtonText(getString(R.string.generalsettings_applock_fingerprint_diaog_usePin))
                    .build();

            prompt.authenticate(promptInfo);
            // The overlay goes up after authenticate so the keypad stays hidden behind the prompt.
            showOverlay();
        }else{
            hideOverlay();
        }

    }

    /**
     * Runs when four digits are entered in turn-off, change or unlock mode. On a match it resets
     * the counter and acts for the mode. On a mismatch it raises the stored attempt count and
     * warns, or at the maximum it locks out through a blocking dialog.
     */
    private void checkWithPasscode() {

        int attemptCount = AppLockUtil.getInt("ATTEMPTS", 0);

        LinearLayout forgotPinKey = (LinearLayout) findViewById(R.id.forgotKey);

        // Covers the case where earlier failures were stored but the forgot key is still hidden,
        // for example when the screen was opened again.
        if (attemptCount >= 1 && forgotPinKey.getVisibility() != View.VISIBLE) {

            showForgotKey();

        }

        // The stored PIN is decrypted here; if decryption throws, getPasscodeValues returns the
        // stored string as it is.
        String passcodeValues = getPasscodeValues();

        if (currentPin.equalsIgnoreCase(passcodeValues)) {

            ActionListener.listener.successAttempt(attemptCount);       // To notify that the user has successfully entered the PIN
            AppLockUtil.put("ATTEMPTS", 0);
            switch (intentFrom) {
                // Turning the lock off reports PASSCODE_STATUS 0 both in the result intent and in
                // storage before closing.
                case AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_REQUEST_CODE:
                    Intent intent = new Intent();
                    intent.putExtra("PASSCODE_STATUS", 0);
                    intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", -1);
                    setResult(AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_RESULT_CODE, intent);
                    AppLockUtil.put("PASSCODE_STATUS", 0);

                    finish();
                    break;
                case AppLockUtil.ActivityRequestCode.CHANGE_PASSCODE_REQUEST_CODE:
                    // Old PIN verified, ask for the new one
                    lockKeys = true;
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        public void run() {

                            allPinImageFill(0);
                            passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_new_pin));
                            passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());
                            LinearLayout forgotPinKey = (LinearLayout) findViewById(R.id.forgotKey);
                            forgotPinKey.setVisibility(View.INVISIBLE);
                            intentFrom = AppLockUtil.ActivityRequestCode.TURN_PASSCODE_ON_REQUEST_CODE;
                            changePasscode = 1;
                            keycount = 0;
                            currentPin = "";
                            lockKeys = false;
                        }
                    }, 300);
                    break;
                case AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE:

                    RegisteredActvityCallback.setAppUnlockedStatus();           //Tracking is it already unlocked or not
                    // Reseting the wrong count and time
                    AppLockUtil.put("TIME_STATS", -1L);
                    finish();
                    break;
            }
        }
        else {

            // The count is written first and then read back, with -1 as the default if the read
            // finds nothing.
            AppLockUtil.put("ATTEMPTS", attemptCount + 1);
            attemptCount = AppLockUtil.getInt("ATTEMPTS", -1);

            if (attemptCount < ActionListener.getMaxAttempts()) {

                // Remaining tries. With a maximum of 10, the 7th failure leaves 3 and shows the
                // blocking warning dialog, the 8th and 9th show toasts for 2 and 1, and the 10th
                // fails the check above and ends in the lockout branch.
                int alertCount = ActionListener.getMaxAttempts() - attemptCount;

                if (alertCount == 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasscodeLockActivity.this);
                    builder.setMessage(getResources().getString(R.string.generalsettings_applock_attempts_warning_message, "3"));
                    builder.setPositiveButton(R.string.generalsettings_applock_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    // A custom title view lets the dialog use the theme typeface and colour; the
                    // 24 dp padding is set on the left, top and right only.
                    TextView title = new TextView(PasscodeLockActivity.this);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    title.setText(R.string.generalsettings_applock_notification_title_alert);
                    title.setTextColor(ThemeManager.getInstance().getTextColor());
                    title.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                    title.setGravity(Gravity.START);
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    title.setPadding(AppLockUtil.dpToPx(displayMetrics, 24), AppLockUtil.dpToPx(displayMetrics, 24), AppLockUtil.dpToPx(displayMetrics, 24), 0);
                    title.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    builder.setCustomTitle(title);

                    builder.setCancelable(false);
                    // The message and button views are looked up only after show(), since the
                    // dialog creates its views then; the null checks cover a layout without them.
                    AlertDialog alert = builder.show();

                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);

                    //AlertDialog Fonts
                    TextView message = (TextView) alert.findViewById(android.R.id.message);
                    if (message != null) {
                        message.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                        message.setTextColor(ThemeManager.getInstance().getTextColor());
                    }

                    Button positive = (Button) alert.findViewById(android.R.id.button1);
                    if (positive != null) {
                        positive.setTextColor(ThemeManager.getInstance().getAlertDialogButtonColor());
                        positive.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                    }
                    //AlertDialog Fonts
                }

                if (alertCount == 2) {
                    Toast.makeText(PasscodeLockActivity.this, getResources().getString(R.string.applock_pin_attempts_remaining,String.valueOf(alertCount)), Toast.LENGTH_LONG).show();

                }

                if (alertCount == 1) {
                    Toast.makeText(PasscodeLockActivity.this, getResources().getString(R.string.applock_pin_attempt_remaining, String.valueOf(alertCount)), Toast.LENGTH_LONG).show();

                }

                // All four dots turn red and the dot row shakes, while the message switches to the
                // wrong-PIN text.
                allPinImageFill(1);
                LinearLayout container = (LinearLayout) findViewById(R.id.codeLayout);
                Animation shake_right_left = AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left);
                container.setAnimation(shake_right_left);

                passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_lockscreen_wrong_pin_message));
                passcodeMessageText.setTextColor(themeManager.getErrorLabelColor());
                // Taps are blocked for 1300 ms, until the runnable clears the red dots and
                // restores the prompt text.
                lockKeys = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        allPinImageFill(0);
                        passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_your_pin));
                        passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());
                        lockKeys = false;

                    }
                }, 1300);

                // On the very first failure the forgot key slides in 1500 ms later.
                if (attemptCount == 1) {

                   showForgotKey();
                }

                // The entry is cleared at once, although the dots stay red until the delayed reset
                // runs.
                reenterPasscode = 1;
                keycount = 0;
                currentPin = "";

            }
            else {

                allPinImageFill(1);

                // Persisted so that onCreate and onDestroy report forgotPin if the screen goes
                // away before the dialog is acknowledged.
                AppLockUtil.put("ATTEMPTS_LIMIT_REACHED",true);

                AlertDialog.Builder builder = new AlertDialog.Builder(PasscodeLockActivity.this);
                builder.setTitle(R.string.generalsettings_applock_max_attempts_dialog_title);
                builder.setMessage(R.string.generalsettings_applock_max_attempts_dialog_message);
                builder.setPositiveButton(R.string.generalsettings_applock_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // maxPasscodeAttemptsStatus clears the stored limit flag, notifies the
                        // listener and closes with a forgot-PIN result.
                        maxPasscodeAttemptsStatus(1);
                        dialog.dismiss();
                    }
                });

                TextView title = new TextView(PasscodeLockActivity.this);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                title.setText(R.string.generalsettings_applock_max_attempts_dialog_title);
                title.setTextColor(ThemeManager.getInstance().getTextColor());
                title.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                title.setGravity(Gravity.START);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                title.setPadding(AppLockUtil.dpToPx(displayMetrics, 24), AppLockUtil.dpToPx(displayMetrics, 24), AppLockUtil.dpToPx(displayMetrics, 24), 0);
                title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                builder.setCustomTitle(title);

                builder.setCancelable(false);
                AlertDialog alert = builder.show();

                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);

                //AlertDialog Fonts
                TextView message = (TextView) alert.findViewById(android.R.id.message);
                if (message != null) {
                    message.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                    message.setTextColor(ThemeManager.getInstance().getTextColor());
                }

                Button positive = (Button) alert.findViewById(android.R.id.button1);
                if (positive != null) {
                    positive.setTypeface(ThemeManager.getInstance().getTextTypeFace());
                }
                //AlertDialog Fonts

            }
        }
    }

    private void showForgotKey() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                LinearLayout forgotPinKey = (LinearLayout) findViewById(R.id.forgotKey);
                Animation slide_up_animation = AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.slide_up_animation);
                forgotPinKey.setAnimation(slide_up_animation);
                forgotPinKey.setVisibility(View.VISIBLE);

                TextView forgotText = findViewById(R.id.forgotText);
                forgotText.setText(getResources().getString(R.string.generalsettings_applock_lockscreen_forgot));
                forgotText.setTextColor(ThemeManager.getInstance().getThemeAccentColor());
                setTypeface(forgotText);
            }
        }, 1500);
    }

    /**
     * Handles four digits in turn-on or onboarding mode. In the first stage it runs the checks and
     * moves to confirmation; in the second stage it compares the two entries.
     */
    private void turnONPasscode() {

        if (confirmPasscodeCode == 0) {

            // In the change flow the new PIN is compared with the saved one; if they are equal it
            // is rejected with a 1400 ms message and the entry starts over.
            if (changePasscode == 1) {
                String passcodeValues = getPasscodeValues();
                if (currentPin.equalsIgnoreCase(passcodeValues)) {
                    //Same pin as old one

                    allPinImageFill(1);
                    LinearLayout container = (LinearLayout) findViewById(R.id.codeLayout);
                    Animation shake_right_left = AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left);
                    container.setAnimation(shake_right_left);

                    passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_same_pin_error_message));
                    passcodeMessageText.setTextColor(themeManager.getErrorLabelColor());

                    keycount = 0;
                    currentPin = "";

                    lockKeys = true;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            allPinImageFill(0);
                            passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_new_pin));
                            passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());
                            lockKeys = false;
                        }
                    }, 1400);

                }
                else {
                    //Different PIN than old one
                    if (checkPINStrength(currentPin)) {
                        confirmPasscode();
                    }
                    else {
                        showPasscodeStrengthWeakDialog();
                    }
                }
            }
            else {
                //Enable PIN for first time
                if (checkPINStrength(currentPin)) {
                    confirmPasscode();
                }
                else {
                    showPasscodeStrengthWeakDialog();
                }
            }
        }
        else {

            checkPasscodeEntries(initialPin, currentPin);

        }
    }

    /**
     * Modal, non-cancelable choice for a weak PIN: the positive button moves on to confirmation
     * with the weak PIN, the negative one goes back to a fresh first entry.
     */
    private void showPasscodeStrengthWeakDialog() {

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmPasscode();
                dialogInterface.dismiss();
            }
        };

        DialogInterface.OnClickListener chooseNewPinClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startChooseNewPIN();
                dialogInterface.dismiss();
            }
        };

        final AlertDialog alertDialog = new AlertDialog.Builder(PasscodeLockActivity.this).create();
        alertDialog.setTitle(this.getResources().getString(R.string.generalsettings_applock_notification_title_alert));
        alertDialog.setMessage(this.getResources().getString(R.string.generalsettings_applock_pin_strength_alert_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getResources().getString(R.string.generalsettings_applock_pin_strength_use_anyway), onClickListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getResources().getString(R.string.generalsettings_applock_pin_strength_choose_newpin), chooseNewPinClickListener);

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // Button colours are set in the show listener because getButton returns the buttons only
        // after the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button choose_newpin = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                choose_newpin.setTextColor(ThemeManager.getInstance().getAlertDialogButtonColor());
                Button use_anyway = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                use_anyway.setTextColor(ThemeManager.getInstance().getAlertDialogButtonColor());
            }
        });
        alertDialog.show();
    }

    /**
     * A PIN counts as weak when all four digits are equal or each digit rises or falls by exactly
     * one. For example 1111, 1234, 0123 and 4321 are weak, while 1357 and 9012 pass, since 9
     * followed by 0 is not a step of +1.
     */
    private boolean checkPINStrength(String currentPin) {

        char[] array = splitPINToIndividualValues(currentPin);
        return !(isAllPINValuesSame(array) || isPINIncremental(array) || isPINDecremental(array));
    }

    /**
     * Compares each adjacent pair of digits; one pair that is not exactly +1 ends the check as
     * false. A PIN of zero or one character returns true because no pair is checked, and a
     * non-digit character would make parseInt throw.
     */
    private boolean isPINIncremental(char[] array) {
        for (int i = 0; i < array.length; i++) {
            if (i + 1 < array.length) {
                String c = Character.toString(array[i]);
                int num1 = Integer.parseInt(c);

                String d = Character.toString((array[i + 1]));
                int num2 = Integer.parseInt(d);

                if (num1 + 1 != num2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same pairwise walk as isPINIncremental, but each step must be exactly -1.
     */
    private boolean isPINDecremental(char[] array) {
        for (int i = 0; i < array.length; i++) {
            if (i + 1 < array.length) {
                String c = Character.toString(array[i]);
                int num1 = Integer.parseInt(c);

                String d = Character.toString((array[i + 1]));
                int num2 = Integer.parseInt(d);

                if (num1 - 1 != num2) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAllPINValuesSame(char[] array) {
        // Reads indexes 0 to 3 only, so it needs at least four characters; callers pass it only
        // after four digits are entered.
        return array[0] == array[1] && array[0] == array[2] && array[0] == array[3];
    }

    private char[] splitPINToIndividualValues(String currentPin) {
        char[] array = new char[currentPin.length()];
        currentPin.getChars(0, currentPin.length(), array, 0);
        return array;
    }


    /**
     * Moves into the confirmation stage: the first entry goes to initialPin, and
     * confirmPasscodeCode = 1 sends the next four digits to checkPasscodeEntries.
     */
    private void confirmPasscode(){
        allPinImageFill(0);
        passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_confirm_pin));
        passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());
        keycount = 0;
        confirmPasscodeCode = 1;
        initialPin = currentPin;
        currentPin = "";
    }

    /**
     * Reads the stored PIN (empty when none is saved) and decrypts it under the given alias, using
     * ENCRYPTED_WITH_DEF_KEY to choose the key. Each decryption exception is logged, and the
     * stored string is then returned as it is.
     */
    private String getPasscodeValues(){

        String savedPIN = AppLockUtil.getString("PIN", "");
        try {
            savedPIN = EncryptionManager.decrypt(this, "SecureAppLockPIN145", savedPIN, AppLockUtil.getBoolean("ENCRYPTED_WITH_DEF_KEY", false));
        } catch (KeyStoreKeyCorruptedException exception) {
            Log.e("PasscodeLockActivity", "KeyStoreKeyCorruptedException");
        } catch (KeyMismatchOrTextNotEncrypted exception) {
            Log.e("PasscodeLockActivity", "KeyMismatchOrTextNotEncrypted");
        } catch (DefaultKeyIsNullException exception) {
            Log.e("PasscodeLockActivity", "DefaultKeyIsNullException");
        }
        return savedPIN;
    }

    /**
     * Encrypts the PIN, writes it under "PIN" and then marks the AES migration in
     * EncryptionManager.
     */
    private void savePasscode(String currentPin){

        try {
            currentPin = EncryptionManager.encrypt(this, "SecureAppLockPIN145", currentPin);
        } catch (KeyStoreKeyCorruptedException exception) {
            Log.e("PasscodeLockActivity", "KeyStoreKeyCorruptedException");
        } catch (DefaultKeyIsNullException exception) {
            Log.e("PasscodeLockActivity", "DefaultKeyIsNullException");
        }
        AppLockUtil.put("PIN", currentPin);
        EncryptionManager.setAESMigrationTrue(getApplicationContext());

    }

    private void addPasscodeEntry(int add) {
        // Appends the digit as text, so "12" plus 3 gives "123".
        currentPin = currentPin + add;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!lockKeys) {
                // The tag from onCreate gives the key position: 0 to 8 enter digits 1 to 9, 9
                // enters 0, 10 opens the forgot dialog and 11 erases one digit.
                int num = (int) view.getTag();

                if (num <= 8) {
                    // The count is raised before pinImageFill, so the dot for the new count is
                    // filled; a third digit fills dot 3.
                    keycount++;
                    pinImageFill(1);
                    addPasscodeEntry(num + 1);
                } else if (view.getTag().equals(9)) {
                    keycount++;
                    pinImageFill(1);
                    addPasscodeEntry(0);
                } else if (view.getTag().equals(10)) {

                    ForgotPasscodeDialog forgotPasscodeDialog = ForgotPasscodeDialog.createInstance();
                    forgotPasscodeDialog.setMessageDialog(PasscodeLockActivity.this);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    forgotPasscodeDialog.setCancelable(false);
                    forgotPasscodeDialog.show(fragmentManager, "ForgotPasscodeDialog");

                } else if (view.getTag().equals(11)) {

                    // Backspace on an empty entry changes nothing.
                    if (keycount == 0) {
                        keycount = 0;
                        currentPin = "";
                    } else {
                        // The dot is cleared before the count drops, so with three digits dot 3 is
                        // emptied and the count becomes 2.
                        pinImageFill(0);
                        currentPin = currentPin.substring(0, currentPin.length() - 1);
                        keycount--;
                    }
                }

                // Four digits complete an entry; the modes are dispatched below.
                if (keycount == 4) {

                    // 101 and 155 set a new PIN, the others check the saved one
                    if (intentFrom == AppLockUtil.ActivityRequestCode.TURN_PASSCODE_ON_REQUEST_CODE || intentFrom == AppLockUtil.ActivityRequestCode.ONBOARD_REQUEST_CODE) {

                        turnONPasscode();
                    } else if (intentFrom == AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_REQUEST_CODE || intentFrom == AppLockUtil.ActivityRequestCode.CHANGE_PASSCODE_REQUEST_CODE || intentFrom == AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE) {

                        checkWithPasscode();
                    }
                }
            }
        }
    };

    /**
     * Second stage of setting a PIN. A match saves it, sets PASSCODE_STATUS to 1, then finishes
     * either as a change (result 402) or as a first-time set. A mismatch discards both entries and
     * returns to the first stage.
     */
    private void checkPasscodeEntries(String initialPin, String currentPin) {

        if (initialPin.equalsIgnoreCase(currentPin)) {
            savePasscode(initialPin);
            AppLockUtil.put("PASSCODE_STATUS", 1);

            if(changePasscode == 1){
                ActionListener.listener.passcodeChange();
                Intent intent = new Intent();
                intent.putExtra("PASSCODE_STATUS", 1);
                // 402 is passed directly here, not as an AppLockUtil constant.
                setResult(402, intent);
                finish();
            }
            else {
                AppLockUtil.put("INITIAL_SET", 1);

                RegisteredActvityCallback.resetAppUnlockedFlag();
                AppLockUtil.put("WHICH_LOCK_STATUS",0);

                // Onboarding notifies the listener and shows a toast but sets no activity result;
                // the plain turn-on path returns TURN_PASSCODE_ON_RESULT_CODE instead.
                if (intentFrom == AppLockUtil.ActivityRequestCode.ONBOARD_REQUEST_CODE) {
                    ActionListener.listener.passcodeOnboardOn();
                    Toast.makeText(PasscodeLockActivity.this, getResources().getString(R.string.generalsettings_applock_pin_set_success_message), Toast.LENGTH_LONG).show();
                }
                else {
                    ActionListener.listener.passcodeOn();
                    Intent intent = new Intent();
                    intent.putExtra("PASSCODE_STATUS", 1);
                    setResult(AppLockUtil.ActivityRequestCode.TURN_PASSCODE_ON_RESULT_CODE, intent);
                }


                finish();
            }
        } else {
            allPinImageFill(1);
            LinearLayout container = (LinearLayout) findViewById(R.id.codeLayout);
            Animation shake_right_left = AnimationUtils.loadAnimation(PasscodeLockActivity.this, R.anim.shake_right_left);
            container.setAnimation(shake_right_left);
            passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_confirm_pin_error_message));
            passcodeMessageText.setTextColor(themeManager.getErrorLabelColor());
            lockKeys = true;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    allPinImageFill(0);
                    passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
                    passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());
                    lockKeys = false;

                }
            }, 1300);

            keycount = 0;
            // this is needed because the currentPin parameter hides the field; without it only the
            // local copy would be cleared.
            this.currentPin = "";

            // Back to the first stage, so both the new PIN and its confirmation must be typed
            // again.
            confirmPasscodeCode = 0;
        }
    }

    /**
     * Returns to a fresh first entry of a new PIN, after the user turns down a weak PIN in the
     * strength dialog.
     */
    private void startChooseNewPIN(){
        allPinImageFill(0);
        passcodeMessageText.setText(getResources().getString(R.string.generalsettings_applock_enter_pin));
        passcodeMessageText.setTextColor(themeManager.getDefaultLabelColor());

        lockKeys = false;

        keycount = 0;
        currentPin = "";

        confirmPasscodeCode = 0;
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Outside unlock mode, leaving the screen by any pause runs onBackPressed, which finishes
        // the activity; outside the change flow flag is set first.
        if (intentFrom != AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE) {

            if (changePasscode != 1){

                flag = 1;
            }

            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        // The unlock screen can be dismissed with back only when lock task mode is not running,
        // and it records BACK_PRESSED in storage.
        if(intentFrom == AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE){

            if(!AppLockUtil.isLockTaskModeRunning(this)) {
                AppLockUtil.put("BACK_PRESSED", 1);
                finish();
            }
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 0);
            // Returns RESULT_OK with FORGOTPASSCODE_STATUS_MESSAGE 0 to the caller.
            setResult(Activity.RESULT_OK, intent);

            if(flag == 1){
                RegisteredActvityCallback.setLockScreenExcludedStatus();
            }else{
                RegisteredActvityCallback.resetBackgroundFlagChange();
            }

            // Switching to unlock mode before super.onBackPressed means the onPause caused by
            // finishing does not call onBackPressed again.
            intentFrom = AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE;

            super.onBackPressed();
        }
    }

    /**
     * Redraws the dot numbered keycount, 1 to 4; any other count leaves all dots as they are. A
     * value of 1 draws a filled dot and 0 an empty one.
     */
    private void pinImageFill(int value) {
        ImageView passcodeImage = null;
        switch (keycount) {
            case 1:
                passcodeImage = (ImageView) findViewById(R.id.code1);
                break;
            case 2:
                passcodeImage = (ImageView) findViewById(R.id.code2);
                break;
            case 3:
                passcodeImage = (ImageView) findViewById(R.id.code3);
                break;
            case 4:
                passcodeImage = (ImageView) findViewById(R.id.code4);
                break;
        }

        if(passcodeImage != null) {

            if (value == 1) {
                passcodeImage.setImageResource(R.drawable.circle_filled);
                passcodeImage.setColorFilter(themeManager.getDefaultLabelColor());
            }
            else if (value == 0) {
                passcodeImage.setImageResource(R.drawable.circled_unfilled);
                passcodeImage.setColorFilter(themeManager.getDefaultLabelColor());
            }
            setFadeInAnimation(passcodeImage);
        }
    }

    /**
     * A value of 1 shows all four dots in the red error style, 0 resets them to empty.
     */
    private void allPinImageFill(int value) {
        Integer[] codeImages = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int key: codeImages) {
            ImageView passcodeImage = (ImageView) findViewById(key);
            if (value == 1) {
                passcodeImage.setImageResource(R.drawable.redcircle);
                passcodeImage.setColorFilter(themeManager.getErrorLabelColor());
            }
            else if (value == 0) {
                passcodeImage.setImageResource(R.drawable.circled_unfilled);
                passcodeImage.setColorFilter(themeManager.getDefaultLabelColor());
            }
            setFadeInAnimation(passcodeImage);
        }
    }

    private void setFadeInAnimation(View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        view.startAnimation(fadeIn);
    }

    /**
     * Each key view must be a LinearLayout because of the cast.
     */
    private void setTagToView(int id, int tag) {
        LinearLayout num_keys = (LinearLayout) findViewById(id);
        num_keys.setTag(tag);
        num_keys.setOnClickListener(clickListener);
    }

    @Override
    public void forgotpasscodeStatusMessage(int status){

        if(status == 1){
            ActionListener.listener.forgotPin(1);

            Intent intent = new Intent();
            intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void maxPasscodeAttemptsStatus(int status){
        if(status == 1){
            // The limit flag is cleared before finish so onDestroy does not report forgotPin a
            // second time.
            AppLockUtil.put("ATTEMPTS_LIMIT_REACHED",false);
            ActionListener.listener.maxAttemptsReached(1);

            Intent intent = new Intent();
            intent.putExtra("FORGOTPASSCODE_STATUS_MESSAGE", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy(){

        // The limit flag is still set only if the lockout dialog was never acknowledged; the
        // listener is then told here.
        if(AppLockUtil.getBoolean("ATTEMPTS_LIMIT_REACHED",false)) {
            ActionListener.listener.forgotPin(1);
        }

        super.onDestroy();
    }

    // To handle the fingerprint and face authentication success status
    public void authenticationSuccessStatus(int status) {

        // Mirrors the PIN success path: reports earlier failures, resets the counter, marks the
        // app unlocked and resets TIME_STATS.
        ActionListener.listener.successAttempt(AppLockUtil.getInt("ATTEMPTS"));
        AppLockUtil.put("ATTEMPTS", 0);
        RegisteredActvityCallback.setAppUnlockedStatus();

        AppLockUtil.put("TIME_STATS",-1L);

        finish();
        // Called right after finish, it replaces the exit animation with a fade-out.
        overridePendingTransition(0,android.R.anim.fade_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first focus after onResume opens the prompt; later focus gains, such as the
            // prompt closing, find the flag cleared and only hide the overlay.
            if(shouldShowBiometricUnlock) {
                showFingerPrintDialog(defaultCipher, defaultKey);
            }else{
                hideOverlay();
            }
        }
    }

    public void showOverlay() {
        // Alpha is restored because hideOverlay leaves the view at 0.
        overlayView.setAlpha(1f);
        overlayView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        // Fades the overlay out over 300 ms, then sets it to GONE so it drops out of the layout;
        // each call replaces the animator listener.
        overlayView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlayView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                })
                .start();
    }

}
