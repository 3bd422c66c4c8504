/*
 * Chooses which extra authentication to run, runs it, and shows the dialogs around it.
 * authenticationPrompt and checkIfEitherAppLockOrDeviceLockIsPresent store a code under the
 * dc_mobileapp_additional_auth_config key. launchAuthenticationFlow reads that key and dispatches
 * to a biometric prompt, the device credential screen, or an immediate success, or it shows a
 * dialog demanding a lock. The device credential result comes back later through
 * handleDeviceAuthenticationResponse, which relies on the static mAuthResponse saved by
 * launchAuthenticationFlow, so a flow must be launched first. Other methods show one-time warnings
 * gated by boolean preference flags.
 */
package com.calvodex.desktopcentral.Common.Security;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

public class AuthUtil {

	/**
	 * These codes are stored under the auth config key and matched by the switch in
	 * launchAuthenticationFlow.
	 */
	public static final int DEVICE_LOCK = 22;
	public static final int FINGERPRINT_ENABLED = 33;
	/**
	 * Also the fallback read when the key is absent, which sends the flow to the lock-mandatory
	 * dialog.
	 */
	public static final int DEFAULT_VALUE = 44;
	public static final int DEMO_VERSION = 55;
	/**
	 * USER_DENIED and AUTH_FAILED are the two error strings handleUserCancelError recognizes.
	 */
	public static final String USER_DENIED = "USER_DENIED";
	public static final String AUTH_FAILED = "AUTH_FAILED";
	/**
	 * Alternates between calls to handleUserCancelError. Showing the dialog sets it to true, and
	 * the next call clears it and re-enters with AUTH_FAILED.
	 */
	private static boolean verifypopupshown = false;
	public static final int APPLOCK_CODE = 11;
	public static final int RESULT_OK = Activity.RESULT_OK;
	/**
	 * Assigned only in launchAuthenticationFlow, and replaced by each launch.
	 * handleDeviceAuthenticationResponse reports through it.
	 */
	private static AuthResponse mAuthResponse;

	private static KeyguardManager getKeyguardManager(Context context) {
		return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * Returns true when the app lock status contains "ON" or the device has a secure lock, and
	 * stores the matching code as a side effect. A device lock overwrites APPLOCK_CODE on API 23+.
	 * For example, with app lock ON and an enrolled fingerprint on API 26, FINGERPRINT_ENABLED is
	 * stored and true is returned. Below API 21 only the app lock check applies. When this returns
	 * false, nothing is stored here.
	 */
	public static boolean checkIfEitherAppLockOrDeviceLockIsPresent(final Context context){
		boolean isAddAuthDeployed = false;
		if (DCAppLocker.getAppLockStatus() != null && DCAppLocker.getAppLockStatus().contains("ON")) {
			SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, APPLOCK_CODE);
			isAddAuthDeployed = true;
		}
		// From API 23, isDeviceSecure is used. Between API 21 and 22, the branch below uses
		// isKeyguardSecure.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getKeyguardManager(context).isDeviceSecure()) {
				isAddAuthDeployed = true;
				// Before API 29 the framework FingerprintManager decides. From API 29 the androidx
				// BiometricManager does, and any result other than BIOMETRIC_SUCCESS falls back to
				// DEVICE_LOCK.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					FingerprintManager mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
					//if the device has fingerprint scanner and it is enabled in settings, then FINGERPRINT_ENABLED
					if (mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints()) {
						SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, FINGERPRINT_ENABLED);
					} else {
						SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, DEVICE_LOCK);
					}
				} else {
					BiometricManager biometricManager = BiometricManager.from(context);
					if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
						SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, FINGERPRINT_ENABLED);
					} else {
						SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, DEVICE_LOCK);
					}
				}
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			KeyguardManager keyguardManager = getKeyguardManager(context);
			if (keyguardManager.isKeyguardSecure()) {
				SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, DEVICE_LOCK);
				isAddAuthDeployed = true;
			}
		}
		return isAddAuthDeployed;
	}

	/**
	 * Precedence is demo server, then app lock ON, then a device lock or biometric, and otherwise
	 * the lock-mandatory dialog. The code is stored before launchAuthenticationFlow runs so that
	 * its switch finds it. Because the app lock branch comes first, the lock check in the third
	 * branch only runs when app lock is not ON.
	 */
	public static void authenticationPrompt(Context context, AuthResponse authResponse){
		if(DemoServerHelper.checkIfDemoServerSetup(context)){
			SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, DEMO_VERSION);
			launchAuthenticationFlow(context, authResponse);
		} else if (DCAppLocker.getAppLockStatus() != null && DCAppLocker.getAppLockStatus().contains("ON")){
			SharedPrefHelper.INSTANCE.putInt(context, R.string.dc_mobileapp_additional_auth_config, APPLOCK_CODE);
			launchAuthenticationFlow(context, authResponse);
		} else if(checkIfEitherAppLockOrDeviceLockIsPresent(context)){
			launchAuthenticationFlow(context, authResponse);
		} else {
			launchLockMandatoryDialog(context);
		}
	}

	public static void launchAuthenticationFlow(final Context context, AuthResponse authResponse) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),
				Context.MODE_PRIVATE);
		// Saved before the dispatch because the DEVICE_LOCK path returns its result later through
		// handleDeviceAuthenticationResponse, not through a parameter.
		mAuthResponse = authResponse;
		// An absent key yields DEFAULT_VALUE. A stored value matching no case leaves both
		// callbacks uncalled.
		int code = sharedPreferences.getInt(context.getString(R.string.dc_mobileapp_additional_auth_config), DEFAULT_VALUE);
		switch (code) {
			case FINGERPRINT_ENABLED:
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Biometric_Authentication_Init);
				// BiometricAuth receives authResponse directly and reports to it itself, so
				// mAuthResponse plays no part in this path.
				showFingerPrintAuthentication(context, authResponse);
				break;
			case DEVICE_LOCK:
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Device_Authentication_Init);
				showDeviceAuthentication(context);
				break;
			case DEFAULT_VALUE:
				launchLockMandatoryDialog(context);
				break;
			case APPLOCK_CODE:
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Applock_Authentication_Success);
				// falls through: app lock and demo setups succeed without a further prompt
			case DEMO_VERSION:
				// Succeeds at once, with no prompt, for both APPLOCK_CODE and DEMO_VERSION.
				authResponse.success();
				break;
		}
	}

	/**
	 * A new BiometricAuth is built on each call. context must be a FragmentActivity, because
	 * BiometricAuth casts it to one.
	 */
	public static void showFingerPrintAuthentication(Context context, AuthResponse authResponse) {
		BiometricAuth biometricAuth = new BiometricAuth(context);
		biometricAuth.callAdditionalAuth(context, authResponse);
	}

	public static void showDeviceAuthentication(Context context) {
		DeviceLockActivity deviceLockActivity = new DeviceLockActivity();
		// The cast requires an Activity context, and the outcome arrives through that activity's
		// result handling.
		deviceLockActivity.promptForDevicePassword((Activity) context);
	}

	/**
	 * Should be fed from activity result handling. Request codes other than REQUEST_PWD_PROMPT are
	 * ignored, as is a call made before any flow set mAuthResponse. Any result code other than
	 * RESULT_OK is reported as USER_DENIED.
	 */
	public static void handleDeviceAuthenticationResponse(int requestCode, int resultCode) {
		// The request code of the device credential confirmation
		if (requestCode == DeviceLockActivity.REQUEST_PWD_PROMPT) {
			if (mAuthResponse != null) {
				if (resultCode == RESULT_OK) {
					mAuthResponse.success();
					TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Device_Authentication_Success);
				} else {
					mAuthResponse.error(USER_DENIED);
					TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Authentication_Prompt_Ignored);
				}
			}
		}
	}

	/**
	 * errStr must be non-null. A recognized error shown while no popup is pending produces a
	 * non-cancelable dialog whose second button relaunches the flow. Otherwise the flag is cleared
	 * and the method re-enters once with AUTH_FAILED. For example, a first USER_DENIED shows
	 * "verify", and the next error of any kind shows "retry". An unrecognized string also ends as
	 * "retry". The re-entry cannot recurse again, because AUTH_FAILED with a cleared flag always
	 * takes the first branch.
	 */
	public static void handleUserCancelError(String errStr, final Context context, AuthResponse authResponse) {
		if ((errStr.equalsIgnoreCase(USER_DENIED) || errStr.equalsIgnoreCase(AUTH_FAILED)) && !verifypopupshown) {
			String button;
			// Case-sensitive, unlike the check above it. A lowercase "user_denied" passes that
			// check but gets the retry label.
			if (errStr.equals(USER_DENIED)) {
				button = context.getString(R.string.verify);
			} else {
				button = context.getString(R.string.retry);
			}
			// The positive button only cancels. The negative button carries verify or retry and
			// calls launchAuthenticationFlow again with the same authResponse.
			new AlertDialogView.DcAlertDialog(context).setTitle(context.getString(R.string.alert))
					.setMessage(context.getString(R.string.add_auth_user_ignore_msg)).setCancelable(false)
					.setPositiveButton(context.getString(R.string.common_cancel),
							(dialog, which) -> dialog.dismiss())
					.setNegativeButton(button, (dialog, which) -> {
						dialog.dismiss();
						AuthUtil.launchAuthenticationFlow(context, authResponse);
					})
					.show();
			verifypopupshown = true;
			// The tracking event is chosen by comparing the button label to the retry string.
			if (button.equals(context.getString(R.string.retry))) {
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Authentication_Failure_Dialog_Shown);
			} else {
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Authentication_Ignore_Dialog_Shown);
			}
		} else {
			verifypopupshown = false;
			AuthUtil.handleUserCancelError(AUTH_FAILED, context, authResponse);
		}
	}

	/**
	 * Offers to set up the app lock, which needs an Activity context because of the cast, or to
	 * cancel. On API 23+ it also offers a device lock. The dialog can be cancelled, and the
	 * no-lock event is tracked each time it is shown.
	 */
	public static void launchLockMandatoryDialog(final Context context) {
		AlertDialogView.DcAlertDialog alertdialog = new AlertDialogView.DcAlertDialog(context)
				.setTitle(context.getString(R.string.alert))
				.setMessage(context.getString(R.string.add_auth_mandatory_msg))
				.setNegativeButton(context.getString(R.string.add_auth_set_applock), (DialogInterface dialog, int which) -> {
					dialog.dismiss();
					DCAppLocker.startSettingsActivity((Activity) context);
					TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.No_Lock_Found_Set_App_Lock_Initiated);
				})
				.setNeutralButton(context.getString(R.string.common_cancel), (DialogInterface dialog, int which) -> dialog.dismiss())
				.setCancelable(true);

		// The device lock button is added only on API 23+. Below that, the dialog has just the app
		// lock and cancel buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alertdialog.setPositiveButton(context.getString(R.string.add_auth_set_device_lock), (DialogInterface dialog, int which) -> {
				dialog.dismiss();
				openDeviceLockSettings(context);
				TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.No_Lock_Found_Set_Device_Lock_Initiated);
			});
		}

		alertdialog.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
		TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.No_Additional_Authentication_Found);
	}

	/**
	 * If starting the set-new-password screen throws, for example when no activity handles it, the
	 * general security settings are opened instead.
	 */
	public static void openDeviceLockSettings(Context context) {
		try {
			Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			context.startActivity(intent);
		} catch (Exception e) {
			openDeviceSettings(context);
			Log.d("NoActivityFoundSetPwd", e.toString());
		}
	}

	/**
	 * Here a failure is only logged, so the user simply stays where they are.
	 */
	public static void openDeviceSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.d("NoActivityFoundSettings", e.toString());
		}
	}

	/**
	 * Shows only when the app lock status is "OFF" (case-insensitive),
	 * Utilities.isAppLockAlertShown returns true, the mandate flag is still false, and no demo
	 * server is set up. A null status shows nothing. Setting the flag after showing makes the
	 * alert appear once. isAppLockEnabled adds a button to the app lock settings.
	 */
	public static void showInitialAppLockMandateWarning(Context context, boolean isAppLockEnabled) {
		if (DCAppLocker.getAppLockStatus() != null && DCAppLocker.getAppLockStatus().equalsIgnoreCase("OFF")) {
			final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
			boolean showDCAppLockAlert = sharedPreferences.getBoolean(context.getString(R.string.dc_mobileapp_showAppLockMandateAlert), false);
			if (Utilities.isAppLockAlertShown(context) && !showDCAppLockAlert && !DemoServerHelper.checkIfDemoServerSetup(context)) {
				AlertDialogView.DcAlertDialog alertDialog = new AlertDialogView.DcAlertDialog(context)
						.setTitle(context.getString(R.string.disclaimer))
						.setMessage(context.getString(R.string.add_auth_initial_warning_msg))
						.setPositiveButton(context.getString(R.string.ok_understood), (dialog, which) -> {
							dialog.dismiss();
						})
						.setCancelable(true);

				if (isAppLockEnabled) {
					alertDialog.setNegativeButton(context.getString(R.string.add_auth_set_applock), (dialog, which) -> {
						dialog.dismiss();
						DCAppLocker.startSettingsActivity((Activity) context);
					});
				}
				alertDialog.show();
				SharedPrefHelper.INSTANCE.putBoolean(context, R.string.dc_mobileapp_showAppLockMandateAlert, true);
			}
		}
	}

	/**
	 * Shows only while the off-alert flag is true, then clears it. Each time the flag is set to
	 * true, this yields exactly one warning.
	 */
	public static void showAppLockOffWarning(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
		boolean showAppLockOffWarning = sharedPreferences.getBoolean(context.getString(R.string.dc_mobileapp_showAppLockOffAlert), false);
		if (showAppLockOffWarning) {
			new AlertDialogView.DcAlertDialog(context).setTitle(context.getString(R.string.disclaimer))
					.setMessage(context.getString(R.string.add_auth_applock_off_warning_msg))
					.setPositiveButton(context.getString(R.string.ok_understood), (dialog, which) -> {
						dialog.dismiss();
					})
					.setCancelable(true).show();
			SharedPrefHelper.INSTANCE.putBoolean(context, R.string.dc_mobileapp_showAppLockOffAlert, false);
		}
	}
}
