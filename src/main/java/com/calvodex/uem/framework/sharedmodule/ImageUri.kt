/*
 * Pairs an image Uri with a ContentResolver as read-only properties.
 */
package com.calvodex.uem.framework.sharedmodule

import android.content.ContentResolver
import android.net.Uri

class ImageUri(val uri: Uri, val contentResolver: ContentResolver)
