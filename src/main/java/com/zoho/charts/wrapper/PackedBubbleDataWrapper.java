/*
 * Owns an off-screen WebView that runs the packed bubble packing page, and a shape generator that
 * is that view's WebViewClient and turns the page's replies into shapes. loadJSFiles must run
 * before prepareShapes can do anything. closeDataWrapper destroys the view, after which the cycle
 * starts again with loadJSFiles. The callback set through setOnShapesPreparedOnJsResponse lives on
 * the generator, so it survives reloads and closing.
 */
package com.zoho.charts.wrapper;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.PackedBubbleWebShapeGenerator;

/**
 * Lays out the packed bubble chart in an off-screen WebView running the packing page; the shape
 * generator is the page's client and turns the page's reply into shapes.
 */
public class PackedBubbleDataWrapper {

    private static final String LAYOUT_PAGE = "file:///android_asset/PackedBubbleLayout.html";

    private final ZChart chart;
    private final PackedBubbleWebShapeGenerator shapeGenerator;
    private WebView webView;

    public PackedBubbleDataWrapper(ZChart chart) {
        this.chart = chart;
        // The generator is made once per wrapper and kept after closeDataWrapper, so its state and
        // callback carry over to a new view.
        this.shapeGenerator = new PackedBubbleWebShapeGenerator(chart);
    }

    /**
     * Loads the packing page; its first layout runs when the page has loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadJSFiles() {
        // The view is built once and reused; later calls only reload the page.
        if (webView == null) {
            webView = new WebView(chart.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            // With the generator as client, page-load events reach the generator directly.
            webView.setWebViewClient(shapeGenerator);
        }
        webView.loadUrl(LAYOUT_PAGE);
    }

    /**
     * Runs the layout again when required, otherwise rebuilds the shapes from the last reply.
     * Nothing happens before the page is ready; its first layout covers that.
     */
    public void prepareShapes(boolean required) {
        // Does nothing while the view is gone or the generator is not ready, such as while the
        // page is still loading or after closeDataWrapper.
        if (webView != null && shapeGenerator.isReadyToPrepareData()) {
            shapeGenerator.preparePackedBubbleShapes(webView, null, required);
        }
    }

    public void setOnShapesPreparedOnJsResponse(Runnable onShapesPrepared) {
        shapeGenerator.setOnShapePreparedCallBack(onShapesPrepared);
    }

    public void closeDataWrapper() {
        if (webView != null) {
            webView.destroy();
            // Cleared so a later loadJSFiles builds a fresh view and prepareShapes does nothing
            // until then.
            webView = null;
        }
    }
}
