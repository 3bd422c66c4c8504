/*
 * Shows four drop-down filters for software (software type, access type, compliance status, OS
 * compatibility) and hands the chosen values back to the screen that opened it. onCreate binds the
 * spinners from a shared six-row filter layout, hides the fifth and sixth rows and requests server
 * properties. The four adapters, with fixed option lists, are built only in sendMessage's success
 * callback, so the spinners stay empty until that request succeeds. Each selection listener
 * records the chosen label and its index in the static spinnerPosition array, which outlives the
 * activity and restores earlier choices the next time it opens. Done and Back both go through
 * dothis, which puts the four values and a count of blank ones into the result intent and
 * finishes.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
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
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ComputerSoftwareFilterLayout<T extends Serializable>  extends BaseDrawerActivity {
    /**
     * Index 0 is software type, 1 access type, 2 compliance status and 3 OS compatibility. The
     * array is static, so it is shared by every instance and survives after the activity finishes.
     * Clear and onCustomerChanged set it back to all zeros.
     */
    public static int[] spinnerPosition = new int[4];
    /**
     * Filled by parseJSON when the request succeeds; nothing else in this class reads it.
     */
    final ServerProperties serverProperties = new ServerProperties();
    Context context;
    CustomSpinner softwareType, accessType, complianceStatus, osCompatibility;
    String[] accessTypeArray, softwareTypeArray, osCompatibilityArray, complianceStatusArray;
    TextView softwareTypeText, accessTypeText, osCompatibilityText;
    TextView invisibleText;
    Spinner invisibleSpinner;

    FilterDialog softwareTypeAdapter, accessTypeAdapter, osCompatibilityAdapter, complianceStatusAdapter;

    String serverPropertiesURL = "desktop/serverproperties";

    /**
     * These hold the label text of each current selection. They start empty, so if no spinner ever
     * reports a selection (for example, the request failed), dothis sends four blanks.
     */
    String softwareTypeValue = "", accessTypeValue = "", complianceStatusValue = "", osCompatibilityValue = "";

    TextView Done, Clear;

    /**
     * Holds String values stored as T through unchecked casts. The list is put into the result
     * intent as a Serializable extra.
     */
    ArrayList<T> filterTags = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The filter page goes into the drawer base activity's frameLayout.
        getLayoutInflater().inflate(R.layout.filter_page_layout, frameLayout);
        // The base toolbar is hidden and replaced by the toolbar from the inflated layout, which
        // becomes the action bar.
        toolbar.setVisibility(View.GONE);
        toolbar = findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);

        softwareType = findViewById(R.id.first_spinner);
        accessType = findViewById(R.id.second_spinner);
        complianceStatus= findViewById(R.id.third_spinner);
        osCompatibility = findViewById(R.id.fourth_spinner);
        softwareTypeText = findViewById(R.id.first);
        softwareTypeText.setText("Software Type");
        accessTypeText = findViewById(R.id.second);
        accessTypeText.setText("Access Type");
        osCompatibilityText = findViewById(R.id.third);
        osCompatibilityText.setText("Compliance Status");
        softwareTypeText = findViewById(R.id.fourth);
        softwareTypeText.setText("OS Compatibility");
        // The layout has six rows and only four are used. invisibleSpinner and invisibleText are
        // reused to hide both the fifth and the sixth rows.
        invisibleSpinner = findViewById(R.id.fifth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = findViewById(R.id.fifth);
        invisibleText.setVisibility(View.GONE);
        invisibleSpinner = findViewById(R.id.sixth_spinner);
        invisibleSpinner.setVisibility(View.GONE);
        invisibleText = findViewById(R.id.sixth);
        invisibleText.setVisibility(View.GONE);
        softwareType.Title = "Software Type";
        accessType.Title = "Access Type";
        complianceStatus.Title = "Compliance Status";
        osCompatibility.Title = "OS Compatibility";

        Clear = findViewById(R.id.clear);
        Done = findViewById(R.id.done);
        // The adapters the listeners below refer to are created only when this request succeeds.
        sendMessage(serverPropertiesURL);
        this.softwareType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                // For example, picking index 2 stores "Non Commercial" and sets spinnerPosition[0]
                // to 2.
                softwareTypeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[0] = position;
                // Index 0 is the "Select" placeholder, which means no filter, so the spinner goes
                // back to the plain box background.
                if (position != 0) {
                    softwareTypeAdapter.setSelection(position);
                    softwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    softwareType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        accessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                accessTypeValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[1] = position;
                if (position != 0) {
                    accessTypeAdapter.setSelection(position);
                    accessType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    accessType.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        complianceStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                complianceStatusValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[2] = position;
                if (position != 0) {
                    complianceStatusAdapter.setSelection(position);
                    complianceStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    complianceStatus.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        osCompatibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                osCompatibilityValue = parent.getItemAtPosition(position).toString();
                spinnerPosition[3] = position;
                if (position != 0) {
                    osCompatibilityAdapter.setSelection(position);
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_selected_spinner_box));
                } else
                    osCompatibility.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_spinner_box));
            }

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
                // Setting each adapter again puts the spinner back on its first item, "Select".
                osCompatibility.setAdapter(osCompatibilityAdapter);
                softwareType.setAdapter(softwareTypeAdapter);
                accessType.setAdapter(accessTypeAdapter);
                complianceStatus.setAdapter(complianceStatusAdapter);
                for(int i=0;i<spinnerPosition.length; i++)
                    spinnerPosition[i] = 0;

                // Passes all four adapters to Utilities so their own selection state is cleared
                // along with the spinners.
                new Utilities().clearFilterPopupSelection(osCompatibilityAdapter, softwareTypeAdapter, accessTypeAdapter, complianceStatusAdapter);
            }
        });
    }

    /**
     * Sends the request through the shared NetworkConnection singleton. The only caller passes
     * serverPropertiesURL.
     */
    public void sendMessage(String url){
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                serverProperties.parseJSON(response);

                // The option lists are fixed in code; the response only fills serverProperties.
                // Index 0 of every list is "Select".
                softwareTypeArray = new String[]{"Select","Commercial", "Non Commercial", "Unidentified"};
                softwareTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, softwareTypeArray);
                // Software type uses the platform drop-down item layout, while the other three
                // reuse custom_spinner.
                softwareTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                softwareType.setAdapter(softwareTypeAdapter);
                // This restores a choice from an earlier visit. For example, if "64 Bit" was
                // chosen before, spinnerPosition[3] is 2 and that item is selected again.
                if(spinnerPosition[0]!=0)
                    softwareType.setSelection(spinnerPosition[0]);

                accessTypeArray = new String[]{"Select","Allowed", "Prohibited", "Not Assigned"};
                accessTypeAdapter = new FilterDialog(context, R.layout.custom_spinner, accessTypeArray);
                accessTypeAdapter.setDropDownViewResource(R.layout.custom_spinner);
                accessType.setAdapter(accessTypeAdapter);
                if(spinnerPosition[1]!=0)
                    accessType.setSelection(spinnerPosition[1]);

                complianceStatusArray = new String[]{"Select","Under licensed", "Over licensed", "In Compliance", "Expired", "Not Available"};
                complianceStatusAdapter = new FilterDialog(context, R.layout.custom_spinner, complianceStatusArray);
                complianceStatusAdapter.setDropDownViewResource(R.layout.custom_spinner);
                complianceStatus.setAdapter(complianceStatusAdapter);
                if(spinnerPosition[2]!=0)
                    complianceStatus.setSelection(spinnerPosition[2]);

                osCompatibilityArray = new String[]{"Select","32 Bit", "64 Bit"};
                osCompatibilityAdapter = new FilterDialog(context, R.layout.custom_spinner, osCompatibilityArray);
                osCompatibilityAdapter.setDropDownViewResource(R.layout.custom_spinner);
                osCompatibility.setAdapter(osCompatibilityAdapter);
                if(spinnerPosition[3]!=0)
                    osCompatibility.setSelection(spinnerPosition[3]);

            }

            // On failure no adapters are built, so the spinners stay empty and dothis returns the
            // initial empty strings.
            @Override
            public void error(ErrorObject error) {

            }
        }, url);
    }

    public void dothis(){
        // "Select" is turned into an empty string so the caller sees no filter for that field.
        if(softwareTypeValue.equals("Select"))
            softwareTypeValue = "";
        if(accessTypeValue.equals("Select"))
            accessTypeValue = "";
        if(complianceStatusValue.equals("Select"))
            complianceStatusValue = "";
        if(osCompatibilityValue.equals("Select"))
            osCompatibilityValue = "";

        // Values are always appended in the order software type, access type, compliance status,
        // OS compatibility, and the list is not cleared first.
        filterTags.add((T) softwareTypeValue);
        filterTags.add((T) accessTypeValue);
        filterTags.add((T) complianceStatusValue);
        filterTags.add((T) osCompatibilityValue);

        // Counts the tags that were left empty
        int filterCount =0;
        // This counts the blank entries, not the chosen ones. For example, on a first call with
        // only access type set to "Allowed", the tags ["", "Allowed", "", ""] give a count of 3.
        // The loop scans the whole list, so entries left from any earlier call are counted too.
        for(int i =0 ;i< filterTags.size(); i++) {
            if(filterTags.get(i).toString().isEmpty())
                filterCount++;
        }

        // The caller reads the "filterTags" and "filterCount" extras from this result. finish then
        // returns control to the caller.
        Intent intent = new Intent(this, HardwareActivity.class);
        intent.putExtra("filterTags", filterTags);
        intent.putExtra("filterCount", filterCount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Expands the navigation drawer group and marks this screen's entry, using the base class
        // helpers.
        expandItem(2);
        setItemSelectedInNavDrawer(202L,false);
        // Network error snackbars are shown on this activity while it is in front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // Positions are reset so the previous customer's choices are not restored, and then the
        // screen closes.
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
        // Back does the same as Done: it returns the current choices instead of cancelling.
        dothis();
    }
}
