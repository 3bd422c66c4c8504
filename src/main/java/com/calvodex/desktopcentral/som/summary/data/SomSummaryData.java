/*
 * Copies the counts from a response's "summary" object into public fields: the installation status
 * counts come from "installation_status_summary" and the day-range buckets for last contact come
 * from "last_contact_time_summary". parseJSON fills the fields on this object and returns the same
 * instance, so a caller can chain it right after the constructor.
 */
package com.calvodex.desktopcentral.som.summary.data;

import org.json.JSONObject;

public class SomSummaryData {
    /**
     * Each counter stays at zero when its key is absent, because optInt falls back to 0.
     */
    public int total, installed, uninstalled, installationFailed, uninstallationFailed, yetToInstall, fourToSeven, sixteenToThirty, greaterThirty, equalsThree, eightToFifteen;

    /**
     * Any exception is caught and printed, and this is still returned. That includes a missing
     * "summary" (optJSONObject then gives null) or a missing subsection. Fields assigned before
     * the failure keep their new values and the rest keep their old ones.
     */
    public SomSummaryData parseJSON(JSONObject response) {
        try {
            JSONObject summarySection = response.optJSONObject("summary");
            JSONObject installationStatusSummary = summarySection.getJSONObject("installation_status_summary");
            total = installationStatusSummary.optInt("total");
            installed = installationStatusSummary.optInt("installed");
            uninstalled = installationStatusSummary.optInt("uninstalled");
            installationFailed = installationStatusSummary.optInt("installation_failed");
            uninstallationFailed = installationStatusSummary.optInt("uninstallation_failed");
            yetToInstall = installationStatusSummary.optInt("yet_to_install");
            // The last-contact subsection is read only after all the installation counters are
            // set, so when it is missing the installation counts are still filled.
            JSONObject LastContactTimeSummary = summarySection.getJSONObject("last_contact_time_summary");
            fourToSeven = LastContactTimeSummary.optInt("4_day_to_7_day");
            sixteenToThirty = LastContactTimeSummary.optInt("16_day_to_30_day");
            greaterThirty = LastContactTimeSummary.optInt("greater_30_day");
            equalsThree = LastContactTimeSummary.optInt("equal_3_day");
            eightToFifteen = LastContactTimeSummary.optInt("8_day_to_15_day");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return this;
    }
}
