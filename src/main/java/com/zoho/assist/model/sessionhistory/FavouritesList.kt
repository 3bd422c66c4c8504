/*
 * Gson model wrapping a list of Favourite entries under "representation" with a resource type. The
 * list is null, not empty, when the key is absent.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

import java.util.ArrayList

data class FavouritesList(
    @Expose
    @SerializedName("representation")
    var representation : ArrayList<Favourite>? = null,
    @Expose
    @SerializedName("resource_type")
    var resourceType : String? = null
): BaseModel
