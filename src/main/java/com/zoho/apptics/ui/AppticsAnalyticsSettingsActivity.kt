/*
 * Builds its screen in code: one radio button per tracking state inside a padded RadioGroup, with
 * the button for the stored status checked. Each button's view id is its state's value, and the
 * change listener maps that id back to the state and saves it.
 */
package com.zoho.apptics.ui

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.core.R

/**
 * Lets the user choose what Apptics may track; the choice is saved as it is picked.
 */
class AppticsAnalyticsSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.apptics_privacy_onboarding_label)
        val choices = listOf(
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII to R.string.apptics_user_permission_opt1,
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII to R.string.apptics_user_permission_opt2,
            AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII to R.string.apptics_settings_only_usage,
            AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII to R.string.apptics_settings_only_crash,
            AppticsTrackingState.NO_TRACKING to R.string.apptics_user_permission_opt3,
        )
        val current = AppticsSettings.getTrackingStatus()
        val group = RadioGroup(this).apply {
            // Converts 16 dp to pixels; at density 2.0 this is 32.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        choices.forEach { (state, label) ->
            group.addView(RadioButton(this).apply {
                // The listener finds the state by this id, so state values must stay distinct.
                id = state.value
                setText(label)
                isChecked = state == current
            })
        }
        // Attached after the buttons are checked, so setting the initial choice saves nothing.
        group.setOnCheckedChangeListener { _, checkedId ->
            choices.firstOrNull { it.first.value == checkedId }?.let { AppticsSettings.setTrackingStatus(it.first) }
        }
        setContentView(group)
    }
}
