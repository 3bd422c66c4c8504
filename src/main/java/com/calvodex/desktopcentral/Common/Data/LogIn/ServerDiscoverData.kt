/*
 * Splits a discovery reply into its login and server parts. A missing discover or login_data
 * object throws inside the try, and the exception is printed. Any part not reached stays null.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import java.io.Serializable

import org.json.JSONObject

class ServerDiscoverData(json: JSONObject) : Serializable {
    var loginData: LoginData? = null
    var serverData : ServerData? = null

    init {
        try {
            val discoverJSON = json.optJSONObject("discover")

            val login_data = discoverJSON.optJSONObject("login_data")
            loginData = LoginData(login_data)

            val server_data = discoverJSON.optJSONObject("server_data")
            serverData = ServerData(server_data)
        }catch (exception : Exception){
            exception.printStackTrace()
        }
    }
}
