/*
 * Loads the remote control settings, turns them into switch rows for the settings screen, and
 * saves each switch change back. getSettingsList asks the repository for the full settings, posts
 * the rows to settingsList and keeps the raw JSON in _settingsJSON. Toggling a row's switch goes
 * through onSwitchToggled, which edits that cached JSON and hands the whole object to
 * updateSettingsList, whose outcome arrives on settingsSavedResponse. Saving depends on a
 * successful load first: until _settingsJSON is set, every toggle reports an error instead of
 * sending anything.
 */
package com.calvodex.remoteaccessplus.ui.settings.tools.remotecontrol

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.settings.RapSettingsModel
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.dto.SwitchDelegate

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Being an AndroidViewModel gives it the application context, which is used both for the
 * repository instance and for the row titles and subtitles.
 */
class RemoteControlSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Log tag passed to RAPLogger when the cached settings JSON cannot be parsed.
     */
    private val TAG = "RemoteControlSettingsViewModel"
    /**
     * Holds either an error with a null list, or a null error with the rows, so observers can tell
     * the outcome from which half is non-null.
     */
    var settingsList = MutableLiveData<Pair<ErrorHandler?, List<ListItemDetails>?>>()
    /**
     * Result of each save attempt, with the same error-or-model pairing, though unlike
     * settingsList each value is wrapped in Event. Demo mode and a missing cache also post here
     * without sending any request.
     */
    var settingsSavedResponse =
        MutableLiveData<Event<Pair<ErrorHandler?, RapSettingsModel?>>>()
    /**
     * Raw settings from the last successful load, used as the body for every save. Toggles edit
     * this same object in place, so each later save carries all earlier changes as well.
     */
    private var _settingsJSON: JSONObject? = null
    /**
     * Error text posted instead of saving when demo mode is configured, so the screen can tell
     * this case apart from real failures by comparing actualError.
     */
    var demoModeError = "ActionTriedInDemo"

    /**
     * Sends the complete settings object, not just the changed key, serialized to a string, and
     * reports the outcome through settingsSavedResponse.
     */
    private fun updateSettingsList(jsonObject: JSONObject) {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            // The launched block is tied to viewModelScope and is cancelled when the ViewModel is
            // cleared.
            RAPRepository.getInstance(context).sendRDSSettings(
                apiResponse = object : ApiModelResponse {
                    override fun onFailure(errorHandler: ErrorHandler) {
                        // postValue lets the result be set from whatever thread the callback runs
                        // on.
                        settingsSavedResponse.postValue(Event(Pair(errorHandler, null)))
                    }

                    override fun onSuccess(requestedModel: APIModel) {
                        // Only a RapSettingsModel counts as success, and any other model type is
                        // reported as a generic save error with no model.
                        if (requestedModel is RapSettingsModel) {
                            settingsSavedResponse.postValue(Event(Pair(null, requestedModel)))
                        } else {
                            settingsSavedResponse.postValue(
                                Event(
                                    Pair(
                                        ErrorHandler(
                                            actualError = "Error in saving settings."
                                        ), null
                                    )
                                )
                            )
                        }
                    }

                }, jsonObjectString = jsonObject.toString()
            )
        }
    }

    /**
     * Starts the load, and the result arrives later through settingsList, so callers observe that
     * LiveData rather than expect a return value.
     */
    fun getSettingsList() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getInstance(context).getCompleteRDSSettings(
                apiResponse = object : ApiModelResponse {
                    override fun onFailure(errorHandler: ErrorHandler) {
                        settingsList.postValue(Pair(errorHandler, null))
                    }

                    override fun onSuccess(requestedModel: APIModel) {
                        if (requestedModel is RapSettingsModel) {
                            // Rows are built and posted before the JSON is cached, using the
                            // application context for the string resources.
                            val listOfItems = parseModelIntoList(context, requestedModel)
                            settingsList.postValue(Pair(null, listOfItems))

                            // A parse failure is only logged. The rows stay posted and
                            // _settingsJSON keeps whatever it held before, which is null on the
                            // first load, so later toggles then fail with the try-later message.
                            try {
                                val jsonString = requestedModel.actualJsonAsString
                                // A null actualJsonAsString clears the cache, which also makes
                                // later saves fail.
                                _settingsJSON =
                                    if (jsonString != null) JSONObject(jsonString) else null
                            } catch (e: Exception) {
                                RAPLogger.error(TAG, "ParseException", e)
                            }
                        } else {
                            // Any model other than RapSettingsModel is reported as a fetch error
                            // with no rows.
                            val errorBean = ErrorHandler(actualError = "Error in fetching settings.")
                            settingsList.postValue(Pair(errorBean, null))
                        }
                    }

                }
            )
        }
    }

    /**
     * Called from each row's switch callback with the JSON key and its new numeric value. There
     * are three outcomes: with no cached JSON it posts the try-later error, in demo mode it posts
     * demoModeError, and otherwise it edits the cache and saves. The demo check comes second, so
     * an unloaded screen reports the try-later error even in demo mode.
     */
    private fun onSwitchToggled(
        pair: Pair<String, Int>
    ) {
        if (_settingsJSON != null) {
            if (!DemoUtil.isDemoConfigured) {
                // The cached object itself is changed here, so the new value stays in the cache
                // whether or not the save then succeeds.
                val dataToPost = addPairValueToJSON(pair, _settingsJSON!!)
                updateSettingsList(dataToPost)
            } else {
                settingsSavedResponse.postValue(
                    Event(
                        Pair(
                            ErrorHandler(
                                actualError = demoModeError
                            ), null
                        )
                    )
                )
            }
        } else {
            settingsSavedResponse.postValue(
                Event(
                    Pair(
                        ErrorHandler(
                            actualError = "Could not save settings right now, try later."
                        ), null
                    )
                )
            )
        }
    }

    /**
     * Sets a value only for keys the server already sent. For example, with {"isViewOnlyMode":0},
     * the pair ("isViewOnlyMode", 1) yields {"isViewOnlyMode":1}, while a key absent from the
     * object leaves it unchanged, so the save then posts the old settings.
     */
    private fun addPairValueToJSON(pair: Pair<String, Int>, jsonObject: JSONObject): JSONObject {
        var finalJSON = jsonObject
        if (jsonObject.has(pair.first)) {
            // JSONObject.put returns the same object it changed, so finalJSON and jsonObject are
            // the same instance in both branches.
            finalJSON = jsonObject.put(pair.first, pair.second)
        }
        return finalJSON
    }

    /**
     * Builds one switch row per setting in a fixed order. Each switch starts checked when the
     * model's integer field equals its enabled value, and when toggled it sends that field's JSON
     * key with the matching value. For example, isDisableWallpaper 1 shows checked, and switching
     * it off sends ("isDisableWallpaper", 0).
     */
    private fun parseModelIntoList(
        context: Context,
        rapSettingsModel: RapSettingsModel
    ): List<ListItemDetails> {
        val listOfItems = arrayListOf<ListItemDetails>()

        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_disable_wallpaper),
                subTitle = context.getString(R.string.rc_settigs_windows_only),
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isDisableWallpaper == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isDisableWallpaper",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        // Quick launch has no subtitle, so only its title is shown for this row.
        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_enable_quick_launch),
                subTitle = null,
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.showQuickLaunch == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "showQuickLaunch",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_disable_aero_theme),
                subTitle = context.getString(R.string.rc_settings_vista_or_above),
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isDisableAeroTheme == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isDisableAeroTheme",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_blacken_monitor),
                subTitle = context.getString(R.string.rc_settigs_windows_only),
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isShowBlankScreen == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isShowBlankScreen",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_disable_keyboard),
                subTitle = context.getString(R.string.rc_settigs_windows_only),
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isLockKeyboardMouse == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isLockKeyboardMouse",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        // The alpha blending row appears only when Util.isCloudConnection() is false, so the list
        // has nine rows in that case and eight otherwise.
        if (!Util.isCloudConnection()) {
            listOfItems.add(
                ListItemDetails(
                    title = context.getString(R.string.rc_settings_capture_alpha),
                    subTitle = context.getString(R.string.rc_settigs_windows_only),
                    null,
                    listViewStyle = 1,
                    switchDelegate = SwitchDelegate(
                        isChecked = rapSettingsModel.isCaptureAlphaBlending == 1,
                        onToggled = { isChecked ->
                            onSwitchToggled(
                                pair = Pair(
                                    "isCaptureAlphaBlending",
                                    if (isChecked) 1 else 0
                                )
                            )
                        })
                )
            )
        }

        // The reason box setting uses 100 as its enabled value
        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_log_reason),
                subTitle = null,
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isReasonBoxEnabled == 100,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isReasonBoxEnabled",
                                if (isChecked) 100 else 0
                            )
                        )
                    })
            )
        )

        // The view-only row takes its hint from its own string rather than the shared subtitle
        // used by several rows above.
        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_view_only_mode),
                subTitle = context.getString(R.string.rc_settings_view_only_hint),
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isViewOnlyMode == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isViewOnlyMode",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        // The hide-cursor switch reflects isMousePointer directly: a value of 1 shows it checked,
        // and checking it sends 1.
        listOfItems.add(
            ListItemDetails(
                title = context.getString(R.string.rc_settings_hide_remote_cursor),
                subTitle = null,
                null,
                listViewStyle = 1,
                switchDelegate = SwitchDelegate(
                    isChecked = rapSettingsModel.isMousePointer == 1,
                    onToggled = { isChecked ->
                        onSwitchToggled(
                            pair = Pair(
                                "isMousePointer",
                                if (isChecked) 1 else 0
                            )
                        )
                    })
            )
        )

        // The returned rows hold lambdas that call back into this ViewModel, so their toggles act
        // on this instance and its cached JSON.
        return listOfItems
    }

}
