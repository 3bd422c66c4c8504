/*
 * Maps each US state, DC and several territories to a short code, and finds a code by display
 * name. States use two-letter codes, while DC and the territories reuse their full name as the
 * code. The lookup falls back to South Carolina's code when no name matches.
 */
package com.calvodex.desktopcentral.introduction.demo;

/**
 * Constants are listed roughly in reverse alphabetical order; the lookup scans them in this order.
 */
public enum StateCode {
    WASHINGTON_DC("Washington DC", "Washington DC"),
    US_VIRGIN_ISLANDS("U.S. Virgin Islands", "U.S. Virgin Islands"),
    PUERTO_RICO("Puerto Rico", "Puerto Rico"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "Northern Mariana Islands"),
    GUAM("Guam", "Guam"),
    WYOMING("Wyoming", "WY"),
    WISCONSIN("Wisconsin", "WI"),
    WEST_VIRGINIA("West Virginia", "WV"),
    WASHINGTON("Washington", "WA"),
    VIRGINIA("Virginia", "VA"),
    VERMONT("Vermont", "VT"),
    UTAH("Utah", "UT"),
    TEXAS("Texas", "TX"),
    TENNESSEE("Tennessee", "TN"),
    SOUTH_DAKOTA("South Dakota", "SD"),
    SOUTH_CAROLINA("South Carolina", "SC"),
    RHODE_ISLAND("Rhode Island", "RI"),
    PENNSYLVANIA("Pennsylvania", "PA"),
    OREGON("Oregon", "OR"),
    OKLAHOMA("Oklahoma", "OK"),
    OHIO("Ohio", "OH"),
    NORTH_DAKOTA("North Dakota", "ND"),
    NORTH_CAROLINA("North Carolina", "NC"),
    NEW_YORK("New York", "NY"),
    NEW_MEXICO("New Mexico", "NM"),
    NEW_JERSEY("New Jersey", "NJ"),
    NEW_HAMPSHIRE("New Hampshire", "NH"),
    NEVADA("Nevada", "NV"),
    NEBRASKA("Nebraska", "NE"),
    MONTANA("Montana", "MT"),
    MISSOURI("Missouri", "MO"),
    MISSISSIPPI("Mississippi", "MS"),
    MINNESOTA("Minnesota", "MN"),
    MICHIGAN("Michigan", "MI"),
    MASSACHUSETTS("Massachusetts", "MA"),
    MARYLAND("Maryland", "MD"),
    MAINE("Maine", "ME"),
    LOUISIANA("Louisiana", "LA"),
    KENTUCKY("Kentucky", "KY"),
    KANSAS("Kansas", "KS"),
    IOWA("Iowa", "IA"),
    INDIANA("Indiana", "IN"),
    ILLINOIS("Illinois", "IL"),
    IDAHO("Idaho", "ID"),
    HAWAII("Hawaii", "HI"),
    GEORGIA("Georgia", "GA"),
    FLORIDA("Florida", "FL"),
    AMERICAN_SAMOA("American Samoa", "American Samoa"),
    DELAWARE("Delaware", "DE"),
    CONNECTICUT("Connecticut", "CT"),
    COLORADO("Colorado", "CO"),
    CALIFORNIA("California", "CA"),
    ARKANSAS("Arkansas", "AR"),
    ARIZONA("Arizona", "AZ"),
    ALASKA("Alaska", "AK"),
    ALABAMA("Alabama", "AL");

    /**
     * Display name matched by getStateCodeFromStateName.
     */
    private final String stateName;
    /**
     * Either a two-letter abbreviation or, for DC and territories, the same text as stateName.
     */
    private final String code;

    StateCode(String stateName, String code) {
        this.stateName = stateName;
        this.code = code;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the code for an exact, case-sensitive name match; for example, "Texas" gives "TX",
     * while "texas", null or an unknown name gives "SC".
     */
    public static String getStateCodeFromStateName(String stateName) {
        // Default returned when the loop finds no match, so the result is never null.
        String stateCode = SOUTH_CAROLINA.getCode();
        for (StateCode value : StateCode.values()) {
            // Called on the constant's name, so a null argument yields false instead of throwing.
            if (value.getStateName().equals(stateName)) {
                return value.getCode();
            }
        }
        return stateCode;
    }
}
