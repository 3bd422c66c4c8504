/*
 * Callback that passes a message string up to an activity.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SummaryLegendCallBack {

    public void passToActivity(String message);
}
