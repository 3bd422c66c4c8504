/*
 * Opens the web page named in a marketing notification, then gets out of the way. On creation it
 * reads the URL from the launching intent and checks it. A good URL is logged as a click event and
 * opened in a Custom Tab with a themed toolbar and a URL bar that hides on scroll. The activity
 * finishes itself in onResume whether or not anything was opened.
 */
package com.calvodex.desktopcentral.notifications.view.browser

import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.mikepenz.materialize.R
import com.zoho.zanalytics.ZAEvents

class MarketingNotification : AppCompatActivity() {
    companion object{
        const val URL_EXTRA_KEY : String = "MARKETING_ONCLICK_URL"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val url = intent.getStringExtra(URL_EXTRA_KEY)
        // The null-or-empty check runs first, so isValidUrl only ever sees a real string. A
        // missing extra or a malformed URL skips both the tracking event and the tab.
        if (!url.isNullOrEmpty() && URLUtil.isValidUrl(url)) {
            val builder = CustomTabsIntent.Builder()
            builder.enableUrlBarHiding()
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.primary))
            TrackingService.addEvent(
                ZAEvents.Notification.Marketing_Notification, hashMapOf<String, String>("Click Action" to "true")
            )
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        }
    }

    override fun onResume() {
        super.onResume()
        this.finish()
    }
}
