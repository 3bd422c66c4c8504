/*
 * Loads the URL from the intent extra in a WebView with JavaScript enabled and checks every
 * navigation. A URL that starts with the configured redirect URL is sent as a VIEW intent limited
 * to this app's package, and the web view closes.
 */
package com.zoho.accounts.zohoaccounts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the SDK's page ("com.zoho.accounts.url") in a web view where no browser tab can: the page's
 * redirect to the app's redirect URI goes to the app's redirect activity; leaving the page with
 * back cancels.
 */
public class WebViewActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String redirectUrl = IAMConfig.getInstance().getRedirectUrl();
                // With no redirect URL configured, every page loads here. Returning false lets the
                // web view load the URL itself.
                if (redirectUrl == null || !url.startsWith(redirectUrl)) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(getPackageName()));
                // Finishing here means that going back does not show the web view again.
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("com.zoho.accounts.url"));
    }

    @Override
    public void onBackPressed() {
        // The pending token callback is failed as user_cancelled before the activity closes.
        IAMOAuth2SDKImpl.getInstance(this).handleFailureTokenCallback(null, IAMErrorCodes.user_cancelled);
        super.onBackPressed();
    }
}
