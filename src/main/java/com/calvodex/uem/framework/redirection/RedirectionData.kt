/*
 * Holds a fixed catalog that ties each product code to a display name, the application IDs of its
 * release, development and debug builds, a store page link and a per-product flag. The object
 * keeps no state: both maps are computed getters rebuilt on every read, so no call order is
 * needed. A caller can go from a display name to a code through productCodeAndNameMap, then from
 * that code to its three entries through productData.
 */
package com.calvodex.uem.framework.redirection

/**
 * Stateless holder, so reading it from any thread sees the same values, and nothing here is lazily
 * built or cached.
 */
object RedirectionData {

    /**
     * Display names act as the keys of productCodeAndNameMap and as the first field of each
     * ProductRedirectData. They must stay distinct, because hashMapOf keeps only the last pair
     * when two keys are equal and one product would silently vanish.
     */
    const val DC = "Endpoint Central"
    const val DC_CLOUD = "Endpoint Central Cloud"
    const val DC_MSP = "Endpoint Central MSP"
    const val DC_MSP_CLOUD = "Endpoint Central MSP Cloud"
    const val PMP = "Patch Manager Plus"
    const val PMP_CLOUD = "Patch Manager Plus Cloud"
    const val RAP = "Remote Access Plus"
    const val RAP_CLOUD = "Remote Access Plus Cloud"
    const val MDM = "Mobile Device Manager Plus"
    const val MDM_CLOUD = "Mobile Device Manager Plus Cloud"
    const val MDM_MSP = "Mobile Device Manager Plus MSP"
    const val MDM_MSP_CLOUD = "Mobile Device Manager Plus MSP Cloud"

    /**
     * Each product has three IDs, for release, development and debug builds. A cloud variant
     * reuses the IDs of its on-premises sibling (DC and DC_CLOUD both use these), so each ID
     * appears under exactly two codes in productData and cannot by itself tell the two apart.
     */
    const val DC_APPLICATION_ID = "com.calvodex.desktopcentral"
    const val DC_APPLICATION_ID_DEV = "com.calvodex.desktopcentral.development"
    const val DC_APPLICATION_ID_DEBUG = "com.calvodex.desktopcentral.debug" //NON-NLS
    const val DC_MSP_APPLICATION_ID = "com.calvodex.desktopcentralmsp"
    const val DC_MSP_APPLICATION_ID_DEV = "com.calvodex.desktopcentralmsp.development"
    const val DC_MSP_APPLICATION_ID_DEBUG = "com.calvodex.desktopcentralmsp.debug" //NON-NLS
    const val PMP_APPLICATION_ID = "com.calvodex.patchmanagerplus"
    const val PMP_APPLICATION_ID_DEV = "com.calvodex.patchmanagerplus.development"
    const val PMP_APPLICATION_ID_DEBUG = "com.calvodex.patchmanagerplus.debug" //NON-NLS
    const val RAP_APPLICATION_ID = "com.calvodex.remoteaccessplus"
    const val RAP_APPLICATION_ID_DEV = "com.calvodex.remoteaccessplus.development"
    const val RAP_APPLICATION_ID_DEBUG = "com.calvodex.remoteaccessplus.debug"  //NON-NLS
    const val MDM_APPLICATION_ID = "com.calvodex.uem.mdm"
    const val MDM_APPLICATION_ID_DEV = "com.calvodex.uem.mdm.development"
    const val MDM_APPLICATION_ID_DEBUG = "com.calvodex.uem.mdm.debug"  //NON-NLS
    const val MDM_MSP_APPLICATION_ID = "com.calvodex.uem.mdmmsp"
    const val MDM_MSP_APPLICATION_ID_DEV = "com.calvodex.uem.mdmmsp.development"
    const val MDM_MSP_APPLICATION_ID_DEBUG = "com.calvodex.uem.mdmmsp.debug"  //NON-NLS

    /**
     * One store link per product family, shared by all three build IDs and by both the cloud and
     * on-premises codes of that family.
     */
    const val DC_APP_STORE_LINK = "https://apps.apple.com/in/app/endpoint-central/id1069313634" //NON-NLS
    const val DC_MSP_APP_STORE_LINK = "https://apps.apple.com/in/app/endpoint-central-msp/id1412611367" //NON-NLS
    const val PMP_APP_STORE_LINK = "https://apps.apple.com/in/app/patch-manager-plus/id1272043874" //NON-NLS
    const val RAP_APP_STORE_LINK = "https://apps.apple.com/in/app/remote-access-plus/id1495827812" //NON-NLS
    const val MDM_APP_STORE_LINK = "https://apps.apple.com/in/app/mobile-device-manager-plus/id1637886159" //NON-NLS
    const val MDM_MSP_APP_STORE_LINK = "https://apps.apple.com/in/app/mobile-device-manager-plus-msp/id1643468578" //NON-NLS

    /**
     * Custom getter, so every read allocates a fresh HashMap; changes a caller makes to the result
     * are lost on the next read, and repeated reads in a loop rebuild all twelve lists. Every list
     * holds release, development and debug entries in that order. The last argument is true only
     * for the four MSP codes. For example, productData["DCODMSP"] yields three entries named
     * DC_MSP_CLOUD with that flag true. An unknown code such as "XYZ" gives null from the map
     * lookup, not an empty list.
     */
    val productData get() = hashMapOf(
        "DCEE" to listOf(
            ProductRedirectData(DC, DC_APPLICATION_ID, DC_APP_STORE_LINK, false),
            ProductRedirectData(DC, DC_APPLICATION_ID_DEV, DC_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(DC, DC_APPLICATION_ID_DEBUG, DC_APP_STORE_LINK, false)  //NON-NLS
        ),
        "DCODEE" to listOf(
            ProductRedirectData(DC_CLOUD, DC_APPLICATION_ID, DC_APP_STORE_LINK, false),
            ProductRedirectData(DC_CLOUD, DC_APPLICATION_ID_DEV, DC_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(DC_CLOUD, DC_APPLICATION_ID_DEBUG, DC_APP_STORE_LINK, false)  //NON-NLS
        ),
        "DCMSP" to listOf(
            ProductRedirectData(DC_MSP, DC_MSP_APPLICATION_ID, DC_MSP_APP_STORE_LINK, true),
            ProductRedirectData(DC_MSP, DC_MSP_APPLICATION_ID_DEV, DC_MSP_APP_STORE_LINK, true),  //NON-NLS
            ProductRedirectData(DC_MSP, DC_MSP_APPLICATION_ID_DEBUG, DC_MSP_APP_STORE_LINK, true) //NON-NLS
        ),
        "DCODMSP" to listOf(
            ProductRedirectData(DC_MSP_CLOUD, DC_MSP_APPLICATION_ID, DC_MSP_APP_STORE_LINK, true),
            ProductRedirectData(DC_MSP_CLOUD, DC_MSP_APPLICATION_ID_DEV, DC_MSP_APP_STORE_LINK, true),  //NON-NLS
            ProductRedirectData(DC_MSP_CLOUD, DC_MSP_APPLICATION_ID_DEBUG, DC_MSP_APP_STORE_LINK, true) //NON-NLS
        ),
        "PMP" to listOf(
            ProductRedirectData(PMP, PMP_APPLICATION_ID, PMP_APP_STORE_LINK, false),
            ProductRedirectData(PMP, PMP_APPLICATION_ID_DEV, PMP_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(PMP, PMP_APPLICATION_ID_DEBUG, PMP_APP_STORE_LINK, false)  //NON-NLS
        ),
        "PMPODEE" to listOf(
            ProductRedirectData(PMP_CLOUD, PMP_APPLICATION_ID, PMP_APP_STORE_LINK, false),
            ProductRedirectData(PMP_CLOUD, PMP_APPLICATION_ID_DEV, PMP_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(PMP_CLOUD, PMP_APPLICATION_ID_DEBUG, PMP_APP_STORE_LINK, false)  //NON-NLS
        ),
        "RAP" to listOf(
            ProductRedirectData(RAP, RAP_APPLICATION_ID, RAP_APP_STORE_LINK, false),
            ProductRedirectData(RAP, RAP_APPLICATION_ID_DEV, RAP_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(RAP, RAP_APPLICATION_ID_DEBUG, RAP_APP_STORE_LINK, false)  //NON-NLS
        ),
        "RAPODEE" to listOf(
            ProductRedirectData(RAP_CLOUD, RAP_APPLICATION_ID, RAP_APP_STORE_LINK, false),
            ProductRedirectData(RAP_CLOUD, RAP_APPLICATION_ID_DEV, RAP_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(RAP_CLOUD, RAP_APPLICATION_ID_DEBUG, RAP_APP_STORE_LINK, false)  //NON-NLS
        ),
        "MDMP" to listOf(
            ProductRedirectData(MDM, MDM_APPLICATION_ID, MDM_APP_STORE_LINK, false),
            ProductRedirectData(MDM, MDM_APPLICATION_ID_DEV, MDM_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(MDM, MDM_APPLICATION_ID_DEBUG, MDM_APP_STORE_LINK, false)  //NON-NLS
        ),
        "MDMODEE" to listOf(
            ProductRedirectData(MDM_CLOUD, MDM_APPLICATION_ID, MDM_APP_STORE_LINK, false),
            ProductRedirectData(MDM_CLOUD, MDM_APPLICATION_ID_DEV, MDM_APP_STORE_LINK, false),  //NON-NLS
            ProductRedirectData(MDM_CLOUD, MDM_APPLICATION_ID_DEBUG, MDM_APP_STORE_LINK, false)  //NON-NLS
        ),
        "MDMPMSP" to listOf(
            ProductRedirectData(MDM_MSP, MDM_MSP_APPLICATION_ID, MDM_MSP_APP_STORE_LINK, true),
            ProductRedirectData(MDM_MSP, MDM_MSP_APPLICATION_ID_DEV, MDM_MSP_APP_STORE_LINK, true),  //NON-NLS
            ProductRedirectData(MDM_MSP, MDM_MSP_APPLICATION_ID_DEBUG, MDM_MSP_APP_STORE_LINK, true)  //NON-NLS
        ),
        "MDMODMSP" to listOf(
            ProductRedirectData(MDM_MSP_CLOUD, MDM_MSP_APPLICATION_ID, MDM_MSP_APP_STORE_LINK, true),
            ProductRedirectData(MDM_MSP_CLOUD, MDM_MSP_APPLICATION_ID_DEV, MDM_MSP_APP_STORE_LINK, true),  //NON-NLS
            ProductRedirectData(MDM_MSP_CLOUD, MDM_MSP_APPLICATION_ID_DEBUG, MDM_MSP_APP_STORE_LINK, true)  //NON-NLS
        )
    )

    /**
     * Inverse of the productData keys, also rebuilt on each read. It maps each display name to the
     * code whose entries carry that same name, and all twelve round trips agree. For example,
     * DC_CLOUD gives "DCODEE", and productData["DCODEE"] has entries named DC_CLOUD. Adding a
     * product means updating both maps and the constants together, or this round trip breaks.
     */
    val productCodeAndNameMap get() = hashMapOf(
        DC_CLOUD to "DCODEE",
        DC to "DCEE",
        DC_MSP_CLOUD to "DCODMSP",
        DC_MSP to "DCMSP",
        PMP_CLOUD to "PMPODEE",
        PMP to "PMP",
        RAP to "RAP",
        RAP_CLOUD to "RAPODEE",
        MDM to "MDMP",
        MDM_CLOUD to "MDMODEE",
        MDM_MSP to "MDMPMSP",
        MDM_MSP_CLOUD to "MDMODMSP"
    )
}
