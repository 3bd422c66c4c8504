/*
 * Carries one required favourite value as a plain string, serialized under the JSON key favourite.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class FavouriteAction (
        @Expose
        @SerializedName("favourite")
        var favourite:String
): BaseModel
