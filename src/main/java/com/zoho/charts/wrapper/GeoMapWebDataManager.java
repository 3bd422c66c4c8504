/*
 * Geo map data manager that names its layout page and turns the page's features reply into a
 * JSONObject stored in the inherited featureCollection.
 */
package com.zoho.charts.wrapper;

import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geo map data laid out by the geo page: the features reply becomes the feature collection.
 */
class GeoMapWebDataManager extends GeoMapDataManager {

    public GeoMapWebDataManager(ZChart chart) {
        super(chart);
    }

    @Override
    public ArrayList<String> getJsFilesToBeLoaded() {
        ArrayList<String> files = new ArrayList<>(1);
        // A single .html entry, which WebJSDataSupplier loads directly as a page instead of
        // wrapping it in script tags.
        files.add("file:///android_asset/GeoMapLayout.html");
        return files;
    }

    @Override
    public ValueCallback<Object> getOnGetFeaturesCallBack() {
        return new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                try {
                    // String.valueOf turns a null reply into the text null, which fails this
                    // parse.
                    featureCollection = new JSONObject(String.valueOf(value));
                } catch (JSONException e) {
                    Log.d("GEOMAPDATA", "features reply is not a JSON object");
                    // On any parse failure the collection becomes an empty object, so it is never
                    // null and never keeps the previous reply's features.
                    featureCollection = new JSONObject();
                }
            }
        };
    }
}
