/*
 * Adapts the loaded systems into rows that show a tick state, name, health status, domain and a
 * live-status dot, or a single placeholder row when the list is empty. The tick state comes from
 * each item's isCheckBoxSelected flag, which the activity toggles before it calls
 * notifyDataSetChanged. When a row near the end of the loaded data is drawn, it asks the base
 * adapter to fetch the next page.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class InstallPatchesComputersListViewAdapter extends ListViewAdapter {

    private final ArrayList<AllSystemsData> allSystemsDatas;
    private final boolean isError;
    Set<String> resids = new HashSet<>();

    /**
     * Keeps the same list in both PrimaryList and allSystemsDatas, so the activity's changes to
     * items show up in both.
     */
    InstallPatchesComputersListViewAdapter(Context context, ArrayList<AllSystemsData> allSystemsDatas, String url, boolean isError, PageInfo pageInfo) {
        this.PrimaryList = allSystemsDatas;
        this.allSystemsDatas = allSystemsDatas;
        this.isError = isError;
        this.Page = pageInfo;
        this.murl = url;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With an empty list, the placeholder shows an error message after a failed request, or a
        // no-data icon otherwise.
        if (PrimaryList.size() == 0) {
            View noDataView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_list_view, viewGroup, false);
            if (isError) {
                TextView text = noDataView.findViewById(R.id.no_data_text);
                text.setText(viewGroup.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView img = noDataView.findViewById(R.id.no_data);
                img.setImageDrawable(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.nodata_available_icon));
            }

            return noDataView;
        } else {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scan_systems_view_with_install_btn, viewGroup, false);
            TextView title = v.findViewById(R.id.main_text);
            TextView sideText = v.findViewById(R.id.side_text);
            TextView bottomText = v.findViewById(R.id.bottom_text);
            LinearLayout installBtn = v.findViewById(R.id.install_btn_container);
            ImageView unmarked = v.findViewById(R.id.unmarked);
            ImageView marked = v.findViewById(R.id.marked);
            // The install button in this shared row layout is hidden.
            installBtn.setVisibility(View.INVISIBLE);
            if (allSystemsDatas.get(i).isCheckBoxSelected) {
                marked.setVisibility(View.VISIBLE);
                unmarked.setVisibility(View.INVISIBLE);
            } else {
                unmarked.setVisibility(View.VISIBLE);
                marked.setVisibility(View.INVISIBLE);
            }
            View status = v.findViewById(R.id.status);

            resids.add(allSystemsDatas.get(i).resourceId);
            title.setText(allSystemsDatas.get(i).resourceName);
            sideText.setText(allSystemsDatas.get(i).resourceHealthStatus.value);
            sideText.setTextColor(ContextCompat.getColor(v.getContext(), getColor(allSystemsDatas.get(i).resourceHealthStatus.colour)));
            bottomText.setText(allSystemsDatas.get(i).domainNetbiosName);
            // mutate gives this row's background its own state, so colouring one dot does not
            // recolour other rows that share the drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) status.getBackground().mutate();
            gradientDrawable.setColor(ContextCompat.getColor(v.getContext(), getColor(allSystemsDatas.get(i).computerLiveStatus.colour)));

            // Pagination starts when the row 25 from the end is drawn and more rows exist on the
            // server; with 50 loaded and a total of 120, drawing row 25 calls doPagination. With
            // fewer than 25 rows loaded it never fires.
            if (i < Page.total) {
                if (i == PrimaryList.size() - 25) {
                    doPagination();
                }
            }
            return v;
        }
    }
}
