/*
 * Holds the string keys used to read resource fields. The shutdown keys are a separate set that
 * name the same kinds of values with different strings.
 */
package com.calvodex.remoteaccessplus.ui.computers

object ResourceModelKeyValues {
    const val resourceId = "managedcomputer.resource_id"
    const val resourceName = "resource_name"
    const val resourcePlatform = "os_platform_id"
    const val domain = "client_domain"
    const val loggedOnUser = "agent_logged_on_users"
    const val agentStatus = "computer_live_status"
    const val shutdownResourceId="resource_id"
    const val shutdownResourcePlatform="os_platform"
    const val shutdownDomain="domain_netbios_name"
}
