/*
 * Converts a JSON response into a list of ScanComputerData records, one per element of the
 * "scancomputers" array. ParseJSON builds a new instance for each element. It copies string fields
 * with optString, passes long fields through Utilities.timeStampConversion, and derives the live,
 * scan and installation status values through Enums helpers. Each record is appended to the
 * computerDatas list of the instance that ParseJSON is called on, and that same list is returned.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanComputerData implements Serializable {

	public Enums.ComputerLiveStatus computerLiveStatus;
	public String AgentLoggedOnUsers;
	public String BranchOfficeName;
	public String ComputerStatusUpdateTime;
	public String DomainNetBiosName;
	public String IpAddress;
	public String MacAddress;
	public String ResourceName;
	public String ResourceId;
	public String OsPlatform;
	public String OsFlavorId;
	public String LastSyncTime; //Sync with Server
	public String ComputerStatus;
	public String SoftwareName;
	public String AgentLastContactTime;
	public String AgentInstalledOn;
	public String ProcessStartTime;
	public String ProcessEndTime;
	public String Ber;
	public String AgentInstalledDir;
	public String ScanRemarksEn;
	public String ServicePack;
	public String ServicePackMinorVersion;
	public String ServicePackMajorVersion;
	public String ScanStatus;
	public String RealScanStatus;
	public String ScanRemarks;
	public String OsVersion;
	public String AgentVersion;
	public String StatusLabel;
	public String ErrorKbUrl;
	public String BuildNumber;
	public String InstallationStatus;
	public String LastSuccessfulScan;
	public String RealInstallationStatus;

	/**
	 * This list accumulates across calls, so a second ParseJSON on the same instance appends to
	 * the records from the first call instead of replacing them.
	 */
	public ArrayList<ScanComputerData> computerDatas = new ArrayList<>();

	/**
	 * The raw ArrayList returned holds ScanComputerData elements. If "scancomputers" is absent or
	 * not an array, optJSONArray yields null, the length call throws, the empty catch absorbs it,
	 * and the list comes back with no new entries. If one element fails partway through the array,
	 * the records added before it are kept.
	 */
	public ArrayList ParseJSON(JSONObject response){
		try {

			JSONArray computerList = response.optJSONArray("scancomputers");


			for (int i = 0; i < computerList.length(); i++) {

				ScanComputerData scanComputerData = new ScanComputerData();
				JSONObject jsonObject = computerList.getJSONObject(i);

				Enums enumclass = new Enums();
				// optString returns an empty string for an absent key, so a missing field gives ""
				// and does not stop parsing.
				scanComputerData.AgentLoggedOnUsers = jsonObject.optString("agent_logged_on_users");
				scanComputerData.BranchOfficeName = jsonObject.optString("branch_office_name");

				// Live status is stored as an Enums.ComputerLiveStatus value from
				// Enums.setComputerStatus, not as the raw string.
				scanComputerData.computerLiveStatus = Enums.setComputerStatus(jsonObject.optString("computer_live_status"));


				Utilities utilities = new Utilities();
				// optLong returns 0 for an absent or non-numeric key, so the conversion receives 0
				// and parsing carries on; the same holds for every timestamp field below.
				scanComputerData.ComputerStatusUpdateTime = Utilities.timeStampConversion(jsonObject.optLong("computer_status_update_time"));

				scanComputerData.DomainNetBiosName = jsonObject.optString("domain_netbios_name");
				scanComputerData.IpAddress = jsonObject.optString("ip_address");
				scanComputerData.MacAddress = jsonObject.optString("mac_address");
				scanComputerData.ResourceName = jsonObject.optString("resource_name");
				scanComputerData.ResourceId = jsonObject.optString("resource_id");
				scanComputerData.OsPlatform = jsonObject.optString("os_platform");
				scanComputerData.OsFlavorId = jsonObject.optString("osflavor_id");

				utilities = new Utilities();
				scanComputerData.LastSyncTime = Utilities.timeStampConversion(jsonObject.optLong("last_sync_time"));
				scanComputerData.ComputerStatus = jsonObject.optString("computer_status");
				scanComputerData.SoftwareName = jsonObject.optString("software_name");

				utilities = new Utilities();
				scanComputerData.AgentLastContactTime = Utilities.timeStampConversion(jsonObject.optLong("agent_last_contact_time"));

				utilities = new Utilities();
				scanComputerData.AgentInstalledOn = Utilities.timeStampConversion(jsonObject.optLong("agent_installed_on"));

				utilities = new Utilities();
				scanComputerData.ProcessStartTime = Utilities.timeStampConversion(jsonObject.optLong("process_start_time"));

				utilities = new Utilities();
				scanComputerData.ProcessEndTime = Utilities.timeStampConversion(jsonObject.optLong("process_end_time"));
				scanComputerData.Ber = jsonObject.optString("ber");
				scanComputerData.AgentInstalledDir = jsonObject.optString("agent_installed_dir");
				scanComputerData.ScanRemarksEn = jsonObject.optString("scan_remarks_en");
				scanComputerData.ServicePack = jsonObject.optString("service_pack");
				scanComputerData.ServicePackMinorVersion = jsonObject.optString("service_pack_minor_version");
				scanComputerData.ServicePackMajorVersion = jsonObject.optString("service_pack_major_version");
				scanComputerData.ScanStatus = jsonObject.optString("scan_status");
				// ScanStatus keeps the raw value, while RealScanStatus holds what
				// ScanStatusEnumConvertor returns for that same "scan_status" string.
				scanComputerData.RealScanStatus = new Enums().ScanStatusEnumConvertor(jsonObject.optString("scan_status"));
				scanComputerData.ScanRemarks = jsonObject.optString("scan_remarks");
				scanComputerData.OsVersion = jsonObject.optString("os_version");
				scanComputerData.AgentVersion = jsonObject.optString("agent_version");
				scanComputerData.StatusLabel = jsonObject.optString("status_label");
				scanComputerData.ErrorKbUrl = jsonObject.optString("error_kb_url");

				scanComputerData.BuildNumber = jsonObject.optString("build_number");

				scanComputerData.InstallationStatus = jsonObject.optString("installation_status");

				utilities = new Utilities();
				scanComputerData.LastSuccessfulScan = Utilities.timeStampConversion(jsonObject.optLong("last_successful_scan"));

				// InstallationStatus and RealInstallationStatus come from the same
				// "installation_status" key; only the latter is mapped through getDsStatus.
				scanComputerData.RealInstallationStatus = new Enums().getDsStatus(jsonObject.optString("installation_status"));

				// Records go into this instance's list; the new record's own computerDatas stays
				// empty.
				computerDatas.add(scanComputerData);

			}
		} catch (Exception e){

		}
		return computerDatas;
	}

}
