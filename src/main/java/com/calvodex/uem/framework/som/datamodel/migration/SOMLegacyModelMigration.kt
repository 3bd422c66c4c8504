/*
 * Converts a legacy action response into the DC API action model. It copies the message type and
 * version and fills in defaults where legacy fields are null.
 */
package com.calvodex.uem.framework.som.datamodel.migration

import com.calvodex.uem.framework.model.actionmodel.common.dcapiactions.ActionDcAPIModel
import com.calvodex.uem.framework.model.actionmodel.common.legacyactions.ActionLegacyAPIModel
import com.calvodex.uem.framework.model.actionmodel.common.legacyactions.Computers

object SOMLegacyModelMigration {
    fun migrateActionModelLegacyToDCAPI(actionLegacyAPIModel: ActionLegacyAPIModel): ActionDcAPIModel {
        // A null response or null computers becomes a default Computers(), and a null status
        // becomes an empty string.
        return ActionDcAPIModel(
            computers = actionLegacyAPIModel.response?.computers ?: Computers(),
            messageType = actionLegacyAPIModel.message_type,
            messageVersion = actionLegacyAPIModel.message_version,
            status = actionLegacyAPIModel.status ?: ""
        )
    }
}
