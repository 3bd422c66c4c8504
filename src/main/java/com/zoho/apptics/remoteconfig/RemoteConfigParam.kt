/*
 * Holds one remote config parameter: ID, name, default value, and a map of values per condition
 * filled after construction.
 */
package com.zoho.apptics.remoteconfig

import java.util.HashMap

 data class RemoteConfigParam(var paramID: String, var paramName: String, var defaultValue: String) {

    var conditionsAndValues = HashMap<String, String>()

    /**
     * Leaves out conditionsAndValues.
     */
    override fun toString(): String {
        return "RemoteConfigParam(paramID=$paramID, paramName=$paramName, defaultValue=$defaultValue)"
    }

}
