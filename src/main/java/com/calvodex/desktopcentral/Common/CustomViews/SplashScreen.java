/*
 * Picks the first screen to show from the login state, whether a valid on-premise server is
 * stored, and which product build checks hold.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.introduction.IntroductionActivity;
import com.calvodex.desktopcentral.logIn.CloudOrOnPremiseSelector;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.logIn.ServerSettingsActivity;

/**
 * Start-up activity that opens the first screen to show and then finishes.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A logged-in session goes straight to the logged-in view, and none of the set-up checks
        // below run.
        if (LoginActionHandler.isAppLoggedIn(this)) {
            LoginActionHandler.openLoggedInView(this, false);
        } else {
            // A stored valid on-premise server sends the user to the server settings screen
            // instead of the cloud-or-on-premise choice.
            if (Utilities.hasValidOnPremiseServer(this)) {
                startActivity(new Intent(this, ServerSettingsActivity.class));
            } else {
                // When isPMP or isRAP holds, the cloud-or-on-premise selector is always shown; the
                // isDC case depends on one more check, and any other build goes to the
                // introduction.
                if (BuildConfigConstants.isPMP(this) || BuildConfigConstants.isRAP(this)) {
                    startActivity(new Intent(this, CloudOrOnPremiseSelector.class));
                } else if (BuildConfigConstants.isDC(this)) {
                    if (Utilities.canShowCloudOrOnPremisePageOnStartup(this)) {
                        startActivity(new Intent(this, CloudOrOnPremiseSelector.class));
                    } else {
                        startActivity(new Intent(this, IntroductionActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, IntroductionActivity.class));
                }
            }
        }
        // Finishing here keeps this activity off the back stack, so pressing back from the started
        // screen does not return to it.
        finish();
    }
}
