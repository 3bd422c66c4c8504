/*
 * Helpers for handling notifications: copying a received data map, styling a title with a greyed,
 * smaller relative-time suffix, and opening a notification link. A link is opened only when it is
 * a valid URL that some activity can handle. The link path checks the string with URLUtil, builds
 * an ACTION_VIEW intent, and starts it only after queryIntentActivities returns at least one
 * match.
 */
package com.calvodex.uem.framework.notifications.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.webkit.URLUtil

/**
 * This NotificationUtils file contains all the necessary functionality based on notification
 */
object NotificationUtils {
    /**
     * Returns all notification details received from data map
     * @param messageData notification data
     * @return All notification data as a hash map
     */
    fun totalNotificationsReceived(messageData: Map<String, String>?): HashMap<String, String> {
        return HashMap<String, String>().apply {
            // A null map yields a single entry under the key "error" rather than an empty map.
            messageData?.let { putAll(it) } ?: put("error", "notification object/data received is null")
        }
    }

    fun setRelativeTimeForNotifications(index: Int, notificationTitleText: String, relativeTime: String): SpannableStringBuilder {
        val timeString = "• $relativeTime".replace(" ", "\u00A0") //Prevent line break from occuring in between.
        val SpanBuilder = SpannableStringBuilder("$notificationTitleText $timeString")
        val colorSpan = ForegroundColorSpan(Color.rgb(158, 158, 158))
        // Styling runs from index to the end of the text, so a title "New alert" with index 10
        // greys only "• 5 min".
        SpanBuilder.setSpan(colorSpan, index, SpanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sizeSpan = RelativeSizeSpan(0.85f)
        SpanBuilder.setSpan(sizeSpan, index, SpanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpanBuilder
    }

    fun onNotificationLinkClicked(context: Context, link: String) {
        if (link.isEmpty() || !URLUtil.isValidUrl(link)) return

        val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (isExplicitAppIntentSupported(context, callIntent)) context.startActivity(callIntent)
    }

    private fun isExplicitAppIntentSupported(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        return resolveInfos.size > 0
    }
}
