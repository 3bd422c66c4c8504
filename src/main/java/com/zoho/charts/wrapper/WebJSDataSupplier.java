/*
 * Implements the script supplier on one reusable off-screen WebView: initSupplier loads the page
 * or scripts and sets ready when loading finishes, executeJSFunction builds a call expression and
 * evaluates it, and closeDataSupplier destroys the view. Calls made before initSupplier or after
 * close are dropped without invoking the callback. The ready flag is the only state shared by
 * these methods; it stays false from initSupplier until the page finishes and again after close.
 */
package com.zoho.charts.wrapper;

import android.annotation.SuppressLint;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;

/**
 * Runs the layout scripts in an off-screen WebView. A single page URL is loaded as it is; script
 * files are loaded together in a blank page. Arguments are passed as JavaScript source text.
 */
public class WebJSDataSupplier implements IJSDataSupplier {

    private final ZChart chart;
    private WebView webView;
    /**
     * False while content loads and after close; set only in onPageFinished.
     */
    private boolean ready = false;

    public WebJSDataSupplier(ZChart chart) {
        this.chart = chart;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initSupplier(ArrayList<String> filesToBeLoaded, final Runnable onReady) {
        // Reset first so the supplier reports not ready while new content loads, even when the
        // view is reused.
        ready = false;
        if (webView == null) {
            webView = new WebView(chart.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
        }
        // A new client is set on every call, so only the latest onReady runs on later page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ready = true;
                if (onReady != null) {
                    onReady.run();
                }
            }
        });
        // One URL containing .html is loaded as it is, for example the sankey layout page; a list
        // such as a.js and b.js is wrapped in a generated page instead.
        if (filesToBeLoaded.size() == 1 && filesToBeLoaded.get(0).contains(".html")) {
            webView.loadUrl(filesToBeLoaded.get(0));
            return;
        }
        StringBuilder page = new StringBuilder("<html><head>");
        for (String file : filesToBeLoaded) {
            page.append("<script type=\"text/javascript\" src=\"").append(file).append("\"></script>");
        }
        page.append("</head><body></body></html>");
        webView.loadDataWithBaseURL("file:///android_asset/", page.toString(), "text/html", "UTF-8", null);
    }

    @Override
    public void executeJSFunction(String functionName, Object[] args, final ValueCallback<Object> callback) {
        if (webView == null) {
            return;
        }
        // Builds functionName(arg0,arg1,...) from each argument's toString, so arguments must
        // already be valid JavaScript source and strings need their own quotes: layout with
        // JSON.stringify({}) and 300.0 becomes layout(JSON.stringify({}),300.0).
        StringBuilder script = new StringBuilder(functionName).append("(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    script.append(",");
                }
                script.append(args[i]);
            }
        }
        script.append(")");
        webView.evaluateJavascript(script.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    // The callback receives the raw string from evaluateJavascript, which is the
                    // JSON encoding of the script's result.
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    @Override
    public boolean isDataSupplierReady() {
        return ready;
    }

    @Override
    public void closeDataSupplier() {
        // Cleared before the view is destroyed, so isDataSupplierReady is false from this point
        // on.
        ready = false;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
