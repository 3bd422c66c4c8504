/*
 * Hosts a browser tab for one SDK page and reports cancellation. It registers itself with
 * IAMOAuth2SDKImpl, reads the page URL, purpose and colour from its intent, and launches the tab
 * once the tab service connects. If the user returns here after the tab opened and no closing
 * reason was set, it reports user_cancelled and finishes.
 */
package com.zoho.accounts.zohoaccounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;

import com.zoho.accounts.zohoaccounts.constants.URLFor;

/**
 * Holds the SDK's page ("com.zoho.accounts.url") while it shows in a browser tab: it binds to the
 * browser through {@link ChromeTabUtil} and opens the tab once bound (else ChromeTabUtil finishes
 * it and opens the page in {@link WebViewActivity}). Back here with the tab closed and no redirect,
 * the user cancelled.
 */
public class ChromeTabActivity extends AppCompatActivity {
    private ChromeTabUtil chromeTabUtil;
    private boolean tabLaunched;
    private boolean userClosing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDKImpl.getInstance(this).setChromeTabActivity(this);
        String url = getIntent().getStringExtra("com.zoho.accounts.url");
        int urlFor = getIntent().getIntExtra("com.zoho.accounts.url_for", URLFor.OTHERS);
        int color = getIntent().getIntExtra("com.zoho.accounts.color", -2);
        chromeTabUtil = new ChromeTabUtil(this, url, urlFor, color, new ChromeTabUtil.ServiceCallback() {
            @Override
            public void connected(CustomTabsClient tabClient) {
                chromeTabUtil.launchChromeTab();
                // Set only after launch, so the onResume that follows creation, which comes before
                // the service connects, is not mistaken for a return from the tab.
                tabLaunched = true;
            }

            @Override
            public void disconnected() {
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabLaunched && !userClosing) {
            finishActivityWithErrorCode(IAMErrorCodes.user_cancelled);
        }
    }

    /**
     * The activity is closing for a reason of its own (the redirect came, the web view took over):
     * it is no cancellation.
     */
    void setUserClosing() {
        userClosing = true;
    }

    void finishActivityWithErrorCode(IAMErrorCodes errorCode) {
        // Set first, so the onResume check cannot report a second failure while this finish is
        // under way.
        userClosing = true;
        IAMOAuth2SDKImpl.getInstance(this).handleFailureTokenCallback(null, errorCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        chromeTabUtil.unBind();
        // The SDK's reference is cleared only if it still points here, so a newer instance that
        // registered meanwhile keeps its place.
        if (IAMOAuth2SDKImpl.getInstance(this).getChromeTabActivity() == this) {
            IAMOAuth2SDKImpl.getInstance(this).setChromeTabActivity(null);
        }
        super.onDestroy();
    }
}
