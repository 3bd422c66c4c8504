/*
 * Lists all 50 US states plus Washington DC and five territories, each carrying a display name and
 * a code. StateAdapter shows, filters and converts selections using stateName only. For the first
 * five entries and AMERICAN_SAMOA, the code holds the same full name as stateName rather than a
 * two-letter postal abbreviation, so code cannot be assumed to be two characters. Entries are
 * declared roughly in reverse alphabetical order, with AMERICAN_SAMOA placed between FLORIDA and
 * DELAWARE. values() and ordinal follow this declared order, so any list built from values()
 * appears in this order unless it is sorted.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

enum class USStateInfo (statename: String , stateAbbr: String) {
    /**
     * The second argument repeats the full name here and for the next four territories, so code
     * equals stateName for them.
     */
    WASHINGTON_DC(statename = "Washington DC", stateAbbr = "Washington DC"),
    US_VIRGIN_ISLANDS(statename = "U.S. Virgin Islands", stateAbbr = "U.S. Virgin Islands"),
    PUERTO_RICO(statename = "Puerto Rico", stateAbbr = "Puerto Rico"),
    NORTHERN_MARIANA_ISLANDS(statename = "Northern Mariana Islands", stateAbbr = "Northern Mariana Islands"),
    GUAM(statename = "Guam", stateAbbr = "Guam"),
    WYOMING(statename = "Wyoming", stateAbbr = "WY"),
    WISCONSIN(statename = "Wisconsin", stateAbbr = "WI"),
    WEST_VIRGINIA(statename = "West Virginia", stateAbbr = "WV"),
    WASHINGTON(statename = "Washington", stateAbbr = "WA"),
    VIRGINIA(statename = "Virginia", stateAbbr = "VA"),
    VERMONT(statename = "Vermont", stateAbbr = "VT"),
    UTAH(statename = "Utah", stateAbbr = "UT"),
    TEXAS(statename = "Texas", stateAbbr = "TX"),
    TENNESSEE(statename = "Tennessee", stateAbbr = "TN"),
    SOUTH_DAKOTA(statename = "South Dakota", stateAbbr = "SD"),
    SOUTH_CAROLINA(statename = "South Carolina", stateAbbr = "SC"),
    RHODE_ISLAND(statename = "Rhode Island", stateAbbr = "RI"),
    PENNSYLVANIA(statename = "Pennsylvania", stateAbbr = "PA"),
    OREGON(statename = "Oregon", stateAbbr = "OR"),
    OKLAHOMA(statename = "Oklahoma", stateAbbr = "OK"),
    OHIO(statename = "Ohio", stateAbbr = "OH"),
    NORTH_DAKOTA(statename = "North Dakota", stateAbbr = "ND"),
    NORTH_CAROLINA(statename = "North Carolina", stateAbbr = "NC"),
    NEW_YORK(statename = "New York", stateAbbr = "NY"),
    NEW_MEXICO(statename = "New Mexico", stateAbbr = "NM"),
    NEW_JERSEY(statename = "New Jersey", stateAbbr = "NJ"),
    NEW_HAMPSHIRE(statename = "New Hampshire", stateAbbr = "NH"),
    NEVADA(statename = "Nevada", stateAbbr = "NV"),
    NEBRASKA(statename = "Nebraska", stateAbbr = "NE"),
    MONTANA(statename = "Montana", stateAbbr = "MT"),
    MISSOURI(statename = "Missouri", stateAbbr = "MO"),
    MISSISSIPPI(statename = "Mississippi", stateAbbr = "MS"),
    MINNESOTA(statename = "Minnesota", stateAbbr = "MN"),
    MICHIGAN(statename = "Michigan", stateAbbr = "MI"),
    MASSACHUSETTS(statename = "Massachusetts", stateAbbr = "MA"),
    MARYLAND(statename = "Maryland", stateAbbr = "MD"),
    MAINE(statename = "Maine", stateAbbr = "ME"),
    LOUISIANA(statename = "Louisiana", stateAbbr = "LA"),
    KENTUCKY(statename = "Kentucky", stateAbbr = "KY"),
    KANSAS(statename = "Kansas", stateAbbr = "KS"),
    IOWA(statename = "Iowa", stateAbbr = "IA"),
    INDIANA(statename = "Indiana", stateAbbr = "IN"),
    ILLINOIS(statename = "Illinois", stateAbbr = "IL"),
    IDAHO(statename = "Idaho", stateAbbr = "ID"),
    HAWAII(statename = "Hawaii", stateAbbr = "HI"),
    GEORGIA(statename = "Georgia", stateAbbr = "GA"),
    FLORIDA(statename = "Florida", stateAbbr = "FL"),
    /**
     * This entry uses positional arguments, which bind to statename and then stateAbbr in that
     * order, just as the named form does.
     */
    AMERICAN_SAMOA("American Samoa", "American Samoa"),
    DELAWARE(statename = "Delaware", stateAbbr = "DE"),
    CONNECTICUT(statename = "Connecticut", stateAbbr = "CT"),
    COLORADO(statename = "Colorado", stateAbbr = "CO"),
    CALIFORNIA(statename = "California", stateAbbr = "CA"),
    ARKANSAS(statename = "Arkansas", stateAbbr = "AR"),
    ARIZONA(statename = "Arizona", stateAbbr = "AZ"),
    ALASKA(statename = "Alaska", stateAbbr = "AK"),
    ALABAMA(statename = "Alabama", stateAbbr = "AL");

    /**
     * Both properties are var on a single shared enum constant, so reassigning one changes it for
     * every user in the process, including StateAdapter's display and matching.
     */
    var stateName: String = statename
    /**
     * Holds stateAbbr as given, for example "WY" for WYOMING but "Guam" for GUAM.
     */
    var code: String = stateAbbr
}
