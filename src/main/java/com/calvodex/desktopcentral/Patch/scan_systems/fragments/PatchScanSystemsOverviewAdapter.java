/*
 * Shows a computer's patch scan detail rows through the common DetailViewAdapter; the constructor
 * forwards only the context and the items to it.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.content.Context;
import android.widget.ListView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;

import java.util.ArrayList;

/**
 * The rows of a computer's patch scan details, shown as any detail list is.
 */
class PatchScanSystemsOverviewAdapter extends DetailViewAdapter {

    PatchScanSystemsOverviewAdapter(Context context, ArrayList<DetailViewListItem> items, String resourceId, ListView listView, int currentPosition) {
        super(context, items);
    }
}
