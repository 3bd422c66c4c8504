/*
 * One row of a detail list. Its boolean flags mark which kind of row it is and which of the other
 * fields are filled. Each constructor fills one row kind's fields and leaves the rest at their
 * defaults, so key is null for value-only, map, disk-space and sub-header rows, and value is null
 * for all but the key/value and value-only forms.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.view.View;

import java.io.Serializable;

public class DetailViewListItem implements Serializable {

    public String key, value, colour;

    public boolean isTitle = false;

    public boolean isTableHeader = false;

    public boolean isSubHeader = false;

    public String subHeader = "";

    public boolean isValueOnly = false;

    public boolean showListDivider = false;

    public boolean isAppLockItem = false;
    public String appLockStatus;
    public String appLockDuration;

    public boolean isDiskSpaceGraphItem = false;
    public String totalSpace;
    public String freeSpace;

    public boolean isMapView = false;
    public View mapView = null;

    /**
     * Parameters take value before key, the reverse of the field order; both are Strings, so
     * swapping them still compiles.
     */
    public DetailViewListItem(String value, String key, String colour, boolean isTitle) {
        this.value = value;
        this.key = key;
        this.colour = colour;
        this.isTitle = isTitle;
    }

    public DetailViewListItem(String value, String key, String colour, boolean isTitle, boolean isTableHeader) {
        this.key = key;
        this.value = value;
        this.colour = colour;
        this.isTitle = isTitle;
        this.isTableHeader = isTableHeader;
    }

    /**
     * The leading boolean sets this overload apart from the five-argument header form, which ends
     * in a boolean.
     */
    public DetailViewListItem(boolean showListDivider, String value, String key, String colour, boolean isTitle) {
        this.key = key;
        this.value = value;
        this.colour = colour;
        this.isTitle = isTitle;
        this.showListDivider = showListDivider;
    }

    /**
     * A literal null second argument matches both this and the View overload, so such a call must
     * cast it.
     */
    public DetailViewListItem(boolean isValueOnly, String value) {
        this.value = value;
        this.isValueOnly = isValueOnly;
    }

    public DetailViewListItem(boolean isMapView, View mapView) {
        this.isMapView = isMapView;
        this.mapView = mapView;
    }

    public DetailViewListItem(String key, boolean isAppLockItem, String appLockStatus, String appLockDuration) {
        this.key = key;
        this.isAppLockItem = isAppLockItem;
        this.appLockStatus = appLockStatus;
        this.appLockDuration = appLockDuration;
    }

    /**
     * Both sizes are kept as the strings passed in, with no parsing or checking of their relation.
     */
    public DetailViewListItem(String totalSpace, String freeSpace, boolean isDiskSpaceGraphItem) {
        this.isDiskSpaceGraphItem = isDiskSpaceGraphItem;
        this.totalSpace = totalSpace;
        this.freeSpace = freeSpace;
    }

    public DetailViewListItem(String subHeader, boolean isSubHeader) {
        this.subHeader = subHeader;
        this.isSubHeader = isSubHeader;
    }

}
