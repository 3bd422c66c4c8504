/*
 * Turns the patch/summary JSON reply into two plain count holders. It fills them in place and
 * returns the same object, so a new instance can be built and parsed in one expression.
 */
package com.calvodex.desktopcentral.Patch.summary.data;

import org.json.JSONObject;

/**
 * The reply of patch/summary: patch counts and system health counts. A missing section leaves
 * its counts at 0.
 */
public class PatchSummaryData {

    public PatchSummary patchSummary = new PatchSummary();
    public SystemSummary systemSummary = new SystemSummary();

    public static class PatchSummary {
        public int installedPatches, missingPatches, applicablePatches;
    }

    public static class SystemSummary {
        public int highlyVulnerableSystems, moderatelyVulnerableSystems, healthySystems, healthUnknownSystems, totalSystems;
    }

    /**
     * Writes only the sections that are present, so parsing a second reply into the same object
     * keeps the earlier counts of any section that reply lacks.
     */
    public PatchSummaryData parseJSON(JSONObject response) {
        JSONObject summary = response.optJSONObject("summary");
        if (summary == null) {
            return this;
        }
        JSONObject patches = summary.optJSONObject("patch_summary");
        if (patches != null) {
            // optInt gives 0 for a missing key or a value that can't be read as a number, so each
            // count falls back on its own.
            patchSummary.installedPatches = patches.optInt("installed_patches");
            patchSummary.missingPatches = patches.optInt("missing_patches");
            patchSummary.applicablePatches = patches.optInt("applicable_patches");
        }
        JSONObject systems = summary.optJSONObject("system_summary");
        if (systems != null) {
            systemSummary.highlyVulnerableSystems = systems.optInt("highly_vulnerable_systems");
            systemSummary.moderatelyVulnerableSystems = systems.optInt("moderately_vulnerable_systems");
            systemSummary.healthySystems = systems.optInt("healthy_systems");
            systemSummary.healthUnknownSystems = systems.optInt("health_unknown_systems");
            // The total is taken as sent, not summed from the four health counts.
            systemSummary.totalSystems = systems.optInt("total_systems");
        }
        return this;
    }
}
