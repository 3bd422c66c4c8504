/*
 * Holds one remote config condition: ID, name, the parameter it uses, and criteria mapping keys to
 * value lists.
 */
package com.zoho.apptics.remoteconfig

import java.util.HashMap

data class RemoteConfigCondition(var conditionID: String,var conditionName: String) {

    var paramUsed: String? = null
    var criterion = HashMap<String, List<String>>()

    /**
     * Leaves out paramUsed and criterion.
     */
    override fun toString(): String {
        return "RemoteConfigCondition(conditionID=$conditionID, conditionName=$conditionName)"
    }

}
