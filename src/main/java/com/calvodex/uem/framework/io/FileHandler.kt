package com.calvodex.uem.framework.io

import android.content.Context

class FileHandler(private val context: Context) {

    /**
     * Read the contents from a file given the filename
     *
     * @param fileName The filename to read from
     * @return The byte array containing file contents from the file
     */
    fun readBytes(fileName: String): ByteArray {
        // Opens the file from the app's bundled assets, not from storage; use closes the stream
        // even if the read throws.
        return context.assets.open(fileName).use { it.readBytes() }
    }
}
