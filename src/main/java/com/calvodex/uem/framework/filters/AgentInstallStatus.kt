/*
 * Pairs each agent install state with a display name and a numeric-string API reference, and
 * resolves either form back to the enum through lookups in the companion. The name lookup ignores
 * case and yields null when nothing matches. The ID lookup is exact and falls back to a default
 * the caller supplies.
 */
package com.calvodex.uem.framework.filters

enum class AgentInstallStatus(val displayName: String, val apiReference: String) {
    YET_TO_INSTALL("Yet To Install", "21"),
    INSTALLED("Installed", "22"),
    UNINSTALLED("Uninstalled", "23"),
    UNINSTALLATION_FAILURE("Uninstall Failure", "31"),
    INSTALLATION_FAILURE("Installation Failure", "29");


    companion object {

        val agentInstallationStatus = "installstatusfilter"

        /**
         * Matches on the lowercased display name, so "installed" gives INSTALLED. "Uninstallation
         * Failure" gives null because this entry's label is "Uninstall Failure".
         */
        fun setInstallationStatus(displayName: String): AgentInstallStatus? {
            val inputDisplayName = displayName.lowercase()
            return when (inputDisplayName) {
                YET_TO_INSTALL.displayName.lowercase() -> YET_TO_INSTALL
                INSTALLED.displayName.lowercase() -> INSTALLED
                UNINSTALLED.displayName.lowercase() -> UNINSTALLED
                UNINSTALLATION_FAILURE.displayName.lowercase() -> UNINSTALLATION_FAILURE
                INSTALLATION_FAILURE.displayName.lowercase() -> INSTALLATION_FAILURE
                else -> null
            }
        }

        /**
         * Compares the raw string with no trimming: "29" gives INSTALLATION_FAILURE, while " 29"
         * returns default.
         */
        fun setInstallationStatusByID(statusID: String, default: AgentInstallStatus): AgentInstallStatus {
            return when (statusID) {
                YET_TO_INSTALL.apiReference -> YET_TO_INSTALL
                INSTALLED.apiReference -> INSTALLED
                UNINSTALLED.apiReference -> UNINSTALLED
                UNINSTALLATION_FAILURE.apiReference -> UNINSTALLATION_FAILURE
                INSTALLATION_FAILURE.apiReference -> INSTALLATION_FAILURE
                else -> default
            }
        }

    }

}
