/*
 * Holds the settings for a geographic map plot: whether to draw all areas or only listed ones to
 * include or exclude, an optional scope and projection string, the fill color, border color and
 * border width, and which property key identifies areas. Every value is a plain field behind a
 * getter and setter, with no checks. Colors are packed ARGB ints, and the default border width is
 * 2. GeoMapKey pairs each key choice with its string form.
 */
package com.zoho.charts.plot.plotdata;

import java.util.List;

public class GeoMapPlotOptions extends IPlotOptions {
    //Default value - true
    private boolean allAreas = true;
    //Default value - null
    private String scope;
    //a list of areas to be excluded
    private List<Object> excludeAreas;
    //a list of areas to be included
    private List<Object> includeAreas;
    //Default color - #CCCCCC
    private int fillColor = 0xFFCCCCCC;
    //Default border width value
    private int strokeWidth = 0x00000002;
    //Default border color - #FFFFFF
    private int strokeColor = 0xFFFFFFFF;
    //default to zc-key
    private GeoMapKey mapKey = GeoMapKey.ZCKEY;
    //Default value - null
    private String projection = null;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isAllAreas() {
        return allAreas;
    }

    public void setAllAreas(boolean allAreas) {
        this.allAreas = allAreas;
    }

    public List<Object> getExcludeAreas() {
        return excludeAreas;
    }

    /**
     * The list is stored as the very reference passed in, so later changes the caller makes to it
     * show up here; the same holds for includeAreas.
     */
    public void setExcludeAreas(List<Object> excludeAreas) {
        this.excludeAreas = excludeAreas;
    }

    public List<Object> getIncludeAreas() {
        return includeAreas;
    }

    public void setIncludeAreas(List<Object> includeAreas) {
        this.includeAreas = includeAreas;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * No null check is made, so passing null makes getMapKey return null instead of the ZCKEY
     * default.
     */
    public void setMapKey(GeoMapKey key) {
        mapKey = key;
    }

    public GeoMapKey getMapKey() {
        return mapKey;
    }

    public String getProjection() {
        return projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }

    /**
     * Each constant carries the string it stands for; for example, ZCKEY maps to "zc-key", the
     * default for mapKey.
     */
    public enum GeoMapKey {
        NAME("name"),
        ZCKEY("zc-key"),
        ZCA2("zc-a2"),
        ZCA3("zc-a3"),
        LATLONG("lat-long"),
        LONGLAT("long-lat");

        private final String key;

        GeoMapKey(String key) {
            this.key = key;
        }

        /**
         * Returns the string given to the constant, such as "lat-long" for LATLONG.
         */
        public String getKey() {
            return key;
        }
    }
}
