package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;

import org.json.JSONObject;

/**
 * Callback of a server request: success with the parsed response body, or error with the
 * ErrorObject the request was turned into.
 */
public interface API {

    void success(JSONObject response);

    void error(ErrorObject errorObject);
}
