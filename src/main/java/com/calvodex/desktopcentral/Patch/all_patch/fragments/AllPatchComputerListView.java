/*
 * Adapter that draws one row per computer affected by a patch, or a single placeholder row when
 * the list is empty, and asks for the next page as the user scrolls toward the end. PrimaryList,
 * Page, murl, getColor and doPagination come from ListViewAdapter; the constructor fills those
 * fields and getView reads them. Tapping a row passes the whole list, through the application
 * object, to a detail wrapper opened at that row's position.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchComputerDetailWrapper;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class AllPatchComputerListView extends ListViewAdapter {
    private final ArrayList<AllPatchDetailData> allPatchDetailDatas;
    private final boolean isError;

    /**
     * PrimaryList and allPatchDetailDatas are set to the same list object, so size checks and row
     * lookups always agree. isError only matters when that list is empty.
     */
    AllPatchComputerListView(ArrayList<AllPatchDetailData> primaryList, String murl, boolean isError, PageInfo page) {
        PrimaryList = primaryList;
        allPatchDetailDatas = primaryList;
        this.isError = isError;
        Page=page;
        this.murl=murl;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list gives the placeholder layout: with isError it shows the fetch-failure
        // text, otherwise the no-data image.
        if (PrimaryList.size() == 0) {
            view = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError)
                ((TextView) view.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            else
                ((ImageView) view.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            return view;
        }
        // A new row is inflated on every call; the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.custom_list_view, parent, false);

        TextView user = (TextView) view.findViewById(R.id.user);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView numb = (TextView) view.findViewById(R.id.numb);

        user.setText(allPatchDetailDatas.get(position).resourceName);
        count.setText(allPatchDetailDatas.get(position).domainNetbiosName);
        numb.setText(allPatchDetailDatas.get(position).patchAffectedStatusLabel.value);
        // getColor turns the label's colour value into a colour resource id for ContextCompat.
        numb.setTextColor(ContextCompat.getColor(view.getContext(), getColor(allPatchDetailDatas.get(position).patchAffectedStatusLabel.colour)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wrapper gets only a position and a context, so the full list is stored on
                // the application object for it to read by index.
                DCApplication dcApplication= (DCApplication) view.getContext().getApplicationContext();
                dcApplication.dataHolder=allPatchDetailDatas;
                new AllPatchComputerDetailWrapper(position,view.getContext());

            }
        });

        // Loading starts 25 rows before the end of what is loaded, and only while the position is
        // below the server total; for example, with 50 rows loaded the call fires when row 25 is
        // drawn.
        if (position < Page.total) {
            if (position == PrimaryList.size() - 25) {
                doPagination();
            }
        }
        return view;
    }
}
