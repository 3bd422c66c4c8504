/*
 * Builds a filter screen for the hardware inventory with four drop-down spinners (domain, branch
 * office, custom group, hardware manufacturer) and returns the chosen values to the caller as a
 * result intent. onCreate wires the spinners and starts a chain of two requests: the
 * server-properties request fills the domain and branch-office spinners, and its success handler
 * then calls getFilterParams to fill the other two. Each spinner listener records its text value
 * in a field and its position in the static spinnerPosition array, so selections survive into the
 * next launch of this screen. Done and the back key both go through dothis, which builds the
 * result or rejects a domain-plus-branch choice.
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
import com.calvodex.desktopcentral.Common.Data.Filter.FilterParams;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * T is only a compile-time label: dothis casts plain Strings to T, and erasure means no check
 * happens at runtime, so callers get a list of Strings whatever T is.
 */
public class HardwareFilterLayout<T extends Serializable> extends BaseDrawerActivity {
    /**
     * These start empty so dothis can run before any spinner has reported a selection, and it
     * returns empty tags in that case.
     */
    String domainValue = "", branchOfficeValue = "", hardwareTypeValue="", manufacturerNameValue="";
    CustomSpinner domain, branchOffice, hardwareType,manufacturerName, invisbleSpinner;
    TextView invisibleText, Clear, Done;

    FilterDialog domainAdapter, hardwareTypeAdapter, branchOfficeAdapter, manufacturerNameAdapter;
    String[] domainArray, branchOfficeArray, hardwareTypeArray, manufacturerNameArray;
    Context context;
    /**
     * This is static, so it outlives the activity: index 0 is domain, 1 branch office, 2 custom
     * group and 3 manufacturer. A value of 0 means nothing chosen, and the load callbacks restore
     * only nonzero positions.
     */
    public static int[] spinnerPosition = new int[4];
    /**
     * These parser objects are reused by the success callbacks, which read their lists after
     * parseJSON fills them.
     */
    final ServerProperties serverProperties = new ServerProperties();
    final FilterParams filterParams = new FilterParams();
    ArrayList<T> filterTags;
    /**
     * Relative endpoint paths handed to NetworkConnection.sendRequest; the first fills spinners 1
     * and 2, the second spinners 3 and 4.
     */
    String serverPropertiesURL = "desktop/serverproperties";
    String filterParamsURL = "inventory/filterparams";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        toolbar.setVisibility(View.GONE);
        // The toolbar is looked up again from a different R class, so the field is replaced before
        // setSupportActionBar uses it.
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        domain = (CustomSpinner) findViewById(R.id.first_spinner);
        branchOffice = (CustomSpinner) findViewById(R.id.second_spinner);
        hardwareType = (CustomSpinner) findViewById(R.id.third_spinner);
        manufacturerName = (CustomSpinner) findViewById(R.id.fourth_spinner);

        // The shared layout has six rows, and this screen needs only four. The fifth and sixth
        // labels and spinners are hidden, and the same two fields are reused for both rows.
        invisibleText = (TextView) findViewById(R.id.fifth);
        invisbleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisbleSpinner.setVisibility(View.GONE);
        invisibleText.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisbleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        invisbleSpinner.setVisibility(View.GONE);
        invisibleText.setVisibility(View.GONE);

        toolbar.setVisibility(View.GONE);
        domain.Title = "Domain";
        branchOffice.Title = "Branch Office";
        hardwareType.Title = "Custom Group";
        manufacturerName.Title = "Hardware Manufacturer";
        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);

        // Only the first request starts here; getFilterParams is chained from its success path, so
        // the last two spinners stay empty if this one does not succeed.
        sendMessage(serverPropertiesURL);

        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                domainValue = adapter.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                // Position 0 counts as "no filter": it keeps the plain box background. Any other
                // position marks the adapter's selection and switches to the highlighted box.
                if(position != 0) {
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }else{
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        branchOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                branchOfficeValue = adapter.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if(position != 0) {
                    branchOfficeAdapter.setSelection(position);
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }else{
                    branchOffice.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hardwareType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                hardwareTypeValue = adapter.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if(position != 0){
                    hardwareTypeAdapter.setSelection(position);
                    hardwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }else{
                    hardwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        manufacturerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                manufacturerNameValue = adapter.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;
                if(position != 0){
                    manufacturerNameAdapter.setSelection(position);
                    manufacturerName.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                }else{
                    manufacturerName.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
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

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-setting the same adapters moves each spinner back to its first item, which
                // fires the listeners above and resets the stored values and backgrounds.
                domain.setAdapter(domainAdapter);
                branchOffice.setAdapter(branchOfficeAdapter);
                hardwareType.setAdapter(hardwareTypeAdapter);
                manufacturerName.setAdapter(manufacturerNameAdapter);
                // The static positions are zeroed too, or a later load would restore the cleared
                // choices.
                for(int i=0 ; i<spinnerPosition.length ; i++){
                    spinnerPosition[i] = 0;
                }
                Utilities utilities = new Utilities();
                utilities.clearFilterPopupSelection(domainAdapter, branchOfficeAdapter,
                        hardwareTypeAdapter, manufacturerNameAdapter);
            }
        });

    }

    public void sendMessage(String url) {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject errorObject) {

            }

            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);
                // Domains is copied into a fresh array on each success, so the adapter matches the
                // latest response.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
                domain.setAdapter(domainAdapter);
                // A saved position is restored only if it is still inside the new list. For
                // example, a saved 5 with a 3-item list is ignored, and the spinner stays on item
                // 0.
                if(spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length){
                    domain.setSelection(spinnerPosition[0]);
                }

                branchOfficeArray = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(branchOfficeArray);
                branchOfficeAdapter = new FilterDialog(context, R.layout.custom_spinner, branchOfficeArray);
                branchOfficeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                branchOffice.setAdapter(branchOfficeAdapter);
                if(spinnerPosition[1] != 0 && spinnerPosition[1] < branchOfficeArray.length){
                    branchOffice.setSelection(spinnerPosition[1]);
                }
                // Chaining here orders the calls: the custom-group and manufacturer spinners are
                // loaded only after the domain and branch-office spinners are set up.
                getFilterParams();
            }
        }, url);
    }

    public void getFilterParams() {
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void error(ErrorObject errorObject) {

            }

            @Override
            public void success(JSONObject response) {
                filterParams.parseJSON(response);
                hardwareTypeArray = new String[filterParams.HardwareTypeFilterParams.size()];
                filterParams.HardwareTypeFilterParams.toArray(hardwareTypeArray);
                hardwareTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, hardwareTypeArray);
                hardwareTypeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                hardwareType.setAdapter(hardwareTypeAdapter);
                // The same bounds check as for the first two spinners guards against a shorter
                // list than the one the position was saved from.
                if(spinnerPosition[2] != 0 && spinnerPosition[2] < hardwareTypeArray.length){
                    hardwareType.setSelection(spinnerPosition[2]);
                }

                manufacturerNameArray = new String[filterParams.HardwareManufacturerFilterParams.size()];
                filterParams.HardwareManufacturerFilterParams.toArray(manufacturerNameArray);
                manufacturerNameAdapter = new FilterDialog(context, R.layout.custom_spinner, manufacturerNameArray);
                manufacturerNameAdapter.setDropDownViewResource(R.layout.custom_spinner);
                manufacturerName.setAdapter(manufacturerNameAdapter);
                if(spinnerPosition[3] != 0 && spinnerPosition[3] < manufacturerNameArray.length){
                    manufacturerName.setSelection(spinnerPosition[3]);
                }
            }
        }, filterParamsURL);
    }

    public void dothis()
    {
        // A new list is built each time, so repeated presses never append to an earlier result.
        filterTags = new ArrayList<T>();
        // Domain and branch office filters cannot both be chosen
        if(domainValue.equals("Select") || branchOfficeValue.equals("Select")
                || domainAdapter == null || branchOfficeAdapter == null){
            // The "Select" placeholder is turned into an empty string, so the caller sees "" for a
            // filter that is not set.
            if(domainValue.equals("Select")){
                domainValue = "";
            }
            if(branchOfficeValue.equals("Select")){
                branchOfficeValue = "";
            }
            // The last two values are normalised only on this path; they have no effect on whether
            // the result is accepted.
            if(hardwareTypeValue.equals("Select")){
                hardwareTypeValue = "";
            }
            if(manufacturerNameValue.equals("Select")){
                manufacturerNameValue = "";
            }
            // The order is fixed at domain, branch office, custom group, manufacturer, so the
            // receiver can read the tags by index.
            filterTags.add((T)domainValue);
            filterTags.add((T)branchOfficeValue);
            filterTags.add((T)hardwareTypeValue);
            filterTags.add((T)manufacturerNameValue);

            // This counts the empty tags, not the set ones. For example, domain "D1" with the rest
            // "Select" gives ["D1","","",""] and a count of 3.
            int counter = 0;
            for(int i=0 ; i<filterTags.size() ;i++){
                if(filterTags.get(i).toString().isEmpty()){
                    ++counter;
                }
            }

            // The result goes back to the starting activity through setResult; the list is passed
            // as a Serializable extra.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("filterTags", filterTags);
            returnIntent.putExtra("filterCount", counter);
            setResult(RESULT_OK,returnIntent);
            finish();
        }else{
            // Here both domain and branch office have a real value. Both are reset to their first
            // item, both saved positions are cleared, and the screen stays open.
            Toast.makeText(this, "Choose either Domain or BranchOffice", Toast.LENGTH_LONG).show();
            domain.setAdapter(domainAdapter);
            branchOffice.setAdapter(branchOfficeAdapter);
            domainAdapter.setSelection(0);
            branchOfficeAdapter.setSelection(0);
            spinnerPosition[0] = 0;
            spinnerPosition[1] = 0;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Expands the drawer group and highlights the drawer entry given by these values, then
        // points network error snackbars at this activity.
        expandItem(2);
        setItemSelectedInNavDrawer(205L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }


    @Override
    protected void onCustomerChanged(){
        // Clearing the static positions on a customer change stops the next launch from restoring
        // choices that belong to the other customer's lists. The screen closes without setting a
        // result.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same path as Done, so leaving the screen still returns the
        // current filters, or shows the warning and stays if both domain and branch are chosen.
        dothis();
    }
}
