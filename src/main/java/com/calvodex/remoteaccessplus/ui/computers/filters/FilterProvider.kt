/*
 * Maps each computer list to the filter options it offers. The options are passed as varargs and
 * kept in the order given.
 */
package com.calvodex.remoteaccessplus.ui.computers.filters

import com.calvodex.remoteaccessplus.ui.computers.filters.FilterProvider.FilterOptions.*

enum class FilterProvider(vararg val filterOptions: FilterOptions) {
    RC_COMPUTERS(DOMAIN,BRANCH_OFFICE,CUSTOM_GROUPS,PLATFORM,LIVE_STATUS),
    SHUTDOWN_COMPUTERS(DOMAIN,BRANCH_OFFICE,CUSTOM_GROUPS,PLATFORM,LIVE_STATUS),
    SOM_COMPUTERS(DOMAIN,BRANCH_OFFICE,CUSTOM_GROUPS,PLATFORM,LIVE_STATUS,AGENT_CONTACT_STATUS,AGENT_INSTALLATION_STATUS),
    APPROVAL_COMPUTERS(DEVICE_APPROVAL_STATUS);

    enum class FilterOptions {
        DOMAIN,
        BRANCH_OFFICE,
        CUSTOM_GROUPS,
        PLATFORM,
        LIVE_STATUS,
        DEVICE_APPROVAL_STATUS,
        AGENT_INSTALLATION_STATUS,
        AGENT_CONTACT_STATUS,
    }
}
