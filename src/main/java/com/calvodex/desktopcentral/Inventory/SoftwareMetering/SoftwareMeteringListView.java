/*
 * List adapter for metering rules, built on ListViewAdapter's shared lists and setup. After the
 * base ListView call stores the data, setData fills the rule name, file name and run time text for
 * each rule not yet copied. It resumes from looper1, so later calls add only new records.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwareMeteringListView <T extends Serializable>  extends ListViewAdapter {

    int looper1 ;
    ArrayList meteringRuleList;
    String runTime;

    public SoftwareMeteringListView(Context context, ArrayList primaryList, Object primaryData, PageInfo pageInfo, String URL, Boolean isAppError) {
        super.ListView(context, primaryList, primaryData, pageInfo, URL, isAppError);
        // looper1 belongs to this adapter and is reset before the first setData call.
        looper1=0;
        setData();
    }

    @Override
    public void setData() {
        // getPrimaryList is read again on each call, so records appended since the last call are
        // picked up.
        meteringRuleList= getPrimaryList();
        while(looper1<meteringRuleList.size()) {
            SoftwareMeteringData meteringRule = (SoftwareMeteringData) meteringRuleList.get(looper1);
            MainText.add(meteringRule.DefintionName);
            BottomText.add(meteringRule.FileName);
            runTime = Utilities.shortTimeAgo(meteringRule.TotalRunTime);
            // When shortTimeAgo returns "-" for the run time, the row shows "0 min" instead.
            if(!runTime.equals("-")){
                SideText.add(Utilities.shortTimeAgo(meteringRule.TotalRunTime.longValue()));
            }
            else{
                SideText.add("0 min");
            }
            looper1++;

        }

    }
}
