/*
 * Drives the chain of asynchronous JavaScript calls that fill a GeoMapWebDataManager. Once the
 * supplier has loaded its scripts it runs getFeatures with the filtered geo data, then
 * initGeoObject with the chart's content area, then getSVGPath for the whole collection and for
 * each feature. Each step is started from the callback of the one before, and the callback for the
 * feature iterated last also builds the plot shapes. When the data need not be reloaded, shapes
 * are rebuilt from the paths already cached.
 */
package com.zoho.charts.wrapper;

import android.graphics.RectF;
import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.GeoMapHelper;
import com.zoho.charts.shape.DataPathShape;

import java.util.Map;

import org.json.JSONObject;

public class GeoMapDataWrapper {

    private final IJSDataSupplier jsDataSupplier;
    private final GeoMapDataManager geoMapDataManager;
    private final Runnable onInitCompletedCallBack ;

    public GeoMapDataWrapper(ZChart chart) {
        this.jsDataSupplier = new WebJSDataSupplier(chart);
        this.geoMapDataManager = new GeoMapWebDataManager(chart);
        // Runs when the supplier finishes its initialisation, and always does a full reload.
        this.onInitCompletedCallBack = new Runnable() {
            @Override
            public void run() {
                callJSForData(true);
            }
        };
    }

    public Runnable getOnShapesPreparedOnJsResponse() {
        return geoMapDataManager.onShapesPreparedOnJsResponse;
    }

    public void setOnShapesPreparedOnJsResponse(Runnable onShapesPreparedOnJsResponse) {
        geoMapDataManager.onShapesPreparedOnJsResponse = onShapesPreparedOnJsResponse;
    }

    public void loadJSFiles(){
        jsDataSupplier.initSupplier(geoMapDataManager.getJsFilesToBeLoaded(),onInitCompletedCallBack);
    }

    /**
     * Does nothing until the supplier is ready, so calls made before initialisation are dropped;
     * the init callback then performs the full load.
     */
    public void prepareShapes(boolean reruired){
        if(jsDataSupplier.isDataSupplierReady()){
            callJSForData(reruired);
        }
    }

    /**
     * Reloads the geo data and requests its features from JS when required,
     * otherwise rebuilds the plot shapes from the last JS response.
     */
    private void callJSForData(boolean required){
        if(required){
            geoMapDataManager.resetDataManager();
            geoMapDataManager.loadGeoDataContent();
            Object[] exclusionKeys = new Object[1];
            // The filtered geo JSON text is embedded in a JSON.stringify expression and passed as
            // the single argument.
            exclusionKeys[0] = "JSON.stringify(" +geoMapDataManager.excludeFeatures() +")";
            jsDataSupplier.executeJSFunction("getFeatures", exclusionKeys, constructGeoMapJsCallCallBack());
        } else {
            geoMapDataManager.generatePlotShapeFromJsResponse();
        }
    }

    public void closeDataWrapper(){
        jsDataSupplier.closeDataSupplier();
    }

    private ValueCallback<Object> constructGeoMapJsCallCallBack() {
        return new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                // The manager's own callback goes first so featureCollection is in place before
                // loadFeatureMap reads it.
                geoMapDataManager.getOnGetFeaturesCallBack().onReceiveValue(value);
                geoMapDataManager.loadFeatureMap();
                jsDataSupplier.executeJSFunction("initGeoObject",geoMapDataManager.getInitGeoMapParameters(),getInitGeoCallBack());
            }
        };
    }

    private ValueCallback<Object> getInitGeoCallBack() {
        return new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                Object[] featureCollectionParam = new Object[1];
                featureCollectionParam[0] = geoMapDataManager.featureCollection;
                jsDataSupplier.executeJSFunction("getSVGPath",featureCollectionParam,getSVGPathCallBackForFeatureCollection());
            }
        };
    }

    /**
     * The path returned for the whole collection is not used; it fans out one getSVGPath request
     * per entry of the feature map.
     */
    private ValueCallback<Object> getSVGPathCallBackForFeatureCollection(){
        return new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                int featureCount = 0;
                final int size = geoMapDataManager.getFeatureMap().size();
                for(Map.Entry<String,JSONObject> feature: geoMapDataManager.getFeatureMap().entrySet()){
                    featureCount ++;
                    Object[] featureObject = new Object[1];
                    featureObject[0] = feature.getValue();
                    ValueCallback<Object> getPathCallBack;
                    // The entry iterated last gets the callback that also builds the plot shapes;
                    // with an empty feature map no request is sent.
                    if(featureCount == size){
                        getPathCallBack = getPrepareShapeCallBack(feature.getKey());
                    }else {
                        getPathCallBack = getSVGPathCallBackForFeature(feature.getKey());
                    }
                    jsDataSupplier.executeJSFunction("getSVGPath",featureObject,getPathCallBack);
                }
            }
        };
    }

    private ValueCallback<Object> getSVGPathCallBackForFeature(final String key) {
        ValueCallback<Object> valueCallback = new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                // A null result is logged and stores nothing. A non-null result is recorded as a
                // raw string before the "null" text check, so that case leaves a path string but
                // no shape or bounds.
                if (value == null) {
                    Log.d("SVG PATH null for ", key);
                    return;
                }
                geoMapDataManager.featurePathStringMap.put(key, value.toString());
                String svgPathObject = (String) value;
                if(svgPathObject.equals("null")) return;
                // Strips the first double quote and everything from the last one, so
                // "\"M0,0L1,1\"" becomes "M0,0L1,1" before parsing.
                svgPathObject = svgPathObject.replaceFirst("\"","");
                svgPathObject = svgPathObject.substring(0,svgPathObject.lastIndexOf("\""));
                DataPathShape feature = GeoMapHelper.parseSVGPathString(svgPathObject);
                RectF boundingRect = new RectF();
                GeoMapHelper.calcBound(feature, boundingRect);
                geoMapDataManager.featureShapeMap.put(key,feature);
                geoMapDataManager.featureBoundMap.put(key, boundingRect);
            }
        };
        return valueCallback;
    }

    private ValueCallback<Object> getPrepareShapeCallBack(final String key) {
        ValueCallback<Object> valueCallback = new ValueCallback<Object>() {
            @Override
            public void onReceiveValue(Object value) {
                // Stores this feature's path first, so the shape maps include it when the plot
                // shapes are generated.
                getSVGPathCallBackForFeature(key).onReceiveValue(value);
                geoMapDataManager.generatePlotShapeFromJsResponse();
            }

        };
        return valueCallback;
    }

    public GeoMapDataManager getGeoData() {
        return geoMapDataManager;
    }

}
