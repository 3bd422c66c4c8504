/*
 * Converts the "details" array of a JSON result into permission-management entries and renders
 * them as rows for a ConfigSpecificDetailModel. parseConfigDetailsJSON reads each element's type,
 * action and principal, then reads a path, a registry key and hive, or an inheritance option only
 * for the types and actions that use them. getPermissions condenses the many permission flags into
 * one text. getDetailViewListItems repeats the parser's type and action checks, so each type- or
 * action-dependent row matches a field the parser filled. Errors are logged, and entries read so
 * far are still rendered.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionMgmtConfigModel implements Serializable {
    private ConfigDetailEnums.PermissionMgmtType type;
    private String principle;
    private ConfigDetailEnums.PermissionMgmtAction action;

    private String path;
    private String key;
    private ConfigDetailEnums.RegistryHeaderKeyType regHiveType;

    private ConfigDetailEnums.PermissionMgmtInheritanceOption inheritanceOption;
    private String permissions;

    /**
     * Gives every field a DEFAULT constant or an empty string, so fields the parser skips for a
     * given type are never null.
     */
    public PermissionMgmtConfigModel(){
        this.type = ConfigDetailEnums.PermissionMgmtType.DEFAULT;
        this.principle = "";
        this.action = ConfigDetailEnums.PermissionMgmtAction.DEFAULT;
        this.path = "";
        this.key = "";
        this.regHiveType = ConfigDetailEnums.RegistryHeaderKeyType.DEFAULT;
        this.inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.DEFAULT;
        this.permissions = "";
    }
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject resultObj){
        ArrayList<PermissionMgmtConfigModel> parsedObj = new ArrayList<>();
        try{
            JSONArray configArr = resultObj.getJSONArray("details");
            for (int i=0; i<configArr.length(); i++){
                JSONObject profObj = configArr.getJSONObject(i);
                PermissionMgmtConfigModel obj = new PermissionMgmtConfigModel();
                // Type and action come from string keys mapped by enum setters, and missing keys
                // are passed as "-".
                obj.type = ConfigDetailEnums.PermissionMgmtType.setPermissionMgmtType(profObj.optString("type", "-"));
                obj.action = ConfigDetailEnums.PermissionMgmtAction.setPermissionMgmtAction(profObj.optString("action", "-"));
                obj.principle = profObj.optString("principal", "-");
                // File and folder entries read a path. Registry entries read a key and a hive
                // code, and the hive code is -1 when absent.
                if(obj.type == ConfigDetailEnums.PermissionMgmtType.FILE || obj.type == ConfigDetailEnums.PermissionMgmtType.FOLDER){
                    obj.path = profObj.optString("path", "-");
                }
                if(obj.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY){
                    obj.key = profObj.optString("key", "-");
                    obj.regHiveType = ConfigDetailEnums.RegistryHeaderKeyType.setRegistryHKeyTypeWithCode(profObj.optInt("hive", -1));
                }
                // Inheritance is read only for folder or registry entries whose action is APPEND
                // or OVERWRITE; every other combination keeps the DEFAULT option.
                if((obj.type == ConfigDetailEnums.PermissionMgmtType.FOLDER || obj.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY)
                        && (obj.action == ConfigDetailEnums.PermissionMgmtAction.APPEND || obj.action == ConfigDetailEnums.PermissionMgmtAction.OVERWRITE)){
                    if(obj.type == ConfigDetailEnums.PermissionMgmtType.FOLDER){
                        // The type is passed along with the code, because folder entries take it
                        // from "inheritance" and registry entries from "registryInheritance", both
                        // -1 when absent.
                        obj.inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.setInheritanceOption(obj.type,profObj.optInt("inheritance", -1));
                    }else{
                        obj.inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.setInheritanceOption(obj.type,profObj.optInt("registryInheritance", -1));
                    }
                }
                // Permissions are computed for every entry, whatever its type or action.
                obj.permissions = getPermissions(profObj);
                parsedObj.add(obj);
            }
        }catch (Exception e){
            Log.d("Err-PerMgmtConfigModel", e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, parsedObj));
    }

    // The first set combined permission wins; otherwise the individual list/write/read permissions are joined
    private static String getPermissions(JSONObject permObj){
        // Starts empty so the separator checks below add a space only after some text has been
        // written.
        String permissionStr = "";
        boolean hasPermission = true;
        // Within each pair Allow is tested before Deny, and the pairs run full control, modify,
        // then read and execute. For example, with fullcontrolDeny and modifyAllow both true, the
        // result is "Deny Full Control".
        if(permObj.optBoolean("fullcontrolAllow", false)){
            permissionStr = "Allow Full Control";
        }else if(permObj.optBoolean("fullcontrolDeny", false)){
            permissionStr = "Deny Full Control";
        }else if(permObj.optBoolean("modifyAllow", false)){
            permissionStr = "Allow Modify";
        }else if(permObj.optBoolean("modifyDeny", false)){
            permissionStr = "Deny Modify";
        }else if(permObj.optBoolean("executeAllow", false)){
            permissionStr = "Allow Read and Execute";
        }else if(permObj.optBoolean("executeDeny", false)){
            permissionStr = "Deny Read and Execute";
        }else{
            // Reached only when none of the six combined flags is true.
            hasPermission = false;
        }
        if(!hasPermission){
            // Example with writeAllow and readDeny true and no list flag: nothing is appended here
            // and no space is added, then "Allow Write", a space and "Deny Read" are appended,
            // giving "Allow Write Deny Read".
            if(permObj.optBoolean("listFolderContentsAllow", false)){
                permissionStr += "Allow List Folder Contents";
            }else if(permObj.optBoolean("listFolderContentsDeny", false)){
                permissionStr += "Deny List Folder Contents";
            }
            if(!permissionStr.isEmpty()){
                permissionStr +=" ";
            }
            if(permObj.optBoolean("writeAllow", false)){
                permissionStr += "Allow Write";
            }else if(permObj.optBoolean("writeDeny", false)){
                permissionStr += "Deny Write";
            }
            if(!permissionStr.isEmpty()){
                permissionStr +=" ";
            }
            if(permObj.optBoolean("readAllow", false)){
                permissionStr += "Allow Read";
            }else if(permObj.optBoolean("readDeny", false)){
                permissionStr += "Deny Read";
            }
        }
        // No flag at all leaves the string empty, so "--" is returned. Otherwise trim drops the
        // trailing spaces left when later flags were unset, so only listFolderContentsDeny true
        // gives "Deny List Folder Contents".
        if(permissionStr.isEmpty()){
            permissionStr = "--";
        }else{
            permissionStr = permissionStr.trim();
        }
        return permissionStr;
    }

    /**
     * When the list is non-empty, adds one heading for the whole list, then per entry the type,
     * principal and action rows, the type-dependent rows and the permission row.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<PermissionMgmtConfigModel> objArr){
        ArrayList<ConfigDetailsExpListViewModel> arr = new ArrayList<>();
        if(!objArr.isEmpty()){
            arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    res.getString(R.string.dc_mobileapp_config_perMgmt_title),"",true)));
            for (int i=0; i<objArr.size(); i++){
                PermissionMgmtConfigModel obj = objArr.get(i);
                // type.value and action.value are string resource ids resolved through getString,
                // while regHiveType.value and inheritanceOption.value below are used as text
                // directly.
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(obj.type.value),
                        res.getString(R.string.dc_mobileapp_config_perMgmt_type_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        obj.principle,
                        res.getString(R.string.dc_mobileapp_config_perMgmt_principle_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(obj.action.value),
                        res.getString(R.string.dc_mobileapp_config_action_key),"",false)));

                // The path row is added only for files and folders, and the key and hive rows only
                // for registry entries, matching the parser's checks.
                if(obj.type == ConfigDetailEnums.PermissionMgmtType.FILE || obj.type == ConfigDetailEnums.PermissionMgmtType.FOLDER){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            obj.path,
                            res.getString(R.string.dc_mobileapp_config_perMgmt_fileName_key),"",false)));
                }
                if(obj.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            obj.key,
                            res.getString(R.string.dc_mobileapp_config_perMgmt_reg_key),"",false)));
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            obj.regHiveType.value,
                            res.getString(R.string.dc_mobileapp_config_perMgmt_regHive_key),"",false)));
                }
                // Uses the same condition as the parser, so the inheritance row appears only where
                // an option was read.
                if((obj.type == ConfigDetailEnums.PermissionMgmtType.FOLDER || obj.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY)
                        && (obj.action == ConfigDetailEnums.PermissionMgmtAction.APPEND || obj.action == ConfigDetailEnums.PermissionMgmtAction.OVERWRITE)){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            obj.inheritanceOption.value,
                            res.getString(R.string.dc_mobileapp_config_perMgmt_inhOption_key),"",false)));
                }
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        obj.permissions,
                        res.getString(R.string.dc_mobileapp_config_perMgmt_permission_key),"",false)));
                // A blank flagged row separates consecutive entries, and none follows the last.
                if(i != objArr.size() -1){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            "","","",true)));
                }
            }
        }
        return  arr;
    }
}
