/*
 * Filter screen for the prohibited software computer list. It loads domain, branch office and
 * custom group choices from a server properties request, adds fixed live status and architecture
 * choices, and returns the chosen values to the calling activity. Each of the five spinner
 * listeners stores its selection in a value field and in the static spinnerPosition array. That
 * array outlives the activity, so the next visit's sendMessage can reselect the same entries. Done
 * and back both run dothis, which turns "Select" into an empty string, packs the five values in
 * spinner order into the result Intent and finishes, unless domain and branch office are both
 * chosen.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter;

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
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ProhibitedSoftwareComputerFilterLayout<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Indexes 0 to 4 hold the selected positions of the domain, branch office, custom group, live
     * status and architecture spinners, and 0 means nothing chosen. The array is static, so it
     * survives after this activity finishes and is reapplied when the lists reload.
     */
    public static int[] spinnerPosition=new int[5];
    Context context;
    CustomSpinner domain, branchOffice, customGroup, liveStatus, osCompatibility, invisibleSpinner;
    TextView branchOfficeText, customGroupText, liveStatusText, osCompatibilityText, invisibleText, Clear, Done;
    /**
     * Filled in place by parseJSON on each successful response; its Domains, BranchOffices and
     * CustomGroups lists feed the first three spinners.
     */
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    String[] domainArray, branchOfficeArray, customGroupArray, liveStatusArray, osCompatibilityArray;
    /**
     * These start empty, so dothis sees empty strings for any spinner that never reports a
     * selection.
     */
    String domainValue = "", branchOfficeValue = "", customGroupValue = "", liveStatusValue = "", osCompatibilityValue = "";
    /**
     * Null until the server properties response arrives; the listeners and dothis use them after
     * that.
     */
    FilterDialog domainAdapter, branchOfficeAdapter, customGroupAdapter, liveStatusAdapter, osCompatibilityAdapter;
    /**
     * Filled by dothis with five entries in spinner order, then sent back as the filterTags extra.
     */
    ArrayList<T> filterTags = new ArrayList<T>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        // The drawer base's toolbar is hidden and replaced by the one in the inflated filter
        // layout, which then becomes the action bar.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        domain = (CustomSpinner) findViewById(R.id.first_spinner);

        branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
        customGroup = (CustomSpinner) findViewById(R.id.third_spinner);
        liveStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);

        osCompatibility = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        // Only five filters are used, so the layout's sixth spinner and its label are hidden.
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);
        branchOfficeText = (TextView) findViewById(R.id.second);
        branchOfficeText.setText(R.string.branch_office);
        customGroupText = (TextView) findViewById(R.id.third);
        customGroupText.setText(R.string.dc_admin_cg_CGs);
        liveStatusText = (TextView) findViewById(R.id.fourth);
        liveStatusText.setText(R.string.dc_mobileapp_common_live_status);
        osCompatibilityText = (TextView) findViewById(R.id.fifth);
        osCompatibilityText.setText(R.string.dc_common_SOFTWARE_ARCHITECTURE);
        domain.Title = getString(R.string.domain);
        branchOffice.Title=getString(R.string.branch_office);
        customGroup.Title = getString(R.string.dc_admin_cg_CGs);
        liveStatus.Title=getString(R.string.dc_mobileapp_common_live_status);
        osCompatibility.Title = getString(R.string.dc_common_SOFTWARE_ARCHITECTURE);
        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        // The request is sent before the listeners are attached, but its response arrives later
        // through a callback, so the spinners have no adapters until then.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The shown text is stored as it is; dothis later maps "Select" to an empty
                // string.
                domainValue = parent.getItemAtPosition(pos).toString();
                spinnerPosition[0]=pos;
              // Position 0 is the placeholder entry. Any other position gets the selected-box
              // background and is passed to the adapter, while position 0 restores the plain box.
              // The other four listeners follow the same pattern with their own spinnerPosition
              // index.
              if(pos!=0){
                  domainAdapter.setSelection(pos);
                  domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
              }else {
                  domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
              }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                branchOfficeValue = parent.getItemAtPosition(pos).toString();
                spinnerPosition[1]=pos;
                 if(pos!=0) {
                     branchOfficeAdapter.setSelection(pos);
                     branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                }else {
                     branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                 }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        customGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                customGroupValue = parent.getItemAtPosition(pos).toString();
                spinnerPosition[2]=pos;
                 if(pos!=0) {
                     customGroupAdapter.setSelection(pos);
                     customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                 }else {
                     customGroup.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                 }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        liveStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                liveStatusValue = parent.getItemAtPosition(pos).toString();
                spinnerPosition[3]=pos;
                 if(pos!=0) {
                     liveStatusAdapter.setSelection(pos);
                     liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                 }else{
                     liveStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                 }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                osCompatibilityValue = parent.getItemAtPosition(pos).toString();
                spinnerPosition[4]=pos;
                if(pos!=0) {
                    osCompatibilityAdapter.setSelection(pos);
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                }else {
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dothis();
            }
        });
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reattaching each adapter returns its spinner to the first entry, the unchosen
                // placeholder.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                customGroup.setAdapter(customGroupAdapter);
                liveStatus.setAdapter(liveStatusAdapter);
                osCompatibility.setAdapter(osCompatibilityAdapter);
// Saved positions are zeroed so a later reload of the lists does not reselect the cleared entries.
for(int i=0;i<spinnerPosition.length;i++){
    spinnerPosition[i]=0;
}
                // Clears the selection kept by each FilterDialog adapter passed here.
                new Utilities().clearFilterPopupSelection(domainAdapter,branchOfficeAdapter,customGroupAdapter,liveStatusAdapter);
            }
        });
    }

    /**
     * Fetches server properties from the given relative URL. On success it builds the five
     * adapters and reapplies saved positions. The error callback does nothing, so the adapters
     * stay null, and dothis then skips its domain and branch office check.
     */
    public void sendMessage(String url) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A saved position is reapplied only if it is nonzero and inside the new list. For
                // example, a saved 5 with a 4-entry list is ignored and the spinner stays at 0.
                if(spinnerPosition[0]!=0 && spinnerPosition[0]<domainArray.length){
                    domain.setSelection(spinnerPosition[0]);
                }
                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                // Unlike the domain list, the remaining dropdowns use the platform's simple
                // dropdown item layout.
                branchOfficeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchOffice.setAdapter(branchOfficeAdapter);
                if(spinnerPosition[1]!=0 && spinnerPosition[1]<branchOfficeArray.length){
                    branchOffice.setSelection(spinnerPosition[1]);
                }
                customGroupArray = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(customGroupArray);
                customGroupAdapter = new FilterDialog(context, R.layout.custom_spinner, customGroupArray);
                customGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customGroup.setAdapter(customGroupAdapter);
                if(spinnerPosition[2]!=0 && spinnerPosition[2]<customGroupArray.length){
                    customGroup.setSelection(spinnerPosition[2]);
                }
                // Fixed lists with "Select" first, so position 0 becomes an empty filter in
                // dothis. Their saved positions can only come from these same arrays, so no length
                // check is made.
                liveStatusArray= new String[]{"Select","Live","Down","Unknown"};
                liveStatusAdapter = new FilterDialog(context, R.layout.custom_spinner, liveStatusArray);
                liveStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                liveStatus.setAdapter(liveStatusAdapter);
                if(spinnerPosition[3]!=0){
                    liveStatus.setSelection(spinnerPosition[3]);
                }
                osCompatibilityArray = new String[]{"Select","32 bit","64 bit"};
                osCompatibilityAdapter = new FilterDialog(context, R.layout.custom_spinner, osCompatibilityArray);
                osCompatibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                osCompatibility.setAdapter(osCompatibilityAdapter);
                if(spinnerPosition[4]!=0){
                    osCompatibility.setSelection(spinnerPosition[4]);
                }
            }

            @Override
            public void error(ErrorObject error) {

            }
        }, url);
    }

    /**
     * Domain and branch office are exclusive filters. The else branch runs only when neither value
     * is "Select" and both adapters exist. It then shows a toast, resets both spinners and their
     * saved positions, and returns without finishing.
     */
    public void dothis() {
        if (domainValue.equals("Select") || branchOfficeValue.equals("Select") ||
                domainAdapter == null || branchOfficeAdapter == null) {
        } else {
            Toast.makeText(getApplicationContext(), "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0]=0;
            spinnerPosition[1]=0;
            return;
        }
        int i;
        // From here on, "Select" becomes an empty string, so an unchosen filter is sent as empty.
        if (domainValue.equals("Select"))
            domainValue = "";
        if (branchOfficeValue.equals("Select"))
            branchOfficeValue = "";
        if (customGroupValue.equals("Select"))
            customGroupValue = "";
        if (liveStatusValue.equals("Select"))
            liveStatusValue = "";
        if (osCompatibilityValue.equals("Select"))
            osCompatibilityValue = "";
        // Entries keep the spinner order: domain, branch office, custom group, live status,
        // architecture. The cast to T is unchecked, and the values are Strings.
        filterTags.add((T) domainValue);
        filterTags.add((T) branchOfficeValue);
        filterTags.add((T) customGroupValue);
        filterTags.add((T) liveStatusValue);
        filterTags.add((T) osCompatibilityValue);
        // Counts the entries left empty, not the chosen ones. For example, with only a domain
        // chosen, four values are empty and count ends at 4.
        int count = 0;
        for (i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty()) {
                count++;
            }
        }
        Intent returnIntent = new Intent();
        // ArrayList is Serializable, so the list is stored as a Serializable extra.
        returnIntent.putExtra("filterTags", filterTags);
        returnIntent.putExtra("filterCount", count);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the drawer's expanded group and highlighted item for this screen, using the values
        // as given.
        expandItem(2);
        setItemSelectedInNavDrawer(208L,false);

        NetworkConnection networkConnection = NetworkConnection.getInstance(ProhibitedSoftwareComputerFilterLayout.this);
        // Points network error snackbars at this activity while it is in front.
        networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected void onCustomerChanged() {
        // Positions saved against the previous customer's lists are zeroed so they are not
        // reapplied to the new customer's lists.
        for(int i=0;i<spinnerPosition.length;i++){
            spinnerPosition[i]=0;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Done: it returns the current filters, or keeps the screen open when
        // both domain and branch office are chosen.
        dothis();
    }
}
