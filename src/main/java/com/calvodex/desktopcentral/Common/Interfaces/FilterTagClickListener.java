/*
 * Callback fired when a filter tag is clicked, passing its key.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface FilterTagClickListener {

    void onFilterTagClickListener(String filterKey);
}
