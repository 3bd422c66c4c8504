/*
 * Holds one shared set of image settings for Coil requests through a single instance made when the
 * companion object loads. The settings are the three cache policies, a map of named integer
 * coordinates and one Bitmap.
 */
package com.zoho.accounts.zohoutil

import android.graphics.Bitmap
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

class ImageUtilConfig {

    companion object{
        private val instance = ImageUtilConfig()

        fun getInstance(): ImageUtilConfig = instance
    }

    private var image : Bitmap? = null
    /**
     * All three policies start as ENABLED. Any caller can change them, and every user of the
     * instance sees the change.
     */
    var memoryCachePolicy :  CachePolicy = CachePolicy.ENABLED
    var diskCachePolicy : CachePolicy = CachePolicy.ENABLED
    var networkCachePolicy : CachePolicy = CachePolicy.ENABLED
    var imageCoordinates : HashMap<String,Int> = HashMap()


    /**
     * Each call returns a new transformation.
     */
    fun getRoundCornerImage(imageRadius : Float) =  RoundedCornersTransformation(imageRadius)
    fun getCircularImage() = CircleCropTransformation()
    /**
     * Returns null until setImage has been called.
     */
    fun getImage(): Bitmap? {
        return image
    }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

}
