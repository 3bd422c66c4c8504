/*
 * Supplies the five gesture tour pages to the dialog's view pager: left click, right click,
 * scroll, drag and drop, and keyboard. For each position, getItem reads the touch pad and track
 * pad strings from the application's resources. It pairs them with Lottie asset names and builds a
 * GestureFragment through newInstance. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page is resumed and the others stay started.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zoho.assist.ui.streaming.R

/**
 * FragmentPagerAdapter calls getItem only when a position has no fragment yet, so each page's
 * strings are read once while the fragment manager keeps that page.
 */
class GestureTourPagerAdapter(fm: FragmentManager, val application: Application) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            0 -> {
                val touchTitle = application.resources.getString(R.string.remote_support_gesture_touch_pad_left_click_title)
                val touchDescription = application.resources.getString(R.string.remote_support_gesture_touch_pad_left_click_explanation)
                val trackTitle = application.resources.getString(R.string.remote_support_gesture_track_pad_left_click_title)
                val trackDescription = application.resources.getString(R.string.remote_support_gesture_track_pad_left_click_explanation)
                // The asset names go to setAnimation, which loads the Lottie file of that name
                // from the app's assets.
                GestureFragment.newInstance(touchTitle, touchDescription, "touch_single_click.json", trackTitle, trackDescription, "track_single_click.json")
            }
            1 -> {
                val touchTitle = application.resources.getString(R.string.remote_support_gesture_touch_pad_right_click_title)
                val touchDescription = application.resources.getString(R.string.remote_support_gesture_touch_pad_right_click_explanation)
                val trackTitle = application.resources.getString(R.string.remote_support_gesture_track_pad_right_click_title)
                val trackDescription = application.resources.getString(R.string.remote_support_gesture_track_pad_right_click_explanation)
                GestureFragment.newInstance(touchTitle, touchDescription, "touch_right_click.json", trackTitle, trackDescription, "track_right_click.json")
            }
            2 -> {
                val touchTitle = application.resources.getString(R.string.remote_support_gesture_touch_pad_scroll_title)
                val touchDescription = application.resources.getString(R.string.remote_support_gesture_touch_pad_scroll_explanation)
                val trackTitle = application.resources.getString(R.string.remote_support_gesture_track_pad_scroll_title)
                val trackDescription = application.resources.getString(R.string.remote_support_gesture_track_pad_scroll_explanation)
                GestureFragment.newInstance(touchTitle, touchDescription, "touch_scroll.json", trackTitle, trackDescription, "track_scroll.json")
            }
            3 -> {
                val touchTitle = application.resources.getString(R.string.remote_support_gesture_touch_pad_drag_and_drop_title)
                val touchDescription = application.resources.getString(R.string.remote_support_gesture_touch_pad_drag_and_drop_explanation)
                val trackTitle = application.resources.getString(R.string.remote_support_gesture_track_pad_drag_and_drop_title)
                val trackDescription = application.resources.getString(R.string.remote_support_gesture_track_pad_drag_and_drop_explanation)
                GestureFragment.newInstance(touchTitle, touchDescription, "touch_drag_and_drop.json", trackTitle, trackDescription, "track_drag_and_drop.json")
            }
            // The keyboard page passes the same strings and asset for both types, so a control
            // type switch leaves its content unchanged but still replays the animation.
            4 -> {
                val touchTitle = application.resources.getString(R.string.remote_support_gesture_keyboard_gesture_title)
                val touchDescription = application.resources.getString(R.string.remote_support_gestureTour_keyboard_explanation)
                val trackTitle = application.resources.getString(R.string.remote_support_gesture_keyboard_gesture_title)
                val trackDescription = application.resources.getString(R.string.remote_support_gestureTour_keyboard_explanation)
                GestureFragment.newInstance(touchTitle, touchDescription, "keyboard.json", trackTitle, trackDescription, "keyboard.json")
            }
            else -> {
                GestureFragment.newInstance("", "", "", "", "","")
            }
        }
    }


    /**
     * Must match the number of cases above; raising it without adding a case shows the empty
     * fallback page.
     */
    override fun getCount(): Int {
        return 5
    }
}
