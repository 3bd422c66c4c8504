/*
 * A holder made only of fields, with no constructor or checks, so every field, params included,
 * stays null until code in the package assigns it.
 */
package com.zoho.zanalytics;

import java.util.HashMap;

/**
 * One API tracking rule: its id, how the url is matched ("1" exact, "2" exact with params,
 * "3" regex), the url or pattern, and the params a request must carry for type "2".
 */
class ApiToTrack {
    String id;
    String type;
    String url;
    HashMap<String, String> params;
}
