/*
 * Holds six lists of filter option strings read from the "filterparams" object of a JSON response.
 * The constructor puts a "Select" placeholder at index 0 of every list, and parseJSON then appends
 * the real options after it, so real options start at index 1. Each option comes from a "params"
 * string array inside a named sub-object. The lists are never cleared, so calling parseJSON twice
 * on one instance appends every option a second time.
 */
package com.calvodex.desktopcentral.Common.Data.Filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterParams {
    /**
     * Raw, untyped lists; the shown code only ever adds String values to them.
     */
    public List OsFilterParams = new ArrayList();
    public List CategoryFilterParams = new ArrayList();
    public List SoftwareManufacturerFilterParams = new ArrayList();
    public List HardwareTypeFilterParams = new ArrayList();
    public List HardwareManufacturerFilterParams = new ArrayList();
    public List ComputerManufacturerFilterParams = new ArrayList();

    /**
     * Every list starts with the "Select" placeholder, so an instance that is never parsed still
     * offers one entry per list.
     */
    public FilterParams() {
        OsFilterParams.add(0, "Select");
        CategoryFilterParams.add(0, "Select");
        SoftwareManufacturerFilterParams.add(0, "Select");
        HardwareTypeFilterParams.add(0, "Select");
        HardwareManufacturerFilterParams.add(0, "Select");
        ComputerManufacturerFilterParams.add(0, "Select");
    }

    /**
     * Each getJSONObject or getJSONArray call throws JSONException when its key is missing, and
     * one catch covers all six blocks. For example, if "hardware_type_filter_params" is absent,
     * the OS, category and software manufacturer lists are filled, while the last three keep only
     * "Select".
     */
    public void parseJSON(JSONObject jsonObject) {
        try {
            JSONObject filterParamsJSON = jsonObject.getJSONObject("filterparams");


            JSONArray osFilterParams = filterParamsJSON.getJSONObject("os_filter_params").getJSONArray("params");
            for (int i = 0; i < osFilterParams.length(); i++) {
                OsFilterParams.add(osFilterParams.getString(i));
            }

            JSONArray categoryFilterParams = filterParamsJSON.getJSONObject("category_filter_params").getJSONArray("params");
            for (int i = 0; i < categoryFilterParams.length(); i++) {
                CategoryFilterParams.add(categoryFilterParams.getString(i));
            }

            JSONArray softwareManufacturerFilterParams = filterParamsJSON.getJSONObject("software_manufacturer_filter_params").getJSONArray("params");
            for (int i = 0; i < softwareManufacturerFilterParams.length(); i++) {
                SoftwareManufacturerFilterParams.add(softwareManufacturerFilterParams.getString(i));
            }

            JSONArray hardwareTypeFilterParams = filterParamsJSON.getJSONObject("hardware_type_filter_params").getJSONArray("params");
            for (int i = 0; i < hardwareTypeFilterParams.length(); i++) {
                HardwareTypeFilterParams.add(hardwareTypeFilterParams.getString(i));
            }

            JSONArray hardwareManufacturerFilterParams = filterParamsJSON.getJSONObject("hardware_manufacturer_filter_params").getJSONArray("params");
            for (int i = 0; i < hardwareManufacturerFilterParams.length(); i++) {
                HardwareManufacturerFilterParams.add(hardwareManufacturerFilterParams.getString(i));
            }

            JSONArray computerManufacturerFilterParams = filterParamsJSON.getJSONObject("computer_manufacturer_filter_params").getJSONArray("params");
            for (int i = 0; i < computerManufacturerFilterParams.length(); i++) {
                ComputerManufacturerFilterParams.add(computerManufacturerFilterParams.getString(i));
            }
        } catch (JSONException e) {
            // The failure is only printed; the caller gets no signal and keeps a partly filled
            // object.
            e.printStackTrace();
        }
    }
}
