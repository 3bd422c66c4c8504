/*
 * Turns a user metadata response into three permission lists and a UserData. parseJSON empties the
 * lists, refills them from the read, write and admin arrays under roles, then writes profile
 * fields into the existing userData object.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.model

import org.json.JSONObject

class UserMetaModel {
    var readPermissionList: ArrayList<String> = arrayListOf()
    var adminPermissionList: ArrayList<String> = arrayListOf()

    var writePermissionList: ArrayList<String> = arrayListOf()

    var userData: UserData = UserData()

    fun parseJSON(response: String) {
        try {
            // Clearing first keeps a second call from appending to the previous lists.
            readPermissionList.clear()
            writePermissionList.clear()
            adminPermissionList.clear()
            val userDataMetaData = JSONObject(response)
            // A missing roles key or array throws and stops the parse where it is: lists already
            // filled stay filled and userData keeps its old values.
            val roles = userDataMetaData.getJSONObject("roles")
            val readArray = roles.getJSONArray("read")
            val readArrayLength = readArray.length()
            for (index in 0 until readArrayLength)
                readPermissionList.add(readArray.getString(index))

            val writeArray = roles.getJSONArray("write")
            val writeArrayLength = writeArray.length()
            for (index in 0 until writeArrayLength)
                writePermissionList.add(writeArray.getString(index))

            val adminArray = roles.getJSONArray("admin")
            val adminArrayLength = adminArray.length()
            for (index in 0 until adminArrayLength)
                adminPermissionList.add(adminArray.getString(index))

            userData.userName = userDataMetaData.optString("name")
            userData.email = userDataMetaData.optString("email")
            userData.userId = userDataMetaData.optString("userID")
            // isNull is true for an absent key as well as for JSON null, so either case counts as
            // local.
            userData.authType =
                if (userDataMetaData.isNull("domainName")) "Local Authentication" else "AD Authentication"
            userData.phoneNumber =
                if (userDataMetaData.isNull("phoneNumber")) "" else userDataMetaData.optString(
                    "phoneNumber"
                )

        } catch (_: Exception) {
            // Malformed responses are ignored
        }


    }

}
