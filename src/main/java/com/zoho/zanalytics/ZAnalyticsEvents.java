/*
 * Every addEvent overload ends in record. An enum event is named "id " plus its number; a string
 * event is named "group.event", but only once Validator accepts both names. record drops the event
 * while ZAnalytics.isEnabled is false and otherwise writes one info line to the log; nothing is
 * queued or sent.
 */
package com.zoho.zanalytics;

import android.util.Log;

import java.util.HashMap;

/**
 * Records analytics events while tracking is on. There is no analytics service in this build, so
 * a recorded event is written to the log (tag "ZAnalytics"), with the user shown only when the
 * user is not tracked anonymously.
 */
public class ZAnalyticsEvents {

    private static final String TAG = "ZAnalytics";

    public static void addEvent(ZAEventProtocol event) {
        addEvent(event, null);
    }

    public static void addEvent(ZAEventProtocol event, HashMap<String, String> customProperties) {
        record("id " + event.getValue(), customProperties);
    }

    public static void addEvent(String event, String group) {
        addEvent(event, group, null);
    }

    public static void addEvent(String event, String group, HashMap<String, String> customProperties) {
        HashMap<String, String> names = new HashMap<>();
        names.put("event", event);
        names.put("eventgroup", group);
        // Rejected names are dropped silently, before the enabled check is even made.
        if (!Validator.INSTANCE.validate(names)) return;
        record(group + "." + event, customProperties);
    }

    private static void record(String event, HashMap<String, String> customProperties) {
        if (!ZAnalytics.isEnabled()) return;
        UInfo user = ZAnalytics.currentUser();
        String who = Validator.INSTANCE.isTrackingAnonymous(user) ? "anonymous" : user.getEmailId();
        // Example: event "open" in group "chat" with no properties gives "event chat.open user "
        // followed by who. When a properties map is given, its toString is printed between the
        // event name and the user.
        Log.i(TAG, "event " + event + (customProperties == null ? "" : " " + customProperties) + " user " + who);
    }
}
