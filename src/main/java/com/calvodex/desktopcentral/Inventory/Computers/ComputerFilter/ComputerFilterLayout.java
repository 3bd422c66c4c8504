/*
 * Lets the user pick up to five computer filters (domain, branch office, live status, scan status,
 * operating system) from spinners and returns them to the computer list as an activity result.
 * Creating the activity wires the spinners and listeners, then starts a chain of two requests: the
 * server-properties reply fills four spinners and then requests the filter parameters that fill
 * the operating-system spinner. Each selection listener records the chosen text and its index in
 * the static spinnerPosition array, so a later instance can restore the same choices. Done and
 * Back both go through dothis, which either rejects a domain plus branch-office combination or
 * packs the five values into the result intent and finishes.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.Filter.FilterParams;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * T is only ever filled with Strings through unchecked casts; erasure lets this work at runtime
 * whatever T is declared as.
 */
public class ComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity {


    /**
     * Each value holds the text of the current spinner item; "" means never selected, and "Select"
     * is turned into "" in dothis before the values are returned.
     */
    String domainValue = "", branchOfficeValue = "", liveStatusValue = "",
            scanStatusValue = "", operatingSystemsValue = "";
    String[] domainArray, branchOfficeArray, liveStatusArray, scanStatusArray, operatingSystemsArray;
    ArrayList<T> filterTags = new ArrayList<>();
    /**
     * Static, so the indexes outlive this activity and are shared by every instance; the slot
     * order is domain, branch office, live status, scan status, operating systems, matching the
     * order used in filterTags.
     */
    public static int[] spinnerPosition = new int[5];
    CustomSpinner domain, branchOffice, liveStatus, scanStatus, operatingSystems, invisibleSpinner;
    TextView Clear, Done, scanStatusText, liveStatusText, invisibleText,installStatusText;
    /**
     * Kept as fields so the parsed lists stay reachable after the request callbacks return.
     */
    final ServerProperties serverProperties = new ServerProperties();
    final FilterParams filterParams = new FilterParams();
    Context context;
    String serverPropertiesURL = "desktop/serverproperties";
    String filterParamsURL = "inventory/filterparams";
    /**
     * Each stays null until its request succeeds; the listeners, Clear and dothis dereference
     * them.
     */
    FilterDialog domainAdapter, scanStatusAdapter, liveStatusAdapter,
            branchOfficeAdapter, operatingSystemsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter layout is inflated into the drawer's content frame, and the base toolbar is
        // hidden so the toolbar looked up by id next becomes the action bar.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);

        liveStatus = findViewById(R.id.third_spinner);
        scanStatus = findViewById(R.id.fourth_spinner);
        operatingSystems = findViewById(R.id.fifth_spinner);

        liveStatusText = findViewById(R.id.third);
        liveStatusText.setText(liveStatusText.getContext().getString(R.string.dc_mobileapp_common_live_status));

        scanStatusText = findViewById(R.id.fourth);
        scanStatusText.setText(scanStatusText.getContext().getString(R.string.dc_common_SCAN_STATUS));

        installStatusText = findViewById(R.id.fifth);
        installStatusText.setText(installStatusText.getContext().getString(R.string.dc_mobileapp_common_operating_system));

        invisibleSpinner = findViewById(R.id.sixth_spinner);
        // The shared layout has six spinner rows; only five filters exist, so the sixth row and
        // its label are hidden.
        invisibleSpinner.setVisibility(View.GONE);

        invisibleText = findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);

        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        liveStatus.Title = "Live Status";
        scanStatus.Title = "Scan Status";
        operatingSystems.Title = "Operating Systems";

        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);

        // Spinners have no adapters until this request chain completes.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    domainValue = parent.getItemAtPosition(i).toString();

                    // Index 0 is treated as "no filter"; only a nonzero index gets the highlighted
                    // box and is pushed to the adapter's own selection marker.
                    spinnerPosition[0] = i;
                    if(i != 0) {
                        domainAdapter.setSelection(i);
                        domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                    } else {
                        domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                branchOfficeValue = parent.getItemAtPosition(i).toString();
                spinnerPosition[1] = i;
                if(i != 0) {
                    branchOfficeAdapter.setSelection(i);
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        liveStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                liveStatusValue = parent.getItemAtPosition(i).toString();
                spinnerPosition[2] = i;
                if(i != 0) {
                    liveStatusAdapter.setSelection(i);
                    liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        scanStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    scanStatusValue = parent.getItemAtPosition(i).toString();
                    spinnerPosition[3] = i;
                if(i != 0) {
                    scanStatusAdapter.setSelection(i);
                    scanStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    scanStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        operatingSystems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                    operatingSystemsValue = parent.getItemAtPosition(i).toString();
                    spinnerPosition[4] = i;
                if(i != 0) {
                    operatingSystemsAdapter.setSelection(i);
                    operatingSystems.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    operatingSystems.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Done, like Back, runs dothis.
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dothis();
            }
        });

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-attaching an adapter returns its spinner to the first item, which fires the
                // listeners with index 0 and restores the plain background.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                liveStatus.setAdapter(liveStatusAdapter);
                scanStatus.setAdapter(scanStatusAdapter);
                operatingSystems.setAdapter(operatingSystemsAdapter);
                // Positions are zeroed here as well so a later instance does not restore the
                // cleared choices.
                for(int i = 0; i < spinnerPosition.length; i++) {
                    spinnerPosition[i] = 0;
                }
                Utilities utils = new Utilities();
                utils.clearFilterPopupSelection(domainAdapter,branchOfficeAdapter,liveStatusAdapter,scanStatusAdapter,operatingSystemsAdapter);
            }
        });
    }
    /**
     * The reply to the request for the given path fills the domain, branch-office, live-status and
     * scan-status spinners, then starts getFilterParams, so the operating-system spinner is only
     * filled after this request succeeds.
     */
    public void sendMessage(String data) {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject mResult) {
                serverProperties.parseJSON(mResult);

                // toArray copies the parsed list into an array sized exactly to it, which is what
                // the adapter displays.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner,domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A saved index is restored only if it is nonzero and still inside the new list;
                // for example, a saved 5 against a 3-item domain list is ignored and the spinner
                // stays on item 0.
                if( spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length) {
                    domain.setSelection(spinnerPosition[0]);
                }

                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner,branchOfficeArray);
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if( spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length) {
                    branchOffice.setSelection(spinnerPosition[1]);
                }

                // The live and scan lists are fixed, so their restore checks skip the length test;
                // the saved index comes from these same lists.
                liveStatusArray = new String[]{
                      "Select", "Live", "Down", "Unknown"
                };
                liveStatusAdapter = new FilterDialog(context, R.layout.custom_spinner,liveStatusArray);
                liveStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                liveStatus.setAdapter(liveStatusAdapter);
                if( spinnerPosition[2] != 0) {
                    liveStatus.setSelection(spinnerPosition[2]);
                }

                scanStatusArray = new String[]{
                        "Select", "Not Done","Failed","In Progress","Success"
                };
                scanStatusAdapter = new FilterDialog(context, R.layout.custom_spinner,scanStatusArray);
                scanStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                scanStatus.setAdapter(scanStatusAdapter);
                if( spinnerPosition[3] != 0) {
                    scanStatus.setSelection(spinnerPosition[3]);
                }

                getFilterParams();
            }

            // On failure nothing is filled and the adapters stay null.
            @Override
            public void error(ErrorObject eo) {

            }
        }, data);
    }
    /**
     * Called only from the server-properties success callback; it fills the operating-system
     * spinner from the filter-parameter reply.
     */
    public void getFilterParams() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject mResult) {
                filterParams.parseJSON(mResult);
                operatingSystemsArray = new String[filterParams.OsFilterParams.size()];
                filterParams.OsFilterParams.toArray(operatingSystemsArray);
                operatingSystemsAdapter = new FilterDialog(context, R.layout.custom_spinner,operatingSystemsArray);
                operatingSystemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                operatingSystems.setAdapter(operatingSystemsAdapter);
                // The same bounds check as the domain list, because this list also comes from the
                // server and may be shorter than before.
                if( spinnerPosition[4] != 0 && spinnerPosition[4] < operatingSystemsArray.length) {
                    operatingSystems.setSelection(spinnerPosition[4]);
                }
            }

        // A failure leaves operatingSystemsAdapter null.
        @Override
        public void error (ErrorObject eo){

        }
    }, filterParamsURL);
}

/**
 * Shared by Done and Back; it either rejects the choice and stays open, or sets the result and
 * finishes.
 */
public void dothis() {
    // Domain and branch office cannot both be set; a value other than "Select" counts as set, and
    // the null checks keep the reset below from dereferencing adapters that have not loaded.
    if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") &&
            domainAdapter != null && branchOfficeAdapter != null) {
        Toast.makeText(getApplicationContext(), "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
        domain.setAdapter(domainAdapter);
        branchOffice.setAdapter(branchOfficeAdapter);
        // Both spinners are re-attached, their markers cleared and their saved indexes zeroed, so
        // the user has to choose again.
        domainAdapter.setSelection(0);
        branchOfficeAdapter.setSelection(0);
        spinnerPosition[0] = 0;
        spinnerPosition[1] = 0;
    } else {
        // "Select" is the placeholder text, so it is mapped to "" to mean no filter for that
        // field.
        if (domainValue.equals("Select"))
            domainValue = "";
        if (branchOfficeValue.equals("Select"))
            branchOfficeValue = "";
        if (liveStatusValue.equals("Select"))
            liveStatusValue = "";
        if (scanStatusValue.equals("Select"))
            scanStatusValue = "";
        if (operatingSystemsValue.equals("Select"))
            operatingSystemsValue = "";

        // The order domain, branch office, live status, scan status, operating systems is the
        // order the receiver gets in the "filterTags" extra.
        filterTags.add((T) domainValue);
        filterTags.add((T) branchOfficeValue);
        filterTags.add((T) liveStatusValue);
        filterTags.add((T) scanStatusValue);
        filterTags.add((T) operatingSystemsValue);
        // filterCount counts the empty entries, meaning unset filters; for example, domain "CORP"
        // with every other spinner on "Select" gives tags ["CORP","","","",""] and a count of 4.
        int filterCount = 0;
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty()) {
                filterCount++;
            }
        }
        // The list is put on the intent as a Serializable ArrayList under "filterTags"; the count
        // goes under "filterCount".
        Intent filterTagsIntent = new Intent(this, ComputerActivity.class);
        filterTagsIntent.putExtra("filterTags", filterTags);
        filterTagsIntent.putExtra("filterCount", filterCount);
        // The result must be set before finish so the caller receives RESULT_OK with these extras.
        setResult(Activity.RESULT_OK, filterTagsIntent);
        finish();
    }
}

/**
 * Marks this screen's entry in the navigation drawer on each resume. The drawer item is selected
 * only if the drawer holds it.
 */
@Override
protected void onResume() {
    super.onResume();
    expandItem(2);
    if (Utilities.doesDrawerContainDrawerItem(navigationDrawer, 202L)) {
        setItemSelectedInNavDrawer(202L, false);
    }
    // Network error snackbars are shown on this activity while it is in front.
    NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

}

/**
 * A customer switch makes the saved indexes meaningless, so all five are zeroed and the activity
 * closes without setting a result.
 */
@Override
protected void onCustomerChanged() {
    for(int i = 0; i < spinnerPosition.length; i++) {
        spinnerPosition[i] = 0;
    }
    finish();
}

/**
 * Back does not cancel: it applies the filters through dothis, and it stays on screen when dothis
 * rejects the domain plus branch-office combination.
 */
@Override
public void onBackPressed() {
    dothis();
}

/**
 * Returning false tells the drawer base class that this screen is not a top-level navigation
 * destination.
 */
@Override
protected boolean isRootNavigationActivity() {
    return false;
}

}
