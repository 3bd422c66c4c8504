/*
 * Lists the image failure kinds, each with a message text.
 */
package com.zoho.accounts.zohoutil.coillib

enum class ImageErrorCodes(var description : String?) {

    PHOTO_FETCH_FAILED("Photo fetch failed"),
    PERMISSION_FAILED_FOR_CAMERA("Permission needed to access camera"),
    PERMISSION_FAILED_FOR_STORAGE("Permission needed to access gallery"),
    PHOTO_URL_FAILED("Required image url is null"),
    PHOTO_UNSELECTED("Photo not selected"),
    ;

    /**
     * Each constant is a single shared object, so a trace set by one caller stays visible to all
     * others.
     */
    var trace : Throwable = Exception("No Exception")
    fun getName(): String = this.name
}
