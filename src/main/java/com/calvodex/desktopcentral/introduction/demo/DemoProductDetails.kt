/*
 * Describes each product that offers a demo request: its display name, a form URL, a mobile source
 * string ending in _android, and the set of request parameter names in ProductParamDetails. A
 * caller picks a constant and reads these values, so the parameter names can differ between
 * products.
 */
package com.calvodex.desktopcentral.introduction.demo

/**
 * All properties are var, and each enum constant exists once per process, so assigning a property
 * changes it for every reader of that constant.
 */
enum class DemoProductDetails(
    var productName: String,
    var creatorUrl: String,
    var mobileSource: String,
    var productParamDetails: ProductParamDetails
) {
    DC(
        "Endpoint Central",
        "https://creator.zoho.com/publishapi/v2/adventnetwebmaster/dcextfroms/form/Demo_Request?privatelink=YOUR_PRIVATE_LINK",
        "EndpointCentral_android",
        ProductParamDetails(
            "Email",
            "Phone",
            "Demo_Date",
            "Demo_Time",
            "Endpoints",
            "Country_Name"
        )
    ),
    DC_MSP(
        "Endpoint Central MSP",
        "https://creator.zoho.com/publishapi/v2/adventnetwebmaster/dcextfroms/form/Demo_Request?privatelink=YOUR_PRIVATE_LINK",
        "EndpointCentralMsp_android",
        ProductParamDetails(
            "Email",
            "Phone",
            "Demo_Date",
            "Demo_Time",
            "Endpoints",
            "Country_Name"
        )
    ),
    /**
     * RAP and PMP use DemoDate, DemoTime and MangedCom, where DC and DC_MSP use underscore-style
     * names; PMP also names its phone field PhoneNumber.
     */
    RAP(
        "Remote Access Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo?privatelink=YOUR_PRIVATE_LINK",
        "RemoteAccessPlus_android",
        ProductParamDetails(
            "Email",
            "Phone",
            "DemoDate",
            "DemoTime",
            "MangedCom",
            ""
        )
    ),
    PMP(
        "Patch Manager Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/patchmanagerplus/form/Demo?privatelink=YOUR_PRIVATE_LINK",
        "PatchManagerPlus_android",
        ProductParamDetails(
            "Email",
            "PhoneNumber",
            "DemoDate",
            "DemoTime",
            "MangedCom",
            ""
        )
    );

    /**
     * Holds the parameter name used for each field of a demo request. The values are names, not
     * user input.
     */
    data class ProductParamDetails(
        var email: String,
        var phone: String,
        var demoDate: String,
        var demoTime: String,
        var managedComputers: String,
        var countryName: String
    )

}
