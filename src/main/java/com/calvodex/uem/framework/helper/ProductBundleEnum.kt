/*
 * Maps product bundle IDs to a display name, a search keyword, a product code and a cloud flag,
 * and resolves an entry from either a product name or a bundle ID. Several constants share one
 * bundle ID, as on-premise and cloud twins. Both lookups therefore scan entries in declaration
 * order and return the first match, so the order of the constants is part of the behaviour. When
 * nothing matches, each lookup returns the default the caller passes in.
 */
package com.calvodex.uem.framework.helper

// Product bundle information enum class
enum class ProductBundleEnum(val bundleId: String, val searchString: String,
                             val productName: String, val prodCode: String,
                             val isCloud: Boolean = false) {
    // On premise Bundle IDs
    DC("com.calvodex.desktopcentral", "Central",
        "CalvoDex Endpoint Central", "DCEE"),
    /**
     * These on-premise entries come before the cloud entries below that carry the same bundle IDs.
     * A bundle ID lookup for "com.calvodex.desktopcentral.msp" therefore yields DC_MSP, never
     * DC_MSP_CLOUD.
     */
    DC_MSP("com.calvodex.desktopcentral.msp", "Central",
        "CalvoDex Endpoint Central MSP", "DCMSP"),
    PMP("com.calvodex.patchmanagerplus", "Patch",
        "CalvoDex Patch Manager Plus", "PMP"),
    RAP("com.calvodex.remoteaccessplus", "Remote",
        "CalvoDex Remote Access Plus", "RAP"),
    MDM("com.calvodex.uem.mdm", "Mobile",
        "CalvoDex Mobile Device Manager Plus", "MDMP"),
    MDM_MSP("com.calvodex.uem.mdmmsp", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP", "MDMPMSP"),

    // Cloud bundle IDs
    DC_CLOUD("com.calvodex.desktopcentral", "Central",
        "CalvoDex Endpoint Central Cloud", "DCODEE", true),
    DC_MSP_CLOUD("com.calvodex.desktopcentral.msp", "Central",
        "CalvoDex EndpointCentral MSP Cloud", "DCODMSP", true),
    PMP_CLOUD("com.calvodex.patchmanagerplus", "Patch",
        "CalvoDex Patch Manager Plus Cloud", "PMPODEE", true),
    RAP_CLOUD("com.calvodex.remoteaccessplus", "Remote",
        "CalvoDex Remote Access Plus Cloud", "RAPODEE", true),
    MDM_CLOUD("com.calvodex.uem.mdm", "Mobile",
        "CalvoDex Mobile Device Manager Plus Cloud", "MDMODEE", true),
    MDM_MSP_CLOUD("com.calvodex.uem.mdmmsp", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP Cloud", "MDMODMSP", true),

    /**
     * These development cloud entries share bundle IDs with the development on-premise entries
     * further down. Because they are declared first, a bundle ID lookup for a ".development" ID
     * returns the cloud entry, e.g. DC_DEV_CLOUD rather than DC_DEV.
     */
    DC_DEV_CLOUD("com.calvodex.desktopcentral.development", "Central",
        "CalvoDex Endpoint Central Cloud", "DCODEE", true),
    DC_MSP_DEV_CLOUD("com.calvodex.desktopcentral.msp.development", "Central",
        "CalvoDex EndpointCentral MSP Cloud", "DCODMSP", true),
    PMP_DEV_CLOUD("com.calvodex.patchmanagerplus.development", "Patch",
        "CalvoDex Patch Manager Plus Cloud", "PMPODEE", true),
    RAP_DEV_CLOUD("com.calvodex.remoteaccessplus.development", "Remote",
        "CalvoDex Remote Access Plus Cloud", "RAPODEE", true),
    MDM_DEV_CLOUD("com.calvodex.uem.mdm.development", "Mobile",
        "CalvoDex Mobile Device Manager Plus Cloud", "MDMODEE", true),
    MDM_MSP_DEV_CLOUD("com.calvodex.uem.mdmmsp.development", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP Cloud", "MDMODMSP", true),

    /**
     * Each entry from here on has the same searchString, cloud flag and MSP marker as one of the
     * first twelve entries. The name lookup therefore never returns any of them.
     */
    DC_DEV("com.calvodex.desktopcentral.development", "Central",
        "CalvoDex Endpoint Central", "DCEE"),
    DC_MSP_DEV("com.calvodex.desktopcentral.msp.development", "Central",
        "CalvoDex Endpoint Central MSP", "DCMSP"),
    PMP_DEV("com.calvodex.patchmanagerplus.development", "Patch",
        "CalvoDex Patch Manager Plus", "PMP"),
    RAP_DEV("com.calvodex.remoteaccessplus.development", "Remote",
        "CalvoDex Remote Access Plus", "RAP"),
    MDM_DEV("com.calvodex.uem.mdm.development", "Mobile",
        "CalvoDex Mobile Device Manager Plus", "MDMP"),
    MDM_MSP_DEV("com.calvodex.uem.mdmmsp.development", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP", "MDMPMSP"),

    /**
     * Here the on-premise entries precede their cloud twins, the reverse of the development block.
     * A ".debug" bundle ID lookup yields the on-premise entry, e.g. MDM_DEBUG.
     */
    DC_DEBUG("com.calvodex.desktopcentral.debug", "Central",
        "CalvoDex Endpoint Central", "DCEE"),
    DC_MSP_DEBUG("com.calvodex.desktopcentral.msp.debug", "Central",
        "CalvoDex Endpoint Central MSP", "DCMSP"),
    PMP_DEBUG("com.calvodex.patchmanagerplus.debug", "Patch",
        "CalvoDex Patch Manager Plus", "PMP"),
    RAP_DEBUG("com.calvodex.remoteaccessplus.debug", "Remote",
        "CalvoDex Remote Access Plus", "RAP"),
    MDM_DEBUG("com.calvodex.uem.mdm.debug", "Mobile",
        "CalvoDex Mobile Device Manager Plus", "MDMP"),
    MDM_MSP_DEBUG("com.calvodex.uem.mdmmsp.debug", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP", "MDMPMSP"),

    DC_DEBUG_CLOUD("com.calvodex.desktopcentral.debug", "Central",
        "CalvoDex Endpoint Central Cloud", "DCODEE", true),
    DC_MSP_DEBUG_CLOUD("com.calvodex.desktopcentral.msp.debug", "Central",
        "CalvoDex EndpointCentral MSP Cloud", "DCODMSP", true),
    PMP_DEBUG_CLOUD("com.calvodex.patchmanagerplus.debug", "Patch",
        "CalvoDex Patch Manager Plus Cloud", "PMPODEE", true),
    RAP_DEBUG_CLOUD("com.calvodex.remoteaccessplus.debug", "Remote",
        "CalvoDex Remote Access Plus Cloud", "RAPODEE", true),
    MDM_DEBUG_CLOUD("com.calvodex.uem.mdm.debug", "Mobile",
        "CalvoDex Mobile Device Manager Plus Cloud", "MDMODEE", true),
    MDM_MSP_DEBUG_CLOUD("com.calvodex.uem.mdmmsp.debug", "Mobile",
        "CalvoDex Mobile Device Manager Plus MSP Cloud", "MDMODMSP", true);

    companion object
    {
        // Check for the product string from the product name
        fun getProductBundleInfoWithProductName(productName: String,
                                                defaultValue: ProductBundleEnum,
                                                isCloud : Boolean = false) : ProductBundleEnum
        {
            // The first entry in declaration order whose searchString occurs in productName
            // (case-sensitive) and whose isCloud and MSP edition match wins: "CalvoDex Endpoint
            // Central MSP" yields DC_MSP with isCloud false and DC_MSP_CLOUD with true.
            entries.forEach {
                // The MSP test compares the input name against the entry's productName, not its
                // prodCode. A name without "MSP" skips every MSP entry, so "CalvoDex Patch Manager
                // Plus" with isCloud true resolves to PMP_CLOUD. If a name holds two keywords, the
                // earlier entry wins: a name containing both "Central" and "Patch" matches a
                // Central entry.
                if((productName.contains(it.searchString))
                    && (isCloud == it.isCloud)
                    && (productName.contains("MSP") == it.productName.contains("MSP"))) {
                    return it
                }
            }

            // Reached when no keyword occurs in the name, for example an empty name, or when no
            // matching entry has the requested cloud flag and MSP marker.
            return defaultValue
        }

        // Check for the product string from the bundle ID
        fun getProductBundleInfoWithBundleId(bundleId: String,
                                             defaultValue: ProductBundleEnum) : ProductBundleEnum
        {
            // The bundle ID must match exactly, with no trimming or case folding. Because IDs
            // repeat, the cloud flag of the result depends only on which twin is declared first.
            entries.forEach {
                if(it.bundleId == bundleId)
                    return it
            }

            // Returned for any ID that no entry carries, such as a suffix other than
            // ".development" or ".debug".
            return defaultValue
        }
    }
}
