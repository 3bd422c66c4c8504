/*
 * Builds the rows for the patch report list. Each row shows the patch description, a coloured
 * affected-status label, a severity badge and an approval status icon. When the list is empty it
 * returns one placeholder view, whose message depends on whether the load failed. While rows are
 * drawn it may call the base class's doPagination for the next page. Tapping a row puts the whole
 * list in the application's dataHolder and opens the detail screen at that row's position.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class AllSystemsPatchSummaryListViewAdapter extends ListViewAdapter
{
    private final ArrayList<SystemReportData> systemReportDatas;
    private final boolean isError;

    AllSystemsPatchSummaryListViewAdapter(ArrayList<SystemReportData> systemReportDatas, String murl, boolean isError, PageInfo pageInfo)
    {
        // PrimaryList and Page are base-class fields, probably used by doPagination. PrimaryList
        // points to the same list as systemReportDatas.
        PrimaryList = systemReportDatas;
        this.systemReportDatas = systemReportDatas;
        this.isError = isError;
        Page = pageInfo;
        this.murl = murl;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list gives a placeholder instead of a row: error text if the request failed,
        // otherwise the no-data icon.
        if (PrimaryList.size() == 0)
        {
            // No data available
            View noData = inflator.inflate(R.layout.no_data_list_view, parent, false);
            if (isError)
            {
                ((TextView) noData.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }
            else
            {
                ((ImageView) noData.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return noData;
        }

        View row = inflator.inflate(R.layout.all_patch_with_install_btn, parent, false);
        TextView patchDescription = (TextView) row.findViewById(R.id.main_text);
        TextView installedTime = (TextView) row.findViewById(R.id.missing_title);
        TextView installedText = (TextView) row.findViewById(R.id.missing_value);
        TextView missingText = (TextView) row.findViewById(R.id.failed_value);
        TextView missingTextTitle = (TextView) row.findViewById(R.id.failed_title);
        TextView severity = (TextView) row.findViewById(R.id.severity);
        ImageView approvalStatus = (ImageView) row.findViewById(R.id.approval_status);

        // The layout's installed, failed and failed-title views are hidden, so only the
        // description, the status label, the severity and the approval icon show.
        missingText.setVisibility(View.GONE);
        installedText.setVisibility(View.GONE);
        missingTextTitle.setVisibility(View.GONE);
        patchDescription.setText(systemReportDatas.get(position).patchDescription);
        installedText.setText(systemReportDatas.get(position).installedTime);
        installedTime.setText(systemReportDatas.get(position).patchAffectedStatusLabel.value);
        // The base class's getColor maps the record's colour value to a colour resource, which is
        // then resolved against the row's context.
        installedTime.setTextColor(ContextCompat.getColor(row.getContext(), getColor(systemReportDatas.get((position)).patchAffectedStatusLabel.colour)));
        approvalStatus.setImageDrawable(ContextCompat.getDrawable(approvalStatus.getContext(), systemReportDatas.get(position).statusLabel.imageId));
        Utilities.setSeverity(severity, systemReportDatas.get(position).severity);


        // Loads more when the row 25 places from the end of the loaded list is drawn, and only
        // while the position is below the server total. For example, with 50 rows loaded and a
        // total of 120, drawing row 25 calls doPagination. With 10 rows loaded, size minus 25 is
        // negative, so this never fires.
        if (position < Page.total)
        {
            if (position == PrimaryList.size() - 25)
            {
                doPagination();
            }
        }

        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((DCApplication)v.getContext().getApplicationContext()).dataHolder = systemReportDatas;
                new AllSystemsPatchSummaryDetailWrapper(position, v.getContext());
            }
        });
        return row;
    }
}
