/*
 * Callback for an authentication outcome: success with no data, or error with a message such as
 * USER_DENIED.
 */
package com.calvodex.desktopcentral.Common.Security;

public interface AuthResponse {
    void success();

    public void error(String message);
}
