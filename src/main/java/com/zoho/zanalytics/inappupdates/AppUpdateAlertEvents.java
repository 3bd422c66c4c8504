package com.zoho.zanalytics.inappupdates;

/**
 * What happened to an update alert, reported to the callbacks registered on AppUpdateAlert. This
 * build has no update service, so no alert is shown and no event occurs (see AppUpdateAlert).
 */
public enum AppUpdateAlertEvents {
}
