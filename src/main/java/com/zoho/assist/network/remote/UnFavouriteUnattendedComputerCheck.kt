/*
 * Accepts any DummyResponse value: invoke ignores the argument and returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DummyResponse

object UnFavouriteUnattendedComputerCheck : (DummyResponse) -> Boolean {
    override fun invoke(success: DummyResponse): Boolean  = true
}
