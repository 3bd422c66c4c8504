package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;

/**
 * Contains methods for performing AppLock actions in the application by calling respective methods from anywhere inside the application.
 */

public class AppLock {
    /**
     * Eager singleton. getInstance always returns this object and registers callbacks once per
     * application.
     */
    private static AppLock appLock = new AppLock();
    private static Application registeredApplication;
    static SettingsViewType settingType = SettingsViewType.LineSeparated;

    /**
     * get AppLock instances
     */
    public static AppLock getInstance(Application application,AppLockListener listener,int icon)
    {
        // Uses no custom theme manager.
        return getInstance(application,listener,null,icon);
    }

    private AppLock()
    {
        super();
    }

    public static AppLock getInstance(Application application,AppLockListener listener,AppLockThemeManager appLockThemeManager,int icon)
    {
        // The lifecycle callback and process observer are registered only on the first call for
        // this application.
        if (registeredApplication != application) {
            application.registerActivityLifecycleCallbacks(new RegisteredActvityCallback());
        }
        // The default colors in AppLockThemeManager read AppLockUtil.context, so it must be set
        // before any theme color is requested.
        AppLockUtil.setAppContext(application);
        ActionListener.setListener(listener);
        ActionListener.setAppIconResource(icon);
        // Every getInstance call resets this to true, undoing an earlier disableHideFromRecents
        // call.
        AppLockUtil.disableHideFromRecents = true;
        ThemeManager.getInstance().setThemeManager(appLockThemeManager);
        if (registeredApplication != application) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeCycleObserver());
            registeredApplication = application;
        }
        return appLock;
    }

    public void startSettingsActivity(Activity activity)
    {
        Intent i = new Intent(activity, PasscodeSettingsActivity.class);
        // The INTENT_STARTED_FROM value tells the started activity which entry point opened it.
        i.putExtra("INTENT_STARTED_FROM", AppLockUtil.ActivityRequestCode.SETTINGS_DEFAULT_REQUEST_CODE);
        activity.startActivity(i);
    }
    public void startAppLockActivityForOnboarding(Activity activity)
    {
        Intent intent = new Intent(activity, PasscodeLockActivity.class);
        intent.putExtra("INTENT_STARTED_FROM", AppLockUtil.ActivityRequestCode.ONBOARD_REQUEST_CODE);
        activity.startActivity(intent);
    }
    public int getStatus()
    {
        return AppLockUtil.getStatus(AppLockUtil.StatusCode.LOCK_STATUS);
    }
    public void setDefaultPin(String pin)
    {
        ActionListener.setDefaultPin(pin);
    }
    public int getLockDuration()
    {
        return AppLockUtil.getStatus(AppLockUtil.StatusCode.DURATION_STATUS);
    }
    public void pauseAppLock()
    {
        RegisteredActvityCallback.resetToDefault();
    }
    public void resumeAppLock()
    {
        RegisteredActvityCallback.setResumeFlag();
    }
    public void clearAllAppLockData()
    {
        AppLockUtil.clearAllAppLockSettings();
    }
    public void clearAppLockForUserSignOut()
    {
        AppLockUtil.clearAppLockData();

    }

    /**
     * Set Maximum attempts for incorrect entering of PIN
     * @param maxAttempts
     */
    public void setMaxAttempts(int maxAttempts)
    {
        // No range check; any int is kept in ActionListener.
        ActionListener.setMaxAttempts(maxAttempts);

    }
    /**
     * Get Maximum attempts for incorrect entering of PIN
     */

    public int getMaxAttempts()
    {
        // Reads through AppLockUtil.getStatus(MAX_ATTEMPTS_STATUS), not ActionListener.getMaxAttempts(), so it may
        // differ from the value last passed to setMaxAttempts.
        return AppLockUtil.getStatus(AppLockUtil.StatusCode.MAX_ATTEMPTS_STATUS);

    }
    /**
     * Initiate the zuid from the account. If the user switches account set the zuid from account.
     * @param userZUID
     */
    public void setCurrentUserZUID(String userZUID)
    {
        ActionListener.setCurrentUserZUID(userZUID);
    }







    /**
     * Set theme style
     * @param themeStyleId
     */


    public void setThemeStyle(int themeStyleId)
    {
        // The stored theme id is left unchecked.
        ThemeManager.getInstance().setThemeId(themeStyleId);
    }

    /**
     * Set whether screen capture is allowed while the app is in use.
     */
    public void setIsScreenCaptureAllowed(boolean setIsAllowed) {
        ActionListener.setScreenCapture(setIsAllowed);
    }
    /**
     * Control when user disabled app Lock.
     * @param canUserDisableAppLock
     */
    public void setCanUserDisableAppLock(boolean canUserDisableAppLock)
    {
        ActionListener.setCanUserDisableAppLock(canUserDisableAppLock);
    }
    /**
     * Set Typeface
     */
    public void setTypeface(Typeface textFace) {
        ThemeManager.getInstance().setTextTypeFace(textFace);
    }
    /**
     * ignore activity to sync activity
     * @param ignoreActivitiesListValue
     */

    public void setIgnoreActivitiesList(List<Class> ignoreActivitiesListValue)
    {
        ActionListener.setIgnoreActivitiesList(ignoreActivitiesListValue);
    }

    // The argument is ignored; hiding from recents is always disabled.
    public void disableHideFromRecents(boolean disableHideFromRecentsStatus)
    {
        AppLockUtil.disableHideFromRecents =false;
    }

    /**
     *set Status of activity finish on back Press
     * @param shouldFinishOnBackPress
     */
    public void setShouldFinishActivityOnBackPress(boolean shouldFinishOnBackPress)
    {
         ActionListener.setShouldFinishActivityOnBackPress(shouldFinishOnBackPress);
    }
    /**
     * set type for Grouped and lineseparated view for setting page.
     * @param settingTypeValue
     */
    public void setViewType(SettingsViewType settingTypeValue)
    {
        // Static, so it applies to every settings screen. It defaults to LineSeparated.
        settingType = settingTypeValue;
    }
}
