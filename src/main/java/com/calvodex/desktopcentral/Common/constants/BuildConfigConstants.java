package com.calvodex.desktopcentral.Common.constants;

import android.content.Context;

public class BuildConfigConstants {

    /**
     * Build type names compared against the build configuration; they must match the Gradle build
     * type names exactly.
     */
    public static final String BUILD_TYPE_DEBUG = "debug";
    public static final String BUILD_TYPE_LZ_DEBUG = "lzdebug";
    public static final String BUILD_TYPE_RELEASE = "release";
    public static final String BUILD_TYPE_MOCK_RELEASE = "mockrelease";

    /**
     * Returns application id of desktop central
     */
    public static final String DC_APPLICATION_ID = "com.calvodex.desktopcentral";

    /**
     * Returns application id of desktop central msp
     */
    public static final String DC_MSP_APPLICATION_ID = "com.calvodex.desktopcentralmsp";

    /**
     * Returns application id of remote access plus
     */
    public static final String RAP_APPLICATION_ID = "com.calvodex.remoteaccessplus";

        /**
     * Returns application id of patch manager plus
     */
    public static final String PMP_APPLICATION_ID = "com.calvodex.patchmanagerplus";

    /**
     * Helper method to get if product is desktop central
     *
     * @param context application context
     * @return true if product is desktop central, else false
     */
    public static boolean isDC(Context context) {
        // The MSP id starts with the desktop central id, so a plain contains check would match
        // both; the MSP package must be excluded first.
        return (!context.getPackageName().contains(DC_MSP_APPLICATION_ID)) && (context.getPackageName().contains(DC_APPLICATION_ID));
    }

    /**
     * Helper method to get if product is desktop central msp
     *
     * @param context application context
     * @return true if product is desktop central msp, else false
     */
    public static boolean isDCMSP(Context context) {
        // Matching uses contains, so package names with a suffix still count as the same product.
        return (context.getPackageName().contains(DC_MSP_APPLICATION_ID));
    }

    /**
     * Helper method to get if product is remote access plus
     *
     * @param context application context
     * @return true if product is remote access plus, else false
     */
    public static boolean isRAP(Context context) {
        return (context.getPackageName().contains(RAP_APPLICATION_ID));
    }

    /**
     * Helper method to get if product is patch manager plus
     *
     * @param context application context
     * @return true if product is patch manager plus, else false
     */
    public static boolean isPMP(Context context) {
        return (context.getPackageName().contains(PMP_APPLICATION_ID));
    }


}
