/*
 * Holds one user's profile; parseJSON overwrites all five fields from a JSON object and returns
 * this same instance.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.model

import org.json.JSONObject

class UserData {
    var userName: String? = null
    var phoneNumber: String? = null
    var email: String? = null
    var authType: String? = null
    var userId: String? = null

    fun parseJSON(json: JSONObject): UserData {
        // A missing key gives "", so no field is left null after parsing.
        userName = json.optString("user_name")
        phoneNumber = json.optString("phone_number")
        email = json.optString("email")
        authType = json.optString("auth_type")
        userId = json.optString("user_id")
        return this
    }

}
