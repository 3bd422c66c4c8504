/*
 * Hosts the app's main screen. A bottom navigation bar drives a primary NavHostFragment, and on
 * tablets a second NavHostFragment shows detail screens beside it. onCreate wires up the toolbar,
 * sets which tabs are visible from the stored build number and the user's permissions, handles tab
 * selection, and registers a back callback that sends the secondary tabs back to the computers tab
 * before the app is left. Fragments resize the split, toggle the detail pane and set titles
 * through the public methods, and most of these branch on TabletUtils.isTablet so that phones fall
 * back to the single toolbar.
 */
package com.calvodex.remoteaccessplus

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationBarView
import com.calvodex.remoteaccessplus.databinding.ActivityRootBinding
import com.calvodex.remoteaccessplus.helper.common.Util.navigateSafely
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarActionDelegate
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.network.PostMaster
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.uisdk.tablet.TabletUtils
import com.zoho.apptics.appupdates.AppticsInAppUpdates

class RAPRootActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRootBinding
    private lateinit var navController: NavController
    lateinit var actionToolbar: Toolbar

    /**
     * Looked up only when TabletUtils.isTablet is true, so it stays null on phones.
     */
    private var tabNavHostFragment: NavHostFragment? = null
    /**
     * Null on phones, and every use goes through ?., so detail-pane navigation quietly does
     * nothing there.
     */
    var secondaryNavController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navView = binding.navView as NavigationBarView
        actionToolbar = binding.mainToolbar.toolbar

        val isDemoConfigured = DemoUtil.isDemoConfigured
        if (isDemoConfigured) {
            binding.mainToolbar.demo.visibility = VISIBLE
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment


        // The tablet host is looked up only on tablets because the unchecked cast to
        // NavHostFragment would throw if no fragment with that id exists.
        if (TabletUtils.isTablet(resources)) {
            tabNavHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_tablet) as NavHostFragment
            secondaryNavController = tabNavHostFragment?.navController
        }

        navController = navHostFragment.navController


        // The four tab destinations count as top level, so no up arrow appears on them. The
        // fallback listener returns false, so navigateUp adds no extra handling when the
        // controller cannot go up.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_computers,
            R.id.navigation_session,
            R.id.navigation_history,
            R.id.navigation_settings
        ).setOpenableLayout(null).setFallbackOnNavigateUpListener {
            false
        }.build()

        setSupportActionBar(binding.mainToolbar.toolbar)
        // On tablets the action bar is not bound to the primary controller, so destinations do not
        // set its title or up arrow; titles come only from the setters below.
        if (!TabletUtils.isTablet(resources)) {
            setupActionBarWithNavController(navController, appBarConfiguration)
        }
        setUpNavControllerVisibility()
        navView.setupWithNavController(navController)
        // Routing the toolbar's navigation icon through the dispatcher makes it obey the custom
        // back callback registered below.
        binding.mainToolbar.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The session tab needs two things: the stored build number, converted with
        // Utilities.toCheckedLong, must pass the BuildComparator check against the fixed build
        // value, and the user must hold READ on at least one of TOOLS, TOOL_RDS or TOOLS_COMMON.
        val buildNumber = LocalPersistenceService.getInstance().getString(
            "BuildNumber",
            ""
        )
        navView.menu.findItem(R.id.navigation_session)
            .setVisible(
                BuildComparator.isTargetBuildGreaterOrSameAsCurrentBuild(
                    Utilities.toCheckedLong(
                        buildNumber
                    ), 112234000
                ) &&
                        (UserPermission.checkUserPermission(
                            UserPermission.Permission.READ,
                            UserPermission.Module.TOOLS
                        ) ||
                                UserPermission.checkUserPermission(
                                    UserPermission.Permission.READ,
                                    UserPermission.Module.TOOL_RDS
                                ) ||
                                UserPermission.checkUserPermission(
                                    UserPermission.Permission.READ,
                                    UserPermission.Module.TOOLS_COMMON
                                ))
            )

        // History visibility depends on READ permission for TOOL_RDS alone.
        navView.menu.findItem(R.id.navigation_history)
            .setVisible(
                UserPermission.checkUserPermission(
                    UserPermission.Permission.READ,
                    UserPermission.Module.TOOL_RDS
                )
            )
        // This replaces the item listener that setupWithNavController installed, so every tab
        // switch is handled by hand here. Each tab navigates to its destination and then drops any
        // back stack saved under that destination id, so the tab opens fresh instead of restoring
        // earlier state.
        navView.setOnItemSelectedListener(object : NavigationBarView.OnItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Returning false on a reselect means no navigation happens and the current screen
                // is kept.
                if (item.itemId == navView.selectedItemId) {
                    return false
                }
                when (item.itemId) {
                    R.id.navigation_computers -> {
                        navController.navigate(R.id.navigation_computers)
                        navController.clearBackStack(R.id.navigation_computers)

                        // On tablets, switching to this tab clears the detail title and resets the
                        // detail pane to emptyTabletFragment, so the previous tab's detail screen
                        // does not stay on display.
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText("")
                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                        return true
                    }

                    R.id.navigation_history -> {
                        navController.navigate(R.id.navigation_history)
                        navController.clearBackStack(R.id.navigation_history)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText("")
                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                        return true
                    }

                    // Unlike the other three tabs, settings leaves the detail pane and its title
                    // unchanged.
                    R.id.navigation_settings -> {
                        navController.navigate(R.id.navigation_settings)
                        navController.clearBackStack(R.id.navigation_settings)
                        return true
                    }

                    R.id.navigation_session -> {
                        navController.navigate(R.id.navigation_session)
                        navController.clearBackStack(R.id.navigation_session)
                        if (TabletUtils.isTablet(resources)) {
                            setDetailToolBarText("")
                            secondaryNavController?.navigate(R.id.emptyTabletFragment)
                            secondaryNavController?.clearBackStack(R.id.emptyTabletFragment)
                        }
                        return true
                    }

                    else -> return false
                }
            }
        })

        // The callback is tied to this activity's lifecycle and starts enabled, so it sees back
        // presses before the default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentDestination = navController.currentDestination
                // From history, settings or session, back goes to the computers tab and pops the
                // whole graph inclusively. For example, with computers then settings on the stack,
                // one back press leaves only computers, and the next back press reaches the else
                // branch.
                if (currentDestination != null
                    && (currentDestination.id == R.id.navigation_history || currentDestination.id == R.id.navigation_settings || currentDestination.id == R.id.navigation_session)
                ) {
                    navController.navigate(
                        R.id.navigation_computers,
                        null,
                        NavOptions.Builder().setPopUpTo(navController.graph.id, true).build()
                    )
                    if (TabletUtils.isTablet(resources)) {
                        setDetailToolBarText("")
                        secondaryNavController?.navigate(R.id.emptyTabletFragment)
                    }
                } else {
                    // Disabling the callback before re-dispatching lets the next handler or the
                    // default behaviour act instead of re-entering this method. Re-enabling it
                    // afterwards means the next back press is checked here again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })


        // In App Update Code
        AppticsInAppUpdates.checkAndShowVersionAlert(this)

        // Registers the handler for a finished flexible update download. It shows a snackbar whose
        // install action calls installFlexibleUpdate.
        AppticsInAppUpdates.setOnFlexibleUpdateDownloaded {
            SnackBarBuilder.buildSnackBarWithAction(
                binding.root,
                SnackBarData.APP_UPDATE_SUCCESS,
                actionData = SnackBarActionDelegate(
                    getString(R.string.common_app_update_install)
                ) {
                    AppticsInAppUpdates.installFlexibleUpdate()
                }
            )
        }

        // initialize must run before PostMaster.getInstance() is called on the next line.
        PostMaster.initialize(applicationContext)
        AppDataRetriever.setAppData(PostMaster.getInstance())
    }

    private fun setUpNavControllerVisibility() {
        // Runs on every primary destination change. Tablets always keep the bar visible, while
        // phones show it only on the four tab destinations and hide it with GONE on deeper
        // screens.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val isTablet = TabletUtils.isTablet(resources)
            if (isTablet || destination.id == R.id.navigation_computers || destination.id == R.id.navigation_settings
                || destination.id == R.id.navigation_history || destination.id == R.id.navigation_session
            ) {
                binding.navView.visibility = VISIBLE
            } else {
                binding.navView.visibility = GONE
            }
        }
    }

    /**
     * Splits the tablet screen by moving the guideline's percent: 0.45f gives the primary pane 45%
     * of the width, and 1f gives it the full width. Passing null for navViewVisible leaves the bar
     * as it is. On phones the method does nothing, and any exception is logged rather than
     * rethrown.
     */
    fun setSecondaryFragmentVisible(
        isSecFragmentVisible: Boolean = false,
        navViewVisible: Boolean? = null
    ) {
        try {
            if (TabletUtils.isTablet(resources)) {
                val guideline = binding.tabSeparator?.root
                val layoutParams = guideline?.layoutParams as? ConstraintLayout.LayoutParams

                layoutParams?.guidePercent = if (isSecFragmentVisible) 0.45f else 1f

                guideline?.layoutParams = layoutParams
                setSplitViewVisible(isSecFragmentVisible, navViewVisible)
            }
        } catch (e: Exception) {
            RAPLogger.error("RAPRootActivity", "setSecondaryFragmentVisible", e)
        }
    }

    /**
     * GONE releases the separator's and the detail host's space. Only a non-null navViewVisible
     * changes the bar.
     */
    private fun setSplitViewVisible(isVisible: Boolean, navViewVisible: Boolean? = null) {
        binding.tabSeparatorView?.visibility = if (isVisible) VISIBLE else GONE
        binding.navHostFragmentActivityMainTablet?.visibility = if (isVisible) VISIBLE else GONE
        navViewVisible?.let {
            binding.navView.visibility = if (!it) GONE else VISIBLE
        }
    }


    /**
     * Gives callers the primary controller, which is private.
     */
    fun getPrimaryNavController() = navController


    /**
     * The master title always goes to the main toolbar, whatever the device.
     */
    fun setMasterToolBarText(title: SpannableStringBuilder) {
        binding.mainToolbar.toolbarTitle.setText(title)
    }

    /**
     * On tablets the title goes to tabletToolbarTitle, and the ?. skips it if the layout lacks
     * that view. On phones detail and master titles share the main toolbar, so the last call wins.
     */
    fun setDetailToolBarText(title: String) {
        if (TabletUtils.isTablet(resources)) {
            // running in tablet landscape mode...
            binding.tabletToolbarTitle?.setText(title)
        } else {
            binding.mainToolbar.toolbarTitle.setText(title)
        }
    }

    /**
     * Same routing as the String overload, but it takes styled text.
     */
    fun setDetailToolBarText(title: SpannableStringBuilder) {
        if (TabletUtils.isTablet(resources)) {
            // running in tablet landscape mode...
            binding.tabletToolbarTitle?.setText(title)
        } else {
            binding.mainToolbar.toolbarTitle.setText(title)
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the host keeps its space and the guideline split stays
     * in place. It has no effect on phones.
     */
    fun setSecondaryHostFragmentVisible(isVisible: Boolean) {
        if (TabletUtils.isTablet(resources)) {
            binding.navHostFragmentActivityMainTablet?.visibility =
                if (!isVisible) INVISIBLE else VISIBLE
        }
    }

    /**
     * On tablets, navigates the detail pane to the empty fragment with the given text resource,
     * clears the detail title and makes the host visible. On phones nothing happens.
     */
    fun showEmptyDetailView(textResId: Int) {
        if (TabletUtils.isTablet(resources)) {
            secondaryNavController?.navigateSafely(
                TabletNavigationDirections.openEmptyFragment(
                    textResId
                )
            )
            setDetailToolBarText("")
            setSecondaryHostFragmentVisible(true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The primary controller's navigateUp is tried first, and the default handling runs only
        // when it returns false.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once in onCreate, so it is applied again each time the
        // activity returns to the foreground.
        PrivacySecurityUtil.checkAndDisableScreenCapture(this)
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both handlers receive every result, and the activity does no filtering by request code
        // before passing them on.
        DeviceLockAuthenticator.handleDeviceAuthenticationResponse(requestCode, resultCode)

        AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
    }
}
