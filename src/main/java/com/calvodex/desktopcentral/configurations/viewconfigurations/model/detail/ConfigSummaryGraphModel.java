/*
 * Reads a base64-encoded chart payload from a response and flattens it into four parallel lists
 * for a summary graph. parseJSON decodes encodedGraphData to UTF-8 text, parses that text as JSON
 * and walks seriesdata.chartdata[i].data[j][k]. Each innermost entry there is a [title, value]
 * pair.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import android.util.Base64;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigSummaryGraphModel implements Serializable {

    /**
     * The four lists are index-aligned: position n in each describes the same slice, and its color
     * and API key are looked up from its title.
     */
    public ArrayList<String> graphTitles= new ArrayList<>();
    public ArrayList<Integer> graphValues= new ArrayList<>();
    public ArrayList<Integer> graphColors= new ArrayList<>();
    public ArrayList<String> graphApiKeys= new ArrayList<>();

    public static ConfigSummaryGraphModel parseJSON(JSONObject jsonResponse){
        ConfigSummaryGraphModel configGraphModel = new ConfigSummaryGraphModel();
        try{
            String encodedData=jsonResponse.optString("encodedGraphData","-");
            byte[] dataDecoded = Base64.decode(encodedData, Base64.DEFAULT);
            String decodedObj= new String(dataDecoded, StandardCharsets.UTF_8);
            JSONObject graphDataObject= new JSONObject(decodedObj);
            JSONObject seriesDataObject= graphDataObject.getJSONObject("seriesdata");
            JSONArray chartDataList=seriesDataObject.getJSONArray("chartdata");
            for(int i=0;i<chartDataList.length();i++){
                JSONArray docDataList=chartDataList.getJSONObject(i).getJSONArray("data");
                for(int j=0;j<docDataList.length();j++){
                    JSONArray rowArray=docDataList.getJSONArray(j);
                    for(int k=0;k<rowArray.length();k++)
                    {
                        String graphTitle=rowArray.getJSONArray(k).optString(0,"-");
                        int graphValue=rowArray.getJSONArray(k).optInt(1,0);
                        // Zero-valued slices are dropped, and so is any entry whose value is
                        // missing or not a number, since optInt falls back to 0. For example, [t,
                        // 5] adds t, 5 and t's color and key, while [t, 0] adds nothing.
                        if(graphValue!=0){
                            configGraphModel.graphTitles.add(graphTitle);
                            configGraphModel.graphValues.add(graphValue);
                            configGraphModel.graphColors.add(Enums.setConfigurationGraphStatus(graphTitle).color);
                            configGraphModel.graphApiKeys.add(Enums.setConfigurationGraphStatus(graphTitle).apiKey);
                        }
                    }

                }
            }
        } catch(Exception e){
            // Any decoding or parsing error is logged, and the model is returned with the slices
            // gathered so far.
            Log.d("Error-ConfigGraphModel",e.toString());
        }

        return configGraphModel;
    }



}
