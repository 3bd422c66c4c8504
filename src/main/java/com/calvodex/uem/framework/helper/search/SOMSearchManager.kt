package com.calvodex.uem.framework.helper.search

/**
 * Helper class for managing searches in SOM modules.
 */
object SOMSearchManager {
    object LegacyAPI {
        const val SEARCH_VALUE = "searchvalue"
        const val SEARCH_COLUMN = "searchcolumn"
        const val SEARCH_TYPE = "searchtype"
        const val RESOURCE_NAME = "resource_name"
    }

    /**
     * Returns the hashmap with search string for patches
     *
     * @param[searchString] search string to include
     * @return search string hashmap
     */
    fun getSearchStringForSupportedPatches(searchString: String): Map<String, String> {
        // The search is by resource name: both the type and the column key carry "resource_name",
        // and the caller's string is passed unchanged as the value.
        return hashMapOf(
                LegacyAPI.SEARCH_TYPE to LegacyAPI.RESOURCE_NAME,
                LegacyAPI.SEARCH_COLUMN to LegacyAPI.RESOURCE_NAME,
                LegacyAPI.SEARCH_VALUE to searchString
        )
    }
}
