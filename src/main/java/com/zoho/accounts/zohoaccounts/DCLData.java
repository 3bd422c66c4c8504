/*
 * Parses one data-centre location entry from JSON and turns its comma-separated equivalent base
 * domains into regular expressions. getTargetDCLData scans an array of such entries and returns
 * the one whose location matches, skipping any entry that fails to parse.
 */
package com.zoho.accounts.zohoaccounts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// DC Location Data
public class DCLData {
    private String baseDomain = null;
    /**
     * Stays at the $d placeholder when the JSON gives an empty list of equivalent domains; the
     * same holds for domainRegex.
     */
    private String equivalentBasedomains = "$d";
    private String domainRegex = "$d";
    private String serverURL = null;
    private String location = null;
    private boolean isPrefixed = false;
    private JSONArray dcCustomDomains = null;

    /**
     * getString and getBoolean throw JSONException for a missing key, so all five of those keys
     * are required, while dCCustomDomains is optional.
     */
    public DCLData(JSONObject obPerLocation) throws JSONException {
        baseDomain = obPerLocation.getString ("basedomain");
        serverURL = obPerLocation.getString ("server_url");
        isPrefixed = obPerLocation.getBoolean ("is_prefixed");
        location = obPerLocation.getString ("location");
        String sEquivalentBasedomains = obPerLocation.getString ("equivalent_basedomains");

        if(sEquivalentBasedomains != null && !sEquivalentBasedomains.isEmpty ()) {
            String[] aEquivalentBasedomains = sEquivalentBasedomains.split (",");
            int eBDLen = aEquivalentBasedomains.length;
            equivalentBasedomains = "";

            int nI=0;
            for(nI=0;nI < eBDLen;nI++) {
                // Each domain has its dots escaped and becomes an alternative anchored at the end;
                // for example, a.com,b.org gives ([^.]*a\.com$)|([^.]*b\.org$) once the trailing
                // bar is cut.
                equivalentBasedomains += "([^.]*"+aEquivalentBasedomains[nI].replace (".","\\.")+"$)|";
            }

            equivalentBasedomains = equivalentBasedomains.substring (0, equivalentBasedomains.length () - 1);
            // Loosens the prefix to any characters, so ([^.]*a\.com$) becomes (.*a\.com$), which
            // also matches deeper subdomains.
            domainRegex = equivalentBasedomains.replace("[^.]", ".");
        }
        dcCustomDomains = obPerLocation.optJSONArray("dCCustomDomains");
    }

    /**
     * Returns null when the array is null or no entry matches; strTargetLocation must not be null.
     */
    static DCLData getTargetDCLData(JSONArray dclDataAry, String strTargetLocation){
        DCLData dclData = null;

        if(dclDataAry != null) {
            for(int dclDataIndex = 0;dclDataIndex < dclDataAry.length ();dclDataIndex++) {
                try {
                    dclData = new DCLData (dclDataAry.getJSONObject (dclDataIndex));
                    String location = dclData.getLocation ();

                    if(strTargetLocation.equals (location)) {
                        break;
                    }
                    // Reset after a mismatch so that a non-matching last entry is not returned.
                    dclData = null;
                } catch (JSONException ex) {
                    LogUtil.sendLogs(ex);
                }
            }
        }

        return dclData;
    }

    public String getAccountsUrl() {
        return serverURL;
    }

    public String getBaseDomain() {
        return baseDomain;
    }

    public JSONArray getDcCustomDomains() {
        return dcCustomDomains;
    }

    String getDomainRegex(){
        return domainRegex;
    }

    String getEquivalentBasedomains(){
        return equivalentBasedomains;
    }

    public String getLocation() {
        return location;
    }

    public boolean isPrefixed() {
        return isPrefixed;
    }
}
