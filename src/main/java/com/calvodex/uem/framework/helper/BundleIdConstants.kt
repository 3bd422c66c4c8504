/*
 * Holds compile-time string constants for application IDs, one per product variant; as const val,
 * each use is inlined where it appears.
 */
package com.calvodex.uem.framework.helper

object BundleIdConstants {
    const val DC_APPLICATION_ID = "com.calvodex.desktopcentral"
    const val DC_MSP_APPLICATION_ID = "com.calvodex.desktopcentral.msp"
    const val PMP_APPLICATION_ID = "com.calvodex.patchmanagerplus"
    const val RAP_APPLICATION_ID = "com.calvodex.remoteaccessplus"
    const val MDM_APPLICATION_ID = "com.calvodex.uem.mdm"
    const val MDM_MSP_APPLICATION_ID = "com.calvodex.uem.mdmmsp"
}
