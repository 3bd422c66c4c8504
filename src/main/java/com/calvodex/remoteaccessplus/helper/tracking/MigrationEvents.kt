package com.calvodex.remoteaccessplus.helper.tracking

object MigrationEvents {
    /**
     * The value's spelling differs from the constant name; always refer to the constant instead of
     * retyping the string.
     */
    const val INITIATED_MIGRATION = "Initiaited_Migration"
    const val CLOUD_MIGRATION_INIT = "Cloud_Migration_Init"
    const val CLOUD_MIGRATION_SUCCESS = "Cloud_Migration_Success"
    const val CLOUD_MIGRATION_FAILED = "Cloud_Migration_Failed"
    const val OP_MIGRATION_INIT = "OP_Migration_Init"
    const val OP_MIGRATION_SUCCESS = "OP_Migration_Success"
    const val OP_MIGRATION_FAILED = "OP_Migration_Failed"
    const val OP_MIGRATION_AUTH_KEY_DECRYPTION_FAILED = "OP_Migration_AuthKey_Decryption_Failed"
}
