/*
 * Shows a filter page with two active dropdowns, one offering Select/Yes/No and one offering
 * Select/MSI/EXE, and hides the layout's other four spinner slots. Each selection listener stores
 * the chosen text and writes its position into the static spinnerPosition array, which onCreate
 * reads back to restore the previous choice. Done or back calls dothis, which turns "Select" into
 * an empty string, returns both values and a count as an OK result, and finishes. Clear and a
 * customer change both zero the stored positions.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareFilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ProhibitedSoftwareFilterLayout<T extends Serializable> extends BaseDrawerActivity {
    Context context;
    CustomSpinner invisibleSpinner, domain, licenseType, accessType, complianceStatus;
    TextView Done, Clear, invisibleText, domainText, licenseTypeText, accessTypeText, complianceStatusText;
    FilterDialog domainAdapter, licenseTypeAdapter;
    /**
     * Holds the text shown by the first spinner; it stays empty until the listener first fires,
     * after which it holds "Select" or a real choice.
     */
    String domainValue = "";
    String licenseTypeValue = "";
    // Static so the chosen spinner positions survive reopening the filter page
    public static int[] spinnerPosition = new int[2];
    /**
     * dothis appends the two values here in a fixed order, first spinner then second, as plain
     * strings cast to T.
     */
    ArrayList<T> filterTags = new ArrayList<>();
    String[] licenseTypeArray, domainArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout goes into the base drawer activity's frame; the base toolbar is hidden
        // and the inflated layout's own toolbar becomes the action bar.
        getLayoutInflater().inflate(R.layout.filter_page_layout,frameLayout);
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        domain = (CustomSpinner) findViewById(R.id.first_spinner);
        domainText = (TextView) findViewById(R.id.first);
        domainText.setText(R.string.dc_inv_common_Uninstall_Support);
        licenseType = (CustomSpinner) findViewById(R.id.second_spinner);
        licenseTypeText = (TextView) findViewById(R.id.second);
        licenseTypeText.setText(R.string.dc_inv_common_Installer_Format);

        domain.Title = getString(R.string.dc_inv_common_Uninstall_Support);
        licenseType.Title = getString(R.string.dc_inv_common_Installer_Format);

        accessType = (CustomSpinner) findViewById(R.id.third_spinner);
        accessType.setVisibility(View.GONE);
        complianceStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);
        complianceStatus.setVisibility(View.GONE);
        accessTypeText = (TextView) findViewById(R.id.third);
        accessTypeText.setVisibility(View.GONE);
        complianceStatusText = (TextView) findViewById(R.id.fourth);
        complianceStatusText.setVisibility(View.GONE);
        // invisibleSpinner and invisibleText are reused for the fifth and sixth slots, so only the
        // sixth stays referenced after onCreate; both slots are only hidden.
        invisibleSpinner = (CustomSpinner) findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.fifth);
        invisibleText.setVisibility(View.GONE);
        invisibleSpinner = (CustomSpinner) findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = (TextView) findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);
        Clear = (TextView) findViewById(R.id.clear);
        Done = (TextView) findViewById(R.id.done);
        // Listeners are attached before the adapters, so the initial position 0 and any restored
        // selection below also update the stored value, the position and the background.
        licenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                licenseTypeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1]=position;
                // Position 0 is the "Select" placeholder and gets the plain box; any real choice
                // is marked in the adapter and gets the highlighted box.
                if(position != 0) {
                    licenseTypeAdapter.setSelection(position);
                    licenseType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_selected_spinner_box));
                } else {
                    licenseType.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0]=position;
                if(position != 0) {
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
        // spinnerPosition[0] indexes this array, so the placeholder must stay at index 0.
        domainArray = new String[]{"Select", "Yes", "No"};
        domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
        domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
        domain.setAdapter(domainAdapter);
        // Only a non-zero stored position is applied, since a fresh adapter already starts at 0.
        if(spinnerPosition[0]!=0){
            domain.setSelection(spinnerPosition[0]);
        }
        licenseTypeArray = new String[]{"Select", "MSI", "EXE"};
        licenseTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, licenseTypeArray);
        licenseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        licenseType.setAdapter(licenseTypeAdapter);
        if(spinnerPosition[1]!=0){
            licenseType.setSelection(spinnerPosition[1]);
        }
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dothis();
            }
        });
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the same adapters again returns each spinner to position 0, so the
                // listeners revert the values to "Select" and the backgrounds to the plain box.
                domain.setAdapter(domainAdapter);
                licenseType.setAdapter(licenseTypeAdapter);
                for(int i=0;i<spinnerPosition.length;i++)
                    spinnerPosition[i]=0;
                   new Utilities().clearFilterPopupSelection(domainAdapter,licenseTypeAdapter);
            }
        });
    }

    public void dothis(){
        // "Select" means no choice was made, so it is sent as an empty string.
        domainValue = domainValue.equals("Select")?"":domainValue;
        licenseTypeValue = licenseTypeValue.equals("Select")?"":licenseTypeValue;

        filterTags.add((T) domainValue);
        filterTags.add((T) licenseTypeValue);

        int filterCount = 0;

        // Counts the tags whose text is empty, e.g. Yes chosen and the format left at Select gives
        // ["Yes", ""] and a filterCount of 1.
        for (int i = 0; i < filterTags.size(); i++) {
            if (filterTags.get(i).toString().isEmpty()) {
                filterCount++;
            }
        }

        Intent returnIntent = new Intent();
        // The list can go into the intent as an extra because ArrayList is Serializable.
        returnIntent.putExtra("filterTags", filterTags);
        returnIntent.putExtra("filterCount", filterCount);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer's expanded group and selected item on every resume, and points the
        // shared network error builder at this activity so its snackbars appear here.
        expandItem(2);
        setItemSelectedInNavDrawer(208L,false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }
    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change drops the saved choices and closes the page without calling setResult,
        // so the caller receives RESULT_CANCELED and no filters.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled like Done: it returns the current selections as an OK result instead of
        // cancelling.
        dothis();
    }
}
