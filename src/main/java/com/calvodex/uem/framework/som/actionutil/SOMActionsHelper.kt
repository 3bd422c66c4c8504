/*
 * Serializes lists of computer IDs into JSON request bodies with the shared Utilities.json
 * encoder, in two shapes: a legacy one and a DC API one.
 */
package com.calvodex.uem.framework.som.actionutil

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.actionmodel.som.SOMComputersDCAPIEncodeModel
import com.calvodex.uem.framework.model.actionmodel.som.SystemsListLegacyEncodeModel

internal object SOMActionsHelper {

    fun constructLegacyComputersListAsJsonBody(resIds: List<String>): String {
        return Utilities.json.encodeToString(SystemsListLegacyEncodeModel.serializer(), SystemsListLegacyEncodeModel(resIds))
    }

    /**
     * Same input type as the legacy builder; only the wrapping model and so the JSON shape differ.
     */
    fun constructDCApiComputersListAsJsonBody(computerIDs : List<String>) : String {
        return Utilities.json.encodeToString(SOMComputersDCAPIEncodeModel.serializer(),SOMComputersDCAPIEncodeModel(computerIDs))
    }

}
