/*
 * Accepts any RemovedFavourite, returning true whatever the response contains.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.RemovedFavourite

object RemoveFromFavouritesCheck : (RemovedFavourite) -> Boolean {
    override fun invoke(response: RemovedFavourite): Boolean = true
}
