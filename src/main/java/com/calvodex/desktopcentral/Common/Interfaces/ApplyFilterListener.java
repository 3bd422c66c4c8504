/*
 * Callbacks for applying a filter and for refreshing filters from a result Intent.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.Intent;

public interface ApplyFilterListener {
    void onApplyFilter();
    void onFilterRefresh(Intent data);
}
