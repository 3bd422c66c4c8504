/*
 * Connects a chart's Sankey data manager to a web JavaScript supplier that computes the layout.
 * prepareShapes either reloads the scripts or rebuilds shapes from the last stored response. After
 * a reload, the ready callback sends data, size and options to doPackLayout, and the result goes
 * to the manager's callback. The other methods expose the manager's node order, visibility set and
 * circular-link flag.
 */
package com.zoho.charts.wrapper;

import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;

public class SankeyDataWrapper {

    private final IJSDataSupplier jsDataSupplier;
    private final SankeyDataManager sankeyDataManager;

    public SankeyDataWrapper(ZChart chart) {
        jsDataSupplier = new WebJSDataSupplier(chart);
        sankeyDataManager = new SankeyWebDataManager(chart);
    }

    /**
     * The same one-shot runnable that the manager clears after its first run.
     */
    public Runnable getOnShapesPreparedOnJsResponse() {
        return sankeyDataManager.onShapesPreparedOnJsResponse;
    }

    public void setOnShapesPreparedOnJsResponse(Runnable onShapesPreparedOnJsResponse) {
        sankeyDataManager.onShapesPreparedOnJsResponse = onShapesPreparedOnJsResponse;
    }

    private void loadJSFiles(boolean invalidate) {
        jsDataSupplier.initSupplier(sankeyDataManager.getJsFilesToBeLoaded(), new MyRunnable(invalidate));
    }

    /**
     * True for isJsReloaded starts the asynchronous reload and layout; false reuses the stored
     * response without calling the script.
     */
    public void prepareShapes(boolean isJsReloaded, boolean invalidate) {
        if (isJsReloaded) {
            loadJSFiles(invalidate);
        } else {
            sankeyDataManager.generatePlotShapeFromJsResponse(invalidate);
        }
    }

    private void callJSForData(boolean invalidate) {

        Object dataInFormat = sankeyDataManager.getDataInFormat();
        ArrayList<Object> size = sankeyDataManager.getSizeData();

        Object sankeyOption = sankeyDataManager.getSankeyOptions();
        Object args[] = {dataInFormat, size, sankeyOption};
        jsDataSupplier.executeJSFunction("doPackLayout", args, sankeyDataManager.getOnDataPackedCallback(invalidate));
    }

    private class MyRunnable implements Runnable {
        /**
         * Captured so the flag reaches callJSForData after the scripts finish loading.
         */
        boolean invalidate = false;

        public MyRunnable(boolean invalidate) {
            this.invalidate = invalidate;
        }

        @Override
        public void run() {
            callJSForData(invalidate);
        }
    }

    /**
     * Unknown names get 0, matching the link color fallback in the manager.
     */
    public int getNodeIndex(String nodeName) {
        if (sankeyDataManager.initialNodeOrder.contains(nodeName)) {
            return sankeyDataManager.initialNodeOrder.indexOf(nodeName);
        }
        return 0;
    }

    public boolean isNodeVisible(String nodeName) {
        return sankeyDataManager.currentVisibleNodes.contains(nodeName);
    }

    public boolean containsCircularLink() {
        return sankeyDataManager.containsCircularLink;
    }

    public static final String CIRCULAR_LINK = "CIRCULAR_LINK";
    public static final String STRAIGHT_LINK = "STRAIGHT_LINK";
}
