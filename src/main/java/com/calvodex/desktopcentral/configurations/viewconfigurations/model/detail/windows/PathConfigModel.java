/*
 * Reads each element's "pathValue" from the "details" array into a list and renders the list as
 * one titled group of path rows, with blank flagged rows between consecutive paths.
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

public class PathConfigModel implements Serializable {
    /**
     * Defaults to an empty string; the parser replaces it with "-" when the key is absent.
     */
    private String pathValue ="";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject resultObj){
        ArrayList<PathConfigModel> parsedObj = new ArrayList<>();
        try{
            JSONArray configArr = resultObj.getJSONArray("details");
            for (int i=0; i<configArr.length(); i++){
                JSONObject profObj = configArr.getJSONObject(i);
                PathConfigModel obj = new PathConfigModel();
                obj.pathValue = profObj.optString("pathValue", "-");
                parsedObj.add(obj);
            }
        }catch (Exception e){
            Log.d("Error-PathConfigModel", e.toString());
        }
        // Errors are only logged, and a missing "details" array yields an empty list and therefore
        // no rows.
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, parsedObj));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<PathConfigModel> objArr){
        ArrayList<ConfigDetailsExpListViewModel> arr = new ArrayList<>();
        // The title row is added only when at least one path was parsed.
        if(!objArr.isEmpty()){
            arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    res.getString(R.string.dc_mobileapp_config_path_title),"",true)));
            for (int i=0; i<objArr.size(); i++){
                PathConfigModel obj = objArr.get(i);
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        obj.pathValue,
                        res.getString(R.string.dc_mobileapp_config_path_details_key),"",false)));
                // A blank flagged row separates consecutive paths and none follows the last. For
                // example, three paths produce one title, three path rows and two separators.
                if(i != objArr.size() -1){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            "","","",true)));
                }
            }
        }
        return  arr;
    }
}
