/*
 * Describes one image load: a required URL and, optionally, a placeholder Drawable, an error
 * Drawable and a target ImageView. Each overload sets a different group of these, and anything not
 * passed stays null.
 */
package com.zoho.accounts.zohoutil.coillib

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageData {

    val imageUrl : String
    private var placeHolderImage : Drawable? = null
    private var errorImage: Drawable? = null
    private var imageView : ImageView? = null

    /**
     * Every other constructor delegates here first, so imageUrl is always set before the optional
     * fields.
     */
    constructor(imageUrl : String){
        this.imageUrl = imageUrl
    }

    constructor(imageUrl: String, placeHolderImage : Drawable?, errorImage : Drawable?) :this(imageUrl){
        this.placeHolderImage = placeHolderImage
        this.errorImage = errorImage
    }
    constructor(imageUrl : String,placeHolderImage : Drawable?) : this(imageUrl){
        this.placeHolderImage = placeHolderImage
    }

    constructor(imageUrl : String, imageView : ImageView?, placeHolderImage: Drawable?) : this(imageUrl){
        this.imageView = imageView
        this.placeHolderImage = placeHolderImage
    }

    constructor(imageUrl: String, imageView : ImageView?, placeHolderImage : Drawable?, errorImage : Drawable?) :this(imageUrl){
        this.imageView = imageView
        this.placeHolderImage = placeHolderImage
        this.errorImage = errorImage
    }
}
