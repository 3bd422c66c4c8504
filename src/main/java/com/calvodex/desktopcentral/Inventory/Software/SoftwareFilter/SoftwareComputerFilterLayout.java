/*
 * Lets the user pick up to five filter values (domain, branch office, custom group, live status
 * and OS compatibility) from spinners and hands them back to the calling screen as an activity
 * result. onCreate builds the screen, wires the listeners and asks the server for its properties.
 * The success callback in sendMessage then fills three spinners from the response and two from
 * fixed lists, restoring earlier choices from the static spinnerPosition array. Each selection
 * listener records the chosen text and index. Done or back runs doThis, which either rejects a
 * domain plus branch office combination or packs the five values into the result and finishes.
 */
package com.calvodex.desktopcentral.Inventory.Software.SoftwareFilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SoftwareComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity

{

    /**
     * Static, so selected indexes outlive this activity and are restored the next time it opens.
     * Index 0 is domain, 1 branch office, 2 custom group, 3 live status and 4 OS compatibility. It
     * is reset by Clear, by onCustomerChanged, and for indexes 0 and 1 by the conflict branch of
     * doThis.
     */
    public static int[] spinnerPosition = new int[5];
    final ServerProperties serverProperties = new ServerProperties();
    /**
     * These stay null until the server-properties response arrives, which is why doThis checks two
     * of them for null.
     */
    FilterDialog domainAdapter, branchOfficeAdapter, customGroupAdapter, liveStatusAdapter, osCompatibilityAdapter;
    String[] domainArray, branchOfficeArray, customGroupArray, liveStatusArray, osCompatibilityArray;
    String serverPropertiesURL = "desktop/serverproperties";
    /**
     * Each value field holds the text at the spinner's selected position. doThis treats the text
     * "Select" as no choice and turns it into an empty string.
     */
    String domainValue = "";
    String branchOfficeValue = "";
    String customGroupValue = "";
    String liveStatusValue = "";
    String osCompatibilityValue = "";
    TextView branchOfficeText, customGroupText, liveStatusText, Clear, Done;
    Context context;
    /**
     * Receives the five values in spinnerPosition order and is put into the result intent as a
     * serializable extra.
     */
    ArrayList<T> filterTags = new ArrayList<T>();
    CustomSpinner domain, branchOffice, customGroup, liveStatus, osCompatibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the shared filter layout into the drawer activity's content frame instead of
        // replacing the whole view.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);

        // Hides the inherited toolbar and makes the toolbar from the inflated layout the action
        // bar.
        toolbar.setVisibility(View.GONE);
        toolbar = findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);

        //----connecting components with custom Spinner-----//
        context = this;
        domain = findViewById(R.id.first_spinner);
        branchOffice = findViewById(R.id.second_spinner);
        customGroup = findViewById(R.id.third_spinner);
        liveStatus = findViewById(R.id.fourth_spinner);
        // OS compatibility uses the sixth slot because the fifth slot is hidden further down.
        osCompatibility = findViewById(R.id.sixth_spinner);

        //-----Manipulating Text Views-----//
        branchOfficeText = findViewById(R.id.second);
        branchOfficeText.setText("Branch Office");
        customGroupText = findViewById(R.id.third);
        customGroupText.setText("Custom Group");
        liveStatusText = findViewById(R.id.fourth);
        liveStatusText.setText("Live Status");

        //----Removing components which Isn't required for current layout-----//

        findViewById(R.id.fifth_spinner).setVisibility(View.GONE);
        // The shared layout has six slots but this screen needs five, so the fifth spinner and its
        // label are removed from the layout flow.
        findViewById(R.id.fifth).setVisibility(View.GONE);

        //-----Assigning Titles to Custom Spinner----//
        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        customGroup.Title = "Custom Group";
        liveStatus.Title = "Live Status";
        osCompatibility.Title = "OS Compatibility";

        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);

        //---Fetching data from server and filling the spinner with data-----//

        sendMessage(serverPropertiesURL);

        //----Assigning value to the variables when the positions is selected-----//

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the default entry: it keeps the plain box. Any other position
                // passes the index to the adapter's setSelection and draws the highlighted box.
                // The index is stored so a reopened screen can restore it.
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_selected_spinner_box));
                } else {
                    domain.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_spinner_box));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Same pattern as domain, storing its index in slot 1.
        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                branchOfficeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_selected_spinner_box));
                } else {
                    branchOffice.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_spinner_box));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, stored in slot 2.
        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                customGroupValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    customGroupAdapter.setSelection(position);
                    customGroup.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_selected_spinner_box));
                } else {
                    customGroup.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, stored in slot 3.
        liveStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                liveStatusValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;
                if (position != 0) {
                    liveStatusAdapter.setSelection(position);
                    liveStatus.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_selected_spinner_box));
                } else {
                    liveStatus.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, stored in slot 4.
        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                osCompatibilityValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[4] = position;
                if (position != 0) {
                    osCompatibilityAdapter.setSelection(position);
                    osCompatibility.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_selected_spinner_box));
                } else {
                    osCompatibility.setBackground(ContextCompat.getDrawable(SoftwareComputerFilterLayout.this, R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Done and the back button share doThis, so both apply the filters.
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doThis();
            }
        });

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reattaching each adapter returns the spinner to its first entry without fetching
                // the server lists again.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                liveStatus.setAdapter(liveStatusAdapter);
                osCompatibility.setAdapter(osCompatibilityAdapter);

                // Zeroing the stored indexes keeps a later reload from restoring the cleared
                // choices.
                for (int i = 0; i < spinnerPosition.length; i++)
                    spinnerPosition[i] = 0;

                Utilities utilities = new Utilities();
                utilities.clearFilterPopupSelection(domainAdapter, branchOfficeAdapter, customGroupAdapter, liveStatusAdapter, osCompatibilityAdapter);

            }
        });


    }

    // SEND REQUESTS TO IMPLEMENT GET METHODS
    public void sendMessage(String url) {
        // Uses the shared connection instance. The results are only applied in the success
        // callback, and the adapters are built there.
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {

                {
                    // parseJSON fills the Domains, BranchOffices and CustomGroups lists that are
                    // read below.
                    serverProperties.parseJSON(response);

                    //  Assigning Values to the adapter
                    domainArray = new String[serverProperties.Domains.size()];
                    // The array is sized to the list first so that toArray fills it in place.
                    serverProperties.Domains.toArray(domainArray);

                    domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                    // Only the domain dropdown uses the app's custom_spinner row; the other
                    // spinners use the platform's simple dropdown item.
                    domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                    domain.setAdapter(domainAdapter);

                    // The restore is bounds-checked because the server list can change between
                    // visits. For example, a stored index of 5 with only 3 domains is skipped, and
                    // the spinner stays on its first entry.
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


                    // This list is fixed, so the stored index came from a list of the same length
                    // and is restored without a length check.
                    liveStatusArray = new String[]{"Select", "Live", "Down", "Unknown"};
                    liveStatusAdapter = new FilterDialog(context, R.layout.custom_spinner, liveStatusArray);
                    liveStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    liveStatus.setAdapter(liveStatusAdapter);

                    if (spinnerPosition[3] != 0) {
                        liveStatus.setSelection(spinnerPosition[3]);
                    }

                    // Also fixed, with three entries, so index 4 can only be 0, 1 or 2.
                    osCompatibilityArray = new String[]{"Select", "32 bit", "64 bit"};
                    osCompatibilityAdapter = new FilterDialog(context, R.layout.custom_spinner, osCompatibilityArray);
                    osCompatibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    osCompatibility.setAdapter(osCompatibilityAdapter);

                    if (spinnerPosition[4] != 0) {
                        osCompatibility.setSelection(spinnerPosition[4]);
                    }
                }
            }

            // Failures are ignored here. The spinners keep no adapter and the adapter fields stay
            // null.
            @Override
            public void error(ErrorObject error) {

            }
        }, url);
    }

    // REPLACE UNSELECTED VALUES WITH EMPTY STRING AND CHECK WHETHER USER HAS SELECTED BOTH DOMAIN AND BRANCH OFFICE
    public void doThis() {

        // Domain and branch office may not both be chosen. For example, with domain "X" and branch
        // "Y" a toast is shown, both spinners and slots 0 and 1 are reset, and the screen stays
        // open so the user can pick again.
        if (!domainValue.equals("Select") && !branchOfficeValue.equals("Select") && domainAdapter != null && branchOfficeAdapter != null) {
            Toast.makeText(this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);

            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;

        } else {
            // "Select" becomes an empty string so the caller gets "" for any filter that was not
            // chosen.
            if (domainValue.equals("Select")) {
                domainValue = "";
            }

            if (branchOfficeValue.equals("Select")) {
                branchOfficeValue = "";
            }
            if (customGroupValue.equals("Select")) {
                customGroupValue = "";
            }

            if (liveStatusValue.equals("Select")) {
                liveStatusValue = "";
            }

            if (osCompatibilityValue.equals("Select")) {
                osCompatibilityValue = "";
            }

            // The order domain, branch office, custom group, live status, OS compatibility matches
            // the spinnerPosition indexes. The unchecked cast to T works because erasure makes it
            // a no-op at runtime.
            filterTags.add((T) domainValue);
            filterTags.add((T) branchOfficeValue);
            filterTags.add((T) customGroupValue);
            filterTags.add((T) liveStatusValue);
            filterTags.add((T) osCompatibilityValue);

            // Counts the empty entries, meaning the filters that were not chosen. For example, if
            // only live status is chosen, the count is 4.
            int filtercount = 0;

            int i;
            for (i = 0; i < filterTags.size(); i++) {
                if (filterTags.get(i).toString().isEmpty()) {
                    filtercount++;
                }
            }

            Intent result = new Intent();
            // ArrayList is Serializable, so the whole list travels as one extra.
            result.putExtra("filterTags", filterTags);
            result.putExtra("filterCount", filtercount);

            // The stored indexes are not reset here, so reopening the screen shows the same
            // choices.
            setResult(Activity.RESULT_OK, result);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(204L, false);
        // Registering in onResume makes network error snackbars appear on this screen each time it
        // returns to the front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // Clearing the indexes stops choices made against the previous customer's lists from being
        // restored. The screen then closes without setting a result.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        finish();
    }

    // OVERRIDING BACK BUTTON
    @Override
    public void onBackPressed() {
        // Back applies the filters the same way Done does. If domain and branch office are both
        // chosen, the screen stays open.
        doThis();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Tells the drawer base class that this screen is not a root navigation screen.
        return false;
    }

}
