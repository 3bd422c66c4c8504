/*
 * Reports the font of a word cloud data set through plain getters: a family name, whether that
 * family is loaded from the app's assets, and a font resource id.
 */
package com.zoho.charts.model.datasetoption;

/**
 * Options of a word cloud data set: the font of its words, from the assets or from a font
 * resource.
 */
public class WordCloudDatasetOption extends IDataSetOption {

    private String fontFamily = null;
    private boolean fontFamilyFromAsset = false;
    private int resourceId = 0;

    public String getFontFamily() {
        return fontFamily;
    }

    public boolean isFontFamilyFromAsset() {
        return fontFamilyFromAsset;
    }

    public int getResourceId() {
        return resourceId;
    }
}
