/*
 * Builds the rows of a key/value detail list, choosing each row's layout from flags on its
 * DetailViewListItem. A row can be an app-lock status with a two-tone text, a disk-usage gauge, a
 * section heading that may carry a patch install button, a map view supplied by the item, or a
 * plain key/value pair with an optional coloured badge. getView inflates a fresh row on every call
 * and ignores convertView, so nothing carries over between rows. Install button taps go to the
 * OnDetailPatchButtonClick given at construction, together with the row position.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class DetailViewAdapter extends BaseAdapter {

    /**
     * Static and shared by every instance; each constructor overwrites it with the inflater of its
     * own context.
     */
    public static LayoutInflater inflater = null;
    /**
     * Captured once at construction; getCount reads the list's current size instead.
     */
    int size;
    private ArrayList<DetailViewListItem> detailViewListItems;
    public ArrayList<Boolean> Title;
    /**
     * Stays false with the first constructor, so install buttons are never shown in that case.
     */
    boolean patchWritePermission;
    /**
     * Null with the first constructor; it is only called from the "installBtnTrue" heading branch,
     * which also requires patchWritePermission.
     */
    private OnDetailPatchButtonClick onDetailPatchButtonClick;
    private Context context;

    public DetailViewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems) {
        this.detailViewListItems = detailViewListItems;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = detailViewListItems.size();
        this.context = context;
    }

    public DetailViewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, OnDetailPatchButtonClick onDetailPatchButtonClick, boolean patchWritePermission) {
        this.detailViewListItems = detailViewListItems;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = detailViewListItems.size();
        this.context = context;
        this.onDetailPatchButtonClick = onDetailPatchButtonClick;
        this.patchWritePermission = patchWritePermission;
    }

    @Override
    public int getCount() {
        return detailViewListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return detailViewListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is filled on each call rather than being cached on the row through a view
        // tag.
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.custom_detail_view, null);


        holder.MainText = (TextView) rowView.findViewById(R.id.Value);
        holder.SideText = (TextView) rowView.findViewById(R.id.Key);
        holder.Heading = (TextView) rowView.findViewById(R.id.heading);
        holder.clickableIndicator = (ImageView) rowView.findViewById(R.id.clickArrow);
        holder.patchInstallBtn = rowView.findViewById(R.id.install_btn_container);

        // Both start hidden; only the app-lock branch and the "installBtnTrue" heading branch make
        // them visible.
        holder.clickableIndicator.setVisibility(View.GONE);
        holder.patchInstallBtn.setVisibility(View.GONE);

        // Flags are checked in this order (app-lock, disk graph, title, map view) and the first
        // true flag decides the row; if none is set, a plain key/value row is built.
        if (detailViewListItems.get(position).isAppLockItem) {
            holder.clickableIndicator.setVisibility(View.VISIBLE);
            holder.SideText.setText(detailViewListItems.get(position).key);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.MainText.getLayoutParams();
            // The end margin leaves room for the click arrow shown at the row's end.
            params.setMargins(0, 0, (int) Utilities.convertDpToPx(35), (int) Utilities.convertDpToPx(10));
            params.setMarginEnd((int) Utilities.convertDpToPx(35));
            holder.MainText.setLayoutParams(params);
            // A status of "off" in any letter case, or an empty duration, shows the status text
            // alone.
            if (!detailViewListItems.get(position).appLockStatus.toLowerCase().equals("off") && !detailViewListItems.get(position).appLockDuration.isEmpty()) {
                String prevScheduleText = DetailViewAdapter.this.detailViewListItems.get(position).appLockStatus;
                // Spaces become non-breaking spaces so that the duration is not split across
                // lines. For example, status "On" and duration "2 hrs" give "On (2 hrs)", and the
                // span colours indexes 2 to 10 grey.
                String secondaryText = " (" + detailViewListItems.get(position).appLockDuration.replace(" ", "\u00A0") + ")";
                String scheduleText = prevScheduleText + secondaryText;
                Spannable lockTxtSpannable = new SpannableString(scheduleText);
                lockTxtSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), prevScheduleText.length(), scheduleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.MainText.setText(lockTxtSpannable, TextView.BufferType.SPANNABLE);
            } else {
                holder.MainText.setText(detailViewListItems.get(position).appLockStatus);
            }

        } else if (detailViewListItems.get(position).isDiskSpaceGraphItem) {
            // The gauge layout replaces the inflated row, so the holder views found above are not
            // part of the returned view.
            rowView = inflater.inflate(R.layout.disk_usage_graph, null);
            TextView totalSpaceValueTv = rowView.findViewById(R.id.total_value);
            TextView freeSpaceValueTV = rowView.findViewById(R.id.free_space_value);
            ImageView diskSpacePointer = rowView.findViewById(R.id.pointer);
            double totalSpaceD = 0;
            double freeSpaceD = 0;
            // A string that cannot be parsed leaves its value at 0.
            if (Utilities.isParsableDouble(detailViewListItems.get(position).totalSpace)) {
                totalSpaceD = Double.parseDouble(detailViewListItems.get(position).totalSpace);
            }
            if (Utilities.isParsableDouble(detailViewListItems.get(position).freeSpace)) {
                freeSpaceD = Double.parseDouble(detailViewListItems.get(position).freeSpace);
            }
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            totalSpaceValueTv.setText(String.format("%.2f", totalSpaceD) + " GB");
            freeSpaceValueTV.setText(String.format("%.2f", freeSpaceD));
            // Used space as a fraction of half a turn: a total of 100 with 25 free gives 0.75 ×
            // 180 = 135 degrees.
            float angle = (float) (totalSpaceD - freeSpaceD) / (float) totalSpaceD * 180;
            // The pivot is the pointer's bottom centre, and the -90 offset maps 0% used to -90
            // degrees and full use to +90, so the earlier example ends at 45 degrees.
            RotateAnimation rotation = new RotateAnimation(0, angle - 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            // A zero duration with fillAfter applies the angle at once and keeps it after the
            // animation ends.
            rotation.setDuration(0);
            rotation.setFillAfter(true);
            diskSpacePointer.setAnimation(rotation);
            rotation.start();
        } else if (detailViewListItems.get(position).isTitle) {
            // The item's value acts as a marker. "installBtn" gives a heading with no button and
            // "installBtnTrue" adds the install button; both also need a compatible patch
            // configuration and write permission, otherwise the heading is plain.
            if (detailViewListItems.get(position).value.equalsIgnoreCase("installBtn") && Utilities.isPatchConfigCompatible(context) && patchWritePermission) {
                holder.Heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(position).key);
                holder.patchInstallBtn.setVisibility(View.GONE);
            } else if (detailViewListItems.get(position).value.equalsIgnoreCase("installBtnTrue") && Utilities.isPatchConfigCompatible(context) && patchWritePermission) {
                holder.Heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(position).key);
                holder.patchInstallBtn.setVisibility(View.VISIBLE);
                ImageView patchInstallIcon = holder.patchInstallBtn.findViewById(R.id.patch_install_icon);
                patchInstallIcon.setColorFilter(Color.parseColor("#169bd9"), PorterDuff.Mode.SRC_IN);
                // The lambda captures this row's position, which becomes the argument passed to
                // the callback.
                holder.patchInstallBtn.setOnClickListener(view -> {
                    onDetailPatchButtonClick.onClick(position);
                });
            } else {
                holder.Heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(position).key);
            }

        } else if (detailViewListItems.get(position).isMapView) {
            // The item's own view is returned as the row, and the row inflated above is dropped.
            rowView = detailViewListItems.get(position).mapView;
        } else {


            // An empty colour string means no badge styling.
            if (!detailViewListItems.get(position).colour.equals("")) {
                setColour(holder.MainText, detailViewListItems.get(position).colour);
            }
            // A null, empty or "--" value is shown as "-".
            if (detailViewListItems.get(position).value != null && !detailViewListItems.get(position).value.equals("--") && !detailViewListItems.get(position).value.equals(""))
                holder.MainText.setText(detailViewListItems.get(position).value);
            else
                holder.MainText.setText("-");
            holder.SideText.setText(detailViewListItems.get(position).key);

        }


        return rowView;
    }

    /**
     * An unknown colour keeps the current background, but the text is still set to white and the
     * view is still resized to wrap its content.
     */
    public void setColour(TextView textView, String colour) {

        switch (colour) {
            case "blue":
                textView.setBackgroundResource(R.drawable.detail_view_blue_box);
                break;
            case "red":
                textView.setBackgroundResource(R.drawable.detail_view_red_box);
                break;
            case "green":
                textView.setBackgroundResource(R.drawable.detail_view_green_box);
                break;
            case "grey":
                textView.setBackgroundResource(R.drawable.detail_view_gray_box);
                break;
            case "yellow":
                textView.setBackgroundResource(R.drawable.detail_view_yellow_box);
                break;
            default:
                break;
        }

        textView.setTextColor(Color.WHITE);
        final ViewGroup.LayoutParams lp = textView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(lp);
    }

    /**
     * Temporary holder for one row's views within a single getView call.
     */
    public class Holder {
        public TextView MainText;
        public TextView SideText;
        public TextView Heading;
        public ImageView clickableIndicator;
        public LinearLayout patchInstallBtn;
    }
}
