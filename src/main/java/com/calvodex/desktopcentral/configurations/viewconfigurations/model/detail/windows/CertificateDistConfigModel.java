/*
 * Reads certificate distribution entries from a "details" JSON array and shows each as a block of
 * four labelled rows: a derived action text, the certificate name, the serial number and the
 * store. parseConfigDetailsJSON copies the five string fields, using "-" for any absent key.
 * getDetailViewListItems combines operation and action into one display string, then adds the
 * remaining fields as they came in. Blocks sit under one title row and are split by separator
 * rows.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateDistConfigModel implements Serializable {

    private String operation = "";
    private String action = "";
    private String certificateName = "";
    private String certificateSerialNumber = "";
    private String certificateStoreLoc = "";

    /**
     * Errors are logged and swallowed, and the list keeps whatever entries were parsed before the
     * failure.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailsJSON){
        ArrayList<CertificateDistConfigModel> detailItems = new ArrayList<>();

        try{

            JSONArray detailsArray = detailsJSON.getJSONArray("details");

            for(int iterator = 0; iterator < detailsArray.length(); iterator++){
                JSONObject detailObj = detailsArray.getJSONObject(iterator);
                CertificateDistConfigModel detailItem = new CertificateDistConfigModel();

                detailItem.operation = detailObj.optString("operation", "-");
                detailItem.action = detailObj.optString("action", "-");
                // The JSON keys name, serialNumber and store differ from the field names they
                // fill.
                detailItem.certificateName = detailObj.optString("name", "-");
                detailItem.certificateSerialNumber = detailObj.optString("serialNumber", "-");
                detailItem.certificateStoreLoc = detailObj.optString("store", "-");

                detailItems.add(detailItem);

            }
        }
        catch(Exception e){
            Log.d("Error-CertDistModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailItems));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<CertificateDistConfigModel> detailItems){
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if(!detailItems.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    resources.getString(R.string.dc_mobileapp_config_certificate_title), "", true)));

            for(int iterator = 0; iterator < detailItems.size(); iterator++){
                CertificateDistConfigModel detailItem = detailItems.get(iterator);

                // Only operation is lower-cased before comparing, so "Install" or "DELETE" match,
                // while action must match case exactly. Operation "Delete" with action
                // "delExpiredCertificate" yields the expired-certificate text. With action
                // "DelExpiredCertificate", or with any operation other than install or delete, the
                // result is "-".
                String opetationValue;
                if(detailItem.operation.toLowerCase().equals("install")){
                    opetationValue = resources.getString(R.string.dc_mobileapp_config_certificate_install_value);
                }
                else if(detailItem.operation.toLowerCase().equals("delete")){

                    // Under delete, the action chooses between specific and expired removal; the
                    // raw action text is never shown.
                    if(detailItem.action.equals("delSpecificCertificate")){
                        opetationValue = resources.getString(R.string.dc_mobileapp_config_certificate_delSpecificCertificate_value);
                    }
                    else if(detailItem.action.equals("delExpiredCertificate")){
                        opetationValue = resources.getString(R.string.dc_mobileapp_config_certificate_delExpiredCertificate_value);
                    }
                    else{
                        opetationValue = "-";
                    }
                }
                else{
                    opetationValue = "-";
                }
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(opetationValue,
                        resources.getString(R.string.dc_mobileapp_config_action_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.certificateName,
                        resources.getString(R.string.dc_mobileapp_config_certificate_CN_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.certificateSerialNumber,
                        resources.getString(R.string.dc_mobileapp_config_certificate_serialNo_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.certificateStoreLoc,
                        resources.getString(R.string.dc_mobileapp_config_certificate_store_key), "", false)));

                // Adds a separator between blocks but not after the last, so n entries give n − 1
                // separators.
                if(iterator != detailItems.size() - 1){
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("","","",true)));
                }

            }
        }

        return detailViewListItems;
    }
}
