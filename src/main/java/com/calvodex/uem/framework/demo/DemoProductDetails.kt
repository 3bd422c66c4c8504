/*
 * Gives each demo product its request settings: a display name, the form endpoint its demo request
 * is sent to, a mobile source tag built from a product prefix plus platformName, and the field
 * names that form uses.
 */
package com.calvodex.uem.framework.demo

import com.calvodex.uem.framework.sharedmodule.platformName

/**
 * Properties are var on shared enum instances, so reassigning one changes it for every user of
 * that entry.
 */
enum class DemoProductDetails(
    var productName: String,
    var creatorUrl: String,
    var mobileSource: String,
    var productParamDetails: ProductParamDetails
) {
    RAP(
        "Remote Access Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo?privatelink=PRIVATE_LINK_PLACEHOLDER",
        "RemoteAccessPlus_" + platformName,
        ProductParamDetails(
            "Email",
            "Phone",
            "DemoDate",
            "DemoTime",
            "MangedCom",
            ""
        )
    ),
    /**
     * Same field names as RAP except phone, which is "PhoneNumber".
     */
    PMP(
        "Patch Manager Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/patchmanagerplus/form/Demo?privatelink=PRIVATE_LINK_PLACEHOLDER",
        "PatchManagerPlus_" + platformName,
        ProductParamDetails(
            "Email",
            "PhoneNumber",
            "DemoDate",
            "DemoTime",
            "MangedCom",
            ""
        )
    );

    // Field names used by the product's demo request form
    data class ProductParamDetails(
        var email: String,
        var phone: String,
        var demoDate: String,
        var demoTime: String,
        var managedComputers: String,
        var countryName: String
    )
}
