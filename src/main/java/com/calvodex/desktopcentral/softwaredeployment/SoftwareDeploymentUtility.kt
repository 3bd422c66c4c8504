/*
 * Reports whether the software deployment module is available; it always returns false, whatever
 * context is passed.
 */
package com.calvodex.desktopcentral.softwaredeployment

import android.content.Context

import kotlin.jvm.JvmStatic

class SoftwareDeploymentUtility {
    companion object{
        @JvmStatic
        fun checkForSwDeployModule(context : Context) : Boolean{
            return false
        }
    }
}
