/*
 * Contract for running layout scripts: initSupplier first, then function calls while ready, then
 * close.
 */
package com.zoho.charts.wrapper;

import android.webkit.ValueCallback;

import java.util.ArrayList;

/**
 * Runs layout scripts: loads them once, then calls their functions and hands back the results.
 */
public interface IJSDataSupplier {

    /**
     * Loads the given page or scripts and runs onReady once they can be called.
     */
    void initSupplier(ArrayList<String> filesToBeLoaded, Runnable onReady);

    /**
     * Runs functionName with args and hands the script's result to callback.
     */
    void executeJSFunction(String functionName, Object[] args, ValueCallback<Object> callback);

    /**
     * True once the loaded content can take calls.
     */
    boolean isDataSupplierReady();

    /**
     * Releases the script host; later calls need initSupplier again.
     */
    void closeDataSupplier();
}
