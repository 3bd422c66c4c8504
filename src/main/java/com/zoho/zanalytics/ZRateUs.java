/*
 * Only stores the settings in static package-visible fields for other package code to read. The
 * fields keep Java's defaults (false, 0, 0) until a setter runs, and the setters accept any int,
 * zero and negative values included.
 */
package com.zoho.zanalytics;

/**
 * Settings of the in-app rating prompt: whether it uses the Play Core review flow, how many days
 * pass before it is shown again and how many times at most it is shown.
 */
public class ZRateUs {

    static boolean usePlayCoreApi;
    static int daysBeforeShowingPopupAgain;
    static int maxTrigger;

    public static void initWithPlayCoreAPI() {
        usePlayCoreApi = true;
    }

    public static void setDaysBeforeShowingPopupAgain(int days) {
        daysBeforeShowingPopupAgain = days;
    }

    public static void setMaxTrigger(int count) {
        maxTrigger = count;
    }
}
