/*
 * Function object over a FavouritesList that returns true whatever the list holds, never reading
 * it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.FavouritesList

class RemoteAssistDataSourceAddToFavourites2 : (FavouritesList) -> Boolean {
    override fun invoke(it: FavouritesList): Boolean {
        return true
    }
}
