/*
 * Serializable record of one filter and the user's choice on it, so a list of these records can
 * travel in an Intent extra. The filter type is fixed, while the selection fields change.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;

public class FilterView implements Serializable {
    public final Enums.Filters filter;
    public boolean isSelected;
    public int selectedPosition;
    public String selectedTitle;

    public FilterView(Enums.Filters filter, boolean isSelected, int selectedPostion, String selectedTitle) {
        this.filter = filter;
        this.isSelected = isSelected;
        this.selectedPosition = selectedPostion;
        this.selectedTitle = selectedTitle;
    }
}
