/*
 * Callback pair reporting whether demo server setup and login succeeded.
 */
package com.calvodex.desktopcentral.introduction;

public interface DemoServerResponseHandler {
    void success();

    void failure();
}
