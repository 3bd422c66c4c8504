/*
 * Fills the permission lists and user details from a login JSON object whose "roles" object holds
 * "read", "write" and "admin" string arrays. parseJSON appends, so entries accumulate if it runs
 * more than once on the same instance. Any exception is swallowed: a missing array stops parsing
 * there, leaving earlier lists filled and userData unchanged.
 */
package com.calvodex.desktopcentral.logIn

import com.calvodex.desktopcentral.Common.Data.LogIn.UserData

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class NewAuthResponse : Serializable {
    var readPermissionList = ArrayList<String>()
    var adminPermissionList = ArrayList<String>()
    var writePermissionList = ArrayList<String>()
    var userData = UserData()

    fun parseJSON(json: JSONObject) {
        try {
            val roleObject = json.getJSONObject("roles")
            val readPrivileges = roleObject.getJSONArray("read")
            val readLength = readPrivileges.length()
            if (readLength > 0) {
                for (i in 0 until readLength) {
                    readPermissionList.add(readPrivileges.getString(i))
                }
            }
            val writePrivileges = roleObject.getJSONArray("write")
            val writeLength = writePrivileges.length()
            if (writeLength > 0) {
                for (i in 0 until writeLength) {
                    writePermissionList.add(writePrivileges.getString(i))
                }
            }
            val adminPrivileges = roleObject.getJSONArray("admin")
            val adminLength = adminPrivileges.length()
            if (adminLength > 0) {
                for (i in 0 until adminLength) {
                    adminPermissionList.add(adminPrivileges.getString(i))
                }
            }
            userData.apply {
                userName = json.optString("name")
                email = json.optString("email")
                userId = json.optString("userID")
                // isNull is true for both a missing key and a JSON null, so any non-null
                // domainName marks the user as AD authenticated.
                authType = if (json.isNull("domainName")) "Local Authentication" else "AD Authentication"
                // Stays an empty string when the phone number is absent or JSON null.
                phoneNumber = if (json.isNull("phoneNumber")) "" else json.optString("phoneNumber")
            }
        } catch (ex: Exception) {
        }
    }
}
