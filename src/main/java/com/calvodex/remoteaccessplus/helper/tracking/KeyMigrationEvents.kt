package com.calvodex.remoteaccessplus.helper.tracking

/**
 * A single string constant for an encrypted value changing from a static IV to a dynamic IV.
 */
object KeyMigrationEvents {
    const val ENCRYPT_VALUE_CHANGED_FROM_STATIC_IV_TO_DYNAMIC_IV =
        "Encrypt_Value_Changed_From_Static_IV_To_Dynamic_IV"
}
