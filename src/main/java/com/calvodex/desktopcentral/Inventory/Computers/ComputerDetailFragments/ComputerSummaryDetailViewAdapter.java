/*
 * Renders the summary rows built by ComputerSummary: section headings, labelled values and, at
 * index 19, a disk usage gauge. getView inflates a fresh row for each position and fills the
 * Holder inherited from the base adapter. For the disk row it swaps in a separate gauge layout,
 * whose needle angle is derived from the used and total sizes.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.remoteaccessplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ComputerSummaryDetailViewAdapter extends DetailViewAdapter {
    /**
     * This is the same list given to the base adapter, and both getCount and getView read from it.
     */
    private ArrayList<DetailViewListItem> detailViewListItems;


    /**
     * View references for the gauge layout, filled only for the disk row.
     */
    class DiskGraphHolder {
        TextView TotalSize;
        TextView UsedSpace;
        ImageView Pointer;
        ImageView Arc;
    }

    public ComputerSummaryDetailViewAdapter(Context context, ArrayList<DetailViewListItem> Rowitems) {
        super(context, Rowitems);
        this.detailViewListItems = Rowitems;
        // The inflater field is inherited from DetailViewAdapter.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return detailViewListItems.size();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Holder holder = new Holder();
        view = inflater.inflate(R.layout.custom_detail_view, null);

        holder.MainText = (TextView) view.findViewById(R.id.Value);
        holder.SideText = (TextView) view.findViewById(R.id.Key);
        holder.Heading = (TextView) view.findViewById(R.id.heading);
        // The last row carries the disk sizes and is drawn as a gauge
        if (position == 19) {

            DiskGraphHolder diskGraph = new DiskGraphHolder();


            // For this row the returned view becomes the gauge layout instead of the standard row.
            view = inflater.inflate(R.layout.disk_usage_graph, null);
            diskGraph.TotalSize = (TextView) view.findViewById(R.id.total_value);
            // The value slot carries the total size, which is shown with a GB suffix whether or
            // not it parses.
            diskGraph.TotalSize.setText(detailViewListItems.get(position).value + " GB");

            diskGraph.UsedSpace = (TextView) view.findViewById(R.id.free_space_value);
            // Non-numeric text such as "--" shows a dash and leaves the pointer unset. The
            // free space shown is total minus used, so 500 and 125 give 375.
            try {
                BigDecimal total = new BigDecimal(detailViewListItems.get(position).value);
                BigDecimal used = new BigDecimal(detailViewListItems.get(position).key);
                diskGraph.UsedSpace.setText(total.subtract(used).toPlainString());

                diskGraph.Pointer = view.findViewById(R.id.pointer);
                // The needle angle is used / total * 180 - 90 degrees, turning about the pointer's
                // bottom centre. For example, 125 used of 500 gives 0.25 * 180 - 90 = -45, an
                // empty disk gives -90 and a full disk gives +90.
                RotateAnimation ra = new RotateAnimation(0, ((used.floatValue() / total.floatValue()) * 180 - 90), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                // Zero duration with fillAfter places the needle at its final angle at once and
                // keeps it there.
                ra.setDuration(0);
                ra.setFillAfter(true);
                diskGraph.Pointer.setAnimation(ra);
                ra.start();
            } catch (NumberFormatException e) {
                diskGraph.UsedSpace.setText("-");
            }
        }

        // Headings show the key as their text on the shared background colour, and their value
        // text is left unset.
        if (detailViewListItems.get(position).isTitle) {
            holder.Heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color);
            holder.Heading.setText(detailViewListItems.get(position).key);
        } else {
            // Colour must be non-null here, and an empty string means no colour is applied.
            if (!detailViewListItems.get(position).colour.equals(""))
                super.setColour(holder.MainText, detailViewListItems.get(position).colour);
            // Both the placeholder "--" and an empty value display as a single dash.
            if (detailViewListItems.get(position).value.equals("--") || detailViewListItems.get(position).value.equals("")) {
                holder.MainText.setText("-");
            } else {
                holder.MainText.setText(detailViewListItems.get(position).value);
            }
            holder.SideText.setText(detailViewListItems.get(position).key);
        }


        return view;
    }
}
