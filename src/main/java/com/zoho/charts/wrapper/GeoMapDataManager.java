/*
 * Turns a geo data file from app storage into the per-feature data a geo heatmap chart draws, with
 * JavaScript producing the SVG paths. The expected call order is resetDataManager,
 * loadGeoDataContent, excludeFeatures, then loadFeatureMap once a subclass has set
 * featureCollection, then getInitGeoMapParameters, and finally generatePlotShapeFromJsResponse
 * after the path callbacks fill the shape and bound maps. The raw file text is shared by
 * excludeFeatures, getGeoJSONKeys and getProjectionName, so it must be loaded first. All keys come
 * from getKey, which makes geometry keys and data entry keys directly comparable.
 */
package com.zoho.charts.wrapper;

import android.graphics.RectF;
import android.util.Log;
import android.webkit.ValueCallback;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.GeoMapShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.GeoMapPlotOptions;
import com.zoho.charts.shape.DataPathShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GeoMapDataManager implements IDataManager {
    private static final String GEO_FILE_EXTENSION = ".json";
    /**
     * Read by loadFeatureMap and getInitGeoMapParameters; this class only ever clears it, so
     * whoever handles the features response must fill it first.
     */
    protected JSONObject featureCollection = null;
    /**
     * Keyed by getKey's result; a later feature with the same key overwrites an earlier one.
     * HashMap iteration order is unspecified, which decides which feature the wrapper treats as
     * last.
     */
    private final Map<String, JSONObject> featureMap = new HashMap<String,JSONObject>();
    private final Set<String> featureKeys = new HashSet<String>();
    protected final Map<String, String> featurePathStringMap = new HashMap<>();
    protected final Map<String, DataPathShape> featureShapeMap = new HashMap<String,DataPathShape>();
    protected final Map<String, RectF> featureBoundMap = new HashMap<String,RectF>();
    private final ZChart chart;
    /**
     * Raw text of the scope's geo file, kept unparsed because each reader builds its own
     * JSONObject from it and excludeFeatures may alter its copy.
     */
    private String getGeoDataContent = null;
    /**
     * Runs at most once: generatePlotShapeFromJsResponse sets it to null after running it, so
     * later shape builds do not trigger it again unless it is set anew.
     */
    protected Runnable onShapesPreparedOnJsResponse = null;

    public GeoMapDataManager(final ZChart chart){
        this.chart = chart;
        onShapesPreparedOnJsResponse = new Runnable() {
                @Override
                public void run() {
                    chart.invalidate();
                }
            } ;
    }

    @Override
    public ZChart getChart() {
        return chart;
    }

    public Map<String, String> getFeaturePathStringMap() {
        return featurePathStringMap;
    }

    public Map<String, DataPathShape> getFeatureShapeMap() {
        return featureShapeMap;
    }

    public Map<String, RectF> getFeatureBoundMap() {
        return featureBoundMap;
    }

    public Map<String,JSONObject> getFeatureMap() {
        return featureMap;
    }

    public Set<String> getFeatureKeys(){return featureKeys;}

    /**
     * Clears every cache so a new load starts empty; onShapesPreparedOnJsResponse is deliberately
     * left as it is.
     */
    public void resetDataManager(){
        featureCollection = null;
        featureMap.clear();
        getGeoDataContent = null;
        featurePathStringMap.clear();
        featureShapeMap.clear();
        featureBoundMap.clear();
        featureKeys.clear();
    }
    public abstract ValueCallback<Object> getOnGetFeaturesCallBack();

    public void loadGeoDataContent(){
        // The file name is the plot options' scope plus ".json".
        getGeoDataContent = chart.readFileAsString(getGeoDataFileName(getGeoMapPlotOptions()), chart.getContext());
    }

    /**
     * Removes, for each exclusion key, the first geometry under objects.source.geometries whose
     * key matches, and returns the edited JSON text. If parsing fails or that array is missing,
     * the unmodified file text is returned instead.
     */
    public String excludeFeatures(){
        GeoMapPlotOptions geoMapPlotOptions = getGeoMapPlotOptions();
        List<String> excludeKeys = prepareExclusionKeys(geoMapPlotOptions);
        // Adds to excludeKeys in place, so the loop below also drops areas that no visible data
        // entry refers to.
        updateExcludeKeys(chart,excludeKeys);
        try {
            JSONObject geoMapData = new JSONObject(getGeoDataContent);
            JSONArray originalGeometryArray = getJSONGeometryArray(geoMapData);
            if(originalGeometryArray == null) return getGeoDataContent;
            for (String excludeKey : excludeKeys) {
                int indexToRemove = -1;
                for (int i = 0; i < originalGeometryArray.length(); i++) {
                    JSONObject geometry = originalGeometryArray.getJSONObject(i);
                    String key = getKey(geometry, geoMapPlotOptions);
                    if (key != null && excludeKey.equals(key)) {
                        indexToRemove = i;
                        break;
                    }
                }
                if (indexToRemove != -1) {
                    originalGeometryArray.remove(indexToRemove);
                }
            }
            return geoMapData.toString();
        } catch (JSONException e){
            Log.d("GEOMAPDATA","Error occured on parsing geo json data " + getGeoDataFileName(geoMapPlotOptions));
            return getGeoDataContent;
        }
    }

    /**
     * Requires featureCollection to hold a "features" array; features whose key cannot be built
     * are logged and skipped. A parse error stops the loop, keeping the features added before it.
     */
    public void loadFeatureMap(){
        try {
            JSONArray featureArray = featureCollection.getJSONArray("features");
            GeoMapPlotOptions geoMapPlotOptions = getGeoMapPlotOptions();
            for(int i = 0; i < featureArray.length() ; i++){
                JSONObject featureObj = featureArray.getJSONObject(i);
                String key = getKey(featureObj, geoMapPlotOptions);
                if (key == null) {
                    Log.d("IGNORING KEY ", featureObj.toString());
                } else {
                    featureMap.put(key,featureObj);
                    featureKeys.add(key);
                }
            }
        } catch (JSONException e) {
            Log.e("GeoMap Data manager","error occured on load feature map"+e);
        }
    }

    /**
     * Six values in a fixed order: the feature collection, then the content rect's left, top,
     * width and height, then the projection name.
     */
    public Object[] getInitGeoMapParameters(){
        Object[] params = new Object[6];
        params[0] = featureCollection;
        params[1] = chart.getViewPortHandler().getContentRect().left;
        params[2] = chart.getViewPortHandler().getContentRect().top;
        params[3] = chart.getViewPortHandler().getContentRect().width();
        params[4] = chart.getViewPortHandler().getContentRect().height();
        // Only the projection is wrapped in double quotes, which turns it into a string literal
        // while the other entries stay plain values.
        params[5] = "\"" + getProjectionName() + "\"";
        return params;
    }

    protected GeoMapPlotOptions getGeoMapPlotOptions(){
        return (GeoMapPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.GEO_HEATMAP);

    }

    protected String getGeoDataFileName(GeoMapPlotOptions geoMapPlotOptions) {
        return geoMapPlotOptions.getScope()+GEO_FILE_EXTENSION;
    }

    /**
     * For LATLONG or LONGLAT keys each excluded area must be a List whose first two items are
     * joined as given, for example [12.5, 77.0] gives "12.5-77.0"; any other key type uses the
     * object's toString.
     */
    private List<String> prepareExclusionKeys(GeoMapPlotOptions geoMapPlotOptions){
        List<String> exclusionKeys = new ArrayList<>();
        List<Object> excludedArea = geoMapPlotOptions.getExcludeAreas();
        if(excludedArea == null || excludedArea.isEmpty()) return exclusionKeys;
        for(Object excludeObj : excludedArea){
            String exclusionKey;
            if((geoMapPlotOptions.getMapKey() == GeoMapPlotOptions.GeoMapKey.LATLONG || geoMapPlotOptions.getMapKey() == GeoMapPlotOptions.GeoMapKey.LONGLAT)) {
                List latLongVal = (List)excludeObj;
                exclusionKey = ""+latLongVal.get(0) + "-" + latLongVal.get(1);
            } else {
                exclusionKey = excludeObj.toString();
            }
            exclusionKeys.add(exclusionKey);
        }
        return exclusionKeys;
    }

    /**
     * Does nothing when all areas are requested. Otherwise every key present in the geo file but
     * used by no entry of a visible GEO_HEATMAP data set is appended, skipping keys already
     * listed.
     */
    private void updateExcludeKeys( ZChart chart, List<String> excludeAreaAdded) {
        GeoMapPlotOptions plotOptions = getGeoMapPlotOptions();
        if(plotOptions.isAllAreas()) return;
        Map<String, String> geoJSONKeys = getGeoJSONKeys(plotOptions);
        Map<String,String> dataSetValueKeys = new HashMap<>();
        List<DataSet> geoMapDataSet = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.GEO_HEATMAP);
        for(DataSet dataSet : geoMapDataSet) {
            List<Entry> dataEntries = dataSet.getValues();
            for(Entry entry : dataEntries) {
                String key = GeoMapShapeGenerator.getKey(entry, plotOptions);
                if(key != null) {
                    dataSetValueKeys.put(key, key);
                }
            }
        }
        Set<String> keyList = geoJSONKeys.keySet();
        for(String key : keyList) {
            if(dataSetValueKeys.get(key) == null && !excludeAreaAdded.contains(key)) {
                excludeAreaAdded.add(key);
            }
        }
    }

    /**
     * Uses a map as a set of keys; keys found before a parse error are still returned.
     */
    private Map<String,String> getGeoJSONKeys(GeoMapPlotOptions geoMapPlotOptions){
        Map<String,String> keys = new HashMap<>();
        try {
            JSONObject geoMapData = new JSONObject(getGeoDataContent);
            JSONArray originalGeometryArray = getJSONGeometryArray(geoMapData);
            if(originalGeometryArray == null) return keys;
            for(int i = 0; i < originalGeometryArray.length(); i++) {
                JSONObject geometry = originalGeometryArray.getJSONObject(i);
                String key = getKey(geometry,geoMapPlotOptions);
                if(key != null) {
                    keys.put(key,key);
                }
            }
        } catch (JSONException e){
            Log.d("GEOMAPDATA","Error occured on parsing geo json data " + getGeoDataFileName(geoMapPlotOptions));
        }
        return keys;
    }

    /**
     * Returns null, after logging, when any of objects, source or geometries is missing.
     */
    private JSONArray getJSONGeometryArray(JSONObject geoMapData){
        JSONArray originalGeometryArray = null;
        try {
            originalGeometryArray = geoMapData.getJSONObject("objects").getJSONObject("source").getJSONArray("geometries");
        } catch (JSONException e) {
            Log.d("GEOMAPDATA","Error occured on fetching geometry from  json data " + getGeoDataFileName(getGeoMapPlotOptions()));
        }
        return originalGeometryArray;
    }

    /**
     * Returns null if "properties" or a needed field is missing. For LATLONG with latitude 12.5
     * and longitude 77.0 the key is "12.5-77.0", and LONGLAT gives "77.0-12.5"; other key types
     * read the property named by the map key.
     */
    private String getKey( JSONObject geometry, GeoMapPlotOptions geoMapPlotOptions) {
        String key = null ;
        try {
            JSONObject properties = geometry.getJSONObject("properties");
            if(geoMapPlotOptions.getMapKey() == GeoMapPlotOptions.GeoMapKey.LATLONG || geoMapPlotOptions.getMapKey() == GeoMapPlotOptions.GeoMapKey.LONGLAT){
                Double latitude = properties.getDouble("latitude");
                Double longitude = properties.getDouble("longitude");
                if(geoMapPlotOptions.getMapKey() == GeoMapPlotOptions.GeoMapKey.LATLONG){
                    key = "" +latitude + "-" + longitude;
                } else {
                    key = "" +longitude + "-" + latitude;
                }
            } else {
                key = properties.getString(geoMapPlotOptions.getMapKey().getKey());
            }
        } catch (JSONException e){
            Log.d("GEOMAPDATA","Error occured on fetching key from json data " + geometry);
        }
        return key;
    }


    /**
     * A projection in the plot options wins; else the "name" of the file's top-level "projection"
     * object; else "geoMercator". A missing projection object is logged and leaves the default.
     */
    private String getProjectionName(){
        String projection = "geoMercator";
        GeoMapPlotOptions geoMapPlotOptions = getGeoMapPlotOptions();
        if(geoMapPlotOptions.getProjection() != null) {
            projection = geoMapPlotOptions.getProjection();
        } else {
            try {
                JSONObject geoMapData = new JSONObject(getGeoDataContent);
                JSONObject jsonObject = geoMapData.getJSONObject("projection");
                if (jsonObject.has("name")) {
                    projection = jsonObject.getString("name");
                }
            } catch (JSONException e) {
                Log.d("GEOMAPDATA", "Error occured on parsing geo json data " + getGeoDataFileName(geoMapPlotOptions));
            }
        }
        return projection;
    }

    /**
     * Builds the plot shapes from the current shape and bound maps, then lets the pre-render
     * callback see the plot objects before the one-shot runnable runs (by default it invalidates
     * the chart).
     */
    protected void generatePlotShapeFromJsResponse(){
        GeoMapShapeGenerator.generatePlotShapes(getChart(),this);
        if(chart.getPreRenderCallBack() != null){
            chart.getPreRenderCallBack().onShapesPrepared(chart,chart.getPlotObjects());
        }
        if(onShapesPreparedOnJsResponse != null) {
            onShapesPreparedOnJsResponse.run();
            onShapesPreparedOnJsResponse = null;
        }
    }

}
