/*
 * Adapter that turns the remote office list into rows showing name, DS version and managed
 * computer count. An empty list yields a single placeholder row, either an error message or a
 * no-data icon, chosen by the isError flag. When the row 25 places before the end of the loaded
 * list is drawn, and that position is below the page total, it asks the base adapter to fetch the
 * next page. For example, with 50 rows loaded and a total of 120, drawing row 25 triggers the
 * fetch.
 */
package com.calvodex.desktopcentral.som.remoteoffice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class SomRemoteOfficeListAdapter extends ListViewAdapter<SomRemoteOfficeData> {

    private ArrayList<SomRemoteOfficeData> somRemoteOfficeDataList;
    private boolean isError;

    /**
     * Passes all arguments to the base adapter's setup and keeps its own reference to the list and
     * error flag for getView.
     */
    SomRemoteOfficeListAdapter(Context context, ArrayList<SomRemoteOfficeData> list, Object object, PageInfo pageInfo, String url, Boolean isError) {
        super.ListView(context, list, object, pageInfo, url, isError);


        somRemoteOfficeDataList = list;
        this.isError = isError;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is never reused.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The base's PrimaryList decides the empty case. It yields the single placeholder row.
        if (PrimaryList.size() == 0) {
            View listLayout = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                TextView textView = (TextView) listLayout.findViewById(R.id.no_data_text);
                textView.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imageView = (ImageView) listLayout.findViewById(R.id.no_data);
                imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
            }

            return listLayout;
        }

        View listLayout = inflater.inflate(R.layout.custom_list_view, parent, false);
        TextView user = (TextView) listLayout.findViewById(R.id.user);
        TextView count = (TextView) listLayout.findViewById(R.id.count);
        TextView numb = (TextView) listLayout.findViewById(R.id.numb);

        // Each row shows the office name, its DS version and its managed computer count.
        user.setText(somRemoteOfficeDataList.get(position).remoteOfficeName);
        count.setText(somRemoteOfficeDataList.get(position).dsVersion);
        numb.setText(somRemoteOfficeDataList.get(position).managedComputers);

        // Request the next page shortly before the end of the loaded items
        if (position < Page.total && position == (PrimaryList.size()) - 25)
            doPagination();

        return listLayout;
    }
}
