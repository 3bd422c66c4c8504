/*
 * Passes itself to IAMOAuth2SDK.handleRedirection as soon as it is created, leaving all redirect
 * handling to that SDK.
 */
package com.calvodex.desktopcentral.logIn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class CloudRedirectionHandler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK.getInstance(this).handleRedirection(this);
    }
}
