/*
 * Shows a filter page whose three spinners, for domain, branch office and custom group, are filled
 * from a server-properties request, and returns the chosen values to the caller as an activity
 * result. The chosen positions are kept in a static array, so a later instance restores them once
 * the server list arrives. The Done button and the back key both go through dothis(), which
 * refuses a filter that sets both domain and branch office and otherwise returns the three values
 * and a count of empty ones. The spinner listeners write the value fields and positions that
 * dothis() then reads.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.HardwareFilter;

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
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareComputerActivity;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HardwareComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity {

    TextView customGroupText;
    TextView invisibleText;
    TextView invisibleText1;
    TextView Done;
    TextView Clear;
    CustomSpinner domain;
    CustomSpinner branchOffice;
    CustomSpinner customGroup;
    String[] domainArray;
    String[] branchOfficeArray;
    String[] customGroupArray;
    Context context;
    CustomSpinner invisibleSpinner;
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    String domainValue = "";
    String branchOfficeValue = "";
    String customGroupValue = "";
    /**
     * Static, so it is shared by every instance and outlives a finished activity. Index 0 is
     * domain, 1 is branch office and 2 is custom group. It is reset to zeros by Clear, by a
     * customer change and, for the first two indexes only, by the domain and branch office
     * conflict in dothis().
     */
    public static int[] spinnerPosition = new int[3];

    /**
     * Receives domain, branch office and custom group in that order, and is sent whole as the
     * "filterTags" extra.
     */
    ArrayList<T> filterTags = new ArrayList<>();

    /**
     * These stay null until the server-properties response arrives, and dothis() checks for that.
     */
    FilterDialog domainAdapter, branchOfficeAdapter, customGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is inflated into the base drawer activity's frame, not set as the content view.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        domain = (CustomSpinner) findViewById(R.id.first_spinner);
        branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
        customGroup = (CustomSpinner) findViewById(R.id.third_spinner);
        customGroupText = (TextView) findViewById(R.id.third);
        customGroupText.setText("Custom Group");
        context = this;

        // The shared filter layout has six rows, and only the first three are used here, so rows
        // four to six are hidden; invisibleSpinner is reused as a plain temporary.
        invisibleText = (TextView) findViewById(R.id.fourth);
        invisibleText.setVisibility(View.GONE);
        invisibleText1 = (TextView) findViewById(R.id.fifth);
        invisibleText1.setVisibility(View.GONE);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.fourth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);

        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        customGroup.Title = "Custom Group";
        toolbar.setVisibility(View.GONE);

        // The request is asynchronous, so the listeners below are attached before any adapter
        // exists.
        sendMessage(serverPropertiesURL);
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // This records the shown text and position. Any non-zero position also marks the
            // adapter and highlights the box, so picking item 2 sets spinnerPosition[0] to 2.
            // Position 0 only restores the plain box.
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long id) {
                domainValue = arg0.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    // Items can only be selected after success() has set domainAdapter, so it is
                    // not null here.
                    domainAdapter.setSelection(position);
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
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long id) {
                branchOfficeValue = arg0.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long id) {
                customGroupValue = arg0.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    customGroupAdapter.setSelection(position);
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else {
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dothis();
            }
        });

        // Setting each adapter again puts its spinner back on the first item. The saved positions
        // are then zeroed so a later open restores nothing.
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                for (int i = 0; i < spinnerPosition.length; i++) {
                    spinnerPosition[i] = 0;
                }
                new Utilities().clearFilterPopupSelection(domainAdapter, branchOfficeAdapter, customGroupAdapter);
            }
        });
    }

    /**
     * On success this parses the response and builds one adapter per spinner from the Domains,
     * BranchOffices and CustomGroups lists. The error callback is empty, so after a failure the
     * spinners stay empty and the adapters stay null.
     */
    public void sendMessage(String url) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {

                serverProperties.parseJSON(jsonObject);
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);

                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                // Only the domain spinner uses the app's custom_spinner layout for its drop-down;
                // the other two use the platform's simple drop-down item.
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A saved position is restored only if it is non-zero and still inside the new
                // list. For example, a saved 5 against a 4-item list is skipped, and the spinner
                // stays on its first item.
                if (spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length) {
                    domain.setSelection(spinnerPosition[0]);
                }
                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if (spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length) {
                    branchOffice.setSelection(spinnerPosition[1]);
                }

                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customGroup.setAdapter(customGroupAdapter);
                if (spinnerPosition[2] != 0 && spinnerPosition[2] < customGroupArray.length) {
                    customGroup.setSelection(spinnerPosition[2]);
                }

            }

            @Override
            public void error(ErrorObject errorObject) {
            }
        }, url);
    }

    // Domain and branch office filters cannot be combined; otherwise return the chosen tags to the caller.
    public void dothis() {
        // "Select" counts as no choice. Before the server answers, both values are still empty
        // strings, which differ from "Select", so without the adapter null checks Done would
        // always report a conflict.
        if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") && domainAdapter != null && branchOfficeAdapter != null) {
            Toast.makeText(this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            // On a conflict both spinners and their saved positions are reset, and the activity
            // stays open so the user can choose again.
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        } else {
            // Each value left at "Select" is turned into an empty string, so the caller sees ""
            // for any filter that was not used.
            if (domainValue.equals("Select")) {
                domainValue = "";
            }
            if (branchOfficeValue.equals("Select")) {
                branchOfficeValue = "";
            }

            if (customGroupValue.equals("Select")) {
                customGroupValue = "";
            }
            // These casts are unchecked; the list really holds Strings, whatever T is.
            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) customGroupValue);

            // This counts the empty entries, meaning the filters that were not set. For example,
            // with only a domain chosen, the tags are [domain, "", ""] and count is 2.
            int count = 0;
            for (int i = 0; i < filterTags.size(); i++) {
                if (filterTags.get(i).toString().isEmpty())
                    count++;
            }
            // The result goes back to the activity that started this one for a result, and
            // finish() hands it over.
            Intent intent = new Intent(this, HardwareComputerActivity.class);
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("filterCount", count);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(205L, false);
        // Each resume makes this activity the place where network error snackbars are shown again.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // Saved positions belong to the previous customer's lists, so they are cleared before the
        // screen closes without a result.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Done, so on a domain and branch office conflict the back key keeps the
        // page open.
        dothis();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
}
