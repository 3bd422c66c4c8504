/*
 * Boots the SDK. It stores the application context, starts fetching module updates in the
 * background, loads each known module by reflection and registers its lifecycle listeners, then
 * initializes every registered module. The Activity overload passes its activity on to initModule,
 * while the Application overload passes null.
 */
package com.zoho.apptics.common

import android.app.Activity
import android.app.Application

import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.moduleupdates.AppticsModuleUpdatesImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handle Apptics core stuff like initialization of modules and flush logic.
 */
object Apptics {

    /**
     * Pass Application instance to Apptics and set up all available modules for later use across the lifecycle.
     */
    fun init(application: Application) {
        init(application, null)
    }

    /**
     * Pass Activity instance to Apptics and set up all available modules for later use across the lifecycle.
     */
    fun init(activity: Activity) {
        val application = activity.application
        init(application, activity)
    }

    /**
     * Flush all modules in the background.
     */
    fun flush() {
        // Each call starts a new IO coroutine and returns at once, without waiting for the flush.
        CoroutineScope(Dispatchers.IO).launch {
            flushModules()
        }
    }

    private fun init(application: Application, activity: Activity? = null) {
        // The context is set before any module is registered or initialized.
        AppticsCoreGraph.appContext = application
        AppticsCoreGraph.appticsModuleUpdates = AppticsModuleUpdatesImpl(application).also {
            // The update fetch runs on IO concurrently, and init does not wait for it.
            CoroutineScope(Dispatchers.IO).launch { it.fetchAndDispatchUpdates() }
        }
        // Enum values not listed in the when block register nothing.
        AppticsModule.Modules.values().forEach { module ->
            when (module) {
                AppticsModule.Modules.ANALYTICS -> registerModuleWithName("com.zoho.apptics.analytics.AnalyticsModuleImpl")
                AppticsModule.Modules.CRASH_TRACKER -> registerModuleWithName("com.zoho.apptics.crash.AppticsCrashTracker")
                AppticsModule.Modules.IN_APP_FEEDBACK -> registerModuleWithName("com.zoho.apptics.feedback.AppticsFeedback")
                AppticsModule.Modules.IN_APP_UPDATE -> registerModuleWithName("com.zoho.apptics.appupdates.AppUpdateModuleImpl")
                AppticsModule.Modules.IN_APP_RATING -> registerModuleWithName("com.zoho.apptics.rateus.AppticsInAppRatings")
                AppticsModule.Modules.REMOTE_CONFIG -> registerModuleWithName("com.zoho.apptics.remoteconfig.RemoteConfigModuleImpl")
                AppticsModule.Modules.CROSS_PROMOTION -> registerModuleWithName("com.zoho.apptics.crosspromotion.AppticsCrossPromotion")
                AppticsModule.Modules.LOGGER -> registerModuleWithName("com.zoho.apptics.logger.AppticsLogger")
                else -> {}
            }
        }

        // All modules are registered before any of them is initialized.
        AppticsModule.modulesRegistry.forEach {
            it.initModule(activity)
        }
    }

    private fun registerModuleWithName(moduleClassName: String, isObjectType: Boolean = true) {
        // A module class missing from the app, lacking INSTANCE or not an AppticsModule throws an
        // Exception. That Exception is caught and printed, so the module is skipped and the
        // remaining modules still register.
        try {
            // Modules are Kotlin objects, looked up through their INSTANCE field.
            val module = Class.forName(moduleClassName).getDeclaredField("INSTANCE").get(null) as AppticsModule
            // Each lifecycle hook a module provides is added to the listeners that AppticsModule
            // holds. A null hook is skipped.
            module.moduleAppLifeCycle?.apply {
                AppticsModule.addAppLifecyleListener(this)
            }
            module.moduleActivityLifeCycle?.apply {
                AppticsModule.addActivityLifecycleListener(this)
            }
            module.moduleFragmentLifeCycle?.apply {
                AppticsModule.addFragmentLifeCycleListener(this)
            }
            AppticsModule.modulesRegistry.add(module)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
