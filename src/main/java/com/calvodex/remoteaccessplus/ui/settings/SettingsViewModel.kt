/*
 * Holds the settings screen's state: the rows to list and the signed-in user's avatar. The list is
 * built when the view model is created and rebuilt whenever the agent-settings fetch started in
 * init asks for it. Each build reads the connection, demo, permission and uninstall-OTP flags
 * again. The avatar loads only when updateUserIcon is called, from the account SDK for cloud
 * connections or from the repository otherwise, and reaches observers through userIcon.
 */
package com.calvodex.remoteaccessplus.ui.settings

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.uninstallotp.AgentUninstallOTPHelper
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListItemWithImage
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary
import kotlinx.coroutines.launch
import java.util.ArrayList

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Property initializers run before the init block, so the list already holds its first build
     * when the agent-settings callback can replace it.
     */
    val settingsList = MutableLiveData<List<GroupListItemWithImage>>(settingsListItems())

    /**
     * A failed cloud photo fetch posts null here, so observers must handle a missing bitmap.
     */
    var userIcon = MutableLiveData<Bitmap>()

    init {
        // Assigning value instead of posting requires this callback to arrive on the main thread.
        // A false flag leaves the current list as it is.
        AgentUninstallOTPHelper.getAgentSettings(viewModelScope) { shouldUpdateUI ->
            if (shouldUpdateUI) {
                settingsList.value = settingsListItems()
            }
        }
    }

    /**
     * The source is chosen by connection type at call time, not when the view model is created.
     */
    fun updateUserIcon() {
        val context = getApplication<Application>().applicationContext

        if (Util.isCloudConnection()) {
            updateUserIconCloud(context)
        } else { // on premise
            updateUserIconOP(context)
        }
    }

    private fun updateUserIconOP(context: Context) {
        viewModelScope.launch {
            val repository = RAPRepository.getInstance(context)

            // postValue lets the repository's callback deliver the bitmap from any thread.
            repository.getUserIconForOP {
                userIcon.postValue(it)
            }
        }
    }

    private fun updateUserIconCloud(context: Context) {
        viewModelScope.launch {
            // When currentUser is null the fetch is skipped, nothing is posted, and userIcon keeps
            // its previous value.
            IAMOAuth2SDK.getInstance(context).currentUser?.getPhoto(context, object :
                ImageLoadingLibrary.PhotoFetchCallback {
                override fun photoFetchComplete(bitmap: Bitmap?) {
                    userIcon.postValue(bitmap)
                }

                override fun photoFetchFailed(error: ImageErrorCodes) {
                    userIcon.postValue(null)
                }

                // The placeholder drawable passed at start is ignored. Only the final result or a
                // failure changes userIcon.
                override fun photoFetchInitiated(photo: Drawable?) {
                    RAPLogger.info("Initiated", "Initiated to load user icon")
                }
            })
        }
    }

    /**
     * Builds rows in a fixed order. First come a general header, optional server settings,
     * personalization, optional privacy and security, contact support, about us and sign out. An
     * admin-only app settings header with its rows follows. For example, a cloud, non-demo user
     * who is SOM admin only, with the OTP flag set, gets eight entries: the general header,
     * personalization, privacy, contact support, about us, sign out, the app settings header and
     * agent uninstall OTP.
     */
    private fun settingsListItems(): List<GroupListItemWithImage> {
        val context = getApplication<Application>().applicationContext
        val keyValueList: MutableList<GroupListItemWithImage> = ArrayList()

        val generalSettings = context.getString(R.string.settings_general_settings)
        // Header rows carry only a name and no listItemDetails. The adapter ignores taps on them
        // in highlight mode.
        keyValueList.add(GroupListItemWithImage(generalSettings))

        // Listed only for on-premise connections outside demo mode. This is the one row whose
        // tablet flag depends on the device alone.
        if (!Util.isCloudConnection() && !DemoUtil.isDemoConfigured) {
            val label = context.getString(R.string.settings_server_settings)
            val startIcon = R.drawable.server_settings
            val background = com.calvodex.uem.uisdk.R.drawable.common_background
            val endImage = R.drawable.arrow_forward
            val item = ListItemDetails(
                label, startIcon = startIcon, itemId = RAPConstants.Settings.SERVER_SETTINGS,
                background = background, endImage = endImage,
                isTabletViewEnable = TabletUtils.isTablet(getApplication<Application>().resources)
            )
            keyValueList.add(GroupListItemWithImage(listItemDetails = item))
        }

        val personalization = context.getString(R.string.settings_personalization)
        var startIcon = R.drawable.personalization
        var background = com.calvodex.uem.uisdk.R.drawable.common_background
        // Personalization and sign out have no end arrow image. Their ids are the two the adapter
        // reports without highlighting the row.
        val item = ListItemDetails(
            personalization, startIcon = startIcon, itemId = RAPConstants.Settings.THEME,
            background = background
        )
        keyValueList.add(GroupListItemWithImage(listItemDetails = item))

        // Hidden in demo mode. Its tablet flag is set only for cloud connections on a tablet.
        if (!DemoUtil.isDemoConfigured) {
            val preference = context.getString(R.string.settings_privacy_security)
            startIcon = R.drawable.privacy_security
            background = com.calvodex.uem.uisdk.R.drawable.common_background
            val endImage = R.drawable.arrow_forward
            val item = ListItemDetails(
                preference, startIcon = startIcon,
                itemId = RAPConstants.Settings.PRIVACY_AND_SECURITY,
                background = background, endImage = endImage,
                isTabletViewEnable = Util.isCloudConnection() && TabletUtils.isTablet(
                    getApplication<Application>().resources
                )
            )
            keyValueList.add(GroupListItemWithImage(listItemDetails = item))
        }

        val contactSupport = context.getString(R.string.settings_contact_support)
        startIcon = R.drawable.contact_support
        background = com.calvodex.uem.uisdk.R.drawable.common_background
        val endImage = R.drawable.arrow_forward
        // Always listed, but its tablet flag is set only in demo mode on a tablet.
        val contactSupportItem = ListItemDetails(
            contactSupport, startIcon = startIcon,
            itemId = RAPConstants.Settings.CONTACT_SUPPORT, background = background,
            endImage = endImage, isTabletViewEnable =
            DemoUtil.isDemoConfigured && TabletUtils.isTablet(
                getApplication<Application>().resources
            )
        )
        keyValueList.add(GroupListItemWithImage(listItemDetails = contactSupportItem))

        val aboutUs = context.getString(R.string.settings_about_us)
        startIcon = R.drawable.about_us
        background = com.calvodex.uem.uisdk.R.drawable.common_background
        val aboutUsItem = ListItemDetails(
            aboutUs, startIcon = startIcon, itemId = RAPConstants.Settings.ABOUT_US,
            background = background, endImage = R.drawable.arrow_forward
        )
        keyValueList.add(GroupListItemWithImage(listItemDetails = aboutUsItem))

        val signOut = context.getString(R.string.settings_sign_out)
        startIcon = R.drawable.app_logout
        background = com.calvodex.uem.uisdk.R.drawable.common_background
        val signOutItem = ListItemDetails(
            signOut, startIcon = startIcon, itemId = RAPConstants.Settings.LOGOUT, background = background
        )
        keyValueList.add(GroupListItemWithImage(listItemDetails = signOutItem))

        // The header appears when the user is admin for either module. Each of those modules gates
        // one of the rows below.
        if (UserPermission.checkUserPermission(
                UserPermission.Permission.ADMIN,
                UserPermission.Module.TOOL_RDS
            ) ||
            UserPermission.checkUserPermission(
                UserPermission.Permission.ADMIN,
                UserPermission.Module.SOM
            )
        ) {
            val appSettings = context.getString(R.string.settings_app_settings)
            keyValueList.add(GroupListItemWithImage(groupName = appSettings))
        }

        if (UserPermission.checkUserPermission(
                UserPermission.Permission.ADMIN,
                UserPermission.Module.TOOL_RDS
            )
        ) {
            val remoteAccessSettings = context.getString(R.string.settings_remote_control)
            startIcon = R.drawable.action_remote_control_list
            background = com.calvodex.uem.uisdk.R.drawable.common_background
            val endImage = R.drawable.arrow_forward
            val item = ListItemDetails(
                remoteAccessSettings, startIcon = startIcon,
                itemId = RAPConstants.Settings.REMOTE_CONTROL, background = background,
                endImage = endImage
            )
            keyValueList.add(GroupListItemWithImage(listItemDetails = item))
        }

        // Needs SOM admin rights and the helper's OTP flag. The flag is read at build time, so a
        // rebuild from the init callback picks up its current value.
        if (UserPermission.checkUserPermission(
                UserPermission.Permission.ADMIN,
                UserPermission.Module.SOM
            ) && AgentUninstallOTPHelper.toShowAgentUninstallOTP
        ) {
            val agentUninstallOTPSetting =
                context.getString(R.string.settings_agent_uninstall_otp)
            startIcon = R.drawable.action_uninstall_otp
            background = com.calvodex.uem.uisdk.R.drawable.common_background
            val endImage = R.drawable.arrow_forward
            val item = ListItemDetails(
                agentUninstallOTPSetting, startIcon = startIcon,
                itemId = RAPConstants.Settings.AGENT_UNINSTALL_OTP,
                background = background, endImage = endImage
            )
            keyValueList.add(GroupListItemWithImage(listItemDetails = item))
        }

        // Each call returns a new list, so assigning it to settingsList gives observers a new
        // instance.
        return keyValueList
    }
}
