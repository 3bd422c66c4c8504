/*
 * Fills a computer's detail pager when no scan result is available. A
 * SCAN_TASK_NOT_PERFORMED_EXCEPTION error gets a screen with a scan button, and any other error
 * gets a generic "unable to fetch results" view. Scan now posts the selected computer's resource
 * id to inventory/computers/scan and switches to a scanning state. Refresh then polls
 * inventory/scancomputers: status "2" fetches the summary through refreshMessage and replaces the
 * activity's pager adapter, while "0" brings the button back with the failure reason. Every
 * request targets the computer at the parent activity's scanComputerDataList and currentPosition.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerSwipeViewAdapter;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputerScanFirstTime extends Fragment {

    /**
     * Supplies the computer list and current position for every request; refreshMessage
     * dereferences it unconditionally, so it must be set before a status "2" arrives.
     */
    public ComputerDetailActivity parent;

    /**
     * Filled from each scan status response by parseJSON.
     */
    PageInfo page = new PageInfo();

    ErrorObject errorObject;

    ScanComputerData scanComputerData;

    ImageButton refreshButton;

    TextView infoText;

    TextView scanning;

    ImageView noData;

    Button scanNow;

    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Getting all the arguments passed to the fragment
        Bundle bundle = this.getArguments();

        // This value alone decides which of the two layouts onCreateView inflates.
        errorObject = (ErrorObject) bundle.getSerializable("ErrorObject");

        scanComputerData = (ScanComputerData) bundle.getSerializable("ScanComputerData");

        // Arguments are read first, so saved state only fills scanComputerData when the arguments
        // did not carry it.
        onScreenOrientationChange(savedInstanceState);

        // A null or any other error value takes the else branch and shows the generic no-data
        // view.
        if (errorObject == ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION) {

            View v = inflater.inflate(R.layout.scan_computer_first_time, container, false);

            infoText = (TextView)v.findViewById(R.id.scan_not_performed_text);

            refreshButton = (ImageButton)v.findViewById(R.id.refresh);

            progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);

            noData = (ImageView)v.findViewById(R.id.scan_not_performed_image_view);

            scanNow = (Button)v.findViewById(R.id.scan_not_performed_button);

            scanning = (TextView)v.findViewById(R.id.scanning);

            // The starting screen shows only the text, the image and the scan button; the scanning
            // indicators appear once a scan is requested.
            scanning.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.INVISIBLE);

            refreshButton.setVisibility(View.INVISIBLE);

            // Status "0" marks a failed earlier scan, so the prompt becomes the failure message in
            // red instead of the default text.
            if (scanComputerData.ScanStatus.equals("0")) {

                scanning.setVisibility(View.INVISIBLE);

                progressBar.setVisibility(View.INVISIBLE);

                refreshButton.setVisibility(View.INVISIBLE);

                infoText.setText(infoText.getContext().getString(R.string.dc_mobileapp_inv_scan_failed));

                infoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            }


            // Swaps to the scanning state before sending. Only a refresh whose status is "0" later
            // brings the text, image and button back.
            scanNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    infoText.setVisibility(View.INVISIBLE);

                    noData.setVisibility(View.INVISIBLE);

                    scanNow.setVisibility(View.INVISIBLE);

                    scanning.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.VISIBLE);

                    refreshButton.setVisibility(View.VISIBLE);

                    sendMessage();
                }
            });


            // Status is checked only when the user taps refresh; nothing in this class polls on
            // its own.
            refreshButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    getScanStatus();

                }
            });

            return v;
        } else {

            View v = inflater.inflate(R.layout.no_data_list_view, container, false);

            TextView noDataInfoText = v.findViewById(R.id.no_data_text);

            noDataInfoText.setText(noDataInfoText.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));

            return v;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stored under the key that onScreenOrientationChange reads back.
        savedInstanceState.putSerializable("ScanComputerData", scanComputerData);
    }

    private void onScreenOrientationChange(Bundle savedInstanceState){

        // Checking for null values of scanComputerData object
        if (savedInstanceState != null){

            if(scanComputerData == null){
                scanComputerData = (ScanComputerData) savedInstanceState.getSerializable("ScanComputerData");
            }
        }

    }


    /**
     * Sends a scan request for the current computer. The id goes in as an Integer when it fits,
     * otherwise as a Long: "42" becomes 42, "9000000000" needs a Long. A non-numeric id, or a
     * missing parent or list, leaves the list empty, and the request still posts
     * {"resourceids":[]}.
     */
    public void sendMessage() {

        // Creating send request body
        ArrayList<Object> resourceidList = new ArrayList<>();

        if(parent != null && parent.scanComputerDataList != null){
            if (Utilities.isParsableInt(parent.scanComputerDataList.get(parent.currentPosition).ResourceId)){
                resourceidList.add(Integer.parseInt(parent.scanComputerDataList.get(parent.currentPosition).ResourceId));
            }
            else if (Utilities.isParsableLong(parent.scanComputerDataList.get(parent.currentPosition).ResourceId)){
                resourceidList.add(Long.parseLong(parent.scanComputerDataList.get(parent.currentPosition).ResourceId));
            }
        }

        // A tracking event is recorded per attempt, followed by scan_success or scan_failure (with
        // the error text) once the response arrives.
        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan);

        JSONObject jsonBody = buildJsonBody(resourceidList);

        API scan = new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);
                // A successful send only logs; the screen stays in the scanning state until a
                // refresh reports a result.
                Log.d("response", response.toString());
            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> tracking = new HashMap<>();
                tracking.put("error", errorObject.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure, tracking);
            }
        };

        NetworkConnection.getInstance(getActivity()).sendRequestPost(scan,
                "inventory/computers/scan",
                jsonBody);
    }


    /**
     * Asks the server for the scan state of the current computer via the residfilter parameter;
     * without a parent or list, no filter is sent.
     */
    private void getScanStatus(){

        // Creating send request body
        HashMap<String, String> params = new HashMap<>();

        // Adding the resource id to fetch the computer data
        if(parent != null && parent.scanComputerDataList != null){
            params.put("residfilter", parent.scanComputerDataList.get(parent.currentPosition).ResourceId);
        }

        // Creating a ScanComputerData object used to parse the response
        final ScanComputerData scanComputerData = new ScanComputerData();

        API scanStatus = new API() {
            @Override
            public void success(JSONObject response) {

                // An answer that arrives after the fragment left its activity (rotation, back) has
                // no screen to update.
                if (!isAdded()) {
                    return;
                }

                // Parsing response
                page.parseJSON(response);

                // Parsing the response for every computer in the list
                ArrayList<ScanComputerData> computerScanList = scanComputerData.ParseJSON(response);

                // Extracting the first computer's data
                final ScanComputerData computerData = computerScanList.get(0);

                // Only the first parsed entry is read; an empty result list would leave nothing to
                // index here.
                String scanStatus = computerData.ScanStatus;

                // "2" loads the full details; "0" shows the failure; any other status leaves the
                // scanning state so the user can refresh again.
                if (scanStatus.equals("2")) {

                    refreshMessage();

                } else if (scanStatus.equals("0")){  //enter the case for scanstatus failed

                    scanning.setVisibility(View.INVISIBLE);

                    progressBar.setVisibility(View.INVISIBLE);

                    refreshButton.setVisibility(View.INVISIBLE);

                    String failureReason = computerData.ScanRemarks;

                    // A remark other than "--" is tried as a string resource name. getIdentifier
                    // returns 0 when no such resource exists, so an unknown remark such as "abc"
                    // is shown as is, on a new line after the failure message.
                    if (!failureReason.equals("--")){
                        int failureIdentifier = getResources().getIdentifier(failureReason, "string", getActivity().getPackageName());
                        if (failureIdentifier != 0){
                            failureReason = getString(failureIdentifier);
                        }
                    }

                    infoText.setText(infoText.getContext().getString(R.string.dc_mobileapp_inv_scan_failed) + "\n" + failureReason);

                    infoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));

                    // Restores the views the scan button hid, letting the user start another scan.
                    infoText.setVisibility(View.VISIBLE);

                    scanNow.setVisibility(View.VISIBLE);

                    noData.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored, so the scanning state and refresh button stay visible.
            @Override
            public void error(ErrorObject errorObject) {

            }
        };


        NetworkConnection.getInstance( getActivity()).sendRequest(scanStatus,
                "inventory/scancomputers",
                params, "--", "");
    }

    /**
     * Copies each id into a JSONArray under "resourceids", so [42] becomes {"resourceids":[42]}.
     * If put throws, the trace is printed and the object is returned without the key.
     */
    private JSONObject buildJsonBody(ArrayList<Object> resourceidList) {

        int listLength = resourceidList.size();

        JSONArray resourceidArray = new JSONArray();

        for (int i = 0; i < listLength; i++) {
            resourceidArray.put(resourceidList.get(i));
        }

        // Building the request body
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("resourceids", resourceidArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }


    /**
     * Fetches the summary for the current computer, passing its resource id under "resid". Success
     * shows the tabs and installs a new pager adapter with the parsed data and no error. Failure
     * hides the tabs and passes the error, leaving the adapter to pick its error view.
     */
    public void refreshMessage() {

        // Creating send request body
        HashMap<String, String> params = new HashMap<>();

        // Resource id of the computer whose data is fetched
        String resourceId = parent.scanComputerDataList.get(parent.currentPosition).ResourceId;

        // Initializing object of ComputerData class
        final ComputerData computerData = new ComputerData();

        API computerDesc = new API() {
            @Override
            public void success(JSONObject response) {
                // The response may arrive after the fragment left its activity; without this check
                // parent views and getActivity would be used with no screen behind them.
                if (!isAdded()) {
                    return;
                }
                parent.tabLayout.setVisibility(View.VISIBLE);

                // Fills the shared computerData instance, which the new adapter receives below.
                computerData.ParseJSON(response);

                // Showing the computer details in the view pager
                parent.viewpager.setAdapter(new ComputerSwipeViewAdapter(getContext(), getActivity().getSupportFragmentManager(), null,
                        computerData, parent.scanComputerDataList.get(parent.currentPosition), parent));
            }

            @Override
            public void error(ErrorObject errorObject) {
                if (!isAdded()) {
                    return;
                }

                // The tabs are hidden because only the error page is shown.
                parent.tabLayout.setVisibility(View.INVISIBLE);

                // Displaying PageViewAdapter
                parent.viewpager.setAdapter(new ComputerSwipeViewAdapter(getContext(), getActivity().getSupportFragmentManager(), errorObject,
                        computerData, parent.scanComputerDataList.get(parent.currentPosition), parent));
            }
        };

        NetworkConnection.getInstance(getActivity()).sendRequest(computerDesc,
                "inventory/compdetailssummary",
                params, resourceId, "resid");
    }
}
