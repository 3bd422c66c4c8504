/*
 * Turns a registry configuration's JSON "details" array into rows for an expandable detail list.
 * parseConfigDetailsJSON walks the entries. It passes import entries to
 * setImportTypeRegistryDetails and builds a RegistryManualModel for each manual entry, all on one
 * RegistryConfigModel. getDetailViewListItems then reads that accumulated state and emits a title
 * row followed by either file and credential rows or one group per manual entry. The model's
 * private fields are scratch state: they are written during parsing and read only afterwards, so
 * the rows reflect whatever the loop left behind.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryHeaderKeyType
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryImportFileType
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryManualAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryType
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryValueDataType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R
import org.json.JSONObject
import java.io.Serializable

class RegistryConfigModel : Serializable {
    /**
     * Overwritten by every entry, so after the loop it holds the type of the last entry processed,
     * and that alone picks the branch in getDetailViewListItems.
     */
    private var registryType: RegistryType = RegistryType.DEFAULT

    /**
     * Comma-joined import file names or share paths, or "--" when the location type has no
     * matching array.
     */
    private var registryFileName: String = ""
    /**
     * Set to true by any entry, import or manual, that carries "credentialDetails"; it gates the
     * credential row only in the import branch.
     */
    private var useCredential: Boolean = false
    private var manualRegistryList: ArrayList<RegistryManualModel> = ArrayList()
    /**
     * Credential name for import entries only; manual entries keep their own in
     * RegistryManualModel.
     */
    private var credentialDetails: String = ""

    companion object {
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {

            val registryData = RegistryConfigModel()
            // A JSON failure, such as a missing "details" array or a non-object element, is logged
            // and swallowed. Entries parsed before it are kept and rows are still built, giving a
            // partial or empty list instead of an exception.
            try {
                val registryArr = configDetailsJSON.getJSONArray("details")
                for (i in 0 until registryArr.length()) {
                    val registryJSONObj = registryArr.getJSONObject(i)
                    registryData.registryType =
                        RegistryType.setRegistryType(registryJSONObj.optString("registryType", "-"))
                    // Entries of any other type add nothing but still overwrite registryType.
                    if (registryData.registryType == RegistryType.IMPORT) {
                        setImportTypeRegistryDetails(registryData, registryJSONObj)
                    } else if (registryData.registryType == RegistryType.MANUAL) {
                        // Missing fields fall back to the literal "-" or "--", which are later
                        // displayed as values.
                        val manualEntry = RegistryManualModel()
                        manualEntry.action = RegistryManualAction.setRegistryManualAction(
                            registryJSONObj.optString("action", "-")
                        )
                        manualEntry.headerKey = RegistryHeaderKeyType.setRegistryHKeyType(
                            registryJSONObj.optString("headerKey", "-")
                        )
                        manualEntry.subkey = registryJSONObj.optString("subKey", "-")
                        manualEntry.valueName = registryJSONObj.optString("valueName", "--")
                        manualEntry.dataType = RegistryValueDataType.setRegistryValueDataType(
                            registryJSONObj.optString("dataType", "--")
                        )
                        manualEntry.valueData = registryJSONObj.optString("valueData", "--")

                        // If the key exists but is not an object, getJSONObject throws and the
                        // catch stops parsing the remaining entries.
                        if (registryJSONObj.has("credentialDetails")) {
                            registryData.useCredential = true
                            val credDetailJSON =
                                registryJSONObj.getJSONObject("credentialDetails")
                            manualEntry.credentialDetails =
                                credDetailJSON.optString("credentialName", "--")
                        } else {
                            manualEntry.credentialDetails = "--"
                        }
                        registryData.manualRegistryList.add(manualEntry)
                    }
                }
            } catch (e: Exception) {
                Log.d("Err-RegistryConfigModel", e.toString())
            }

            // Runs even after a parsing failure, using whatever state was collected.
            val registryDetailsExpList = getDetailViewListItems(res, registryData)
            return ConfigSpecificDetailModel(registryDetailsExpList)
        }

        @JvmStatic
        private fun setImportTypeRegistryDetails(
            registryConfigData: RegistryConfigModel,
            detailsJSON: JSONObject
        ) {
            val fileLocationType = RegistryImportFileType.setRegistryImportFileType(
                detailsJSON.optString("fileLocationType", "-")
            )
            // HTTP names come from the "fileName" field of objects in "registryFiles";
            // network-share paths are plain strings in "registryShareFilePaths".
            if (fileLocationType == RegistryImportFileType.HTTP
                && detailsJSON.has("registryFiles")
            ) {
                val fileNamesArr = detailsJSON.getJSONArray("registryFiles")
                for (k in 0 until fileNamesArr.length()) {
                    val fileName = fileNamesArr.getJSONObject(k).optString("fileName")
                    // The field is appended to, not reset, so names accumulate across calls. For
                    // one entry with files a.reg and b.reg the result is "a.reg, b.reg".
                    registryConfigData.registryFileName = registryConfigData.registryFileName + fileName
                    // The separator goes after every element but the last, and only once the
                    // running string is non-empty. For example, names "" and "b.reg" give "b.reg",
                    // not ", b.reg".
                    if (registryConfigData.registryFileName.length > 0 && k != fileNamesArr.length() - 1) {
                        registryConfigData.registryFileName = registryConfigData.registryFileName + ", "
                    }
                }
            } else if (fileLocationType == RegistryImportFileType.NETWORK_SHARE
                && detailsJSON.has("registryShareFilePaths")
            ) {
                val fileNamesArr = detailsJSON.getJSONArray("registryShareFilePaths")
                for (k in 0 until fileNamesArr.length()) {
                    // optString gives "" for a null or non-string slot, which adds nothing to the
                    // joined string.
                    val fileName = fileNamesArr.optString(k)
                    registryConfigData.registryFileName = registryConfigData.registryFileName + fileName
                    if (registryConfigData.registryFileName.length > 0 && k != fileNamesArr.length() - 1) {
                        registryConfigData.registryFileName = registryConfigData.registryFileName + ", "
                    }
                }
            } else {
                // Also reached when the location type matches but its array key is absent.
                registryConfigData.registryFileName = "--"
            }

            // Each import entry overwrites the credential name, falling back to "--", while
            // useCredential stays true if any earlier entry set it.
            var credDetailString = "--"
            if (detailsJSON.has("credentialDetails")) {
                registryConfigData.useCredential = true
                val credDetailJSON =
                    detailsJSON.getJSONObject("credentialDetails")
                credDetailString = credDetailJSON.optString("credentialName", "--")
            }
            registryConfigData.credentialDetails = credDetailString
        }


        /**
         * Builds rows from the parsed state. An IMPORT type yields a title plus file and optional
         * credential rows. A MANUAL type with entries yields a title plus one group per entry. Any
         * other type, or MANUAL with no entries, yields an empty list.
         */
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            registryConfigData: RegistryConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {

            val detailsExpListView: ArrayList<ConfigDetailsExpListViewModel> = ArrayList()

            if (registryConfigData.registryType == RegistryType.IMPORT) {
                // The title row is the only one here built with an empty value and the last
                // argument true.
                detailsExpListView.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_registry_title),
                            "",
                            true
                        )
                    )
                )
                detailsExpListView.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            registryConfigData.registryFileName,
                            res.getString(R.string.dc_mobileapp_config_registry_regFiles_key),
                            "",
                            false
                        )
                    )
                )
                // Omitted entirely when no entry had "credentialDetails", rather than shown as
                // "--".
                if (registryConfigData.useCredential) {
                    detailsExpListView.add(
                        ConfigDetailsExpListViewModel(
                            DetailViewListItem(
                                registryConfigData.credentialDetails,
                                res.getString(R.string.dc_mobileapp_config_registry_credentials_key),
                                "",
                                false
                            )
                        )
                    )
                }
            } else if (registryConfigData.registryType == RegistryType.MANUAL
                && !registryConfigData.manualRegistryList.isEmpty()
            ) {
                detailsExpListView.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_registry_title),
                            "",
                            true
                        )
                    )
                )
                // Entries appear in the same order as the manual items in the JSON array.
                val manualRegistryEntryProtoList = registryConfigData.manualRegistryList
                for (manualProfile in manualRegistryEntryProtoList) {
                    val valueList: ArrayList<DetailViewListItem> = ArrayList()

                    // action.value is resolved as a string resource id, whereas dataType.value and
                    // headerKey.value below are used directly.
                    valueList.add(
                        DetailViewListItem(
                            res.getString(manualProfile.action.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )
                    valueList.add(
                        DetailViewListItem(
                            manualProfile.subkey,
                            res.getString(R.string.dc_mobileapp_config_registry_sub_key),
                            "",
                            false
                        )
                    )

                    // WRITE_VALUE shows data type, value name and value data; DELETE_VALUE shows
                    // only the value name. Any other action gets just the action, subkey and
                    // credential rows.
                    if (manualProfile.action == RegistryManualAction.WRITE_VALUE) {
                        valueList.add(
                            DetailViewListItem(
                                manualProfile.dataType.value,
                                res.getString(R.string.dc_mobileapp_config_registry_data_key),
                                "",
                                false
                            )
                        )
                        valueList.add(
                            DetailViewListItem(
                                manualProfile.valueName,
                                res.getString(R.string.dc_mobileapp_config_registry_valueName_key),
                                "",
                                false
                            )
                        )
                        valueList.add(
                            DetailViewListItem(
                                manualProfile.valueData,
                                res.getString(R.string.dc_mobileapp_config_registry_valueData_key),
                                "",
                                false
                            )
                        )
                    } else if (manualProfile.action == RegistryManualAction.DELETE_VALUE) {
                        valueList.add(
                            DetailViewListItem(
                                manualProfile.valueName,
                                res.getString(R.string.dc_mobileapp_config_registry_valueName_key),
                                "",
                                false
                            )
                        )
                    }

                    // Unlike the import branch, manual entries always get a credential row,
                    // holding "--" when the entry had no credentials.
                    valueList.add(
                        DetailViewListItem(
                            manualProfile.credentialDetails,
                            res.getString(R.string.dc_mobileapp_config_registry_credentials_key),
                            "",
                            false
                        )
                    )

                    // Each entry becomes one group headed by its headerKey.value, with valueList
                    // as its children.
                    detailsExpListView.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            manualProfile.headerKey.value,
                            valueList
                        )
                    )
                }
            }
            // Empty when the last entry's type produced no rows, for example after a failure
            // before any entry was read.
            return detailsExpListView
        }
    }
}
