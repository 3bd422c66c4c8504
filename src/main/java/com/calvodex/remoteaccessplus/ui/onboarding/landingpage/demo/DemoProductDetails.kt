/*
 * Holds the fixed product values the demo request sends, including the request key under which
 * each user-entered field is submitted.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

enum class DemoProductDetails(var productName: String, var creatorUrl: String, var mobileSource: String, var productParamDetails: ProductParamDetails) {

    RAP("Remote Access Plus", "https://creator.zoho.com/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo?privatelink=YOUR_PRIVATE_LINK", "RemoteAccessPlus_android", ProductParamDetails(email = "Email", phone = "Phone", demoDate = "DemoDate", demoTime = "DemoTime", managedComputers = "MangedCom", countryName = ""));

    /**
     * Each property is a request parameter name, not a user value; the view model uses them as map
     * keys.
     */
    data class ProductParamDetails(var email: String, var phone: String, var demoDate: String, var demoTime: String, var managedComputers: String, var countryName: String)

}
