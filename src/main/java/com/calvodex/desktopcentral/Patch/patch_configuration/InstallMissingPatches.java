/*
 * Lets a user deploy missing patches by filling in an install-patch configuration form, opened
 * either with a set of patches (patch mode) or with one computer (systems mode), as chosen by the
 * "source" intent extra. onCreate binds the views and starts loading. Patch mode fetches
 * deployment policies directly, while systems mode first fetches that computer's patch report to
 * show its count and then fetches policies. The policy list fills the spinner, pre-fills the text
 * fields and sets valueAppended, which the deploy button needs before it validates and posts the
 * configuration. Target computers come from a dialog and, for a custom pick, from
 * InstallPatchesComputersActivity via onActivityResult into resids.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialogWithBaseline;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.DeploymentPoliciesData;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.AllSystemsPatchSummary;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallMissingPatches extends BaseDrawerActivity {

    NestedScrollView baseView;
    ViewGroup rootView;
    Button patchInstallBtn;
    EditText configNameTxt, descriptionTxt;
    LinearLayout policyRadioOption;

    TextView containerTxt, emptyConfigName, emptyDescription, emptyDeploymentPolicy, emptyDefineTarget;
    CustomSpinner spinner;
    ProgressBar progressBar;
    RelativeLayout defineTargetContainer;
    TextView targetComputersSelected;

    /**
     * Request code for InstallPatchesComputersActivity; onActivityResult reads resids only when
     * the result carries this code.
     */
    public static final int REQUEST_CODE = 400;
    Bundle bundle;
    /**
     * Install type from the intent; it selects the request chain in onCreate, the JSON keys in
     * onDeployClick and the nav drawer item in onResume.
     */
    int source;
    /**
     * Stays null until the target dialog sets it, and checkIfAllFieldsAreFilled treats that state
     * as no target chosen in patch mode.
     */
    Enums.PatchComputerSelectionType patchComputerSelectionType;
    /**
     * Maps each policy template name shown in the spinner to its template id; the id looked up by
     * the selected name is what gets posted.
     */
    HashMap<String, String> policyData = new HashMap<>();

    String systems_url = "patch/systemreport";
    /**
     * In systems mode patchId holds the computer id from the "compId" extra, not a patch id.
     */
    String patchId = "", platform = "", resName = "";
    HashSet<AllPatchData> patchListData = new HashSet<AllPatchData>();
    /**
     * Ids posted on deploy in systems mode; in patch mode extractPatchIdsFromSet rebuilds it from
     * patchListData on each deploy click.
     */
    HashSet<String> patchIdsToInstall = new HashSet<>();
    HashMap<String, String> params = new HashMap<>();
    /**
     * res names the kind of id ("patchid" or "resid") passed with the report request;
     * displayString becomes the summary link text.
     */
    String res = "", displayString = "";
    String deploymentApiUrl = "patch/deploymentpolicies";
    String deployPatchesApi = "patch/installpatch";
    ArrayList<String> patchorcompName = new ArrayList<>();

    /**
     * Gate for the deploy button; it turns true once the spinner is filled, or in systems mode as
     * soon as the patch report arrives.
     */
    Boolean valueAppended = false;
    FilterDialogWithBaseline arrayAdapter;
    /**
     * Name of the spinner's current item, used as the key into policyData when deploying.
     */
    String selectedPolicy = "";
    ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
    // Resource ids of the computers chosen as deployment targets
    public HashSet<String> resids= new HashSet<String>();
    PageInfo pageInfo = new PageInfo();
    FrameLayout frameLayoutPatch;
    //for snackBarLayout
    View snackBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //for snackBarLayout
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);

        super.onCreate(savedInstanceState);
        // The layout is inflated into the drawer's frameLayout, so rootView is that container and
        // all lookups below go through it.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_install_missing_patches, frameLayout);
        ButterKnife.bind(this);
        progressBar = rootView.findViewById(R.id.progress_patchInstall);
        policyRadioOption = rootView.findViewById(R.id.patchDeploymentSelectorContainer);

        baseView = rootView.findViewById(R.id.scrollViewPatch);

        frameLayoutPatch = rootView.findViewById(R.id.frameLayout);

        configNameTxt = rootView.findViewById(R.id.configNameEdtTxt);
        // Both text fields share the character filter defined near the end of the class.
        configNameTxt.setFilters(new InputFilter[] { filter });
        descriptionTxt = rootView.findViewById(R.id.descriptionEdtTxt);
        descriptionTxt.setFilters(new InputFilter[] { filter });
        spinner = rootView.findViewById(R.id.patch_spinner);
        defineTargetContainer = rootView.findViewById(R.id.define_target_container);
        targetComputersSelected = rootView.findViewById(R.id.define_target_txtView);
        patchInstallBtn = rootView.findViewById(R.id.deployBtn);
        containerTxt = rootView.findViewById(R.id.containerText);
        emptyConfigName = rootView.findViewById(R.id.empty_configurationName);
        emptyDescription = rootView.findViewById(R.id.empty_Description);
        emptyDeploymentPolicy = rootView.findViewById(R.id.empty_DeploymentPolicy);
        emptyDefineTarget = rootView.findViewById(R.id.empty_target);

        //for snackBarLayout
         snackBarLayout = rootView.findViewById(R.id.snackbarviewPatchInstall);
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);

        displayString = getString(R.string.dc_mobileapp_patch_all_systems_install_patch_info);
        policyRadioOption.setVisibility(View.GONE);
        containerTxt.setPaintFlags(containerTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The form stays dimmed and unclickable until updateSpinnerValues or an error callback
        // hides the indicator; if source matches neither type below, no request starts and it
        // never hides.
        showLoadingIndicator();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        spinner.Title = getString(R.string.apply_deployment_policy);

        source = getIntent().getIntExtra("source", 0);

        // Patch mode: the selected AllPatchData set arrives as the serializable "patchId" extra,
        // and the summary link is hidden because there is no per-computer report to open.
        if (source == Enums.InstallPatchesType.PATCHACTIVITY.id && getIntent() != null && getIntent().getSerializableExtra("patchId")!= null) {
            patchListData = new HashSet<AllPatchData>();
            patchListData = (HashSet<AllPatchData>) getIntent().getSerializableExtra("patchId");
            platform = getIntent().getStringExtra("platform");
            res = "patchid";
            containerTxt.setVisibility(View.GONE);
            getDeploymentPolicies();
        } else if (source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id && getIntent() != null) {
            patchId = getIntent().getStringExtra("compId");
            resName = getIntent().getStringExtra("compName");
            patchIdsToInstall = new HashSet();
            patchIdsToInstall.add(patchId);
            displayString = displayString + " - ";
            res = "resid";
            defineTargetContainer.setVisibility(View.GONE);
            emptyDefineTarget.setVisibility(View.GONE);
            rootView.findViewById(R.id.apply_target_text).setVisibility(View.GONE);
            getPatches(patchId, res, displayString);
        }

        titleText.setText(R.string.install_patches);
        // Arguments for the AllSystemsPatchSummary fragment opened from the summary link, limiting
        // it to missing patches of this computer.
        bundle = new Bundle();
        bundle.putBoolean("Show_Missing_Only", true);
        bundle.putString("patchId", patchId);

        containerTxt.setOnClickListener(view -> openSystemOrPatchesWindow());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Sets the collapsed spinner text to 16sp each time an item is picked.
                if (view instanceof TextView){
                    ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }
                // Position 0 is the "Select" placeholder added by updateSpinnerValues; validation
                // rejects that value.
                selectedPolicy = spinner.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }

        });

        defineTargetContainer.setOnClickListener(v -> openComputerSelectionDialog(InstallMissingPatches.this));

        // Description is limited to 100 characters
        descriptionTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing s inside afterTextChanged fires the watcher again, so text pasted past
                // 100 characters is trimmed from the end one character per call, with a snackbar
                // each time, until 100 remain.
                String desc = s.toString();
                if (desc.length() > 100) {
                    s.delete(desc.length() - 1, desc.length());
                    errorMessageBuilder.snackBarBuilder(ErrorObject.PATCH_DESCRIPTION_CHAR_LIMIT_ERROR);
                }
            }
        });

        patchInstallBtn.setOnClickListener(v-> {
            // Taps before the lists have loaded are ignored; otherwise old error labels are hidden
            // before validation re-shows the ones that still apply.
            if(valueAppended) {
                changeErrorVisibility();
                if (checkIfAllFieldsAreFilled() ) {
                    showLoadingIndicator();
                    // The template id is looked up from the policy name; the button is re-enabled
                    // only by the success or error callback of the post.
                    onDeployClick(setPatchOrResIdToSend(), configNameTxt.getText().toString(), descriptionTxt.getText().toString(), policyData.get(selectedPolicy), resids);
                }
            }
        });
    }

    /**
     * Fetches the deployment policy templates and hands the parsed list to
     * getPoliciesAndTemplateId, which fills the spinner; on failure the indicator is hidden and a
     * snackbar shown, leaving the spinner without entries.
     */
    private void getDeploymentPolicies(){
        DeploymentPoliciesData data = new DeploymentPoliciesData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                ArrayList<DeploymentPoliciesData> list = data.ParseJSON(response);
                getPoliciesAndTemplateId(list);
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deployment_Policies_Fetch_Success);
            }

            @Override
            public void error(ErrorObject errorObject) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(errorObject);
                HashMap<String, String> extras = new HashMap<>();
                extras.put("Error", errorObject.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Failed, extras);
            }
        }, deploymentApiUrl);
    }

    /**
     * A repeated template name keeps only the last id read, since it is the map key.
     */
    private void getPoliciesAndTemplateId(ArrayList<DeploymentPoliciesData> list) {
        for (DeploymentPoliciesData data : list) {
            policyData.put(data.templateName, data.templateId);
        }
        updateSpinnerValues(policyData, source);
    }

    /**
     * Requests the system report for one computer with a patch status filter; on success the
     * missing count is shown and policies are fetched next, and on error policies are still
     * fetched so the form can load.
     */
    private void getPatches(String patchId, String res, String displayString) {
        SystemReportData systemReportData = new SystemReportData();
        params.put("patchstatusfilter", "202");
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                pageInfo.parseJSON(response);
                ArrayList<SystemReportData> list = systemReportData.ParseJSON(response);
                getMissingPatches(list, displayString, pageInfo.total);
                // Set here so deploy works in systems mode even before the policy list returns.
                valueAppended = true;
            }

            @Override
            public void error(ErrorObject errorObject) {
                errorMessageBuilder.snackBarBuilder(errorObject);
                getDeploymentPolicies();
            }
        }, systems_url, params, patchId, res);
    }

    // Collects the names of missing patches and shows the total count
    private void getMissingPatches(ArrayList<SystemReportData> list, String displayString, int total) {
        for (SystemReportData data : list) {
            if (data.patchAffectedStatusLabel.value.equals("Missing")) {
                patchorcompName.add(data.patchName);
            }
        }
        displayString = displayString + "(" + total + ")";
        containerTxt.setText(displayString);

        // Policies are fetched only after the report so the two requests in systems mode run one
        // after the other.
        getDeploymentPolicies();
    }

    /**
     * The spinner shows the policy names in HashMap key order, with "Select" inserted at index 0;
     * for example keys {A, B} become ["Select", A, B].
     */
    private void updateSpinnerValues(HashMap<String, String> map, int source) {

        ArrayList<String> value;

        value = new ArrayList<>(map.keySet());
        value.add(0, "Select");

        arrayAdapter = new FilterDialogWithBaseline(this, R.layout.custom_spinner, value.toArray());
        arrayAdapter.setDropDownViewResource(R.layout.custom_spinner);
        spinner.setAdapter(arrayAdapter);
        setDescriptionAndConfigNameTxt();
        // Marks the form ready and ends the loading state that onCreate started.
        valueAppended = true;

        hideLoadingIndicator();

    }

    /**
     * The config name default is set only on a cloud connection or a build at or above the
     * autofill check; otherwise the field stays empty and must be typed before deploy.
     */
    private void setDescriptionAndConfigNameTxt() {
        if (Utilities.isCloudConnection(this) || Utilities.isBuildGreaterThanOrEqualTo(this, BuildCheckNo.DC_INSTALL_PATCH_CONFIG_NAME_AUTOFILL)) {
            configNameTxt.setText("My Configuration");
        }

        descriptionTxt.setText("Install Patch");

    }

    /**
     * Runs every check without stopping early, so all empty fields show their error labels at
     * once; the result is true only when none failed.
     */
    private boolean checkIfAllFieldsAreFilled(){

        boolean allOk=true;

        if (configNameTxt.getText().toString().equals("")) {
            emptyConfigName.setVisibility(View.VISIBLE);
            allOk =false;
        }

        if (selectedPolicy.equals("Select")) {
            emptyDeploymentPolicy.setVisibility(View.VISIBLE);
            allOk = false;
        }

        if (descriptionTxt.getText().toString().equals("")) {
            emptyDescription.setVisibility(View.VISIBLE);
            allOk = false;
        }

        // Target checks apply only in patch mode: type 1 needs at least one resid, and any type
        // other than 0 or 1, including null before the dialog is used, counts as no target.
        if (Enums.InstallPatchesType.PATCHACTIVITY.id == source) {
            if (patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(1) && resids.size() == 0) {
                updateSelectComputers(-1);
                emptyDefineTarget.setVisibility(View.VISIBLE);
                allOk = false;
            } else if (patchComputerSelectionType != Enums.PatchComputerSelectionType.setComputerSelectionType(0) && patchComputerSelectionType != Enums.PatchComputerSelectionType.setComputerSelectionType(1)) {
                updateSelectComputers(-1);
                emptyDefineTarget.setVisibility(View.VISIBLE);
                allOk = false;
            }
        }
        return allOk;
    }

    /**
     * Dims the scroll view to 20% opacity and disables clicks on all its children;
     * hideLoadingIndicator reverses each step, so the two are called in pairs around every
     * request.
     */
    private void showLoadingIndicator() {

        baseView.animate().alpha(0.2f).start();
        Utilities.setClickableForAllChildViews(baseView, false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIndicator() {

        baseView.animate().alpha(1).start();
        Utilities.setClickableForAllChildViews(baseView, true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the deploy body: in patch mode ids go under "PatchIDs" and resIds are added as
     * "ResourceIDs" only for selection type 1, while in systems mode ids are the computer ids
     * under "ResourceIDs". If a put throws, the exception is logged and the partly built object is
     * still posted.
     */
    private void onDeployClick(final HashSet<String> patchOrResIds, String confName, String confDesc, String templateId, HashSet<String> resIds) {

        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Clicked);

        JSONArray ids = new JSONArray();
        JSONObject obj = new JSONObject();
        for (String id : patchOrResIds) {
            ids.put(id);
        }
        try {
            if(source == Enums.InstallPatchesType.PATCHACTIVITY.id){
                obj.put("PatchIDs", ids);
                if(patchComputerSelectionType == Enums.PatchComputerSelectionType.setComputerSelectionType(1)){
                    JSONArray resIdsJSON = new JSONArray();
                    for (String resId : resIds) {
                        resIdsJSON.put(resId);
                    }
                    obj.put("ResourceIDs",resIdsJSON);
                }
            }else if(source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id){
                obj.put("ResourceIDs", ids);
            }
            obj.put("ConfigName", confName);
            obj.put("ConfigDescription", confDesc);
            obj.put("actionToPerform", "Deploy");
            obj.put("DeploymentPolicyTemplateID", templateId);
        } catch (JSONException e) {
            Log.d("JSON Exception", e.toString());
        }

        NetworkConnection.getInstance(this).sendRequestPost(new API() {
            @Override
            public void success(JSONObject response) {
                // On success the configuration list opens with a flag to show the deployed
                // message, then tracking events follow: for source 0 they depend on whether more
                // than one id was sent.
                hideLoadingIndicator();
                openConfigurationWindow();
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Success);
                if(source == 0) {
                    if (patchOrResIds.size() > 1) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Multiple_Patches_Install_Success);
                    } else {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Success);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_View_Single_Patch_Install_Success);
                    }
                }else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Success);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Success);
                }
                Utilities.checkAndShowInAppRating(InstallMissingPatches.this, Enums.InAppRatingActions.PatchDeploy);
            }

            @Override
            public void error(ErrorObject errorObject) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(errorObject);
                HashMap<String, String> extras = new HashMap<>();
                extras.put("error", errorObject.toString());
                extras.put("error msg", errorObject.message);
                extras.put("actual error", errorObject.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Failed, extras);
                if(source == 0) {
                    if (patchOrResIds.size() > 1) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Multiple_Patches_Install_Failed, extras);
                    } else {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Failed, extras);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Patches_View_Single_Patch_Install_Failed, extras);
                    }
                }else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Single_Patch_Install_Failed, extras);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Systems_View_Patch_Install_Failed, extras);
                }
            }
        }, deployPatchesApi, obj);

    }

    /**
     * Only in systems mode does the summary link open the computer's patch summary fragment over
     * the form; it is added to the back stack so back removes it and returns to the form.
     */
    void openSystemOrPatchesWindow() {
        if (source == Enums.InstallPatchesType.SYSTEMSACTIVITY.id) {
            frameLayoutPatch.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                    com.zoho.assist.ui.streaming.R.color.white));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            AllSystemsPatchSummary summary = new AllSystemsPatchSummary();
            summary.setArguments(bundle);
            ft.addToBackStack(null);
            ft.add(R.id.frameLayout, summary);
            ft.commit();
        }
    }

    // Shows the configuration list after a successful deployment
    private void openConfigurationWindow(){

        Intent intent = new Intent(InstallMissingPatches.this,ViewConfigurationsActivity.class);
        intent.putExtra("show_patch_config_deployed_success",true);
        startActivity(intent);
    }

    /**
     * Offers two target choices: "all missing computers" sets type 0 and clears any earlier custom
     * pick, while "select computers" sets type 1 and starts InstallPatchesComputersActivity, whose
     * result arrives in onActivityResult.
     */
    private void openComputerSelectionDialog(Context context){

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.patch_computer_selection_dialog);
        TextView allMissingComputers = dialog.findViewById(R.id.all_missing_computers);
        TextView allComputers = dialog.findViewById(R.id.select_computers);

        allMissingComputers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patchComputerSelectionType = Enums.PatchComputerSelectionType.setComputerSelectionType(0);
                updateSelectComputers(0);
                resids.clear();
                dialog.dismiss();
            }
        });

        allComputers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is set before the picker returns, so a cancelled pick leaves type 1
                // with whatever resids were held before.
                patchComputerSelectionType = Enums.PatchComputerSelectionType.setComputerSelectionType(1);
                Intent intent = new Intent(InstallMissingPatches.this,InstallPatchesComputersActivity.class);
                intent.putExtra("platform",platform);
                startActivityForResult(intent,REQUEST_CODE);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * INVISIBLE rather than GONE keeps the space of each error label so the layout does not shift
     * when they reappear.
     */
    private void changeErrorVisibility() {
        emptyDescription.setVisibility(View.INVISIBLE);
        emptyDeploymentPolicy.setVisibility(View.INVISIBLE);
        emptyConfigName.setVisibility(View.INVISIBLE);
        emptyDefineTarget.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        expandItem(3);
        // Highlights drawer item 302 when source is 0 and 303 otherwise, without triggering
        // navigation.
        setItemSelectedInNavDrawer(source == 0 ? 302L : 303L, false);

        //for snackBarLayout
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected void onCustomerChanged() {
        this.restartOnCustomerChanged();
    }

    @Override
    protected boolean shouldVoiceFabBeVisible() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code replaces resids; the target text is refreshed
        // for any result, showing the count when resids is non-empty and the select prompt
        // otherwise, e.g. three computers give the selected-computers label followed by "(3)".
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE){
            if(data.hasExtra("resids")){
                resids = (HashSet<String>) data.getExtras().getSerializable("resids");
            }
        }
        if(resids != null && !resids.isEmpty()) {
            updateSelectComputers(resids.size());
        }else {
            updateSelectComputers(-1);
        }
    }

    // -1 resets the target text to the default prompt
    private void updateSelectComputers(int value){
        if (patchComputerSelectionType == Enums.PatchComputerSelectionType.ALL_MISSING_COMPUTERS) {
            targetComputersSelected.setText(R.string.dc_mobileapp_patch_all_missing_computers);
        } else if (patchComputerSelectionType == Enums.PatchComputerSelectionType.SELECT_COMPUTERS) {
            targetComputersSelected.setText(getString(R.string.dc_mobileapp_patch_selected_computers)+"("+value+")");
        }
        if(value ==  -1){
            targetComputersSelected.setText(R.string.desktopcentral_common_button_select);
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    //for input field filter
    private String blockCharacterSet = "~#^|$%&*!<>/:?}";

    /**
     * Returning "" drops the inserted text and null keeps it. The check tests whether the whole
     * inserted string occurs inside blockCharacterSet, so a single typed "#" or the run "~#" is
     * dropped, while "a#" is kept because it is not a substring of the set.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && blockCharacterSet.contains(""+String.valueOf(source))) {
            return "";
        }
        return null;
    };

    /**
     * Rebuilds the shared patchIdsToInstall field from the patch objects; duplicate patch ids
     * collapse into one entry.
     */
    private HashSet<String> extractPatchIdsFromSet(HashSet<AllPatchData> patchListData){
        patchIdsToInstall = new HashSet<String>();
        for(AllPatchData data: patchListData){
            patchIdsToInstall.add(data.patchId);
        }
        return patchIdsToInstall;
    }

    // Patch ids when opened from patches, resource ids when opened from systems
    private HashSet<String> setPatchOrResIdToSend(){
        return source == Enums.InstallPatchesType.PATCHACTIVITY.id ? extractPatchIdsFromSet(patchListData): patchIdsToInstall;
    }
}
