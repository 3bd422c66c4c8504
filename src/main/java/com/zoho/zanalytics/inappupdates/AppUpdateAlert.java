/*
 * Holds the activity and the registered callbacks from construction until doOnActivityDestroy. The
 * check, the other lifecycle hooks and savedInstanceState all do nothing. Destroy empties the
 * callback list and drops the activity, so a recreated screen needs a new instance and must
 * register its callbacks again.
 */
package com.zoho.zanalytics.inappupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app update alert of a screen. The screen forwards its lifecycle to it. The update offers
 * come from the analytics update service, which this build does not have: the check finds no
 * offer, so no alert is shown and the callbacks are never called.
 */
public class AppUpdateAlert {

    /** Told what happened to the alert. */
    public interface Callback {
        void onEvent(AppUpdateAlertEvents event);
    }

    /**
     * Not final, so that destroy can release it and this object no longer keeps the finished
     * screen reachable.
     */
    private Activity activity;
    private final List<Callback> callbacks = new ArrayList<>();

    public AppUpdateAlert(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /** Asks the update service for an offer for this version and shows it; there is none here. */
    public void checkAndShowVersionAlert() {
    }

    /**
     * There is no duplicate check: adding the same callback twice keeps two entries.
     */
    public void registerCallbacks(Callback callback) {
        callbacks.add(callback);
    }

    public void doOnActivityResume() {
    }

    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOnActivitySavedInstanceState(Bundle outState) {
    }

    public void doOnActivityDestroy() {
        callbacks.clear();
        activity = null;
    }
}
