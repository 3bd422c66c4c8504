/*
 * Opens a URL from the host activity's intent in a Custom Tab, then finishes the host activity
 * when this fragment resumes. The fragment has no layout of its own. It only reads the URL and
 * hands it to the browser while its view is being created. The tab hides its URL bar on scroll and
 * uses the primary color for its toolbar.
 */
package com.calvodex.uem.uisdk.notifications.browser

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calvodex.uem.uisdk.R

class MarketingNotification: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Read from the host activity's launching intent under URL_EXTRA_KEY. It is null if there
        // is no activity or no such extra.
        val url = activity?.intent?.getStringExtra(URL_EXTRA_KEY)
        // A null, empty or malformed URL launches nothing, and the method still reaches the same
        // return.
        if(!url.isNullOrEmpty() && URLUtil.isValidUrl(url))
        {
            val builder = CustomTabsIntent.Builder()
            builder.setUrlBarHidingEnabled(true)
            val colorParams: CustomTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(activity!!, R.color.color_primary)).build()
            builder.setDefaultColorSchemeParams(colorParams)
            val customTabsIntent: CustomTabsIntent = builder.build()
            customTabsIntent.launchUrl(activity!!, Uri.parse(url))
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the host activity is closed whether or not a tab was
        // launched.
        activity?.finish()
    }

    companion object{
        const val URL_EXTRA_KEY = "MARKETING_ONCLICK_URL"
    }
}
