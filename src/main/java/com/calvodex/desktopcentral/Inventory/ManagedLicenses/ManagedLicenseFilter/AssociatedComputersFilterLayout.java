/*
 * Filters associated computers by license name and domain and returns the choices to the calling
 * activity as its result. onCreate inflates the shared filter page into the drawer frame, hides
 * the third to sixth filter rows, and requests server properties. The success callback fills the
 * domain spinner from the server's domain list and the license spinner from the "listOfLicense"
 * intent extra. The selection listeners record each chosen value and index. The static
 * spinnerPosition array keeps those indexes across instances, so a reopened filter restores them.
 * Pressing Done or Back runs dothis, which packs the values into the result intent and finishes
 * the activity.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class AssociatedComputersFilterLayout<T extends Serializable> extends BaseDrawerActivity {
    CustomSpinner licenseName, domain;
    /**
     * Index 0 holds the domain spinner position and index 1 the license spinner position. The
     * array is static, so every instance shares it; Clear and onCustomerChanged reset both entries
     * to 0.
     */
    public static int[] spinnerPosition = new int[2];
    CustomSpinner accessType, licenseNameStatus, invisibleSpinner;
    TextView licenseNameText, domainText;
    TextView accessTypeText, licenseNameStatusText, invisibleText;
    TextView Done, Clear;
    Context context;
    FilterDialog licenseNameAdapter, domainAdapter, accessTypeAdapter, licenseNameStatusAdapter;
    ArrayList<LicenseListData> license;
    String[] licenseNameArray, domainArray;
    final ServerProperties serverProperties = new ServerProperties();
    String serverPropertiesURL = "desktop/serverproperties";
    String licenseNameValue = "", domainValue = "", licenseNameStatusValue = "";
    /**
     * dothis casts Strings to T and appends them here. The list lives on the instance, so each
     * call to dothis appends two more entries.
     */
    ArrayList<T> filterTags = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.filter_page_layout, frameLayout);
        // The inherited toolbar is hidden, and the field is then pointed at the toolbar found
        // after inflating the filter page and installed as the action bar. The inflate must come
        // first for that lookup to succeed.
        toolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        context = AssociatedComputersFilterLayout.this;

        // The success callback calls size() on this list, so the caller must supply the
        // "listOfLicense" extra.
        license = (ArrayList<LicenseListData>) getIntent().getSerializableExtra("listOfLicense");

        licenseName = (CustomSpinner) findViewById(R.id.first_spinner);
        licenseNameText = (TextView) findViewById(R.id.first);
        licenseNameText.setText("License Name");

        domain = (CustomSpinner) findViewById(R.id.second_spinner);
        domainText = (TextView) findViewById(R.id.second);
        domainText.setText("Domain");

        licenseName.Title = "License";
        domain.Title = "Domain";

        accessType = (CustomSpinner) findViewById(R.id.third_spinner);
        accessType.setVisibility(View.GONE);
        licenseNameStatus = (CustomSpinner) findViewById(R.id.fourth_spinner);
        licenseNameStatus.setVisibility(View.GONE);
        accessTypeText = (TextView) findViewById(R.id.third);
        accessTypeText.setVisibility(View.GONE);
        licenseNameStatusText = (TextView) findViewById(R.id.fourth);
        licenseNameStatusText.setVisibility(View.GONE);
        // One field is reused for both the fifth and sixth rows; it is only used to hide them, so
        // the earlier reference is not needed again.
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

        // The domain and license adapters are created only when this request succeeds. Until then
        // the two visible spinners have no adapters to choose from.
        sendMessage(serverPropertiesURL);


        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as no selection and restores the plain box. Any other position
                // is marked on the adapter and gets the highlighted background. The index is
                // stored either way, so choosing position 0 clears the remembered domain.
                domainValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                if (position != 0) {
                    domainAdapter.setSelection(position);
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    domain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        licenseName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This listener works like the domain listener but records into
                // spinnerPosition[1]. Position 0 is the "Select" entry that the success callback
                // puts first.
                licenseNameValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    licenseNameAdapter.setSelection(position);
                    licenseName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    licenseName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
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
                // Setting the adapters again returns the spinners to their first entries. The
                // stored positions are zeroed so a later success callback does not restore the old
                // choices.
                licenseName.setAdapter(licenseNameAdapter);
                domain.setAdapter(domainAdapter);
                accessType.setAdapter(accessTypeAdapter);
                licenseNameStatus.setAdapter(licenseNameStatusAdapter);
                for (int i = 0; i < spinnerPosition.length; i++)
                    spinnerPosition[i] = 0;

                new Utilities().clearFilterPopupSelection(domainAdapter, licenseNameStatusAdapter);

            }
        });
    }

    public void sendMessage(String URL) {
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);
                // The server's Domains list is copied into an array, which the FilterDialog
                // adapter needs.
                domainArray = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(domainArray);
                domainAdapter = new FilterDialog(context, R.layout.custom_spinner, domainArray);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                domain.setAdapter(domainAdapter);
                // A saved index is restored only when it is non-zero and still within range. For
                // example, a stored 5 is skipped when the server now returns four domains.
                if (spinnerPosition[0] != 0 && spinnerPosition[0] < domainArray.length)
                    domain.setSelection(spinnerPosition[0]);

                // The array is one slot longer than the license list: slot 0 is "Select" and
                // license i goes to slot i+1. For example, three licenses give four entries with
                // "Select" first.
                licenseNameArray = new String[license.size() + 1];
                licenseNameArray[0] = "Select";
                for (int i = 1; i <= license.size(); i++)
                    licenseNameArray[i] = license.get(i - 1).LicenseName;
                licenseNameAdapter = new FilterDialog(context, R.layout.custom_spinner, licenseNameArray);
                licenseNameAdapter.setDropDownViewResource(R.layout.custom_spinner);
                licenseName.setAdapter(licenseNameAdapter);
                if (spinnerPosition[1] != 0 && spinnerPosition[1] < licenseNameArray.length)
                    licenseName.setSelection(spinnerPosition[1]);
            }

            @Override
            public void error(ErrorObject error) {

            }
        }, URL);

    }

    public void dothis() {

        // "Select" is turned into an empty string, which means no filter on that field.
        if (licenseNameValue.equals("Select")) licenseNameValue = "";
            if (domainValue.equals("Select")) domainValue = "";

            filterTags.add((T) licenseNameValue);
            filterTags.add((T) domainValue);
        
        // count is the number of tags that are empty strings. For example, choosing only a domain
        // leaves the license tag empty, so count is 1.
        int count = 0;
        for(int i=0;i<filterTags.size();i++)
            if(filterTags.get(i).toString().isEmpty())
                count++;
        Intent result = new Intent();
        // The whole list goes into the result as a Serializable extra, in the order license name
        // then domain.
        result.putExtra("filterTags", filterTags);
        result.putExtra("filterCount",count);

        setResult(RESULT_OK, result);
        finish();
    }

    protected void onResume() {
        super.onResume();
        expandItem(2);
        setItemSelectedInNavDrawer(206,false);
        // Points the network singleton's snackbar display at this activity while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected void onCustomerChanged() {
        // Both stored indexes are cleared before finishing, so the next filter screen restores no
        // earlier selection.
        for (int i = 0; i < spinnerPosition.length; i++) {
            spinnerPosition[i] = 0;
        }
        this.finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back applies the current selections just as Done does, rather than leaving without a
        // result.
        dothis();
    }
}
