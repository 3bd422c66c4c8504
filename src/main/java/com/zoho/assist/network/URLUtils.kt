/*
 * Holds a relative join path template whose %s slot takes the key.
 */
package com.zoho.assist.network

class URLUtils {
    companion object{
        val assistJoinURL = "assist-join?key=%s"
    }
}
