/*
 * Supplies colors, theme id and typeface for the lock screens. Subclasses must provide the label,
 * dialog button, accent, error, primary and action bar title colors, plus the theme id and
 * typeface. The other getters have defaults: the passcode background is the Color.WHITE constant,
 * and the rest load color resources through AppLockUtil.context, which must be non-null when they
 * are called.
 */
package com.zoho.applock;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

public abstract class AppLockThemeManager {
    public abstract int getDefaultLabelColor();

    public abstract int getAlertDialogButtonColor();
    public abstract int getAccentColor();
    public abstract int getErrorLabelColor();
    public int getPasscodeLockBackground()
    {
        return Color.WHITE;
    }
    public int getTextColor()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.Black);
    }
    public int getHintTextColor()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.hint_color);
    }
    public abstract int getPrimaryColor();
    public int getThemeAccentColor()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.Black);
    }
    public int getSettingsBackground()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.White);
    }
    public int getSettingsCellBackground()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.White);
    }
    public int getActionBarNavigationIconColor()
    {
        return ContextCompat.getColor(AppLockUtil.context, R.color.Black);
    }
    public abstract int getSettingsActionBarTitleColor();
    public abstract int getThemeId();
    public abstract Typeface getTextTypeface();

}
