/*
 * Builds a filter screen with three dropdowns (domain, branch office, custom group) and hides the
 * other spinners and labels of the shared filter layout. The dropdown items come from one
 * server-properties request made in onCreate; the success callback fills each dropdown and
 * restores earlier choices from the static spinnerPosition array. Selection listeners record the
 * chosen text and position. Done and Back both run dothis, which either returns the three values
 * plus an empty-value count to the caller or rejects a domain plus branch office combination and
 * resets both.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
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
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SoftwareMeteringComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity {

    Spinner hiddenSpinner;
    CustomSpinner domain, branchOffice, customGroup;
    FilterDialog domainAdapter, customGroupAdapter, branchOfficeAdapter;
    TextView Clear, Done, customGroupText, hiddenText;
    Spinner hiddenSpinner1;
    TextView hiddenText1;
    String[] domainArray, branchOfficeArray, customGroupArray;
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    String domainValue = "";
    String branchOfficeValue = "";
    String customGroupValue = "";
    Context context;
    /**
     * Static, so it outlives this activity: the next time the screen opens, sendMessage reselects
     * these indexes. Slots are 0 domain, 1 branch office, 2 custom group, and 0 means nothing is
     * chosen.
     */
    public static int[] spinnerPosition = new int[3];
    /**
     * Filled only in dothis and sent back as the "filterTags" extra, in domain, branch office,
     * custom group order.
     */
    ArrayList<T> filterTags = new ArrayList<>();
    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared filter layout has more spinners than this screen needs, so the fourth, fifth
        // and sixth spinners and labels are hidden below.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        context = this;
        toolbar.setVisibility(View.GONE);
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);

        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);
        customGroup = findViewById(R.id.third_spinner);
        customGroupText = findViewById(R.id.third);
        hiddenText = findViewById(R.id.fourth);
        hiddenText.setVisibility(View.GONE);
        hiddenSpinner1 = findViewById(R.id.fifth_spinner);
        hiddenSpinner1.setVisibility(View.GONE);
        hiddenText1= findViewById(R.id.fifth);
        hiddenText1.setVisibility(View.GONE);
        hiddenSpinner1 = findViewById(R.id.sixth_spinner);
        hiddenSpinner1.setVisibility(View.GONE);
        hiddenText1 = findViewById(R.id.sixth);
        hiddenText1.setVisibility(View.GONE);
        customGroupText.setText("Custom Group");
        hiddenSpinner = findViewById(R.id.fourth_spinner);
        hiddenSpinner.setVisibility(View.GONE);
        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        customGroup.Title = "Custom Group";

        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);
        // The adapters stay null until this request succeeds, and dothis checks for that.
        sendMessage(serverPropertiesURL);

        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                branchOfficeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                // Position 0 counts as no choice, so the box keeps the plain background; any other
                // position gets the selected background.
                if (position != 0) {
                    // Only reached for a non-zero position, which means the adapter already
                    // exists, since items appear only after sendMessage's success callback has set
                    // it.
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                customGroupValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    customGroupAdapter.setSelection(position);
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));

                } else
                    customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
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

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting each adapter again puts each spinner back on its first item, and its
                // listener then clears the stored value.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                // Resets the static positions so a later reopen of the screen does not reselect
                // the old items.
                for (int i = 0; i < spinnerPosition.length; i++) {
                    spinnerPosition[i] = 0;
                }
                Utilities util = new Utilities();
                util.clearFilterPopupSelection(domainAdapter, branchOfficeAdapter, customGroupAdapter);
            }

        });
    }
    public void sendMessage(String url){
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject data) {
                // Rebuilds all three adapters from the parsed lists, in domain, branch office,
                // custom group order.
                serverProperties.parseJSON(data);
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A saved index is reused only while it still fits the new list. For example, a
                // saved 3 with five domains reselects item 3, but with two domains it is skipped
                // and the first item stays.
                if (spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length)
                    domain.setSelection(spinnerPosition[0]);
                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                // Unlike the domain dropdown, the branch office and custom group dropdowns use the
                // platform's simple dropdown row for their open list.
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if (spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length)
                    branchOffice.setSelection(spinnerPosition[1]);
                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customGroup.setAdapter(customGroupAdapter);
                if (spinnerPosition[2] != 0 && spinnerPosition[2] < customGroupArray.length)
                    customGroup.setSelection(spinnerPosition[2]);
            }

            // A failed request leaves the adapters null, so dothis takes its first branch and
            // returns the current, still empty, values.
            @Override
            public void error(ErrorObject error) {

            }
        },url);
    }
    public void dothis() {
        // Domain and branch office filters cannot both be set at once
        if (domainValue.equals("Select") || branchOfficeValue.equals("Select") || domainAdapter == null || branchOfficeAdapter == null) {
            // "Select" is read as no choice and sent back as an empty string.
            if (domainValue.equals("Select"))
                domainValue = "";
            if (branchOfficeValue.equals("Select"))
                branchOfficeValue = "";
            if (customGroupValue.equals("Select"))
                customGroupValue = "";
            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) customGroupValue);
            // Counts the empty entries in filterTags. For example, with domain "Select", branch
            // office "HQ" and custom group "Select", two empty strings give a filterCount of 2.
            int count = 0;
            for (int i = 0; i < filterTags.size(); i++) {
                if (filterTags.get(i).toString().isEmpty()) {
                    ++count;
                }
            }
            Intent i = new Intent();
            // The list is passed as a Serializable extra, so the caller gets it with the
            // "filterTags" key and the count with "filterCount".
            i.putExtra("filterTags", filterTags);
            i.putExtra("filterCount", count);
            setResult(RESULT_OK, i);
            finish();
        } else {
            // Reached only when both a domain and a branch office are chosen and both adapters
            // exist. Both are reset to the first item and the activity stays open.
            Toast.makeText(getApplicationContext(), "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            // Clears the saved domain and branch office positions so a reopen does not bring back
            // the rejected pair.
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(207,false);
        // Sends network error snackbars to this activity while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change makes the saved positions stale, so all three are cleared before the
        // screen closes.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        dothis();
    }
}
