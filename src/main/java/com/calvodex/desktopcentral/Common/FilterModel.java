/*
 * Describes one filter, keyed by apiParameter, in one of two forms: as display and API value
 * arrays, or as a filter URL. It is Serializable, so it can travel in Intent or Bundle extras.
 */
package com.calvodex.desktopcentral.Common;

import androidx.annotation.StringRes;

import java.io.Serializable;

public class FilterModel implements Serializable {
    
    @StringRes 
    public final int title;
    public String[] apiValues;
    public String[] displayValues;
    
    public String filterUrl;
    public final String apiParameter;
    
    /**
     * In the list form, filterUrl stays null.
     */
    public FilterModel(@StringRes int title, String apiParameter, String[] displayValues, String[] apiValues) {
        this.title = title;
        this.apiValues = apiValues;
        this.displayValues = displayValues;
        this.apiParameter = apiParameter;
    }
   
    /**
     * In the URL form, both value arrays stay null, so callers must check which form they hold.
     */
    public FilterModel(@StringRes int title ,String apiParameter ,String filterUrl){
        this.title = title;
        this.filterUrl = filterUrl;
        this.apiParameter = apiParameter;
    }
   
}
