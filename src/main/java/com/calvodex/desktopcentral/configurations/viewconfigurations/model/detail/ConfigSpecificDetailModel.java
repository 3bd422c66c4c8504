/*
 * Picks the parser for one configuration category and wraps its output as a list of display rows.
 * getConfigSpecificDetailModel switches on the category enum, sends the category's JSON object and
 * the app resources to a per-category parser, and returns what that parser builds. A few cases
 * also pass data from the enclosing ConfigDetailModel. Categories that share a parser across
 * platforms fall through to one call, and an unlisted category yields an empty list.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import android.content.res.Resources;

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.CustomScriptConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.FontsConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.MessageBoxConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.EnergySaverConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.GateKeeperConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.LoginItemsConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.LoginWindowConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.NetworkSharesConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.SystemPreferenceConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.WebShortcutsConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.AlertConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.AppLauncherConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.CertificateDistConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.ComFolderRedirectionConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.DriveMapConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.EnvVariableConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.FolderBackupConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.FolderRedirectionConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.GeneralConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.GroupMgmtConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.IpPrinterConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.LegalNoticeConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.MSOfficeConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.MSOutlookConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.OutlookProfileConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.PathConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.PermissionMgmtConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.RegistryConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.SecureUSBConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.SecurityPolicyConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.ServiceConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.SharedNetworkPrinterConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.ShortcutConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.UserMgmtConfigModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.WifiConfigModel;
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model.SDConfigModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ConfigSpecificDetailModel implements Serializable {

    /**
     * Rows for one category, in the same ConfigDetailsExpListViewModel form that
     * ConfigDetailModel.setDeploymentPolicyName scans.
     */
    public ArrayList<ConfigDetailsExpListViewModel> detailViewListItems;

    /**
     * Per-category parsers build their row list and wrap it here. The list reference itself is
     * kept, so changes made to that list after construction are visible through this model.
     */
    public ConfigSpecificDetailModel(ArrayList<ConfigDetailsExpListViewModel> detailViewListItems) {
        this.detailViewListItems = detailViewListItems;
    }

    /**
     * Package-private; in this code ConfigDetailModel.parseJSON calls it once per milestone-1
     * category of a single configuration, with object being that category's entry from
     * configDetails. Each branch hands resources and object to one parser class and returns its
     * result unchanged.
     */
    static ConfigSpecificDetailModel getConfigSpecificDetailModel(Resources resources,
                                                                  ConfigurationCategoryConstants configurationCategory,
                                                                  JSONObject object,
                                                                  ConfigDetailModel model) {

        // Every branch assigns it, the default branch included. Java's definite-assignment rule
        // needs that default branch for the return below to compile.
        ConfigSpecificDetailModel configSpecificDetailModel;

        // Enum constants are matched one by one, so categories share a branch only where they are
        // listed together and fall through. Each branch ends with break, so no branch runs into
        // the next.
        switch (configurationCategory) {
            // A category that is not listed in any case falls to default and shows no rows instead
            // of failing.
            case GENERAL:
                configSpecificDetailModel = GeneralConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case SHARED_PRINTER:
                configSpecificDetailModel = SharedNetworkPrinterConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            // The three platform variants share one parser, which, unlike most cases, also
            // receives model.collectionType. parseJSON sets that field before its configDetails
            // loop, so it is already filled when this runs.
            case CUSTOMSCRIPT:
            case MAC_CUSTOMSCRIPT:
            case LINUX_CUSTOMSCRIPT:
                configSpecificDetailModel = CustomScriptConfigModel.parseConfigDetailsJSON(resources, object, model.collectionType);
                break;

            // The Mac and Windows font categories share one parser with the plain two-argument
            // call.
            case MAC_FONT:
            case FONT:
                configSpecificDetailModel = FontsConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case LEGAL_NOTICE:
                configSpecificDetailModel = LegalNoticeConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            // Same pattern as the custom-script cases: three platforms share one parser, which
            // also receives model.collectionType.
            case MESSAGE_BOX:
            case MAC_MESSAGE_BOX:
            case LINUX_MESSAGE_BOX:
                configSpecificDetailModel = MessageBoxConfigModel.parseConfigDetailsJSON(resources, object, model.collectionType);
                break;

            // From here to the installer cases, each category has its own parser and gets only
            // resources and the category's JSON object.
            case WIRELESS:
                configSpecificDetailModel = WifiConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case CUSTOM_REGISTRY:
                configSpecificDetailModel = RegistryConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case ENVIRONMENT_VARIABLE:
                configSpecificDetailModel = EnvVariableConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case OUTLOOK_PROFILE:
                configSpecificDetailModel = OutlookProfileConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case OUTLOOK:
                configSpecificDetailModel = MSOutlookConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case SHORTCUT:
                configSpecificDetailModel = ShortcutConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case APPLICATION_LAUNCHER:
                configSpecificDetailModel = AppLauncherConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case FILE_BACKUP:
                configSpecificDetailModel = FolderBackupConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case DRIVE_MAP:
                configSpecificDetailModel = DriveMapConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case PATH:
                configSpecificDetailModel = PathConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case IP_PRINTER:
                configSpecificDetailModel = IpPrinterConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case SERVICE:
                configSpecificDetailModel = ServiceConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case ALERTS:
                configSpecificDetailModel = AlertConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case COMMON_FOLDER_REDIRECTION:
                configSpecificDetailModel = ComFolderRedirectionConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case FOLDER_REDIRECTION:
                configSpecificDetailModel = FolderRedirectionConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case CERTIFICATE_DISTRIBUTION:
                configSpecificDetailModel = CertificateDistConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case SECURE_USB:
                configSpecificDetailModel = SecureUSBConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case SECURITY_POLICIES:
                configSpecificDetailModel = SecurityPolicyConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case USER_MGMT:
                configSpecificDetailModel = UserMgmtConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case GROUP_MGMT:
                configSpecificDetailModel = GroupMgmtConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case PERMISSION_MGMT:
                configSpecificDetailModel = PermissionMgmtConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            // The Mac categories follow, each with a parser from the mac package. MS_OFFICE,
            // placed among them, uses a parser from the windows package.
            case MAC_ENERGYSAVER:
                configSpecificDetailModel = EnergySaverConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_LOGINITEMS:
                configSpecificDetailModel = LoginItemsConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_LOGINWINDOW:
                configSpecificDetailModel = LoginWindowConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_NETWORKSHARES:
                configSpecificDetailModel = NetworkSharesConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MS_OFFICE:
                configSpecificDetailModel = MSOfficeConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_SYSTEMPREFERENCE_RESTRICTIONS:
                configSpecificDetailModel = SystemPreferenceConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_WEBCLIPS:
                configSpecificDetailModel = WebShortcutsConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            case MAC_GATEKEEPER:
                configSpecificDetailModel = GateKeeperConfigModel.parseConfigDetailsJSON(resources, object);
                break;

            // The installer categories go to a parser from the software-deployment package that
            // receives the whole ConfigDetailModel. At that point its scalar, target-scope,
            // scheduler and isSingleConfig fields are set, and collectionCategory already holds
            // the current category. configSpecificDetails holds only earlier categories, and
            // deploymentPolicyName is still unset.
            case WINDOWS_INSTALLER:
            case LINUX_INSTALLER:
            case MAC_INSTALLER:
                configSpecificDetailModel = SDConfigModel.parseConfigDetailsJSON(resources, object, model);
                break;

            // Returns an empty list rather than null, so callers can read detailViewListItems
            // without a null check and the category simply shows no rows.
            default:
                configSpecificDetailModel = new ConfigSpecificDetailModel(new ArrayList<>());
                break;
        }
        // Whatever the chosen parser returns is passed through without copying or checking.
        return configSpecificDetailModel;
    }

}
