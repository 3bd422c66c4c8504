/*
 * Loads the next page of a list and appends it to the list behind an adapter. The constructor
 * sends the request immediately through the NetworkConnection instance, choosing one of three
 * paths: ember, MDM or the default. On success, each path updates the shared PageInfo, parses the
 * response into rows and appends them. It then calls setData and notifyDataSetChanged on the
 * adapter, in that order. On failure, each path only logs the error and leaves the list unchanged.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSoftwareListView;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerListView;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareComputerListView;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareListView;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.AssociatedComputerListView;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesListView;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareComputerListView;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitedSoftwareListView;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsListView;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareComputerListView;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareListView;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringComputerListView;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringListView;
import com.calvodex.desktopcentral.som.computer.SomComputerListAdapter;
import com.calvodex.desktopcentral.som.remoteoffice.SomRemoteOfficeListAdapter;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigListViewAdapter;
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExecStatusListViewAdapter;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewAdapter;
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel;
import com.calvodex.desktopcentral.som.computer.data.SomComputerData;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination {

    /**
     * The caller's list itself, so appending here grows the caller's data in place.
     */
    ArrayList PrimaryList;
    /**
     * Shared paging state: page.page is read as the current page number, and the success handlers
     * overwrite it from the response.
     */
    PageInfo page;
    ListViewAdapter listViewAdapter;
    /**
     * Rows parsed from the latest default-path response; it stays null when no adapter type
     * matched.
     */
    ArrayList SecondaryList;
    /**
     * One parser instance per supported adapter type, kept for the lifetime of this Pagination.
     */
    SoftwareData softwareData=new SoftwareData();
    HardwareData hardwareData=new HardwareData();
    HardwareComputerData hardwareComputerData=new HardwareComputerData();
    SoftwareComputerData softwareComputerData=new SoftwareComputerData();
    SomRemoteOfficeData somRemoteOfficeData=new SomRemoteOfficeData();
    SomComputerData somComputerData=new SomComputerData();
    ScanComputerData scanComputerData=new ScanComputerData();
    ScanComputerData computerData=new ScanComputerData();
    ManagedLicensesData managedLicensesData=new ManagedLicensesData();
    LicenseSoftwareAssociatedComputerData licenseSoftwareAssociatedComputerData=new LicenseSoftwareAssociatedComputerData();
    ProhibitedSoftwareData prohibitedSoftwareData=new ProhibitedSoftwareData();
    ProhibitedSoftwareComputerData prohibitedSoftwareComputerData =new ProhibitedSoftwareComputerData();
    SoftwareMeteringData softwareMeteringData=new SoftwareMeteringData();
    SoftwareMeteringComputerData softwareMeteringComputerData=new SoftwareMeteringComputerData();
    ComputerSoftwareData computerSoftwareData=new ComputerSoftwareData();

    /**
     * Uses the default path with empty post parameters, so a link containing "search" sends
     * nothing.
     */
    public Pagination(ArrayList list, ListViewAdapter la, PageInfo pg, String Link) {
        this(list, la, pg, Link, new HashMap<String, String>(), false, false, false);
    }

    /**
     * The flags are checked in order, so isEmber wins over isMDM. refresh reaches only the ember
     * path, where it arrives as isSearch. postParams is ignored by the default path.
     */
    public Pagination(ArrayList list, ListViewAdapter la, PageInfo pg, String Link, HashMap<String, String> postParams, boolean isEmber, boolean refresh, boolean isMDM) {
        PrimaryList=list;
        listViewAdapter=la;
        page=pg;
        if (isEmber) {
            sendEmberPaginationReq(Link, postParams, refresh);
        } else if (isMDM) {
            // The MDM path passes the number of rows already loaded where the other paths pass a
            // page number; for example, 50 loaded rows sends 50.
            sendMDMPaginationReq(Link, postParams, PrimaryList.size());
        } else {
            sendMessage(Link);
        }
    }



    /**
     * This calls the same sendEmberPaginationRequest as the ember path, but without the search
     * flag.
     */
    private void sendMDMPaginationReq(String link, HashMap<String, String> postParams, final int page) {

        NetworkConnection connection = NetworkConnection.getInstance(listViewAdapter.context);
        connection.sendEmberPaginationRequest(new API() {
            @Override
            public void success(JSONObject response) {

                // The page info is updated before the rows are appended, so both are current when
                // the adapter redraws.
                Pagination.this.page.parseMDMDevicesPageInfo(response);

                ArrayList<MDMDeviceModel> results = new MDMDeviceModel().parseJSON(response);
                ((DevicesListViewAdapter) listViewAdapter).PrimaryList.addAll(results);
                // setData must run before notifyDataSetChanged so that the adapter rebuilds from
                // the grown list before it redraws.
                listViewAdapter.setData();
                listViewAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(ErrorObject error) {
                Log.d("Error-MDMPagination", error.actualError);

            }




        },link, page, postParams);

    }


    /**
     * isSearch carries the constructor's refresh flag straight through to the request.
     */
    private void sendEmberPaginationReq(String link, HashMap<String, String> postParams, boolean isSearch) {

        // Requests the page after the recorded one; for example, page.page 2 requests page 3.
        final int page = this.page.page + 1;
        NetworkConnection connection = NetworkConnection.getInstance(listViewAdapter.context);
        connection.sendEmberPaginationRequest(new API() {
            @Override
            public void success(JSONObject response) {
                Pagination.this.page.parseEmberPageInfo(response);
                ArrayList results;
                // The row type is chosen from the class name of the element at index 1, so the
                // list needs at least two entries. When neither name matches, nothing is appended,
                // but setData and notifyDataSetChanged still run.
                if (PrimaryList.get(1).getClass().toString().contains("ConfigListModel")) {
                    results = ConfigListModel.parseJSON(response);
                    ((ConfigListViewAdapter) listViewAdapter).PrimaryList.addAll(results);
                } else if (PrimaryList.get(1).getClass().toString().contains("ConfigDetailExecStatusListModel")) {
                    results = ConfigDetailExecStatusListModel.parseJSON(response);
                    ((ConfigDetailExecStatusListViewAdapter) listViewAdapter).PrimaryList.addAll(results);
                }
                listViewAdapter.setData();
                listViewAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(ErrorObject error) {
                Log.d("Error-EmberPagination", error.actualError);
            }
        }, link, page, postParams, isSearch);

    }

    /**
     * Links containing "search" are skipped entirely: no request is sent and neither the page
     * state nor the list changes.
     */
    public void sendMessage(String link) {

        if (!link.contains("search")) {
            // The next page number is captured before sending; for example, page 4 requests page
            // 5.
            final int pageNum = page.page + 1;
            NetworkConnection connection = NetworkConnection.getInstance(listViewAdapter.context);
            connection.sendPaginationRequest(new API() {
                @Override
                public void success(JSONObject response) {

                    // Page info is updated before parsing; the parsed rows are added to PrimaryList.
                    page.parseJSON(response);

                    // The first matching adapter type picks the parser. If none matches,
                    // SecondaryList keeps its previous value, which is null on a fresh instance.
                    if (listViewAdapter instanceof HardwareListView) {
                        SecondaryList = hardwareData.ParseJSON(response);
                    } else if (listViewAdapter instanceof HardwareComputerListView) {
                        SecondaryList = hardwareComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof SoftwareListView) {
                        SecondaryList = softwareData.ParseJSON(response);
                    } else if (listViewAdapter instanceof SoftwareComputerListView) {
                        SecondaryList = softwareComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof SomRemoteOfficeListAdapter) {
                        SecondaryList = somRemoteOfficeData.parseJSON(response);
                    } else if (listViewAdapter instanceof SomComputerListAdapter) {
                        SecondaryList = somComputerData.parseJSON(response);
                    } else if (listViewAdapter instanceof ScanSystemsListView) {
                        // ScanSystemsListView and ComputerListView use separate
                        // ScanComputerData instances with the same parse method.
                        SecondaryList = computerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof ComputerListView) {
                        SecondaryList = scanComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof ManagedLicensesListView) {
                        SecondaryList = managedLicensesData.ParseJSON(response);
                    } else if (listViewAdapter instanceof AssociatedComputerListView) {
                        SecondaryList = licenseSoftwareAssociatedComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof ProhibitedSoftwareListView) {
                        SecondaryList = prohibitedSoftwareData.ParseJSON(response);
                    } else if (listViewAdapter instanceof ProhibitedSoftwareComputerListView) {
                        SecondaryList = prohibitedSoftwareComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof SoftwareMeteringListView) {
                        SecondaryList = softwareMeteringData.ParseJSON(response);
                    } else if (listViewAdapter instanceof SoftwareMeteringComputerListView) {
                        SecondaryList = softwareMeteringComputerData.ParseJSON(response);
                    } else if (listViewAdapter instanceof ComputerSoftwareListView) {
                        SecondaryList = computerSoftwareData.ParseJSON(response);
                    }
                    // Rows are appended only when a parser ran, and setData is paired with that
                    // append.
                    if (SecondaryList != null) {
                        PrimaryList.addAll(SecondaryList);
                        listViewAdapter.setData();
                    }

                    // The content block is parsed after the rows are added, and ContentParser
                    // receives the same new rows. A missing "content" key throws JSONException and
                    // a null list can throw NullPointerException; both are only reported to
                    // tracking.
                    try {
                        page.parseContent(response.getJSONObject("content"));
                        ContentParser parser = new ContentParser(SecondaryList);
                        parser.parse();

                    } catch (NullPointerException | JSONException e) {
                        TrackingService.INSTANCE.addException(e);
                    }
                    // This runs after every successful response, even when content parsing failed,
                    // so appended rows still appear.
                    listViewAdapter.notifyDataSetChanged();

                }

                @Override
                public void error(ErrorObject error) {
                    Log.d("Error-Pagination", error.actualError);

                }
            }, link, pageNum);
        }

    }

}
