/*
 * Holds one patch detail row and parses the server's allpatchdetails array into such rows.
 * ParseJSON creates one AllPatchDetailData per element and copies each key into a field. The
 * affected-status label, severity, affected patch status and OS language become Enums values.
 * Everything else, including the uninstall and reboot codes, stays a string. Rows are appended to
 * the instance's patchDetailData field, which is also the list returned.
 */
package com.calvodex.desktopcentral.Patch.all_patch.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllPatchDetailData implements Serializable {
    public String patchUninstallStatus;
    public String deployRemarks;
    public String bulletinId;
    public Enums.PatchAffectedStatusLabel patchAffectedStatusLabel;
    public String patchName;
    public Enums.Severity severity;
    public String patchAffectedStatusImage;
    public String servicePack;
    public String branchOfficeId;
    public String sqnumber;
    public String patchType;
    public String patchPatchid;
    public String patchdetailsPatchid;
    public String patchId;
    public Enums.PatchStatus affectedPatchStatus;
    public String branchmemberresourcerelResourceId;
    public String errorKbUrl;
    public String deploymentStatus;
    public String patchInstallStatusImage;
    public String installedTime;
    public String installpatchstatusPatchId;
    public String patchReleasedTime;
    public String branchOfficeName;
    public String patchInstallStatusLabel;
    public String resourceId;
    public String patchDescription;
    public String domainNetbiosName;
    public String updateId;
    public String patchmgmtosinfoResourceId;
    public String agentVersion;
    public String installpatchstatusResourceId;
    public String osName;
    public String osLanguageDescription;
    public String patchNoreboot;
    public String resourceName;
    public String managedcomputerResourceId;
    public Enums.OsLanguage osLanguage;
    public String pmpatchlocationPatchname;
    public String updateName;
    public String deployRemarksArgs;
    public String resourceResourceId;
    /**
     * Every ParseJSON call on this instance appends to this list; it is not cleared first.
     */
    public ArrayList<AllPatchDetailData> patchDetailData = new ArrayList<>();

    public ArrayList<AllPatchDetailData> ParseJSON(JSONObject response) {
        try {
            // A missing allpatchdetails array yields null, and the exception from calling length
            // on it is swallowed, so an empty list comes back. An exception partway through keeps
            // the rows already added.
            JSONArray jsonArray = response.optJSONArray("allpatchdetails");
            for (int rI = 0; rI < jsonArray.length(); rI++) {
                JSONObject jsonObject = jsonArray.getJSONObject(rI);
                AllPatchDetailData viewModel = new AllPatchDetailData();

                // Unlike in AllPatchData, the uninstall status here stays the raw string and is
                // not mapped to an enum.
                viewModel.patchUninstallStatus = jsonObject.optString("patch_uninstall_status");
                viewModel.deployRemarks = jsonObject.optString("deploy_remarks");
                viewModel.bulletinId = jsonObject.optString("bulletin_id");
                viewModel.patchAffectedStatusLabel = Enums.setPatchAffectedStatusLabel(jsonObject.optString("patch_affected_status_label"));
                viewModel.patchName = jsonObject.optString("patch_name");
                viewModel.severity = Enums.setSeverity(jsonObject.optString("severity"));
                viewModel.patchAffectedStatusImage = jsonObject.optString("patch_affected_status_image");
                viewModel.servicePack = jsonObject.optString("service_pack");
                viewModel.branchOfficeId = jsonObject.optString("branch_office_id");
                viewModel.sqnumber = jsonObject.optString("sqnumber");
                viewModel.patchType = jsonObject.optString("patch_type");
                // optString looks up dotted keys such as patch.patch_id and patchdetails.patchid
                // literally as top-level keys, not as nested objects. Each needs its exact
                // spelling from the response, and an absent one just gives an empty string.
                viewModel.patchPatchid = jsonObject.optString("patch.patch_id");
                viewModel.patchdetailsPatchid = jsonObject.optString("patchdetails.patchid");
                // patchId reads the undotted patch_id key, which is separate from the two dotted
                // patch id fields above.
                viewModel.patchId = jsonObject.optString("patch_id");
                viewModel.affectedPatchStatus = Enums.setPatchStatus(jsonObject.optString("affected_patch_status"));
                viewModel.branchmemberresourcerelResourceId = jsonObject.optString("branch_member_resourceel.resource_id");
                viewModel.errorKbUrl = jsonObject.optString("error_kb_url");
                viewModel.deploymentStatus = jsonObject.optString("deployment_status");
                viewModel.patchInstallStatusImage = jsonObject.optString("patch_install_status_image");
                viewModel.installedTime = jsonObject.optString("installed_time");
                viewModel.installpatchstatusPatchId = jsonObject.optString("installpatchstatus.patch_id");
                // This field uses Utilities.dateStamp, while AllPatchData uses
                // Utilities.timeStampConversion for the same key; an absent key passes 0.
                viewModel.patchReleasedTime = Utilities.dateStamp(jsonObject.optLong("patch_released_time"));
                viewModel.branchOfficeName = jsonObject.optString("branch_office_name");
                viewModel.patchInstallStatusLabel = jsonObject.optString("patch_install_status_label");
                // resourceId comes from the plain resource_id key; each dotted resource_id key in
                // this loop fills its own field.
                viewModel.resourceId = jsonObject.optString("resource_id");
                viewModel.patchDescription = jsonObject.optString("patch_description");
                viewModel.domainNetbiosName = jsonObject.optString("domain_netbios_name");
                viewModel.updateId = jsonObject.optString("update_id");
                viewModel.patchmgmtosinfoResourceId = jsonObject.optString("patchmgmtosinfo.resource_id");
                viewModel.agentVersion = jsonObject.optString("agent_version");
                viewModel.installpatchstatusResourceId = jsonObject.optString("installpatchstatus.resource_id");
                viewModel.osName = jsonObject.optString("os_name");
                viewModel.osLanguageDescription = jsonObject.optString("os_language_description");
                // Kept as a string here, whereas AllPatchData maps patch_noreboot to a
                // RebootStatus.
                viewModel.patchNoreboot = jsonObject.optString("patch_noreboot");
                viewModel.resourceName = jsonObject.optString("resource_name");
                viewModel.managedcomputerResourceId = jsonObject.optString("managedcomputer.resource_id");
                viewModel.osLanguage = Enums.setOsLanguage(jsonObject.optString("os_language"));
                viewModel.pmpatchlocationPatchname = jsonObject.optString("pmpatchlocation.patch_name");
                viewModel.updateName = jsonObject.optString("update_name");
                viewModel.deployRemarksArgs = jsonObject.optString("deploy_remarks_args");
                // Each key is read on its own, so one absent key does not stop the others from
                // being filled.
                viewModel.resourceResourceId = jsonObject.optString("resource.resource_id");
                patchDetailData.add(viewModel);
            }
        } catch (Exception ignored) {
        }
        return patchDetailData;
    }

}
