/*
 * A one-method contract: ZAnalyticsEvents logs the returned id as the event's name.
 */
package com.zoho.zanalytics;

/**
 * An analytics event: each constant of the ZAEvents groups carries its fixed event id.
 */
public interface ZAEventProtocol {
    long getValue();
}
