/*
 * Adapter for the hardware list that relies on the base ListViewAdapter for setup and rendering.
 * It supplies only setData, which copies each HardwareData's name, type description and managed
 * installation count into the inherited MainText, BottomText and SideText lists.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;

import java.io.Serializable;
import java.util.ArrayList;

public class HardwareListView<T extends Serializable> extends ListViewAdapter {
    /**
     * Per-instance cursor. It is reset in the constructor, and setData
     * appends only the rows past it.
     */
    int looper1;
    ArrayList hardwareDetailList;
    public HardwareListView(Context context, ArrayList list, Object primaryData, PageInfo
            page, String url, Boolean isErrorBoolean){
        super.ListView(context, list, primaryData, page, url, isErrorBoolean);
        looper1=0;
        setData();
    }

    @Override
    public void setData(){
        // The list is fetched again on each call, so rows appended since the last call are picked
        // up from looper1 onward.
        hardwareDetailList = getPrimaryList();
        while(looper1<hardwareDetailList.size()) {
            HardwareData data = (HardwareData) hardwareDetailList.get(looper1);
            MainText.add(data.HardwareName);
            BottomText.add(data.HwTypeDescription);
            SideText.add(data.ManagedInstallations);
            looper1++;
        }
    }
}
