/*
 * Parses a configuration's JSON "details" array into PrinterModel entries and turns them into rows
 * for an expandable detail list. parseConfigDetailsJSON fills the private printersDataList of a
 * fresh instance, then hands that instance to getDetailViewListItems. The builder emits a title
 * row, then one group per printer, or flat action rows with blank separators for delete-all
 * entries. Parse failures are only logged, so the builder still runs on whatever entries were
 * added before the exception.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterDriverType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class IpPrinterConfigModel : Serializable {

    /**
     * Filled only by parseConfigDetailsJSON, in JSON array order; that order sets the display
     * order and decides where separators go.
     */
    private val printersDataList=ArrayList<PrinterModel>()

    companion object {
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            var ipPrinterModel = IpPrinterConfigModel()
            try {

                // getJSONArray throws if "details" is missing or is not an array; the catch below
                // then leaves the list empty, and the result holds no rows at all.
                val detailsArray = configDetailsJSON.getJSONArray("details")
                val detailsSize = detailsArray.length()
                if (detailsSize > 0) {
                    for (j in 0 until detailsSize) {
                        val objectJSON = detailsArray.getJSONObject(j)
                        // The delete-all flag is passed along with the action string, so the
                        // chosen action can depend on both; the builder later checks for
                        // DELETE_ALL_EXISTING_PRINTER.
                        val deleteAllPrinter=objectJSON.optBoolean("deleteAllIPPrinter",false)
                        val action= IpPrinterAction.setIpPrinterAction(objectJSON.optString("action","-"),deleteAllPrinter)
                        // A missing text key is shown as "-", while missing driver information
                        // below is shown as "--".
                        val displayName = objectJSON.optString("printerDisplayName", "-")
                        val dnsOrIP=objectJSON.optString("dnsNameOrIP","-")
                        val overWrite=objectJSON.optBoolean("overWrite",false)
                        val protocol=objectJSON.optString("protocol","-")
                        val portNo=objectJSON.optString("portNumber","-")
                        val portName=objectJSON.optString("portName","-")
                        val driverType= IpPrinterDriverType.setDriverType(objectJSON.optString("driverType","-"))
                        // The shown driver value depends on how the driver is supplied
                        val driverName = when {

                            // For a new driver, the file name inside the nested driverFile object
                            // is shown. A missing driverFile gives "--", and a driverFile without
                            // fileName gives "-". A driverFile that is not an object throws and
                            // ends parsing of all remaining entries.
                            driverType == IpPrinterDriverType.ADD_NEW_DRIVER -> {
                                if (objectJSON.has("driverFile")){
                                    val driverFile= objectJSON.getJSONObject("driverFile")
                                    driverFile.optString("fileName","-")
                                }else{
                                    "--"
                                }

                            }

                            // Any other driver type, including whatever setDriverType returns for
                            // an unrecognised string, falls to the else branch and shows "--".
                            driverType == IpPrinterDriverType.PRE_INSTALLED_DRIVER -> objectJSON.optString("driverName","-")
                            driverType == IpPrinterDriverType.SHARED_NETWORK_PRINTER -> objectJSON.optString("sharedPrinterPath","-")
                            else -> "--"
                        }
                        val setAsDefault=objectJSON.optBoolean("setAsDefault",false)
                        // Entries are appended one by one, so an exception in a later entry keeps
                        // the earlier ones.
                        ipPrinterModel.printersDataList.add(
                            PrinterModel(
                                action,
                                displayName,
                                dnsOrIP,
                                overWrite,
                                protocol,
                                portNo,
                                portName,
                                driverType,
                                driverName,
                                setAsDefault
                            )
                        )
                    }
                }


            } catch (e: Exception) {
                // The exception is swallowed after logging; parsing stops at the failing entry and
                // the method still returns a result.
                Log.d("Error-IpPrinterModel", "$e")
            }

            // Reached on both success and failure, so the caller always gets a model, possibly
            // with no rows.
            val detailListItem = getDetailViewListItems(res, ipPrinterModel)
            return ConfigSpecificDetailModel(detailListItem)
        }


        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            printerConfigData: IpPrinterConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val detailItems = ArrayList<ConfigDetailsExpListViewModel>()

            // With no printers, not even the title row is added, and an empty list is returned.
            if (printerConfigData.printersDataList.isNotEmpty()) {
                detailItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "", res.getString(R.string.dc_mobileapp_config_ipPrinter_title), "", true
                        )
                    )
                )
                val printerListSize=printerConfigData.printersDataList.size
                if (printerListSize>0){
                    for (j in 0 until printerListSize){

                        val printerModel=printerConfigData.printersDataList[j]
                        // Trace: with actions [ADD, DELETE_ALL, ADD], the rows are title, ADD
                        // group, blank, action row, blank, ADD group. A delete-all entry at index
                        // 0 gets no leading blank, and one at the last index gets no trailing
                        // blank.
                        if (printerModel.action==IpPrinterAction.DELETE_ALL_EXISTING_PRINTER){
                            // Delete-all entries are shown flat, separated from their neighbours
                            if (j!=0){
                                detailItems.add(
                                    ConfigDetailsExpListViewModel(
                                        DetailViewListItem("", "", "", true)
                                    )
                                )
                            }
                            // Built with the same argument layout as the first child row of a
                            // printer group, but added straight to the top level instead of under
                            // a group.
                            detailItems.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem(
                                        res.getString(printerModel.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false
                                    )
                                )
                            )
                            // Skipping the trailing blank for the last entry keeps the list from
                            // ending on an empty row.
                            if (j!=printerConfigData.printersDataList.lastIndex){
                                detailItems.add(
                                    ConfigDetailsExpListViewModel(
                                        DetailViewListItem("", "", "", true)
                                    )
                                )
                            }
                        }else{
                            // Child rows for this printer, attached below under its display name.
                            val printerListItem=ArrayList<DetailViewListItem>()
                            printerListItem.add(
                                DetailViewListItem(
                                    res.getString(printerModel.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false
                                )
                            )

                            // Only ADD shows connection, port, driver and default settings; every
                            // other action yields a group holding just the action row.
                            if (printerModel.action==IpPrinterAction.ADD ){
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.dnsOrIpName, res.getString(R.string.dc_mobileapp_config_ipPrinter_dnsOrIp_key), "", false
                                    )
                                )
                                // Booleans appear as the literal text "true" or "false", not as
                                // localized strings.
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.overWrite.toString(), res.getString(R.string.dc_mobileapp_config_ipPrinter_overWrite_key), "", false
                                    )
                                )
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.protocol, res.getString(R.string.dc_mobileapp_config_ipPrinter_protocol_key), "", false
                                    )
                                )
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.portNumber, res.getString(R.string.dc_mobileapp_config_ipPrinter_portNo_key), "", false
                                    )
                                )
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.portName, res.getString(R.string.dc_mobileapp_config_ipPrinter_portName_key), "", false
                                    )
                                )
                                // driverType.value is a string resource id resolved here, whereas
                                // driverName below is the plain text chosen during parsing.
                                printerListItem.add(
                                    DetailViewListItem(
                                        res.getString(printerModel.driverType.value), res.getString(R.string.dc_mobileapp_config_ipPrinter_driverType_key), "", false
                                    )
                                )
                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.driverName, res.getString(R.string.dc_mobileapp_config_ipPrinter_driverName_key), "", false
                                    )
                                )


                                printerListItem.add(
                                    DetailViewListItem(
                                        printerModel.setAsDefaultPrinter.toString(), res.getString(R.string.dc_mobileapp_config_ipPrinter_setAsDefault_key), "", false
                                    )
                                )

                            }

                            // The group title is displayName, which is "-" when the JSON lacked
                            // printerDisplayName.
                            detailItems.add(
                                ConfigDetailsExpListViewModel(
                                    true,false,printerModel.displayName,printerListItem
                                )
                            )
                        }
                    }
                }

            }
            return detailItems
        }
    }
}
