/*
 * Shows a computer's hardware details as a list. The ComputerData object comes from the fragment
 * arguments, or from saved state when the arguments lack it. convertToString turns it into one
 * title row plus eight labelled rows and hands them to a DetailViewAdapter on the layout's list.
 * onSaveInstanceState writes the object back under the same "ComputerData" key, so a recreated
 * fragment can show it again.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class ComputerHardwareDetailView extends Fragment {

    float x1, x2;
    final int MIN_DISTANCE = 150;

    ListView listView;

    Context context;

    ComputerData computerData;

    public ComputerDetailActivity parent;

    public ComputerHardwareDetailView() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.custom_detail_layout, container, false);

        // The shared detail layout carries its own toolbar, which is hidden inside this fragment.
        v.findViewById(com.zoho.assist.R.id.toolbar).setVisibility(View.GONE);

        // Getting all the arguments passed to the fragment
        Bundle bundle = this.getArguments();

        // Instantiating the ComputerData object
        computerData = (ComputerData) bundle.getSerializable("ComputerData");

        // Checking for null values of computer data object
        if(computerData == null){
            // Saved state is consulted only when the arguments did not carry the object; the key
            // matches the one written in onSaveInstanceState.
            if (savedInstanceState != null){
                computerData = (ComputerData) savedInstanceState.getSerializable("ComputerData");
            }
        }

        // The container's context is kept because convertToString resolves every row label through
        // it.
        context = container.getContext();

        listView = (ListView)v.findViewById(R.id.detail);

        // convertToString reads both context and listView, so it must run only after both are
        // assigned above.
        convertToString();

        listView.requestLayout();
        listView.setDividerHeight(1);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Passing computerData object to be used afterwards on activity creation
        savedInstanceState.putSerializable("ComputerData", computerData);
    }

    public void convertToString(){

        ArrayList<DetailViewListItem> listItemArrayList = new ArrayList<>();

        // The first row holds the section title with an empty value and a true flag; the eight
        // field rows after it pass false.
        listItemArrayList.add(new DetailViewListItem("" , context.getString(R.string.dc_common_HARDWARE), "", true));


        listItemArrayList.add(new DetailViewListItem(computerData.DeviceManufacturer, context.getString(R.string.dc_common_MANUFACTURER) , "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.DeviceType, context.getString(R.string.dc_common_TYPE), "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.DeviceModel, context.getString(R.string.dc_common_MODEL) , "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.Processor, context.getString(R.string.dc_inv_common_Processor) , "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.SerialNumber,  context.getString(R.string.dc_common_SERIAL_NUMBER), "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.WarrantyExpiryDate, context.getString(R.string.dc_common_WARRANTY_EXPIRY_DATE) , "", false));
        listItemArrayList.add(new DetailViewListItem(computerData.ShippingDate, context.getString(R.string.dc_common_SHIPPING_DATE) , "", false));
        // The memory value gets a unit text appended after a space, so a Memory of "8" shows as
        // "8" followed by the resolved ram usage string.
        listItemArrayList.add(new DetailViewListItem(computerData.Memory +" "+ getString(R.string.dc_mobileapp_ram_usage), context.getString(R.string.dc_inv_common_MEMORY), "", false));

        // The adapter receives all nine rows in insertion order, which is the order they appear in
        // the list.
        DetailViewAdapter detailViewAdapter = new DetailViewAdapter(context, listItemArrayList);

        listView.setAdapter(detailViewAdapter);

        isVisible();
    }
}
