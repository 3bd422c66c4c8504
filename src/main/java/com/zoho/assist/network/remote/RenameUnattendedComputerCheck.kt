/*
 * Accepts any DummyResponse: invoke ignores its argument and returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DummyResponse

object RenameUnattendedComputerCheck : (DummyResponse) -> Boolean {
    override fun invoke(success: DummyResponse) = true
}
