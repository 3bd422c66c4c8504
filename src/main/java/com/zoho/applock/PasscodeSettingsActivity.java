/*
 * Settings screen whose controls read and write app-lock state through AppLockUtil and report each
 * change to ActionListener.listener. No handler relies on how a switch looks after its own click.
 * Each one acts on the stored status and ends with refresh, which redraws every control from
 * storage. Turning the passcode on or off, or changing it, goes through PasscodeLockActivity with
 * a request code, and the result comes back in onActivityResult.
 */
package com.zoho.applock;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

/**
 * App-lock settings: turn the passcode on or off, change it, choose how soon it is asked for again
 * and whether a fingerprint unlocks. PIN entry happens in {@link PasscodeLockActivity}.
 */
public class PasscodeSettingsActivity extends AppCompatActivity implements LockInformationDialog.LockInformationDialogMessage {

    private SwitchCompat passcodeSwitch;
    private SwitchCompat fingerprintSwitch;
    private TextView lockInformationValue;
    private View passcodeOptions;
    private View fingerprintRow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ThemeManager themeManager = ThemeManager.getInstance();
        // The theme has to be set before super.onCreate and setContentView, so that the inflated
        // views use it.
        setTheme(themeManager.getThemeId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode_settings_activity);

        Toolbar toolbar = findViewById(R.id.applockSettingsToolbar);
        toolbar.setBackgroundColor(themeManager.getPrimaryColor());
        toolbar.setTitleTextColor(themeManager.getSettingsActionBarTitleColor());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(themeManager.getActionBarNavigationIconColor());
        }
        findViewById(R.id.applockSettingsRoot).setBackgroundColor(themeManager.getSettingsBackground());

        passcodeSwitch = findViewById(R.id.passcodeSwitch);
        fingerprintSwitch = findViewById(R.id.fingerprintSwitch);
        lockInformationValue = findViewById(R.id.lockInformationValue);
        passcodeOptions = findViewById(R.id.passcodeOptions);
        fingerprintRow = findViewById(R.id.fingerprintRow);
        styleGroup(findViewById(R.id.passcodeGroup), themeManager);
        styleGroup((LinearLayout) passcodeOptions, themeManager);

        findViewById(R.id.passcodeRow).setOnClickListener(v -> togglePasscode());
        passcodeSwitch.setOnClickListener(v -> togglePasscode());
        findViewById(R.id.changePasscodeRow).setOnClickListener(v ->
                startLockScreen(AppLockUtil.ActivityRequestCode.CHANGE_PASSCODE_REQUEST_CODE));
        // A negative stored duration is passed to the dialog as 0, the same clamp that refresh
        // uses.
        findViewById(R.id.lockInformationRow).setOnClickListener(v ->
                LockInformationDialog.createInstance(Math.max(AppLockUtil.getStatus(AppLockUtil.StatusCode.DURATION_STATUS), 0))
                        .show(getSupportFragmentManager(), "lockInformation"));
        // The row passes the opposite of the switch state, and the switch passes its own
        // already-flipped state, so both ask for the same change.
        fingerprintRow.setOnClickListener(v -> setFingerprint(!fingerprintSwitch.isChecked()));
        fingerprintSwitch.setOnClickListener(v -> setFingerprint(fingerprintSwitch.isChecked()));
        refresh();
    }

    /**
     * RoundedCard shows each group as a rounded card; LineSeparated as plain rows.
     */
    private void styleGroup(LinearLayout group, ThemeManager themeManager) {
        if (AppLock.settingType == SettingsViewType.RoundedCard) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(themeManager.getSettingsCellBackground());
            card.setCornerRadius(AppLockUtil.dpToPx(getResources().getDisplayMetrics(), 12));
            group.setBackground(card);
            group.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        } else {
            group.setBackgroundColor(themeManager.getSettingsCellBackground());
        }
    }

    private void togglePasscode() {
        boolean passcodeOn = AppLockUtil.getStatus(AppLockUtil.StatusCode.LOCK_STATUS) == AppLockUtil.AppLockConstants.STATUS_TRUE;
        // When the user may not disable the app lock, refresh puts the switch back on, undoing the
        // flip the click made.
        if (passcodeOn && !ActionListener.getCanUserDisableAppLock()) {
            refresh();
            return;
        }
        startLockScreen(passcodeOn ? AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_REQUEST_CODE
                : AppLockUtil.ActivityRequestCode.TURN_PASSCODE_ON_REQUEST_CODE);
        // refresh redraws from the stored status, which this method has not changed.
        refresh();
    }

    private void startLockScreen(int requestCode) {
        Intent intent = new Intent(this, PasscodeLockActivity.class);
        intent.putExtra(AppLockUtil.AppLockConstants.INTENT_STARTED_FROM, requestCode);
        startActivityForResult(intent, requestCode);
    }

    private void setFingerprint(boolean enabled) {
        // Enabling is refused below API 23 or when getBiometricStatus is not 0. refresh then
        // unchecks the switch again.
        if (enabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || BiometricUtils.Companion.getBiometricStatus(this) != 0)) {
            refresh();
            return;
        }
        // Stored as 1 or 0, the form that refresh reads back with getInt.
        AppLockUtil.put(AppLockUtil.AppLockConstants.FINGERPRINT_ENABLED, enabled ? 1 : 0);
        if (enabled) {
            ActionListener.listener.fingerprintOn();
        } else {
            ActionListener.listener.fingerprintOff();
        }
        refresh();
    }

    @Override
    public void passlockInformation(int postion) {
        // The chosen list position is stored as it is. refresh maps 0, 1, 2 and higher positions
        // to the delay shown.
        AppLockUtil.put(AppLockUtil.AppLockConstants.WHICH_LOCK_STATUS, postion);
        ActionListener.listener.durationStatus(postion);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the passcode-off result needs handling here: fingerprint unlock is turned off along
        // with the passcode and the listener is told. Every other result only redraws.
        if (resultCode == AppLockUtil.ActivityRequestCode.TURN_PASSCODE_OFF_RESULT_CODE) {
            AppLockUtil.put(AppLockUtil.AppLockConstants.FINGERPRINT_ENABLED, 0);
            ActionListener.listener.passcodeOff();
        }
        refresh();
    }

    private void refresh() {
        boolean passcodeOn = AppLockUtil.getStatus(AppLockUtil.StatusCode.LOCK_STATUS) == AppLockUtil.AppLockConstants.STATUS_TRUE;
        passcodeSwitch.setChecked(passcodeOn);
        // While the passcode is off the switch stays enabled, so it can always be turned on. Once
        // it is on, the switch is locked unless the user may disable app lock.
        passcodeSwitch.setEnabled(!passcodeOn || ActionListener.getCanUserDisableAppLock());
        passcodeOptions.setVisibility(passcodeOn ? View.VISIBLE : View.GONE);
        // Clamped as in onCreate, so a negative stored status shows as immediately.
        int duration = Math.max(AppLockUtil.getStatus(AppLockUtil.StatusCode.DURATION_STATUS), 0);
        // 0 shows the immediately text, 1 the one-minute text with "1", 2 the minutes text with
        // "5", and any higher value "10". For example, 3 shows 10.
        lockInformationValue.setText(duration == 0 ? getString(R.string.generalsettings_applock_requirepasscode_immediately)
                : duration == 1 ? getString(R.string.generalsettings_applock_requirepasscode_afteroneMinute, "1")
                : getString(R.string.generalsettings_applock_requirepasscode_afterMoreMinutes, duration == 2 ? "5" : "10"));
        // The fingerprint row appears only from API 23 on, when the biometric status is among
        // getHardwareExistsValues. Its switch still shows the stored flag.
        boolean hasBiometricHardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && BiometricUtils.Companion.getHardwareExistsValues().contains(BiometricUtils.Companion.getBiometricStatus(this));
        fingerprintRow.setVisibility(hasBiometricHardware ? View.VISIBLE : View.GONE);
        fingerprintSwitch.setChecked(AppLockUtil.getInt(AppLockUtil.AppLockConstants.FINGERPRINT_ENABLED, 0) == 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
