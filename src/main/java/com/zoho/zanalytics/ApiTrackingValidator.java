package com.zoho.zanalytics;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Holds the API tracking rules as three lookup tables keyed by API id, rebuilt by init.
 */
class ApiTrackingValidator extends Validator {

    /**
     * The holder class defers creation until first access. JVM class initialisation makes that
     * creation happen once.
     */
    public static final ApiTrackingValidator INSTANCE = SingletonHelper.INSTANCE;
    private static class SingletonHelper{

        private static final ApiTrackingValidator INSTANCE = new ApiTrackingValidator();
    }

    /**
     * List of API URLs to track
     */
    private ConcurrentHashMap<String,Pattern> patternsToTrack = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String,String> simpleMatchToTrack = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Pair<String, HashMap<String, String>>> simpleMatchWithParam = new ConcurrentHashMap<>();

    /**
     * This method is used to check the API match with the API url given by the User.
     * @param url API url
     * @param params API params, if need to be considered for app
     * @return the APi unique id to track if that API is available in the api track list
     * returns NULL when current API is not available on the list.
     */
    String matcher(String url, HashMap<String, String> params){
        // Lookup order is exact URL, then regex, then URL plus params, and the first hit wins.
        // Within one table the map has no defined order, so overlapping rules may return either
        // id.
        for (Map.Entry<String,String> entry: simpleMatchToTrack.entrySet()) {
            if(entry.getValue().equals(url)){
                return entry.getKey();
            }
        }
        for (Map.Entry<String,Pattern> entry: patternsToTrack.entrySet()) {
            // matches() requires the whole URL to fit the pattern, not just a substring.
            if(entry.getValue().matcher(url).matches()){
                return entry.getKey();
            }
        }
        // Rules with params are only considered when the request actually carries params.
        if(params != null && !params.isEmpty()) {
            for (Map.Entry<String, Pair<String, HashMap<String, String>>> entry : simpleMatchWithParam.entrySet()) {
                if (entry.getValue().first.equals(url)) {
                    if(isSubsetMap(params, entry.getValue().second)) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    Boolean isValidApiID(String apiId){
        return validate("apiid", apiId) && (patternsToTrack.containsKey(apiId) || simpleMatchWithParam.containsKey(apiId)|| simpleMatchToTrack.containsKey(apiId));
    }

    void init(List<ApiToTrack> apiToTracks){
        // Each init replaces the previous rules entirely. A repeated id within one type keeps the
        // last entry.
        patternsToTrack.clear();
        simpleMatchWithParam.clear();
        simpleMatchToTrack.clear();
        for(ApiToTrack apiToTrack: apiToTracks){
            // Types other than "1", "2" and "3" are silently skipped.
            switch (apiToTrack.type){
                // simple URL match
                case "1":
                    simpleMatchToTrack.put(apiToTrack.id,apiToTrack.url);
                    break;
                // URL match with params
                case "2":
                    simpleMatchWithParam.put(apiToTrack.id,Pair.create(apiToTrack.url,apiToTrack.params));
                    break;
                // regex match
                case "3":
                    // An invalid regex throws here, which stops the loop and leaves only the rules
                    // added so far.
                    patternsToTrack.put(apiToTrack.id,Pattern.compile(apiToTrack.url));
                    break;
            }
        }
    }

}
