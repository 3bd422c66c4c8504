/*
 * Hosts the voice assistant chat screen inside the app's drawer layout, overriding hooks of the
 * library base activity to supply tutorial content, analytics events, tracking consent, server
 * calls and navigation. On the first open it shows the tutorial and a consent dialog whose answer
 * is stored in shared preferences and cached in trackingEnabled; later opens only post a greeting.
 * Queries and confirmations go to two GET endpoints, and each keeps its in-flight request in a
 * field so cancelRequest can reach it and the success callback can read back the input stored as
 * the request tag. A reply either starts remote control, when it carries an http(s) link, or gets
 * a view-more callback that opens a matching patch, inventory or remote-control screen. Back opens
 * the dashboard, first running the in-app rating check once three successful queries have been
 * counted.
 */
package com.calvodex.desktopcentral.zia

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.supportandsettings.ContactUs
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity
import com.calvodex.remoteaccessplus.R
import com.zoho.assist.activities.MainActivity as ZohoAssistMainActivity
import com.zoho.chatbotclient.VoiceAssistantActivity
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject

class ZiaVoiceAsstActivity : VoiceAssistantActivity() {
    /**
     * The layout is built here, after the base class's onCreate has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun initViews() {
        // The drawer layout must be set first so the assistant layout can be inflated into its
        // content_frame; the toolbar, title and hidden voice button are set before the base setup
        // runs, and the first-time check runs last.
        setContentView(R.layout.activity_base_drawer)
        layoutInflater.inflate(R.layout.activity_voice_assistant, findViewById(R.id.content_frame))
        val toolbar = findViewById<Toolbar>(com.zoho.assist.R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title).text = getString(R.string.dc_mobileapp_zia_title)
        findViewById<FloatingActionButton>(com.calvodex.administrator.desktopcentral.R.id.voiceAsstBtn).hide()
        super.initViews()
        firstTimeWorkFlow()
    }

    /**
     * The first-time flag defaults to true when the key has never been written, so a fresh install
     * counts as a first visit. It is cleared before the tutorial and dialog are shown, so they are
     * not shown again automatically even if the user leaves without answering; the user can still
     * reopen them through onTutorialClicked and onPrivacyPolicyClicked.
     */
    private fun firstTimeWorkFlow() {
        if (SharedPrefHelper.getInstance(this).getBoolean(
                getString(R.string.shared_pref_key_voice_bot_first_time),
                true
            )
        ) {
            SharedPrefHelper.putBoolean(
                this,
                R.string.shared_pref_key_voice_bot_first_time,
                false
            )
            addTutorialPreview(tutorial)
            askTrackingPermission()
        } else {
            addAssistantReply("Hi, how can I help?")
            // Returning users get no tutorial, so it is marked as already shown for the base
            // class.
            isTutorialShown = true
        }
    }

    /**
     * Null means the stored consent has not been read yet; isTrackingEnabled loads it lazily, and
     * the dialog buttons set it directly so the cache matches what they write to preferences.
     */
    private var trackingEnabled: Boolean? = null
    /**
     * The dialog cannot be cancelled, so it closes only through Yes or No, and each of those
     * writes both the cache and the stored preference. The neutral button is given an empty
     * handler here because its real listener is attached after show().
     */
    private fun askTrackingPermission() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(getString(R.string.dc_mobileapp_zia_tracking_constent))
        alertDialog.setNeutralButton(getString(R.string.dc_mobileapp_zia_privacy_policy_btn)) { _: DialogInterface?, _: Int -> }
        alertDialog.setNegativeButton(getString(R.string.dc_mobileapp_common_no)) { _: DialogInterface?, _: Int ->
            trackingEnabled = false
            SharedPrefHelper.putBoolean(
                this,
                R.string.shared_pref_key_track_unsupported_query,
                false
            )
        }
        alertDialog.setPositiveButton(getString(R.string.dc_mobileapp_common_yes)) { _: DialogInterface?, _: Int ->
            trackingEnabled = true
            SharedPrefHelper.putBoolean(
                this,
                R.string.shared_pref_key_track_unsupported_query,
                true
            )
        }
        // getButton returns the dialog's buttons only after show() has created them, so all
        // listener and styling changes below must come after this call.
        val yesNoAlert = alertDialog.create()
        yesNoAlert.show()
        val neutralButton = yesNoAlert.getButton(DialogInterface.BUTTON_NEUTRAL)
        // Replacing the button's own click listener bypasses the dialog's dismiss handling, so
        // opening the privacy policy leaves the consent dialog on screen for a later Yes or No.
        neutralButton?.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.dc_mobileapp_me_privacy_policy_url))
                )
            )
        }
        // OR-ing in the underline flag keeps the button's existing paint flags while making it
        // look like a link.
        neutralButton?.paintFlags = neutralButton?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG)!!
        yesNoAlert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_blue_color
            )
        )
        yesNoAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_black_color
            )
        )
        yesNoAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_btn_blue_color
            )
        )
    }

    /**
     * With no stored answer the preference read falls back to false, so tracking is off until the
     * user taps Yes.
     */
    override fun isTrackingEnabled(): Boolean {
        if (trackingEnabled == null) {
            trackingEnabled = SharedPrefHelper.getInstance(this).getBoolean(
                getString(R.string.shared_pref_key_track_unsupported_query),
                false
            )
        }
        return trackingEnabled!!
    }

    override fun ziaCouldRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Success)
    }

    /**
     * Besides logging module and action, this bumps the stored success counter; for example a
     * stored 2 becomes 3, which is the threshold onBackPressed checks.
     */
    override fun trackSuccessQueryDetails(module: String, action: String) {
        val dataMap = HashMap<String, String>()
        dataMap["module"] = module
        dataMap["action"] = action
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Detail, dataMap)
        val successQueryCount = SharedPrefHelper.getInstance(this).getInt(
            getString(R.string.dc_mobileapp_zia_query_success_count),
            0
        )
        SharedPrefHelper.putInt(this, R.string.dc_mobileapp_zia_query_success_count, successQueryCount+1)
    }

    override fun ziaCouldNotRecognize() {
        TrackingService.addEvent(ZAEvents.Zia.Recognition_Failure)
    }

    /**
     * The raw query text is sent as the event's only attribute.
     */
    override fun trackUnsupportedQuery(query: String) {
        val dataMap = HashMap<String, String>()
        dataMap["query"] = query
        TrackingService.addEvent(ZAEvents.Zia.Unsupported_Query, dataMap)
    }

    /**
     * The three flags are checked independently, so every flag that is true logs its own event,
     * and more than one can fire for a single query.
     */
    override fun trackQuerySource(
        isTutorialQuery: Boolean,
        isVoiceQuery: Boolean,
        isKeyboardQuery: Boolean
    ) {
        if (isTutorialQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Tutorial_Queries)
        }
        if (isVoiceQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Voice_Queries)
        }
        if (isKeyboardQuery) {
            TrackingService.addEvent(ZAEvents.Zia.Queries_through_keyboard)
        }
    }

    override fun trackOnMicClicked() {
        TrackingService.addEvent(ZAEvents.Zia.Mic_Clicked)
    }

    override fun trackOnKeyboardClicked() {
        TrackingService.addEvent(ZAEvents.Zia.Keyboard_Btn_Clicked)
    }



    /**
     * The rating check runs only when at least three successful queries are stored: a count of 3
     * triggers it, 2 does not. REORDER_TO_FRONT brings an existing dashboard instance forward
     * instead of stacking a new one; super is not called, so this method does not finish the
     * activity itself.
     */
    override fun onBackPressed() {
        if(SharedPrefHelper.getInstance(this).getInt(
                getString(R.string.dc_mobileapp_zia_query_success_count),
                0
            ) >=3){
            Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.Zia)
        }
        val intent = Intent(this,DashBoardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
        startActivity(intent)
    }

    /**
     * Holds the in-flight query so its tag can be read in the callback and cancelRequest can
     * cancel it; cleared when a response or error arrives.
     */
    private var request: StringRequest? = null
    override fun sendServerInfo(params: HashMap<String, String>) {
        // If getInstance returns null, nothing is sent and request stays null, so neither callback
        // ever runs.
        request = NetworkConnection.getInstance(this)?.sendActionRequest(
            Enums.RequestMethod.GET,
            object : API {
                override fun success(json: JSONObject?) {
                    // The tag is read through the field before it is cleared; a null body skips
                    // onSuccess but still clears the field.
                    json?.let {
                        onSuccess(
                            request?.tag as? String,
                            json,
                            ::onViewMoreClicked
                        )
                    }
                    request = null
                }

                override fun error(errorObject: ErrorObject?) {
                    // Connection errors get a "couldn't reach" message; any other error gets the
                    // generic processing message.
                    request = null
                    onError(if (errorObject?.isConnectionError == true) "Sorry we couldn't reach the server" else "Sorry we couldn't process your query")
                }
            },
            "chatbot/query",
            params,
            false,
            false
        )
        // The tag is set only after sendActionRequest returns, and the success callback reads it
        // through the field to pair the reply with the user's input. It is null if params has no
        // "input" entry.
        request?.tag = params["input"]
    }

    private var confirmRequest: StringRequest? = null
    /**
     * Same pattern as sendServerInfo but with its own field, so a query and a confirmation can be
     * in flight at once and each clears only its own field.
     */
    override fun sendConfirmation(params: HashMap<String, String>) {
        confirmRequest = NetworkConnection.getInstance(this)?.sendActionRequest(
            Enums.RequestMethod.GET,
            object : API {
                override fun success(json: JSONObject?) {
                    json?.let {
                        onSuccess(
                            confirmRequest?.tag as? String,
                            json,
                            ::onViewMoreClicked
                        )
                    }
                    confirmRequest = null
                }

                override fun error(errorObject: ErrorObject?) {
                    confirmRequest = null
                    onError(if (errorObject?.isConnectionError == true) "Sorry we couldn't reach the server" else "Sorry we couldn't process your query")
                }
            },
            "chatbot/confirmaction",
            params,
            false,
            false
        )
        confirmRequest?.tag = params["input"]
    }

    /**
     * Both requests are cancelled if present; the fields are not cleared here and are overwritten
     * by the next send.
     */
    override fun cancelRequest() {
        request?.cancel()
        confirmRequest?.cancel()
    }


    override fun checkAndProceedForRemoteControl(
        response: JSONObject,
        module: String,
        action: String
    ): Boolean {
        // optString returns an empty string when "description" is missing, so the isNotEmpty check
        // below also covers that case, while a missing "view" object gives null.
        val url = response.optJSONObject("view")?.optString("description")
        // The action must match "take remote control" exactly, and the description must be an http
        // or https URL; that URL is handed to the remote-assist activity as the "rdsSettings"
        // extra. In every other case this returns false.
        if(action == "take remote control" &&
            url != null &&
            url.isNotEmpty() &&
            (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
        ) {
            val assistIntent = Intent(this, ZohoAssistMainActivity::class.java)
            assistIntent.putExtra("rdsSettings", url)
            startActivity(assistIntent)
            return true
        }
        return false
    }

    /**
     * Maps the action name to the screen behind "view more". Matching is exact and case-sensitive;
     * for unknown actions "view more" does nothing. The module argument is not used.
     */
    private fun onViewMoreClicked(module: String, action: String): ((JSONObject?) -> Unit) {
        var intent: Intent?=null
        when (action) {
                "Scan Computers" -> intent = Intent(this, ScanSystemsActivity::class.java)
                "Patch Scan Systems" -> intent = Intent(this, PatchScanSystemsActivity::class.java)


            //Rcc Module
                "Remote Control History" -> intent = Intent(this, RemoteDesktopActivity::class.java)

            //Patch Module
                "Patch Configurations" -> intent = Intent(this, ViewConfigurationsActivity::class.java)
                "All Patches" -> intent = Intent(this, AllPatchActivity::class.java)
                "All Patches Computers" -> intent = Intent(this, AllPatchActivity::class.java)
                "Patch Systems" -> intent = Intent(this, AllSystemsActivity::class.java)


            //Inventory Module
                "Hardware" -> intent = Intent(this, HardwareActivity::class.java)
                "Hardware Computers" -> intent = Intent(this, HardwareActivity::class.java)
                "Software" -> intent = Intent(this, SoftwareActivity::class.java)
                "Software Computers" -> intent = Intent(this, SoftwareActivity::class.java)
                "Computers" -> intent = Intent(this, ComputerActivity::class.java)
                "Prohibited Software" -> intent = Intent(this, ProhibitiedSoftwareActivity::class.java)
                "Managed License" -> intent = Intent(this, ManagedLicensesActivity::class.java)
                "Managed License Computers" -> intent = Intent(this, ManagedLicensesActivity::class.java)
        }
        // Several actions share a screen, e.g. "Hardware" and "Hardware Computers" both open
        // HardwareActivity. The returned lambda ignores its JSONObject argument and starts the
        // same intent on every call.
        if(intent!=null) {
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            return { _ ->
                this.startActivity(intent)
            }
        }
        // Unmatched actions get a no-op callback rather than null.
        return {}
    }

    override fun onFeedbackIconClicked() {
        val intent = Intent(this, ContactUs::class.java)
        // The extra asks the contact screen to show a back icon in place of the hamburger.
        intent.putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
        startActivity(intent)
    }

    override fun onTutorialClicked() {
        // Re-adds the same three tutorial groups, this time with scrolling enabled.
        addTutorialPreview(tutorial, shouldScroll = true)
    }

    override fun onPrivacyPolicyClicked() {
        // Reopening the consent dialog lets the user change the choice; Yes or No overwrites both
        // the stored preference and the cached value.
        askTrackingPermission()
    }

    /**
     * The array is rebuilt on every access, and each group's color is resolved through the
     * activity's context. There are three groups: Patch with six example queries, Inventory with
     * five, and Remote Control & Tools with four.
     */
    private val tutorial: Array<TutorialData>
        get() {
            return arrayOf(
                TutorialData(
                    "Patch",
                    arrayListOf(
                        "Get complete patch summary",
                        "Deploy missing patches in \"test-1234\"",
                        "Deploy approved patches to all computers",
                        "Scan for missing patches",
                        "List computers based on vulnerability",
                        "Show configurations created by me"
                    ),
                    ContextCompat.getColor(this, R.color.preview_1)
                ),
                TutorialData(
                    "Inventory",
                    arrayListOf(
                        "List computers under \"test\" domain",
                        "List all Windows XP computers",
                        "Uninstall \"Chrome 2017\" from \"test-1234\"",
                        "Run inventory scan on \"test-1234\"",
                        "Inventory scan network computers"
                    ),
                    ContextCompat.getColor(this, R.color.preview_2)
                ),
                TutorialData(
                    "Remote Control & Tools",
                    arrayListOf(
                        "Remotely control \"test-1234\"",
                        "Lock \"test-1234\"",
                        "Shutdown a computer",
                        "Wake up \"test-1234\""
                    ),
                    ContextCompat.getColor(this, R.color.preview_3)
                )
            )
        }
}
