/*
 * Callback run once a settings save request finishes, whether it succeeded or failed.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

public interface RdsSaveSettingsListener {
    void onFinish();
}
