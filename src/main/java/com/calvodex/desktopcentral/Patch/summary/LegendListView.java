/*
 * Adapts the shared legend adapter so that a tap hands the caller a row index. The tapped title is
 * looked up in titles with indexOf, so duplicate titles resolve to the first match and a title not
 * in the list gives -1.
 */
package com.calvodex.desktopcentral.Patch.summary;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.LegendListViewAdapter;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryLegendListViewOnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend of a summary chart that reports a tapped row by its position in the titles.
 */
public class LegendListView extends LegendListViewAdapter {

    public LegendListView(Context context, ArrayList data, List colors, ArrayList<String> titles, SummaryLegendListViewOnClick onClick) {
        super(context, data, colors, titles, title -> onClick.onClick(titles.indexOf(title)));
    }
}
