/*
 * Holds paging numbers (page size, page number and total count) read from three reply shapes.
 * Missing keys give 0.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONObject;

public class PageInfo {
    public int limit, page, total;

    public void parseJSON(JSONObject json_object) {
        limit = json_object.optInt("limit");
        page = json_object.optInt("page");
        total = json_object.optInt("total");
    }

    /**
     * The paging of a response that holds it under "content".
     */
    public void parseContent(JSONObject content) {
        parseJSON(content);
    }

    public void parseEmberPageInfo(JSONObject jsonObject) {
        try {
            // getJSONObject throws when "navigation" is absent, and the catch leaves all three
            // numbers unchanged.
            JSONObject pagenations = jsonObject.getJSONObject("navigation");
            limit = pagenations.optInt("itemsPerPage", 0);
            page = pagenations.optInt("currentPage", 0);
            total = pagenations.optInt("total", 0);
        } catch (Exception e) {
            Log.d("Error-PageInfo", e.toString());
        }
    }

    /**
     * Only total is updated; limit and page keep whatever an earlier parse set. A null jsonObject
     * throws inside the try and is only logged.
     */
    public void parseMDMDevicesPageInfo(JSONObject jsonObject) {
        JSONObject metadata = null;
        try {
            metadata = jsonObject.optJSONObject("metadata");
            total = metadata != null ? metadata.optInt("total_record_count", 0) : 0;
        } catch (Exception e) {
            Log.d("Error-PageInfo", e.toString());
        }
    }
}
