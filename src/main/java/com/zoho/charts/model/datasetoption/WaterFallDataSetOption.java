package com.zoho.charts.model.datasetoption;

/**
 * Dataset parameter for waterfall chart
 */
public class WaterFallDataSetOption extends IDataSetOption {
    /**
     * Color for the falling waterfall
     */
    public int fallingCategoriesColor = -1;
    /**
     * Color for the rising waterfall
     */
    public int risingCategoriesColor = -1;
    /**
     * Color for the cascade region waterfall
     */
    public int cascadeCategoriesColor = -1;
}
