/*
 * Turns the "details" array of a security-policy configuration into entries for an expandable
 * detail list. parseConfigDetailsJSON reads every key of every array element. It resolves each key
 * to a SecurityPolicy and its text to a SecurityPolicyValue, and files the pair into one of twelve
 * per-category lists on a fresh SecurityPolicyConfigModel. getDetailViewListItems then walks those
 * lists in a fixed category order, emitting a title entry followed by one group per non-empty
 * category. The parser fills the lists and the builder reads them, so the builder has to run after
 * parsing is finished; the result is wrapped in a ConfigSpecificDetailModel.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicy
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicyCategory
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicyValue
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Carries parsed policy entries bucketed by category from the parser to the builder within a
 * single parseConfigDetailsJSON call. It is Serializable, and so is the SecurityPolicyModel it
 * stores.
 */
class SecurityPolicyConfigModel : Serializable {

    /**
     * One list per category handled by the parser. Each keeps entries in the order they were read
     * across all array elements, and a policy that appears in two elements is stored twice. An
     * empty list produces no group in the output.
     */
    private val desktopCategoryList = ArrayList<SecurityPolicyModel>()
    private val internetExpCategoryList = ArrayList<SecurityPolicyModel>()
    private val networkCategoryList = ArrayList<SecurityPolicyModel>()
    private val systemCategoryList = ArrayList<SecurityPolicyModel>()
    private val activeDesktopCategoryList = ArrayList<SecurityPolicyModel>()
    private val explorerCategoryList = ArrayList<SecurityPolicyModel>()
    private val mmcSnapCategoryList = ArrayList<SecurityPolicyModel>()
    private val startMenuTaskBarCategoryList = ArrayList<SecurityPolicyModel>()
    private val taskSchedulerCategoryList = ArrayList<SecurityPolicyModel>()
    private val windowsInstallerCategoryList = ArrayList<SecurityPolicyModel>()
    private val controlPanelCategoryList = ArrayList<SecurityPolicyModel>()
    private val computerCategoryList = ArrayList<SecurityPolicyModel>()

    companion object{
        // Errors while reading the JSON never escape this method. A missing "details" array or a
        // non-object element raises inside the try, is logged, and whatever was filed before the
        // failure is still rendered. For example, details = [{"P1":"v"}, 5] keeps P1's entry and
        // stops at the second element.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            // Created before the try, so partial results survive a parse failure and the builder
            // always receives a model, possibly with every list empty.
            val securityPolicyConfigData = SecurityPolicyConfigModel()
            try {
                // getJSONArray throws when "details" is absent or not an array, which jumps
                // straight to the catch with all twelve lists still empty.
                val detailsJSONArray = configDetailsJSON.getJSONArray("details")
                for (i in 0 until detailsJSONArray.length()) {
                    val securityPolicyDetails = detailsJSONArray.getJSONObject(i)
                    // Every key of the element is treated as a policy identifier, so one element
                    // may carry several policies. Entries within a category follow the order
                    // keys() yields them.
                    for (policy in securityPolicyDetails.keys()) {
                        // The resolved constant supplies both the category used for routing below
                        // and the value that labels the row later.
                        val securityPolicy = SecurityPolicy.setSecurityPolicy(policy)
                        // The raw text becomes a SecurityPolicyValue whose value is later passed
                        // to res.getString as a string resource id. "-" is the fallback text
                        // handed over when optString has nothing for the key.
                        val securityPolicyValue =
                            SecurityPolicyValue.setSecurityPolicyValue(securityPolicyDetails.optString(policy, "-"))

                        // Routing is by the policy's own category, not by which JSON element it
                        // came from. A category outside these twelve branches falls to the empty
                        // else, and the policy is dropped without logging.
                        when(securityPolicy.category){
                            SecurityPolicyCategory.DESKTOP -> {
                                // Each branch wraps the same pair in a new SecurityPolicyModel;
                                // only the target list differs.
                                securityPolicyConfigData.desktopCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.INTERNET_EXPLORER ->{
                                securityPolicyConfigData.internetExpCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.NETWORK ->{
                                securityPolicyConfigData.networkCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.SYSTEM ->{
                                securityPolicyConfigData.systemCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))

                            }
                            SecurityPolicyCategory.ACTIVE_DESKTOP ->{
                                securityPolicyConfigData.activeDesktopCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.EXPLORER ->{
                                securityPolicyConfigData.explorerCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))

                            }
                            SecurityPolicyCategory.MMCSNAP ->{
                                securityPolicyConfigData.mmcSnapCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.START_MENU_TASKBAR ->{
                                securityPolicyConfigData.startMenuTaskBarCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.TASK_SCHEDULER ->{
                                securityPolicyConfigData.taskSchedulerCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.WINDOWS_INSTALLER ->{
                                securityPolicyConfigData.windowsInstallerCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))
                            }
                            SecurityPolicyCategory.CONTROL_PANEL ->{
                                securityPolicyConfigData.controlPanelCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))

                            }
                            SecurityPolicyCategory.COMPUTER ->{
                                securityPolicyConfigData.computerCategoryList.add(SecurityPolicyModel(securityPolicy,securityPolicyValue))

                            }
                            else -> {
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // Only the exception text is logged, and execution continues to the builder with
                // whatever was filed so far.
                Log.d("Err-SecurityPolicyModel",e.toString())
            }
            // Runs outside the try, so a failing string-resource lookup while building rows
            // propagates to the caller instead of being logged.
            val detailViewListItem = getDetailViewListItems(res,securityPolicyConfigData)
            return ConfigSpecificDetailModel(detailViewListItem)
        }

        // Produces the flat list the detail view consumes. Index 0 is always the title entry,
        // followed by at most twelve category groups in the fixed order of the if blocks below,
        // whatever the JSON order was. With no parsed policies the result holds just the title,
        // size 1. With policies only in DESKTOP and NETWORK it holds the title, then DESKTOP, then
        // NETWORK, size 3.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            securityPolicyConfigData: SecurityPolicyConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val resultList = ArrayList<ConfigDetailsExpListViewModel>()

            // Title:Security Policies
            resultList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_secPolicy_title),
                        "",
                        true
                    )
                )
            )

            // Every category block has the same shape: skip it when empty, otherwise build one row
            // per policy and append one group headed by the category's value.
            if (securityPolicyConfigData.desktopCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.desktopCategoryList.forEach {
                    // A row carries the resolved value text first and the policy's value second,
                    // with an empty third argument. Its last flag is false, whereas the title
                    // entry above passes true.
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                // Groups here pass the flag pair false, true with the category's value as heading.
                // Service groups in ServiceConfigModel pass true, false instead.
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.DESKTOP.value,
                        innerList
                    )
                )
            }
            // Internet Explorer follows Desktop; moving a block reorders the displayed groups,
            // because no sorting happens afterwards.
            if (securityPolicyConfigData.internetExpCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.internetExpCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.INTERNET_EXPLORER.value,
                        innerList
                    )
                )
            }
            // Network policies are appended after Internet Explorer, keeping the fixed category
            // order.
            if (securityPolicyConfigData.networkCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.networkCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.NETWORK.value,
                        innerList
                    )
                )
            }
            // System is the fourth possible group.
            if (securityPolicyConfigData.systemCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.systemCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.SYSTEM.value,
                        innerList
                    )
                )
            }
            // Active Desktop rows are built exactly like the earlier categories, from the same
            // value and policy fields.
            if (securityPolicyConfigData.activeDesktopCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.activeDesktopCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.ACTIVE_DESKTOP.value,
                        innerList
                    )
                )
            }
            if (securityPolicyConfigData.explorerCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.explorerCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.EXPLORER.value,
                        innerList
                    )
                )
            }
            // MMC snap-in entries are handled like the rest; their rows use the same four-argument
            // shape.
            if (securityPolicyConfigData.mmcSnapCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.mmcSnapCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.MMCSNAP.value,
                        innerList
                    )
                )
            }
            if (securityPolicyConfigData.startMenuTaskBarCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.startMenuTaskBarCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.START_MENU_TASKBAR.value,
                        innerList
                    )
                )
            }
            // Task Scheduler precedes Windows Installer in the output.
            if (securityPolicyConfigData.taskSchedulerCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.taskSchedulerCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.TASK_SCHEDULER.value,
                        innerList
                    )
                )
            }
            if (securityPolicyConfigData.windowsInstallerCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.windowsInstallerCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.WINDOWS_INSTALLER.value,
                        innerList
                    )
                )
            }
            // Control Panel is the eleventh possible group.
            if (securityPolicyConfigData.controlPanelCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.controlPanelCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.CONTROL_PANEL.value,
                        innerList
                    )
                )
            }
            // COMPUTER is handled last, so its group, when present, always ends the list.
            if (securityPolicyConfigData.computerCategoryList.isNotEmpty()) {
                val innerList = ArrayList<DetailViewListItem>()
                securityPolicyConfigData.computerCategoryList.forEach {
                    innerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.COMPUTER.value,
                        innerList
                    )
                )
            }


            // The list is returned even when it holds only the title, so callers get no signal
            // that parsing failed or found nothing.
            return resultList
        }
    }

}
