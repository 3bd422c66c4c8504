/*
 * Shows a dashboard of pie-chart summaries built from several server reports, fetched one after
 * another and gated by the user's read permissions. onCreate reads the permissions and starts the
 * chain with getSomSummary. Each success handler stores its parsed result in a field, then calls
 * the next fetch the user may see, and the last step of the chain calls display. display turns the
 * stored data into SummaryGraphViewModel entries for the list. Each entry carries a click lambda
 * that builds FilterView tags and opens a filtered list screen. The lifecycle overrides forward to
 * the in-app update alert only when it was created.
 */
package com.calvodex.desktopcentral.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.SummaryListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity;
import com.calvodex.desktopcentral.mdm.summary.MDMSummaryData;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.summary.data.SomSummaryData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.inappupdates.AppUpdateAlert;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetched summaries live in instance fields so the chained callbacks and display share them; the
 * permission flags decide which fetches run and which charts are shown.
 */
public class DashBoardActivity extends BaseDrawerActivity {

    private         ListView                 dashBoardListView                                   ;
    private         ProgressBar              progressBar                                         ;

    /**
     * Each summary starts as a default object, so a fetch that is skipped leaves a non-null object
     * for the chart builders; a successful fetch replaces it with the result of parseJSON.
     */
    private         SomSummaryData           somSummaryData        = new SomSummaryData()        ;
    private         PatchSummaryData         patchSummaryData      = new PatchSummaryData()      ;
    private         InventorySummaryData     inventorySummaryData  = new InventorySummaryData()  ;
    private         MDMSummaryData           mdmPlatformSummaryData= new MDMSummaryData()        ;

    /**
     * The three flags are set once in onCreate and read by both the request chain and display.
     */
    private         boolean                  patchPermission                                     ;
    private         boolean                  inventoryPermission                                 ;
    private         boolean                  mdmPermission                                       ;

    /**
     * Stays null in RAP or DCMSP builds, which is why every lifecycle forwarder checks it for
     * null.
     */
    private AppUpdateAlert appUpdateAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dashboard layout is inflated into the base drawer's frame, so it must follow
        // super.onCreate, which creates titleText and frameLayout.
        titleText.setText(getString(R.string.dc_mobileapp_dashboard_title));
        getLayoutInflater().inflate(R.layout.dashboard_layout, frameLayout);
        // Points the shared connection's error message builder at this activity before any request
        // is sent, so failures in the chain surface here.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        Utilities.trackActiveDevices(this);

        dashBoardListView   = findViewById(R.id.list)               ;
        progressBar         = findViewById(R.id.progress_bar)       ;
        // A divider height of zero leaves the chart cards with no separator line between them.
        dashBoardListView.setDividerHeight(0)                       ;
        UserPermissions userPermission = new UserPermissions(this);
        inventoryPermission = userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY);
        patchPermission     = userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH);
        // MDM data is skipped for any cloud connection, even when the user holds MDM inventory
        // read permission.
        mdmPermission       = !Utilities.isCloudConnection(this) &&
                              userPermission.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.MDM_INVENTORY);

        // Starts the request chain; the progress bar stays visible until display runs or a request
        // fails.
        getSomSummary();

        if (!BuildConfigConstants.isDCMSP(this)) {
            AuthUtil.showInitialAppLockMandateWarning(this, true);
            Utilities.showSecurityEnhancementAlert(this);
        }
        if(!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this)) {
            appUpdateAlert = new AppUpdateAlert(this, savedInstanceState);
            appUpdateAlert.checkAndShowVersionAlert();
            // Each status reported by the update flow is sent as a tracking event, with its string
            // form as the status dimension.
            appUpdateAlert.registerCallbacks(s -> {
                HashMap<String, String> dimensionsMap = new HashMap<>();
                dimensionsMap.put("status", s.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Update, dimensionsMap);
            });
        }
        Utilities.logoutUserForRootedDevice(this);
        Utilities.checkAndShowInHttpModeAlert(this, "DashBoardActivity");
    }

    /**
     * The agent summary is always fetched first, whatever the permissions, because the agent
     * installation chart is always shown.
     */
    public void getSomSummary () {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(DashBoardActivity.this).sendRequest(new API() {

            @Override
            public void success (JSONObject Response) {
                // The parsed result replaces the field; the call is made on the current object and
                // its return value is stored.
                somSummaryData = somSummaryData.parseJSON(Response);

                // Picks the first permitted next fetch in the order inventory, patch, MDM. For
                // example, with patch and MDM permission but no inventory permission, the next
                // call is getPatchSummary, which then calls getMDMPlatformSummary.
                if (inventoryPermission) {
                    getInventorySummary();
                }
                else if (patchPermission) {
                    getPatchSummary();
                }
                else if (mdmPermission) {
                    getMDMPlatformSummary();
                }
                else {
                    display();
                }
            }

            @Override
            public void error (ErrorObject Error) {
                progressBar.setVisibility(View.GONE);
            }
        }, "som/summary");
    }

    public void getInventorySummary () {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(DashBoardActivity.this).sendRequest(new API() {

            @Override
            public void success (JSONObject Response) {
                inventorySummaryData = inventorySummaryData.parseJSON(Response);

                // This is reached only when inventory permission holds, so it continues with
                // patch, then MDM, and otherwise ends the chain in display.
                if (patchPermission) {
                    getPatchSummary();
                }
                else if (mdmPermission) {
                    getMDMPlatformSummary();
                }
                else {
                    display();
                }
            }

            @Override
            public void error (ErrorObject Error) {
                progressBar.setVisibility(View.GONE);
            }
        }, "inventory/allsummary");
    }

    public void getPatchSummary () {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(DashBoardActivity.this).sendRequest(new API() {

            @Override
            public void success (JSONObject Response) {
                patchSummaryData = patchSummaryData.parseJSON(Response);

                // MDM is the last optional fetch, so this branch either hands off to it or ends
                // the chain in display.
                if (mdmPermission){
                    getMDMPlatformSummary();
                }
                else {
                    display();
                }
            }

            @Override
            public void error (ErrorObject Error) {
                progressBar.setVisibility(View.GONE);
            }
        }, "patch/summary");
    }

    private void getMDMPlatformSummary() {
        progressBar.setVisibility(View.VISIBLE);
        // Unlike the other fetches, this one goes through sendEmberRequest, with an empty
        // parameter map and two false flags.
        NetworkConnection.getInstance(this).sendEmberRequest(new API() {
            @Override
            public void success(JSONObject Response) {
                mdmPlatformSummaryData = mdmPlatformSummaryData.parseJSON(Response);

                display();
            }

            @Override
            public void error(ErrorObject Error) {
                display();
                progressBar.setVisibility(View.GONE);
            }
        }, "mdm/reports/device_platform_type",new HashMap<String, String>(), false, false);
    }


    /**
     * Builds the chart list in a fixed order: operating system, agent installation, compliance,
     * system health, patch overview. A new adapter replaces any previous one on each call.
     */
    public void display () {
        progressBar.setVisibility(View.GONE);

        ArrayList<SummaryGraphViewModel> myDataList = new ArrayList<>();

        // The operating system and compliance charts need inventory permission and a package name
        // containing the given string; the agent chart between them is always added.
        if (inventoryPermission && getPackageName().contains("com.calvodex.desktopcentral")) {
            myDataList.add(getOperatingSystem());
        }

        myDataList.add(getAgentInstallation());
        
        if (inventoryPermission && getPackageName().contains("com.calvodex.desktopcentral")) {
            myDataList.add(getComplianceStatus());
        }
        
        // Both patch charts come from the same patchSummaryData and need patch permission.
        if (patchPermission) {
            myDataList.add(getSystemHealth());
            myDataList.add(getPatchOverView());
        }
        SummaryListViewAdapter myListAdapter = new SummaryListViewAdapter(myDataList);
        dashBoardListView.setAdapter(myListAdapter);
    }


    /**
     * Merges the inventory OS counts with the MDM iOS and Android counts into one pie chart. A
     * click opens either the computer scan list filtered by OS, or the MDM device list filtered by
     * platform.
     */
    private SummaryGraphViewModel getOperatingSystem() {
        ArrayList<Integer> pieViewColors = Utilities.getDashboardThemeColors();
        // labels refers to the same list object held in inventorySummaryData, so the iOS and
        // Android labels added below are appended to that stored list.
        ArrayList<String> labels = inventorySummaryData.ComputerByOs;
        ArrayList<Integer> values = new ArrayList<>();
        int total = 0;

        // Copies the counts in order, so value i lines up with label i, and sums them into total.
        for (int i = 0; i < inventorySummaryData.NoComputerByOs.size(); i++) {
            values.add(inventorySummaryData.NoComputerByOs.get(i));
            total +=inventorySummaryData.NoComputerByOs.get(i);
        }

        // A platform is added only when its count is non-zero, so no empty slice appears. For
        // example, OS counts 5 and 3 plus 4 Android devices give values [5, 3, 4], with "Android"
        // as the third label and a total of 12.
        if (mdmPlatformSummaryData.iOSDevices != 0) {
            values.add(mdmPlatformSummaryData.iOSDevices);
            labels.add("iOS");
            total += mdmPlatformSummaryData.iOSDevices;
        }
        if (mdmPlatformSummaryData.androidDevices != 0) {
            values.add(mdmPlatformSummaryData.androidDevices);
            labels.add("Android");
            total += mdmPlatformSummaryData.androidDevices;
        }

        return new SummaryGraphViewModel(pieViewColors, values, labels, getString(R.string.dc_mobileapp_common_operating_system),
                getString(R.string.dc_mobileapp_dashboard_total_devices), new FilterView(Enums.Filters.PATCH_HEALTH,true,-1,""), total, position -> {
                // With no labels there is nothing to open, so the click is ignored.
                if (labels.size() > 0) {
                    if (!labels.get(position).equals("Android") && !labels.get(position).equals("iOS")) {
                        ArrayList<FilterView> filterTags = new ArrayList<>();
                        filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1,""));
                        filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                        filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                        filterTags.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
                        // The OS filter index is the slice position plus one. For example, a click
                        // on the first slice selects index 1 with that slice's label.
                        filterTags.add(new FilterView(Enums.Filters.OS, true, position + 1, labels.get(position)));

                        Intent intent = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                        intent.putExtra("filterTags", filterTags);
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        startActivity(intent);
                    } else {
                        ArrayList<FilterView> MDMfilterTags = new ArrayList<>();
                        // Android selects platform index 2 and iOS selects index 1, each shown
                        // with the matching display value of the MDM platform filter.
                        if (labels.get(position).equals("Android")) {
                            MDMfilterTags.add(new FilterView(Enums.Filters.MDM_PLATFORM, true, 2, Enums.Filters.MDM_PLATFORM.filterModel.displayValues[2]));
                        } else {
                            MDMfilterTags.add(new FilterView(Enums.Filters.MDM_PLATFORM, true, 1,Enums.Filters.MDM_PLATFORM.filterModel.displayValues[1]));
                        }
                        MDMfilterTags.add(new FilterView(Enums.Filters.MDM_GROUP, false, -1, ""));
                        MDMfilterTags.add(new FilterView(Enums.Filters.MDM_DEVICETYPE, false, -1, ""));
                        MDMfilterTags.add(new FilterView(Enums.Filters.MDM_OWNEDBY, false, -1, ""));
                        Intent intent = new Intent(DashBoardActivity.this, DevicesListViewActivity.class);
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        intent.putExtra("filterTags", MDMfilterTags);
                        startActivity(intent);
                    }
                }
        });
    }

    /**
     * Shows agent installation states as five slices. Its total is taken from somSummaryData.total
     * rather than summed from the five values.
     */
    private SummaryGraphViewModel getAgentInstallation() {
        int total = somSummaryData.total;

        // The five colors, values and labels are matched by index, so an entry added to one list
        // needs an entry in the other two at the same place.
        ArrayList<Integer> pieViewColors = new ArrayList<>();
        pieViewColors.add(Color.parseColor("#49ae48"));
        pieViewColors.add(Color.parseColor("#40a8e2"));
        pieViewColors.add(Color.parseColor("#f65854"));
        pieViewColors.add(Color.parseColor("#f1ad43"));
        pieViewColors.add(Color.parseColor("#b388ff"));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(somSummaryData.installed);
        values.add(somSummaryData.uninstalled);
        values.add(somSummaryData.installationFailed);
        values.add(somSummaryData.yetToInstall);
        values.add(somSummaryData.uninstallationFailed);

        ArrayList<String> labels = new ArrayList<>();
        labels.add("Installed");
        labels.add("Uninstalled");
        labels.add("Installation Failed");
        labels.add("Yet To Install");
        labels.add("Uninstallation Failed");

        return new SummaryGraphViewModel(pieViewColors, values, labels, getString(R.string.dc_mobileapp_dashboard_agent_installations),
                getString(R.string.dc_mobileapp_dashboard_total_computers),
                new FilterView(Enums.Filters.PATCH_HEALTH,true,-1,""), total, position -> {
                ArrayList<FilterView> filterTags = new ArrayList<>();
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                // The click handler matches on the label text, not the position. Installed maps to
                // index 2, Uninstalled to 3, Installation Failed to 5 and Yet To Install to 1, and
                // the remaining label, Uninstallation Failed, falls through to 4.
                if (labels.get(position).equals("Installed")) {
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
                }
                else if (labels.get(position).equals("Uninstalled")) {
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
                }
                else if (labels.get(position).equals("Installation Failed")) {
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
                }
                else if (labels.get(position).equals("Yet To Install")) {
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
                }
                else {
                    filterTags.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));
                }
                // Last contact and live status are passed as inactive filters, so the target
                // screen shows them without a selection.
                filterTags.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

                Intent intent = new Intent(DashBoardActivity.this, SomComputerActivity.class);
                intent.putExtra("filterTags", filterTags);
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                startActivity(intent);
        });
    }

    /**
     * The total is the sum of the four license counts shown. For example, 10 in compliance, 2
     * over, 3 under and 1 expired give a total of 16.
     */
    private SummaryGraphViewModel getComplianceStatus() {
        int total = inventorySummaryData.LicenseInCompliance
                + inventorySummaryData.OverLicensed
                + inventorySummaryData.UnderLicensed
                + inventorySummaryData.ExpiredLicense;

        ArrayList<String> labels = new ArrayList<>();
        labels.add("License In Compliance");
        labels.add("Over licensed");
        labels.add("Under licensed");
        labels.add("Expired");

        ArrayList<Integer> pieViewColors = new ArrayList<>();
        pieViewColors.add(Color.parseColor("#49ae48"));
        pieViewColors.add(Color.parseColor("#40a8e2"));
        pieViewColors.add(Color.parseColor("#f65854"));
        pieViewColors.add(Color.parseColor("#f1ad43"));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(inventorySummaryData.LicenseInCompliance);
        values.add(inventorySummaryData.OverLicensed);
        values.add(inventorySummaryData.UnderLicensed);
        values.add(inventorySummaryData.ExpiredLicense);

        return new SummaryGraphViewModel(pieViewColors, values, labels, getString(R.string.dc_mobileapp_dashboard_compliance_status),
                getString(R.string.dc_mobileapp_dashboard_licensed_software), new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total, position -> {
                ArrayList<FilterView> filterTags = new ArrayList<>();
                // Each label maps to a fixed index of the software compliance filter: Under
                // licensed to 5, Over licensed to 1, License In Compliance to 2 and Expired to 4.
                // A label matching none of these would open the license screen with no filter tag.
                if (labels.get(position).equals("Under licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
                }
                else if (labels.get(position).equals("Over licensed")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
                }
                else if (labels.get(position).equals("License In Compliance")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
                }
                else if (labels.get(position).equals("Expired")) {
                    filterTags.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
                }
                Intent intent = new Intent(DashBoardActivity.this, ManagedLicensesActivity.class);
                intent.putExtra("filterTags", filterTags);
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                startActivity(intent);
        });
    }

    /**
     * Shows patch health as four slices, with the total taken from totalSystems rather than summed
     * from the four values.
     */
    private SummaryGraphViewModel getSystemHealth() {
        ArrayList<Integer> pieViewColors = new ArrayList<>();
        pieViewColors.add(ContextCompat.getColor(this, R.color.red));
        pieViewColors.add(ContextCompat.getColor(this, R.color.yellow));
        pieViewColors.add(ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green));
        pieViewColors.add(ContextCompat.getColor(this, R.color.orange));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.systemSummary.highlyVulnerableSystems);
        values.add(patchSummaryData.systemSummary.moderatelyVulnerableSystems);
        values.add(patchSummaryData.systemSummary.healthySystems);
        values.add(patchSummaryData.systemSummary.healthUnknownSystems);

        // The label order has to follow the patch health filter's values from index 1 on, because
        // the click handler uses position plus one as the filter index.
        ArrayList<String> labels = new ArrayList<>();
        labels.add("Highly Vulnerable");
        labels.add("Vulnerable");
        labels.add("Healthy");
        labels.add("Not Available");

        return new SummaryGraphViewModel(pieViewColors, values, labels, getString(R.string.dc_mobileapp_dashboard_system_health),
                getString(R.string.dc_mobileapp_dashboard_total_computers), new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), patchSummaryData.systemSummary.totalSystems, position -> {
                ArrayList<FilterView> filterTags = new ArrayList<>();
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
                // For example, a click on "Vulnerable" at position 1 selects patch health index 2
                // and its display value.
                filterTags.add(new FilterView(Enums.Filters.PATCH_HEALTH, true, position + 1,Enums.Filters.PATCH_HEALTH.filterModel.displayValues[position+1]));
                Intent intent = new Intent(DashBoardActivity.this, AllSystemsActivity.class);
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                intent.putExtra("filterTags", filterTags);
                startActivity(intent);
        });
    }

    /**
     * Shows installed against missing patches; the total is the sum of the two counts.
     */
    private SummaryGraphViewModel getPatchOverView() {
        ArrayList<Integer> pieViewColors = new ArrayList<>();
        pieViewColors.add(ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green));
        pieViewColors.add(ContextCompat.getColor(this, R.color.red));

        ArrayList<Integer> values = new ArrayList<>();
        values.add(patchSummaryData.patchSummary.installedPatches);
        values.add(patchSummaryData.patchSummary.missingPatches);

        ArrayList<String> labels = new ArrayList<>();
        labels.add("Installed");
        labels.add("Missing");
        int total = patchSummaryData.patchSummary.installedPatches + patchSummaryData.patchSummary.missingPatches;

        return new SummaryGraphViewModel(pieViewColors, values, labels, getString(R.string.dc_mobileapp_dashboard_patch_overview),
                getString(R.string.dc_mobileapp_dashboard_total_patches), new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total, position -> {
                ArrayList<FilterView> filterTags = new ArrayList<>();
                // Position 0, Installed, selects patch status index 1, and position 1, Missing,
                // selects index 2. Approval, domain, branch office, custom group and platform
                // follow as inactive filters.
                filterTags.add(new FilterView(Enums.Filters.PATCH_STATUS, true, position + 1,Enums.Filters.PATCH_STATUS.filterModel.displayValues[position+1]));
                filterTags.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
                filterTags.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));

                Intent intent = new Intent(DashBoardActivity.this, AllPatchActivity.class);
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                intent.putExtra("filterTags", filterTags);
                startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the first navigation drawer item as selected each time the dashboard returns to
        // the front.
        setItemSelectedInNavDrawer(0, false);
        // Set again on resume so that, after another screen has been shown, the shared error
        // builder once more refers to this activity.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        // The same build check and null check guard each update-alert forwarder, so RAP and DCMSP
        // builds never reach the alert.
        if(!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this) && appUpdateAlert != null) { appUpdateAlert.doOnActivityResume(); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this) && appUpdateAlert != null) { appUpdateAlert.doOnActivityDestroy(); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on so the update alert can act on the outcome of any flow it
        // started.
        if(!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this) && appUpdateAlert != null) { appUpdateAlert.doOnActivityResult(requestCode, resultCode, data); }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state is handed to the alert, matching the savedInstanceState it receives in
        // onCreate.
        if(!BuildConfigConstants.isRAP(this) && !BuildConfigConstants.isDCMSP(this) && appUpdateAlert != null) { appUpdateAlert.doOnActivitySavedInstanceState(outState); }
    }


    @Override
    protected void onCustomerChanged() {
        // A change of customer restarts through the base class, so no data fetched for the
        // previous customer stays on screen.
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the dashboard, so it
        // stays alive when the user leaves.
        moveTaskToBack(true);
    }
}
