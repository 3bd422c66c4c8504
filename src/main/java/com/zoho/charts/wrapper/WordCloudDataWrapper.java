/*
 * Runs the word cloud layout in one of two ways. It can load the layout page through a web-based
 * supplier, then ask the page's getPrepareData function for a layout. Or it can rebuild shapes
 * from the manager's last stored reply. The manager's callback stores each reply and builds the
 * shapes.
 */
package com.zoho.charts.wrapper;

import com.zoho.charts.plot.charts.ZChart;

public class WordCloudDataWrapper {

    private final IJSDataSupplier jsDataSupplier;

    private final WordCloudDataManager wordCloudDataManager;

    public WordCloudDataWrapper(ZChart chart) {
        jsDataSupplier = new WebJSDataSupplier(chart);
        wordCloudDataManager = new WordCloudWebDataManager(chart);
    }

    public Runnable getOnShapesPreparedOnJsResponse() {
        return wordCloudDataManager.onShapesPreparedOnJsResponse;
    }

    public void setOnShapesPreparedOnJsResponse(Runnable onShapesPreparedOnJsResponse) {
        this.wordCloudDataManager.onShapesPreparedOnJsResponse = onShapesPreparedOnJsResponse;
    }

    private void loadJSFiles(boolean invalidate) {
        jsDataSupplier.initSupplier(wordCloudDataManager.getJsFilesToBeLoaded(), new MyRunnable(invalidate));
    }

    /**
     * Passing false before any reply has arrived parses null and leaves an empty word cloud
     * series.
     */
    public void prepareShapes(boolean shouldLoadJs, boolean invalidate) {
        if (shouldLoadJs) {
            loadJSFiles(invalidate);
        } else {
            wordCloudDataManager.generatePlotShapeFromJsResponse(invalidate);
        }
    }

    private void callJSForData(boolean invalidate) {
        Object[] args = new Object[]{wordCloudDataManager.getDataInFormat()};
        jsDataSupplier.executeJSFunction("getPrepareData", args, wordCloudDataManager.getOnDataPackedCallback(invalidate));
    }

    /**
     * Handed to initSupplier as the action to run, it carries the invalidate flag through to the
     * data request.
     */
    private class MyRunnable implements Runnable {

        boolean invalidate = false;

        public MyRunnable(boolean invalidate) {
            this.invalidate = invalidate;
        }

        @Override
        public void run() {
            callJSForData(invalidate);
        }
    }


}
