/*
 * Builds a deferred lookup of one department's unattended computers, picking filtered listing or
 * text search by the query captured at construction.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

import kotlinx.coroutines.Deferred

class RemoteAssistDataSourceGetSearchedComputers1(private val query : String, private val source : RemoteAssistDataSource, private val departmentId: String) :
    () -> Deferred<UnattendedComputers?>? {
    /**
     * Yields null if assistApiService is null; a whitespace-only query such as " " is not empty,
     * so it goes to search.
     */
    override fun invoke(): Deferred<UnattendedComputers?>? {
        // An empty query lists the department's computers instead of searching
        return if (query == "") {
            source.assistApiService?.getFilterUnattendedComputers(
                filterBy = "",
                filterValue = "",
                departmentId = departmentId
            )
        } else {
            source.assistApiService?.getSearchedUnattendedComputers(
                query = query,
                departmentId = departmentId
            )
        }
    }
}
