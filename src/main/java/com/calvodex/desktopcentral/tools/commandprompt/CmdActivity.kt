package com.calvodex.desktopcentral.tools.commandprompt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdPromptConnectData
import com.calvodex.desktopcentral.tools.commandprompt.data.SystemManagerCompData
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

/**
 * The computers a command prompt can be opened on (sysmanager/computers, listed by CmdAdapter). A
 * tap asks the server for the gateway session (sysmanager/rcp/connect) and opens CmdConsoleActivity
 * on its socket.
 */
class CmdActivity : BaseDrawerActivity() {
    private val url = "sysmanager/computers"
    private val params = HashMap<String, String>()
    private val pageInfo = PageInfo()
    private var computers = ArrayList<SystemManagerCompData>()
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var hasWritePermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.action_command_prompt_display_name)
        layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        hasWritePermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
        swipeRefreshLayout?.setOnRefreshListener { sendMessage() }
        sendMessage()
    }

    private fun sendMessage() {
        if (swipeRefreshLayout?.isRefreshing == false) progressBar?.visibility = View.VISIBLE
        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(json: JSONObject) {
                pageInfo.parseJSON(json)
                computers = SystemManagerCompData().parseJSON(json)
                display(false)
            }

            override fun error(errorObject: ErrorObject) {
                computers = ArrayList()
                display(true)
            }
        }, url, params, "--", "")
    }

    private fun display(isError: Boolean) {
        progressBar?.visibility = View.INVISIBLE
        swipeRefreshLayout?.isRefreshing = false
        listView?.adapter = CmdAdapter(this, computers, pageInfo, url, isError, hasWritePermission)
        listView?.setOnItemClickListener { _, _, position, _ ->
            if (hasWritePermission && position < computers.size) connect(computers[position].resourceId)
        }
    }

    /** The console's own reconnect asks the same, so the socket address is built the same way. */
    private fun connect(resId: String) {
        TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Attempt)
        progressBar?.visibility = View.VISIBLE
        NetworkConnection.getInstance(this).sendActionRequest(Enums.RequestMethod.POST, object : API {
            override fun success(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                val result = CmdPromptConnectData(response)
                if (result.portStatus != CmdPromptConnectData.Fine || result.sessionId.isNullOrEmpty()) {
                    val errorObject = when (result.portStatus) {
                        CmdPromptConnectData.Blocked -> ErrorObject.PORT_BLOCKED
                        CmdPromptConnectData.InUse -> ErrorObject.PORT_IN_USE
                        else -> ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                    }
                    NetworkConnection.getInstance(this@CmdActivity).errorMessageBuilder.snackBarBuilder(errorObject)
                    return
                }
                var connectURL = "${result.wsProtocol}://${result.server}:${result.port}/dcWebSocket/RCP_WEBCLIENT?clientName=127.0.0.1&clientId=${result.clientId}&sessionId=${result.sessionId}"
                if (result.ticket.isNullOrEmpty().not()) connectURL = "$connectURL&ticket=${result.ticket}"
                val intent = Intent(this@CmdActivity, CmdConsoleActivity::class.java)
                intent.putExtra(CmdConsoleActivity.URL_KEY, connectURL)
                intent.putExtra(CmdConsoleActivity.RES_ID, resId)
                intent.putExtra("userPromptSetting", result.userPromptSetting)
                intent.putExtra("userPromptTimeout", result.userPromptTimeout)
                startActivity(intent)
            }

            override fun error(errorObject: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                NetworkConnection.getInstance(this@CmdActivity).errorMessageBuilder.snackBarBuilder(errorObject)
                TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to errorObject.errorCode))
            }
        }, "sysmanager/rcp/connect", hashMapOf("resource_id" to resId), false, true)
    }

    override fun isRootNavigationActivity(): Boolean = true

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }
}
