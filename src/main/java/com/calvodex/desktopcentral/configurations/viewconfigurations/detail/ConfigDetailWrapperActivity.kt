/*
 * Shows the detail of one configuration picked from a list held by the application object, lets
 * the user step to the previous or next entry, and runs suspend, resume, save-as-template or
 * restore actions on it. A load is two chained requests: the configuration record first, then its
 * execution-status pie summary. Only after both finish, or one fails, is a new swipe adapter set
 * on the pager. Each load takes a fresh number from detailRequestCount and each load callback
 * drops itself once a newer load has begun, so rapid forward/backward taps show only the last
 * pick. An intent extra and the user's write permission choose which action bar, if any, is
 * inflated.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailExecStatusFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener.ConfigSummaryChartListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

/**
 * Detail screen inside the drawer framework; it also receives pie-chart taps through
 * ConfigSummaryChartListener and turns them into a filter on the execution-status page.
 */
open class ConfigDetailWrapperActivity : BaseDrawerActivity(), ConfigSummaryChartListener {

    /**
     * Layout inflated into the base activity's frameLayout; the pager, tabs and action bar below
     * are looked up from it.
     */
    private lateinit var rootView : ViewGroup
    private var viewpager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Holder for the action bar; its height sets the pager's bottom padding once the bar is shown.
     */
    private var configActionBtnContainer: FrameLayout? = null
    /**
     * Stub that receives the layout chosen by configActionBtnLayoutResId; it is inflated at most
     * once, from onCreate.
     */
    private var configActionBtnStub: ViewStub? = null
    /**
     * One button serves suspend and resume: its label, icon and padding are rewritten whenever a
     * detail load finishes.
     */
    private var suspendBtn: Button? = null
    private var suspendImgView: ImageView? = null
    private var saveAsTemplateBtn: Button? = null
    private var saveAsTemplateImgView: ImageView? = null
    private var moveToTrashBtn: Button? = null
    private var moveToTrashImgView: ImageView? = null
    private var deleteBtn: Button? = null
    private var deleteImgView: ImageView? = null
    private var restoreBtn: Button? = null

    /**
     * Latest parsed detail; the suspend click handler and showConfigActionBtnContainer read its
     * status and single-config flag.
     */
    private var configDetailData: ConfigDetailModel? = null

    // Identifies the latest detail load, so that responses from earlier loads are ignored.
    private var detailRequestCount = 0

    /**
     * Base path for the detail load and the suspend, resume, save-as-template and restore
     * requests.
     */
    private val configEndpoint = "configuration"
    private val graphDetailsEndpoint = "dcGraphs/execution_status_summary"

    /**
     * The next three fields track the entry now shown; pageSelection rewrites them on every
     * navigation step.
     */
    private var collectionId = ""
    private var collectionName = "Configuration"
    private var collectionPosition : Int = 0

    /**
     * Same list object as the application's dataHolder; positions index into it.
     */
    private var configList: ArrayList<ConfigListModel>? = null

    /**
     * Set from the user's write permission on configurations in onCreate, before the action bar is
     * set up.
     */
    open var hasActionPermission = false
    /**
     * Layout resource for the action bar, read from the intent; 0 means no bar is shown.
     */
    private var configActionBtnLayoutResId : Int = 0

    /**
     * Kept so pageSelection can retint the back and forward arrows after later navigation.
     */
    private var menu: Menu? = null

    /**
     * Drawer identifiers handed to every swipe adapter this screen creates.
     */
    open var navDrawerTitleID = 11
    open var navDrawerSubItemID = 1101

    /**
     * Must run before any lookup of the pager, tabs, progress bar or action bar, since all of them
     * live in the inflated layout.
     */
    private fun initViews() {
        rootView = layoutInflater.inflate(R.layout.config_detail_wrapper, frameLayout) as ViewGroup
        viewpager = findViewById<View>(R.id.viewpager) as ViewPager?
        tabLayout = findViewById<View>(R.id.tabs) as TabLayout?
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar?
        configActionBtnContainer = findViewById<View>(R.id.config_btn_container) as FrameLayout?
        configActionBtnStub = findViewById<View>(R.id.config_action_btn_stub) as ViewStub?
    }

    /**
     * Order matters: views first, then the permission check, then the action bar setup that
     * depends on both, then the first detail load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes network error snackbars to this screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        ButterKnife.bind(this)

        // Read before setUpConfigActionBtnContainer, which hides the bar when this is false.
        val userPermissions = UserPermissions(this)
        hasActionPermission = userPermissions.checkPermissions(
            UserPermissions.Permission.WRITE, UserPermissions.Module.CONFIGURATIONS
        )
        // With no list, an empty list or a null first entry there is nothing to show, so the
        // screen closes at once.
        val dcApplication = applicationContext as DCApplication<ConfigListModel>
        if (dcApplication.dataHolder == null
            || dcApplication.dataHolder.size <= 0
            || dcApplication.dataHolder[0] == null
        ) {
            finish()
            return
        }

        configList = dcApplication.dataHolder

        val intent : Intent = intent
        // Missing extra means position 0; a position past the end, such as 3 in a list of 3,
        // closes the screen.
        collectionPosition = intent.getIntExtra("CONFIG_POSITION", 0)
        if (configList?.size!! <= collectionPosition) {
            finish()
            return
        }

        // Defaults to 0, which makes setUpConfigActionBtnContainer hide the bar.
        configActionBtnLayoutResId = intent.getIntExtra("CONFIG_ACTION_LAYOUT_ID",0)
        setUpConfigActionBtnContainer()

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }
        // Tabs stay invisible until the graph request finishes; an offscreen limit of 3 keeps
        // neighbouring pages alive while the user swipes.
        tabLayout?.setupWithViewPager(viewpager)
        viewpager?.setOffscreenPageLimit(3)
        tabLayout?.visibility = View.INVISIBLE

        collectionId = configList?.get(collectionPosition)?.collectionId ?: ""
        collectionName = configList?.get(collectionPosition)?.collectionName ?: "Configuration"
        titleText.text = collectionName
        // Empty direction means the pager appears without a slide animation.
        sendEmberRequestForConfigDetail(collectionPosition, "")
    }

    /**
     * Rechecks the stored position against the shared list on every return and closes the screen
     * when it no longer fits.
     */
    override fun onResume() {
        super.onResume()
        val list = configList
        if (list == null || list.size <= collectionPosition) {
            finish()
            return
        }
        setItemSelectedInNavDrawer(11L, false)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    /**
     * Closes on a customer change instead of reloading the shown entry.
     */
    override fun onCustomerChanged() {
        finish();
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }

    /**
     * Starts a load for the entry at position: shows the spinner, hides the pager and action bar,
     * then requests "configuration/<id>", e.g. "configuration/42" for id 42. The request number
     * taken here is also used by the graph request that follows.
     */
    private fun sendEmberRequestForConfigDetail(position: Int, direction: String) {
        progressBar?.visibility = View.VISIBLE
        configActionBtnContainer?.visibility=View.INVISIBLE
        viewpager?.visibility = View.INVISIBLE
        val collectionId = configList?.get(position)?.collectionId ?: ""
        val endpoint = "$configEndpoint/$collectionId"
        // Pre-increment, so this load's number always exceeds every earlier one and older
        // callbacks fail the equality checks below.
        val requestId = ++detailRequestCount
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                if (requestId != detailRequestCount) return
                // A missing list entry makes the model be parsed as a single configuration.
                configDetailData =
                    ConfigDetailModel.parseJSON(resources, json, configList?.get(position)?.isSingleConfig ?: true)
                // The graph request is chained here and it, not this callback, reveals the pager
                // and action bar.
                configDetailData?.let { sendEmberRequestForGraphData(it, direction) }
            }

            // On failure the action bar collapses with GONE and the pager gets an adapter over
            // empty models with the flag pair false/true, which no success path uses.
            override fun error(errorObject: ErrorObject) {
                if (requestId != detailRequestCount) return
                progressBar?.visibility = View.INVISIBLE
                tabLayout?.visibility=View.INVISIBLE
                configActionBtnContainer?.visibility=View.GONE
                viewpager?.visibility = View.VISIBLE
                viewpager?.adapter = ConfigDetailSwipeViewAdaptor(
                    this@ConfigDetailWrapperActivity, supportFragmentManager,ConfigDetailModel(),
                    ConfigSummaryGraphModel(), false, true, navDrawerTitleID
                )
            }
        }, endpoint, HashMap<String, String>(), false)
    }


    /**
     * Second stage of a load: fetches the pie summary for the parsed configuration, then builds
     * the pager adapter from both results.
     */
    private fun sendEmberRequestForGraphData(
        configDetailData: ConfigDetailModel,
        direction: String
    ) {
        // The collection ID and graph type travel as headers, not in the path.
        val headers = HashMap<String, String>()
        headers["collectionID"] = configDetailData.collectionId
        headers["graphType"] = "Pie"
        // Reads the counter without raising it, so this request belongs to the load that started
        // it and is dropped when a newer load begins.
        val requestId = detailRequestCount

        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                if (requestId != detailRequestCount) return
                val configSummaryGraph = ConfigSummaryGraphModel.parseJSON(json)
                tabLayout?.visibility = View.VISIBLE
                progressBar?.visibility = View.INVISIBLE
                showConfigActionBtnContainer()
                // "left" comes from the forward arrow and "right" from the backward arrow; any
                // other value, such as "", plays no animation.
                if (direction == "left") {
                    viewpager?.startAnimation(
                        AnimationUtils.loadAnimation(
                            applicationContext,
                            R.anim.slide_in_left_enter
                        )
                    )
                }

                if (direction == "right") {
                    viewpager?.startAnimation(
                        AnimationUtils.loadAnimation(
                            applicationContext,
                            R.anim.slide_in_right_enter
                        )
                    )
                }

                viewpager?.visibility = View.VISIBLE
                // A fresh adapter replaces the old one on every load, so the pages are rebuilt for
                // the new entry.
                viewpager?.adapter = ConfigDetailSwipeViewAdaptor(
                    this@ConfigDetailWrapperActivity, supportFragmentManager, configDetailData,
                    configSummaryGraph, true, false, navDrawerTitleID
                )
            }

            // A graph failure still shows the detail pages and action bar, only with an empty
            // graph model and both flags false.
            override fun error(errorObject: ErrorObject) {
                if (requestId != detailRequestCount) return
                tabLayout?.visibility = View.VISIBLE
                progressBar?.visibility = View.INVISIBLE
                viewpager?.visibility = View.VISIBLE
                showConfigActionBtnContainer()
                viewpager?.adapter = ConfigDetailSwipeViewAdaptor(
                    this@ConfigDetailWrapperActivity, supportFragmentManager, configDetailData,
                    ConfigSummaryGraphModel(), false, false, navDrawerTitleID
                )
            }
        }, graphDetailsEndpoint, headers, false)
    }

    /**
     * Reveals the action bar after a load and sets which buttons it offers for the current detail.
     * Save as template is hidden only when a detail is known and is not a single configuration;
     * with no detail it stays visible.
     */
    private fun showConfigActionBtnContainer() {
        setUpSusOrResOrDeployBtn(configDetailData?.collectionStatus)

        if (configDetailData != null
            && !configDetailData?.isSingleConfig!!
        ) {
            saveAsTemplateBtn?.visibility = View.GONE
            saveAsTemplateImgView?.visibility = View.GONE
        } else {
            saveAsTemplateBtn?.visibility = View.VISIBLE
            saveAsTemplateImgView?.visibility = View.VISIBLE
        }
        configActionBtnContainer?.visibility = View.VISIBLE

        // Padding is set after the bar becomes visible, so its measured height can be used.
        setPaddingForViewPager()
    }

    /**
     * Picks one of three states for the shared button: status in the suspend-eligible set gives
     * Suspend, SUSPENDED gives Resume, any other status hides the button and its icon.
     */
    private fun setUpSusOrResOrDeployBtn(status: Enums.ConfigurationStatus?) {
        suspendBtn?.visibility = View.VISIBLE
        suspendImgView?.visibility = View.VISIBLE

        if (Enums.getApplicableStatusForSuspend().contains(status)) {
            setUpSuspendActionBtn()
        } else if (status == Enums.ConfigurationStatus.SUSPENDED) {
            setUpResumeActionBtn()
        } else {
            suspendBtn?.visibility = View.GONE
            suspendImgView?.visibility = View.GONE
        }

    }

    // Keeps the pager content clear of the action button bar
    private fun setPaddingForViewPager() {
        // Posted so the height is read after layout. Bottom padding is bar height minus 10dp: with
        // a 150px bar and 10dp converting to 30px, the pager gets 120px; with no container the
        // 55dp fallback is used.
        configActionBtnContainer?.post {
            val parentHeight = configActionBtnContainer?.height
                ?: Utilities.convertDpToPx(55f).roundToInt()
            val actualHeight = parentHeight - Utilities.convertDpToPx(10f).roundToInt()
            viewpager?.setPadding(0, 0, 0, actualHeight)
        }
    }

    /**
     * Jumps to page index 2 and passes the chart filter to that page's fragment; the adapter's
     * page 2 must be a ConfigDetailExecStatusFragment or the cast throws ClassCastException.
     */
    override fun onChartItemStatusClicked(filter: FilterView) {
        viewpager?.let { pager ->
            pager.setCurrentItem(2)
            (pager.adapter?.instantiateItem(
                pager,
                2
            ) as ConfigDetailExecStatusFragment).applyConfigStatusFilterFromGraph(filter)
        }
    }

    /**
     * The menu is stored before pageSelection so the arrows are tinted for the starting position
     * as soon as they appear.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.detail_activity_menu, menu)
        this.menu = menu
        pageSelection(collectionPosition)
        return true
    }

    /**
     * Arrows move one entry and reload. Bounds checks make them no-ops at the ends: with 5
     * entries, forward at position 4 tests 5 < 5 and does nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Position is decremented before the call, so the request and pageSelection both see
            // the new entry.
            R.id.backward -> if (collectionPosition > 0) {
                sendEmberRequestForConfigDetail(--collectionPosition, "right")
                pageSelection(collectionPosition)
            }
            R.id.forward -> if (collectionPosition + 1 < (configList?.size ?: 0)) {
                sendEmberRequestForConfigDetail(++collectionPosition, "left")
                pageSelection(collectionPosition)
            }
            android.R.id.home -> {
                this.finish()
                // On tablets the closing transition is turned off.
                if (Utilities.isTablet(resources)) {
                    overridePendingTransition(0, 0)
                }
            }
        }
        return false
    }

    /**
     * Syncs the tracked id, name and title with position and tints the arrows to mark the ends.
     * Menu items 0 and 1 are taken as back and forward; before the menu exists only the title
     * changes.
     */
    private fun pageSelection(position: Int) {
        collectionPosition = position
        collectionId = configList?.get(position)?.collectionId ?: ""
        collectionName = configList?.get(collectionPosition)?.collectionName ?: "Configuration"
        titleText.text = collectionName

        val backMenu = menu?.getItem(0)
        val forwardMenu = menu?.getItem(1)

        // At position 0 the back arrow gets the edge tint; elsewhere it is white. mutate keeps the
        // tint from spreading to other users of the same drawable.
        if (collectionPosition == 0) {
            val prevIcon = backMenu?.icon?.mutate()
            prevIcon?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            val currentItemIcon = backMenu?.icon?.mutate()
            currentItemIcon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }

        // The forward arrow gets the edge tint on the last entry; in a one-entry list both arrows
        // get it.
        if (collectionPosition + 1 == (configList?.size ?: 0)) {
            val nextIcon = forwardMenu?.icon?.mutate()
            nextIcon?.setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN)
        } else {
            val currentItemIcon = forwardMenu?.icon?.mutate()
            currentItemIcon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Inflates the action bar chosen by the intent, or hides the container when the user lacks
     * write permission, no layout was given, or the layout is not one of the two known bars.
     */
    private fun setUpConfigActionBtnContainer() {
        if (!hasActionPermission || configActionBtnLayoutResId == 0) {
            configActionBtnContainer?.visibility = View.GONE
            return
        }

        configActionBtnStub?.layoutResource = configActionBtnLayoutResId
        // A ViewStub can inflate only once, so this method must run only one time per screen.
        val inflatedView = configActionBtnStub?.inflate()

        when (configActionBtnLayoutResId) {
            R.layout.config_detail_action_button_container -> setUpConfigDetailActionBtns(
                inflatedView
            )
            R.layout.config_trash_action_button_container -> setUpConfigTrashActionBtns(
                inflatedView
            )
            else -> configActionBtnContainer?.visibility = View.GONE
        }
    }

    /**
     * Wires the bar for live configurations: the shared suspend/resume button and save as
     * template; move to trash is hidden.
     */
    private fun setUpConfigDetailActionBtns(inflatedView: View?) {
        suspendBtn = inflatedView?.findViewById<View>(R.id.config_action_suspend) as Button?
        suspendImgView = inflatedView?.findViewById<View>(R.id.config_action_suspend_imgview) as ImageView?
        moveToTrashBtn = inflatedView?.findViewById<View>(R.id.config_action_moveToTrash) as Button?
        moveToTrashImgView = inflatedView?.findViewById<View>(R.id.config_action_movetotrash_imgview) as ImageView?
        saveAsTemplateBtn = inflatedView?.findViewById<View>(R.id.config_action_saveAsTemplate) as Button?
        saveAsTemplateImgView = inflatedView?.findViewById<View>(R.id.config_action_saveastemplate_imgview) as ImageView?

        suspendBtn?.setOnClickListener {
            // Status is read at click time, so the action matches the latest loaded detail rather
            // than the one present when the listener was set.
            if (Enums.getApplicableStatusForSuspend()
                    .contains(configDetailData?.collectionStatus)
            ) {
                suspendConfig()
            } else if (configDetailData?.collectionStatus == Enums.ConfigurationStatus.SUSPENDED) {
                resumeConfig()
            }
        }

        saveAsTemplateBtn?.setOnClickListener {
            saveAsTemplateConfig()
        }

        moveToTrashBtn?.visibility = View.GONE
        moveToTrashImgView?.visibility = View.GONE
    }

    /**
     * Suspend look: 15dp icon and 30dp left padding to make room for it.
     */
    private fun setUpSuspendActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_suspend)
        suspendImgView?.layoutParams?.width = Utilities.convertDpToPx(15f).toInt()
        suspendImgView?.layoutParams?.height = Utilities.convertDpToPx(15f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_suspend)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            Utilities.convertDpToPx(30f).toInt(),
            Utilities.convertDpToPx(5f).toInt(),
            Utilities.convertDpToPx(10f).toInt(),
            Utilities.convertDpToPx(5f).toInt()
        )
    }

    /**
     * Resume look: a larger 20dp icon with 35dp left padding; vertical and right padding match
     * suspend.
     */
    private fun setUpResumeActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_resume)
        suspendImgView?.layoutParams?.width = Utilities.convertDpToPx(20f).toInt()
        suspendImgView?.layoutParams?.height = Utilities.convertDpToPx(20f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_resume)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            Utilities.convertDpToPx(35f).toInt(),
            Utilities.convertDpToPx(5f).toInt(),
            Utilities.convertDpToPx(10f).toInt(),
            Utilities.convertDpToPx(5f).toInt()
        )
    }

    private fun setUpDeployActionBtn() {
        suspendBtn?.text = resources.getString(R.string.dc_mobileapp_deploy)
        suspendImgView?.layoutParams?.width = Utilities.convertDpToPx(15f).toInt()
        suspendImgView?.layoutParams?.height = Utilities.convertDpToPx(15f).toInt()
        suspendImgView?.setImageResource(R.drawable.config_action_deploy)
        suspendImgView?.requestLayout()
        suspendBtn?.setPadding(
            Utilities.convertDpToPx(30f).toInt(),
            Utilities.convertDpToPx(5f).toInt(),
            Utilities.convertDpToPx(10f).toInt(),
            Utilities.convertDpToPx(5f).toInt()
        )
    }

    /**
     * Wires the trash bar: restore is active and delete is hidden.
     */
    private fun setUpConfigTrashActionBtns(inflatedView: View?) {
        restoreBtn = inflatedView?.findViewById<View>(R.id.config_action_restore) as Button?
        deleteBtn = inflatedView?.findViewById<View>(R.id.config_action_delete) as Button?
        deleteImgView = inflatedView?.findViewById<View>(R.id.config_action_delete_imgview) as ImageView?

        restoreBtn?.setOnClickListener {
            restoreConfig()
        }

        deleteBtn?.visibility = View.GONE
        deleteImgView?.visibility = View.GONE
    }

    private fun deployConfig() {
        val endpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.DEPLOY.endpoint

        ConfigActionClass.sendDeployRequest(this, object : ConfigActionListener {
            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Deploy_Success)
                sendEmberRequestForConfigDetail(collectionPosition, "")
            }

            override fun onConfigActionFailure(error: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(
                    ZAEvents.Configuration.Deploy_Failure,
                    hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                )
            }
        }, endpoint, collectionId, collectionName) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Sends the suspend request to "configuration/<id>/<suspend path>". The trailing lambda turns
     * the spinner on; both callbacks turn it off, and success reloads the same entry with no
     * animation so the button switches to Resume.
     */
    private fun suspendConfig() {
        val endpoint =
            configEndpoint + "/" + collectionId + "/" + ConfigActionClass.ConfigAction.SUSPEND.endpoint

        ConfigActionClass.sendSuspendRequest(this, object : ConfigActionListener {
            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Suspend_Success)
                sendEmberRequestForConfigDetail(collectionPosition, "")
            }

            override fun onConfigActionFailure(error: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(
                    ZAEvents.Configuration.Suspend_Failure,
                    hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                )
            }
        }, endpoint, collectionName) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Same flow as suspendConfig with the resume path; success reloads the entry so the button
     * switches back to Suspend.
     */
    private fun resumeConfig() {
        val endpoint =
            configEndpoint + "/" + collectionId + "/" + ConfigActionClass.ConfigAction.RESUME.endpoint

        ConfigActionClass.sendResumeRequest(this, object : ConfigActionListener {
            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Resume_Success)
                sendEmberRequestForConfigDetail(collectionPosition, "")
            }

            override fun onConfigActionFailure(error: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(
                    ZAEvents.Configuration.Resume_Failure,
                    hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                )
            }
        }, endpoint, collectionName) { progressBar?.visibility = View.VISIBLE }
    }

    @Throws(JSONException::class)
    private fun moveToTrashConfig() {
        val collectionIdSet = HashSet<String>()
        collectionIdSet.add(collectionId)

        val endpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.MOVE_TO_TRASH.endpoint

        ConfigActionClass
            .sendMoveToTrashRequest(this, object : ConfigActionListener {
                override fun onConfigActionSuccess(response: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.MovetoTrash_Success)
                    ConfigActionClass.showSuccessAlert(
                        this@ConfigDetailWrapperActivity,
                        StringHelper.fromHtml("<font color='#000000'><b>'$collectionName'</b></font> has been moved to trash successfully"),
                        "Ok", {
                            startSDOrConfigActivity(false)
                        },
                        "View trash", {
                            startSDOrConfigActivity(true)
                        }, false
                    )
                }

                override fun onConfigActionFailure(error: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(
                        ZAEvents.Configuration.MovetoTrash_Failure,
                        hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Error msg" to error.message, "Actual Error" to error.actualError)
                    )
                }

            }, endpoint, collectionIdSet, collectionName, false
            ) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Saves the shown configuration as a template and reports the result in a one-button alert.
     */
    private fun saveAsTemplateConfig() {
        val endpoint =
            configEndpoint + "/" + collectionId + "/" + ConfigActionClass.ConfigAction.SAVE_AS_TEMPLATE.endpoint

        ConfigActionClass
            .sendSaveAsTemplateRequest(this, object : ConfigActionListener {
                override fun onConfigActionSuccess(response: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.SaveAsTemplate_Success)

                    // The template name is quoted in the message only when the response has one,
                    // e.g. "Base" gives "... saved as template 'Base' successfully"; otherwise the
                    // name part is left out.
                    val templateName = response.optString("templateName")
                    val message = StringBuilder()
                    if (templateName.isNullOrEmpty()) {
                        message.append("")
                    } else {
                        message.append(" <font color='#000000'><b>'$templateName'</b></font>")
                    }
                    val alertMessage = StringBuilder()
                    alertMessage.append("<font color='#000000'><b>'${collectionName}'</b></font> has been saved as template ${message.toString()} successfully")

                    ConfigActionClass.showSuccessAlert(
                        this@ConfigDetailWrapperActivity, StringHelper.fromHtml(
                            alertMessage.toString()
                        ), "Ok", null, null, null, true
                    )
                }

                override fun onConfigActionFailure(error: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(
                        ZAEvents.Configuration.SaveAsTemplate_Failure,
                        hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                    )
                }
            }, endpoint, collectionName) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Restore names the item through the collection ID argument, not the path. In the success
     * alert "Ok" opens the trash screen and "View configurations" opens the configuration list.
     */
    private fun restoreConfig() {
        val endpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.RESTORE.endpoint
        ConfigActionClass.sendRestoreRequest(this, object : ConfigActionListener {
            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Restore_Success)
                ConfigActionClass.showSuccessAlert(
                    this@ConfigDetailWrapperActivity,
                    StringHelper.fromHtml("<font color='#000000'><b>'$collectionName'</b></font> has been restored successfully"),
                    "Ok", { startSDOrConfigActivity(true) },
                    "View configurations", { startSDOrConfigActivity(false) },
                    false
                )
            }

            override fun onConfigActionFailure(error: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(
                    ZAEvents.Configuration.Restore_Failure,
                    hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                )
            }
        }, endpoint, collectionId, collectionName) { progressBar?.visibility = View.VISIBLE }
    }

    @Throws(JSONException::class)
    private fun deleteConfig() {
        val collectionIdSet = HashSet<String>()
        collectionIdSet.add(collectionId)
        val endpoint = configEndpoint + "/" + ConfigActionClass.ConfigAction.DELETE.endpoint

        ConfigActionClass.sendDeleteRequest(this, object : ConfigActionListener {
            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.Delete_Success)
                ConfigActionClass.showSuccessAlert(
                    this@ConfigDetailWrapperActivity,
                    StringHelper.fromHtml("<font color='#000000'><b>'$collectionName'</b></font> has been deleted permanently"),
                    "Ok", { startSDOrConfigActivity(true) },
                    "View configurations", { startSDOrConfigActivity(false) },
                    false
                )
            }

            override fun onConfigActionFailure(error: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(
                    ZAEvents.Configuration.Delete_Failure,
                    hashMapOf("Error" to error.toString(), "Error msg" to error.message, "Actual Error" to error.actualError)
                )
            }
        }, endpoint, collectionIdSet, collectionName, false
        ) { progressBar?.visibility = View.VISIBLE }
    }

    /**
     * Closes this screen and opens the trash screen when isTrashActivity is true, otherwise the
     * configuration list.
     */
    internal fun startSDOrConfigActivity(isTrashActivity: Boolean) {
        finish()

        if (isTrashActivity) {
            val configTrashActivityIntent = Intent(this, ConfigTrashActivity::class.java)
            startActivity(configTrashActivityIntent)
        } else {
            val configActivityIntent = Intent(this, ConfigActivity::class.java)
            startActivity(configActivityIntent)
        }
    }

}
