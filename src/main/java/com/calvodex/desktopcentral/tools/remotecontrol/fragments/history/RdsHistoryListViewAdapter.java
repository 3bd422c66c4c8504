/*
 * Adapts the remote-control history list to rows of computer, user, domain and start time with a
 * short duration. When the list is empty it shows a single no-data view, with error text if
 * loading failed and an icon otherwise. Tapping a row opens the detail screen through
 * RdsHistoryDetailWrapper. Binding a row near the end of the loaded list asks the base adapter to
 * fetch the next page.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsHistoryData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class RdsHistoryListViewAdapter extends ListViewAdapter<RdsHistoryData>{
    private final Context context;
    private final ArrayList<RdsHistoryData> rdsHistoryDataList;
    private final boolean isError;

    public RdsHistoryListViewAdapter(Context context, ArrayList<RdsHistoryData> rdsHistoryDataList, String murl, boolean isError, PageInfo pageInfo) {
        this.context = context;
        this.rdsHistoryDataList = rdsHistoryDataList;
        this.isError = isError;
        // The same list is also handed to the base adapter as PrimaryList, so its size drives both
        // the empty check and the pagination trigger.
        this.PrimaryList = rdsHistoryDataList;
        this.Page = pageInfo;
        this.murl=murl;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        TextView user;
        TextView numb;
        TextView count;

        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The check is on the list, not on pos. The isError flag set at construction chooses
        // between the error message and the no-data icon.
        if (PrimaryList.size() == 0){
            View noDataLayout = inflater.inflate(R.layout.no_data_list_view, viewGroup, false);

            if(isError) {
                ((TextView) noDataLayout.findViewById(R.id.no_data_text))
                        .setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else{
                ((ImageView) noDataLayout.findViewById(R.id.no_data))
                        .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            }

            return noDataLayout;
        }

        View rowView = inflater.inflate(R.layout.custom_list_view, viewGroup, false);

        //get UI elements
        user = (TextView) rowView.findViewById(R.id.user);
        count = (TextView) rowView.findViewById(R.id.count);
        numb = (TextView) rowView.findViewById(R.id.numb);

        //sets elements
        user.setText(rdsHistoryDataList.get(pos).computerName + " - " + rdsHistoryDataList.get(pos).logonUserName);
        count.setText(rdsHistoryDataList.get(pos).domainNetbiosName);
        // A negative timeDuration blanks the time line instead of showing a start time and
        // duration.
        if(rdsHistoryDataList.get(pos).timeDuration < 0) numb.setText("");
        else numb.setText(rdsHistoryDataList.get(pos).startTime +" " +"~" + " " + rdsHistoryDataList.get(pos).shortDuration);

        rowView.setOnClickListener(v -> {
            // The row's position is captured, and the detail screen opens on that record.
            if(rdsHistoryDataList.size() > 0) new RdsHistoryDetailWrapper(context,pos,rdsHistoryDataList);
        });
        // Paging fires when the row 25 from the end is bound. For example, with 50 rows loaded,
        // binding row 25 calls doPagination, as long as 25 is below Page.total.
        if ((pos < Page.total) && (pos == PrimaryList.size() - 25)) {
            doPagination();
        }
        return rowView;
    }
}
