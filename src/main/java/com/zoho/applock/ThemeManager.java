/*
 * Holds one process-wide set of app-lock styling values: a host-supplied AppLockThemeManager, or
 * DefaultThemeManager when null is given, plus an optional theme id and typeface that override the
 * theme manager's. Every colour getter forwards straight to the theme manager, while getThemeId
 * and getTextTypeFace check their local override first. The colour getters always dereference the
 * theme manager, and the other two do so when no override is set, so setThemeManager must run
 * before any of them.
 */
package com.zoho.applock;

import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

/**
 * The app-lock screens' colours, theme and typeface: those of the host's {@link AppLockThemeManager},
 * with the theme and typeface set through {@link AppLock} taking precedence.
 */
public class ThemeManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same state.
     */
    private static final ThemeManager instance = new ThemeManager();

    private AppLockThemeManager appLockThemeManager;
    private int themeId;
    private Typeface textTypeFace;

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setThemeManager(AppLockThemeManager appLockThemeManager) {
        // A null argument installs DefaultThemeManager, so the field is non-null after any call.
        this.appLockThemeManager = appLockThemeManager != null ? appLockThemeManager : new DefaultThemeManager();
    }

    /**
     * The library's own look, for a host that gives no theme manager (AppLock.getInstance without one).
     */
    private static class DefaultThemeManager extends AppLockThemeManager {
        /**
         * Resolves the colour resource against AppLockUtil.context on every call, so that context
         * must be set before a default colour is read.
         */
        private static int color(int id) {
            return ContextCompat.getColor(AppLockUtil.context, id);
        }

        @Override public int getDefaultLabelColor() { return color(R.color.Black); }
        @Override public int getAlertDialogButtonColor() { return color(R.color.colorAccent); }
        @Override public int getAccentColor() { return color(R.color.colorAccent); }
        @Override public int getErrorLabelColor() { return color(R.color.red); }
        @Override public int getPrimaryColor() { return color(R.color.colorPrimary); }
        @Override public int getSettingsActionBarTitleColor() { return color(R.color.White); }
        @Override public int getThemeId() { return R.style.AppLockerStyle; }
        /**
         * With no default typeface, getTextTypeFace returns null unless setTextTypeFace was given
         * one.
         */
        @Override public Typeface getTextTypeface() { return null; }
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * The theme set by setThemeStyle, else the host theme manager's.
     */
    public int getThemeId() {
        // For example, after setThemeId(R.style.AppLockerStyle) this returns that style; after
        // setThemeId(0) it asks the theme manager again, since 0 is never a valid resource id.
        return themeId != 0 ? themeId : appLockThemeManager.getThemeId();
    }

    public void setTextTypeFace(Typeface textTypeFace) {
        this.textTypeFace = textTypeFace;
    }

    public Typeface getTextTypeFace() {
        // A typeface set here wins, and passing null to setTextTypeFace restores the theme
        // manager's.
        return textTypeFace != null ? textTypeFace : appLockThemeManager.getTextTypeface();
    }

    public int getTextColor() {
        return appLockThemeManager.getTextColor();
    }

    public int getHintColor() {
        return appLockThemeManager.getHintTextColor();
    }

    public int getDefaultLabelColor() {
        return appLockThemeManager.getDefaultLabelColor();
    }

    public int getErrorLabelColor() {
        return appLockThemeManager.getErrorLabelColor();
    }

    public int getAlertDialogButtonColor() {
        return appLockThemeManager.getAlertDialogButtonColor();
    }

    public int getThemeAccentColor() {
        return appLockThemeManager.getThemeAccentColor();
    }

    /**
     * The lock screen's background; -1 (white) leaves the theme's window background.
     */
    public int getLockScreenBackground() {
        return appLockThemeManager.getPasscodeLockBackground();
    }

    public int getPrimaryColor() {
        return appLockThemeManager.getPrimaryColor();
    }

    public int getSettingsBackground() {
        return appLockThemeManager.getSettingsBackground();
    }

    public int getSettingsCellBackground() {
        return appLockThemeManager.getSettingsCellBackground();
    }

    public int getSettingsActionBarTitleColor() {
        return appLockThemeManager.getSettingsActionBarTitleColor();
    }

    public int getActionBarNavigationIconColor() {
        return appLockThemeManager.getActionBarNavigationIconColor();
    }
}
