/*
 * Draws each row of a paged patch list and sets up that row's swipe menu. getView fills a row from
 * the AllPatchData at its position. A row shows the description, an approval-status image, the
 * severity, and either the missing and failed counts or the installed count, plus an install
 * button whose clicks go to OnPatchInstallBtnClick. An empty list gets a placeholder instead. With
 * write permission, each drawn row rebuilds the list view's swipe menu creator through
 * setSwipeMenu, and drawing the row 25 from the end calls doPagination.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.SwipeMenuBuilder;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class AllPatchListViewAdapter extends ListViewAdapter {

    private final ArrayList<AllPatchData> allPatchDatas;
    private final boolean patchWritePermission;
    private final boolean isError;
    private Context context;
    OnPatchInstallBtnClick onPatchInstallBtnClick;
    public boolean approvalSettingsManual;
    private final SwipeMenuListView listView;
    ArrayList<String> patchids = new ArrayList<>();

    /**
     * Fills the inherited PrimaryList, Page and murl fields as well as its own, so PrimaryList and
     * allPatchDatas are one and the same list.
     */
    AllPatchListViewAdapter(ArrayList<AllPatchData> list, String murl, boolean isError, PageInfo page, SwipeMenuListView listView, boolean patchWritePermission, boolean approvalSettingsManual, Context context, OnPatchInstallBtnClick onPatchInstallBtnClick) {
        PrimaryList = list;
        this.allPatchDatas = list;
        this.isError = isError;
        Page = page;
        this.murl = murl;
        this.context = context;
        this.listView = listView;
        this.patchWritePermission = patchWritePermission;
        this.approvalSettingsManual = approvalSettingsManual;
        this.onPatchInstallBtnClick = onPatchInstallBtnClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        // An empty list gets the placeholder row for any position; isError picks between the
        // fetch-failure text and the no-data image.
        if (PrimaryList.size() == 0) {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                ((TextView)vi.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imageView = vi.findViewById(R.id.no_data);
                imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return vi;
        } else {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_patch_with_install_btn, parent, false);
        }

        ImageView statusLabelImage = vi.findViewById(R.id.approval_status);
        statusLabelImage.setImageDrawable(ContextCompat.getDrawable(statusLabelImage.getContext(), allPatchDatas.get(position).statusLabel.imageId));

        TextView patchDescription = vi.findViewById(R.id.main_text);
        TextView missingCount = vi.findViewById(R.id.missing_value);
        View dividerTile = vi.findViewById(R.id.dividerTile);
        TextView missingTitle = vi.findViewById(R.id.missing_title);
        TextView failedCount = vi.findViewById(R.id.failed_value);
        TextView failedCountTile = vi.findViewById(R.id.failed_title);
        TextView severity = vi.findViewById(R.id.severity);
        LinearLayout installBtnContainer = vi.findViewById(R.id.install_btn_container);
        patchDescription.setText(allPatchDatas.get(position).patchDescription);
        // Tablets get larger text in sp units, and the divider margins on its RelativeLayout
        // parameters are given in pixels.
        if (Utilities.isTablet(context.getResources())){
            patchDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            missingTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            missingCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            failedCountTile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            failedCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerTile.getLayoutParams();
            params.setMargins(20,12,20,0);
            dividerTile.setLayoutParams(params);
        }
        // The install button is shown only when the patch configuration check passes and the user
        // has write permission; rows with nothing missing hide it again below.
        if ((Utilities.isPatchConfigCompatible(context))&&patchWritePermission){
            installBtnContainer.setVisibility(View.VISIBLE);
            ImageView patchInstallIcon = installBtnContainer.findViewById(R.id.patch_install_icon);
            patchInstallIcon.setColorFilter(Color.parseColor("#1273D7"), PorterDuff.Mode.SRC_IN);
        }
        // A missing value that is empty or not a number leaves missing at 0, so the row is drawn
        // as fully installed.
        int missing = 0;
        try {
            missing = Integer.parseInt(allPatchDatas.get(position).missing);
        } catch (NumberFormatException ignored){}
        // With nothing missing, the count slot shows the installed count under a green label, and
        // the failed count, divider and install button are hidden, with the button also disabled.
        if (missing == 0){
            missingTitle.setTextColor(ContextCompat.getColor(missingTitle.getContext(), R.color.green));
            missingTitle.setText("Installed: ");
            missingCount.setText(allPatchDatas.get(position).installed);
            failedCount.setVisibility(View.GONE);
            failedCountTile.setVisibility(View.GONE);
            dividerTile.setVisibility(View.GONE);
            installBtnContainer.setEnabled(false);
            installBtnContainer.setVisibility(View.GONE);
        } else {
            missingCount.setText(allPatchDatas.get(position).missing);
            failedCount.setText(allPatchDatas.get(position).failed);
        }
        Utilities.setSeverity(severity, allPatchDatas.get(position).severity);
        // The swipe menu creator is set on the whole list view for each row drawn; the list builds
        // this row's menu with it right after this call, so the menu follows this row's status.
        if (patchWritePermission) {
            if (allPatchDatas.size() > 0) {
                setSwipeMenu(approvalSettingsManual, allPatchDatas.get(position).statusLabel);
            }
        }
        // Pagination fires when the row 25 from the end is drawn, and only while the position is
        // below Page.total; with 50 rows loaded and a total of 120, drawing row 25 calls
        // doPagination.
        if (position < Page.total) {
            if (position == PrimaryList.size() - 25) {
                doPagination();
            }
        }
        installBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPatchInstallBtnClick.onPatchBtnClick(position);
            }
        });
        return vi;
    }

    /**
     * Builds matching title and color lists for the swipe actions and sets a new menu creator on
     * the list view. Index i of each list describes one button; for example, a non-cloud
     * connection with manual approval and an APPROVED patch gives Download, Unapprove, Decline
     * with title_blue, orange, red.
     */
    private void setSwipeMenu(boolean approvalSettingsManual, Enums.PatchApproval statusLabel) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (!Utilities.isCloudConnection(context))
            titles.add(context.getString(R.string.dc_mobileapp_common_download));

        // Manual approval offers the two moves away from the current status; any status other than
        // APPROVED or UNAPPROVED gets Approve and Unapprove. Without manual approval only Decline
        // is offered.
        if (approvalSettingsManual) {
            if (statusLabel == Enums.PatchApproval.APPROVED) {
                titles.add(context.getString(R.string.dc_mobileapp_common_unapprove));
                titles.add(context.getString(R.string.dc_mobileapp_common_decline));
            } else if (statusLabel == Enums.PatchApproval.UNAPPROVED) {
                titles.add(context.getString(R.string.dc_mobileapp_common_approve));
                titles.add(context.getString(R.string.dc_mobileapp_common_decline));
            } else {
                titles.add(context.getString(R.string.dc_mobileapp_common_approve));
                titles.add(context.getString(R.string.dc_mobileapp_common_unapprove));
            }
        } else {
            titles.add(context.getString(R.string.dc_mobileapp_common_decline));
        }

        // This block mirrors the title block above branch for branch; if they differed, titles and
        // colors would pair up wrongly.
        if (!Utilities.isCloudConnection(context))
            colors.add(R.color.title_blue);
        if (approvalSettingsManual) {
            if (statusLabel == Enums.PatchApproval.APPROVED) {
                colors.add(R.color.orange);
                colors.add(R.color.red);
            } else if (statusLabel == Enums.PatchApproval.UNAPPROVED) {
                colors.add(R.color.green);
                colors.add(R.color.red);
            } else {
                colors.add(R.color.green);
                colors.add(R.color.orange);
            }
        } else {
            colors.add(R.color.red);
        }
        // Button width is the screen width in dp, less 285 dp on tablets, converted to pixels,
        // then split four ways and capped at 300 pixels. For example, a tablet 800 dp wide at
        // density 2 gives 515 dp, then 1030 px, then a width of 257.
        int availableWidth = listView.getContext().getResources().getConfiguration().screenWidthDp;
        DisplayMetrics metrics = listView.getContext().getResources().getDisplayMetrics();
        availableWidth = Utilities.isTablet(listView.getContext().getResources()) ? availableWidth - 285 : availableWidth;
        availableWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, availableWidth, metrics
        );
        int itemWidth = Math.min(300, availableWidth / 4);
        ArrayList<Integer> widthList = new ArrayList<>();
        // Three equal widths are passed whatever the number of titles, which ranges from one to
        // three.
        widthList.add(itemWidth);
        widthList.add(itemWidth);
        widthList.add(itemWidth);

        SwipeMenuBuilder builder = new SwipeMenuBuilder(listView.getContext(), widthList, titles, colors);
        listView.setMenuCreator(builder.creator);
    }
}
