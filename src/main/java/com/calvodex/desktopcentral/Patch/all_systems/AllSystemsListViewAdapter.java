/*
 * Builds the rows of the all-systems list, one row per AllSystemsData, or a single placeholder row
 * when the list is empty. Each row shows the system name, its health status in the status colour,
 * its domain and a live-status dot. It also shows an install button that sends the row position to
 * an OnPatchButtonClick callback. getView also drives paging: binding a row 25 places before the
 * end calls the inherited doPagination to fetch more.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class AllSystemsListViewAdapter extends ListViewAdapter {
    /**
     * Holds the same list object as the inherited PrimaryList. Items added to one are therefore
     * seen through the other.
     */
    private final ArrayList<AllSystemsData> allSystemsDatas;
    private final boolean isError;
    /**
     * This is the third condition, with config compatibility and missing patches, for showing the
     * install button.
     */
    boolean patchWritePermission;
    private Context context;

    /**
     * Instantiates a new All systems list view adapter.
     *
     * @param allSystem            the all system
     * @param murl                 the murl
     * @param isError              the is error
     * @param allSystems           the all systems
     * @param context              the context
     * @param onPatchButtonClick   the patch button click listener
     * @param patchWritePermission the patch write permission
     */
    AllSystemsListViewAdapter(ArrayList<AllSystemsData> allSystem, String murl, boolean isError,
                              PageInfo allSystems, Context context, OnPatchButtonClick onPatchButtonClick, boolean patchWritePermission) {
        // PrimaryList and allSystemsDatas both point to the caller's list. The empty check and the
        // paging maths read PrimaryList, while row contents read allSystemsDatas.
        this.PrimaryList = allSystem;
        this.allSystemsDatas = allSystem;
        this.isError = isError;
        this.Page = allSystems;
        this.murl = murl;
        this.context = context;
        this.onPatchButtonClick = onPatchButtonClick;
        this.patchWritePermission = patchWritePermission;
    }

    /**
     * On patch button click.
     */
    OnPatchButtonClick onPatchButtonClick;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // With no items, the row becomes a placeholder. When isError is set it shows the
        // fetch-failure text; otherwise it shows the no-data image.
        if (PrimaryList.size() == 0) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                ((TextView) convertView.findViewById(R.id.no_data_text)).setText(
                        parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) convertView.findViewById(R.id.no_data))
                        .setImageDrawable(ContextCompat.getDrawable(parent.getContext(),
                                R.drawable.nodata_available_icon));
            }
        } else {
            // A new row is inflated on every call and convertView is never reused. This keeps the
            // install button hidden by default, because no earlier row's visibility carries over.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scan_systems_view_with_install_btn, parent, false);
            TextView mainText = (TextView) convertView.findViewById(R.id.main_text);
            TextView sideText = (TextView) convertView.findViewById(R.id.side_text);
            TextView bottomText = (TextView) convertView.findViewById(R.id.bottom_text);
            View status = convertView.findViewById(R.id.status);
            LinearLayout installButtonLayout = (LinearLayout) convertView.findViewById(R.id.install_btn_container);

            // The button is made visible only when all three checks pass; otherwise it keeps the
            // layout's own visibility.
            if (Utilities.isPatchConfigCompatible(context) && Utilities.checkMissingPatches(allSystemsDatas.get(position)) && patchWritePermission) {
                installButtonLayout.setVisibility(View.VISIBLE);
                ImageView patch_install_image = (ImageView) installButtonLayout.findViewById(R.id.patch_install_icon);
                // Tints the install icon with a fixed blue, replacing its own colours.
                patch_install_image.setColorFilter(Color.parseColor("#1273D7"), PorterDuff.Mode.SRC_IN);
            }

            mainText.setText(allSystemsDatas.get(position).resourceName);
            // The health enum supplies both the label text and a colour key. The inherited
            // getColor turns that key into a colour resource id for ContextCompat.
            sideText.setText(allSystemsDatas.get(position).resourceHealthStatus.value);
            sideText.setTextColor(ContextCompat.getColor(convertView.getContext(),
                    getColor(allSystemsDatas.get(position).resourceHealthStatus.colour)));
            bottomText.setText(allSystemsDatas.get(position).domainNetbiosName);
            ((GradientDrawable) status.getBackground().mutate()).setColor(ContextCompat.getColor(convertView.getContext(),
                    getColor(allSystemsDatas.get(position).computerLiveStatus.colour)));

            // The click hands only the row position to the callback. The callback must look the
            // item up in the same list.
            installButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPatchButtonClick.onClick(position);
                }
            });


            //Automated pagination
            int lastItem = PrimaryList.size() - 25;
            // Paging runs only while the position is below the server-reported total in Page.
            if (position < Page.total) {
                if (position == lastItem) {
                    doPagination();
                }
            }
        }
        return convertView;
    }
}
