/*
 * A DummyResponse predicate that ignores its input and returns true for every value.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DummyResponse

object SetPreferredDepartmentCheck : (DummyResponse) -> Boolean {
    override fun invoke(success: DummyResponse) = true
}
