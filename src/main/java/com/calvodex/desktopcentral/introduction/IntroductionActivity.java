/*
 * Shows the first-run introduction: a slide pager whose tab strip tracks the current slide, plus
 * sign-in buttons that differ by build flavor. On-premise and generic sign-in open the server
 * settings screen. Cloud sign-in goes through the account chooser and then an authorization
 * request. Demo sign-in hands a fixed host and port to DemoServerHelper and learns the outcome
 * through a DemoServerResponseHandler. showLoadingIndicator and stopLoadingIndicator dim and block
 * the screen while a request runs, and every failure path of the demo and cloud flows calls
 * stopLoadingIndicator.
 */
package com.calvodex.desktopcentral.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.logIn.ServerSettingsActivity;
import com.calvodex.remoteaccessplus.R;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class IntroductionActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout pagerControl;
    /**
     * Built once in onCreate and shared by reference with the pager adapter, so its size also sets
     * the tab count and the offscreen limit.
     */
    private ArrayList<ViewPagerModel> pages;
    private Button signIn;
    private Button onPremiseSignIn;
    private Button cloudSignIn;
    private Button registerLiveDemo;
    private Button signInDemo;
    private View snackBarLayout;
    private ConstraintLayout introductionBaseView;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get their own layout. Both layouts must contain every id looked up below,
        // because the found views are used without null checks.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.activity_introduction_tablet);
        } else {
            setContentView(R.layout.activity_introduction);
        }

        introductionBaseView = findViewById(R.id.introduction_base_view);
        viewPager = findViewById(R.id.mainViewPager);
        pagerControl = findViewById(R.id.pagerControl);
        onPremiseSignIn = findViewById(R.id.onpremise_sign_in);
        cloudSignIn = findViewById(R.id.cloud_sign_in);
        signIn = findViewById(R.id.signIn);
        signInDemo = findViewById(R.id.signInDemo);
        registerLiveDemo = findViewById(R.id.registerForLiveDemo);
        snackBarLayout = findViewById(R.id.introductionSnackbarview);
        progressBar = findViewById(R.id.introductionProgressBar);

        // DC shows separate cloud and on-premise buttons and hides the generic one, while DCMSP
        // shows only the generic sign-in. Any other flavor keeps the layout's default visibility.
        if (BuildConfigConstants.isDC(this)) {
            cloudSignIn.setVisibility(View.VISIBLE);
            onPremiseSignIn.setVisibility(View.VISIBLE);
            signIn.setVisibility(View.GONE);
        } else if (BuildConfigConstants.isDCMSP(this)) {
            cloudSignIn.setVisibility(View.GONE);
            onPremiseSignIn.setVisibility(View.GONE);
            signIn.setVisibility(View.VISIBLE);
        }

        // The list must be filled before the tab strip and the adapter are set up, because both
        // take its size. For example, six slides give six tabs and an offscreen limit of six, so
        // every slide stays loaded.
        pages = new ArrayList<>();
        setUpPages();
        setUpPagerControl(pages.size());

        IntroductionMessageViewPagerAdapter viewPagerAdapter = new IntroductionMessageViewPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(pages.size());
        // These two listeners link the pager and the tabs in both directions: swiping selects the
        // matching tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerControl));
        pagerControl.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        signIn.setOnClickListener(v -> goToServerSettingsPage());

        // Clears any saved server URL and switches to on-premise mode before opening settings. The
        // DCMSP check also guards clicks, even though this button is hidden in that flavor.
        onPremiseSignIn.setOnClickListener(v -> {
            if (!BuildConfigConstants.isDCMSP(this)) {
                ServerData.removeServerUrl(this);
                LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this, false);
                goToServerSettingsPage();
            }
        });

        cloudSignIn.setOnClickListener(v -> {
            if (!BuildConfigConstants.isDCMSP(this)) {
                onCloudSignInClicked();
            }
        });

        // The loader goes up first and the screen stays blocked until the handler reports failure.
        // The host depends on the flavor, the port is 443, and the helper stores https mode.
        signInDemo.setOnClickListener(v -> {
            showLoadingIndicator();
            LoginActionHandler.setCloudOrOnPremiseLogin(this, false);
            String demoServerName = BuildConfigConstants.isDC(this) ? "sample-host-a.example" : "sample-host-b.example";

            DemoServerHelper.setUpDemoServerSettings(
                    getApplication(),
                    demoServerName,
                    "443",
                    snackBarLayout,
                    demoServerSetupResponseHandler()
            );
        });

        // Switches to on-premise mode before opening the demo request form.
        registerLiveDemo.setOnClickListener(v -> {
            LoginActionHandler.setCloudOrOnPremiseLogin(this, false);
            startActivity(new Intent(this, DemoRequestForm.class));
        });

        // First-time app opens are tracked only in the DC and DCMSP flavors.
        if (BuildConfigConstants.isDC(this) || BuildConfigConstants.isDCMSP(this)) {
            Utilities.trackFirstTimeAppOpen(this);
        }

        Utilities.checkAndShowRootDetectAlert(this);

    }

    /**
     * Adds one slide per intro text for the current flavor, with both flavors using the same six
     * images. In any other flavor the list stays empty and the pager shows nothing.
     */
    private void setUpPages() {
        if (BuildConfigConstants.isDC(this)) {
            pages.add(new ViewPagerModel(R.drawable.intro_slider_01, getString(R.string.dc_mobileapp_intro_slider_text_1)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_02, getString(R.string.dc_mobileapp_intro_slider_text_2)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_03, getString(R.string.dc_mobileapp_intro_slider_text_3)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_04, getString(R.string.dc_mobileapp_intro_slider_text_4)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_05, getString(R.string.dc_mobileapp_intro_slider_text_5)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_06, getString(R.string.dc_mobileapp_intro_slider_text_6)));
        } else if (BuildConfigConstants.isDCMSP(this)) {
            pages.add(new ViewPagerModel(R.drawable.intro_slider_01, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_1)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_02, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_2)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_03, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_3)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_04, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_4)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_05, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_5)));
            pages.add(new ViewPagerModel(R.drawable.intro_slider_06, this.getString(R.string.dc_mobileapp_msp_intro_slider_text_6)));
        }

    }

    /**
     * Adds one blank tab per page so the tab strip acts as a page indicator. For example,
     * pageCount 6 gives tabs 0 to 5, matching pager positions 0 to 5.
     */
    private void setUpPagerControl(int pageCount) {
        for (int i = 0; i < pageCount; i++) {
            pagerControl.addTab(pagerControl.newTab());
        }
    }

    /**
     * success() logs the demo login event and turns demo mode on, leaving the loader visible.
     * failure() clears the demo flag and the stored server URL, then unblocks the screen.
     */
    private DemoServerResponseHandler demoServerSetupResponseHandler() {
        return new DemoServerResponseHandler() {
            @Override
            public void success() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(getApplication());
            }

            @Override
            public void failure() {
                SharedPrefHelper.INSTANCE.putBoolean(IntroductionActivity.this, R.string.Demo_server_setup, false);
                ServerData.removeServerUrl(IntroductionActivity.this);
                stopLoadingIndicator();
            }
        };
    }

    private void goToServerSettingsPage() {
        Intent serverSettingsIntent = new Intent(this, ServerSettingsActivity.class);
        serverSettingsIntent.putExtra("HAS_BACK_OPTION", true);
        startActivity(serverSettingsIntent);
    }

    /**
     * Switches to cloud mode before showing the account chooser; a failed token fetch switches
     * back to on-premise mode.
     */
    private void onCloudSignInClicked() {
        LoginActionHandler.setCloudOrOnPremiseLogin(this, true);
        IAMOAuth2SDK iamoAuth2SDK = IAMOAuth2SDK.getInstance(this);
        iamoAuth2SDK.presentAccountChooser(this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                showLoadingIndicator();
                // The server region check runs before the authorization request is sent.
                NetworkConnection.getInstance(IntroductionActivity.this).checkAndChangeIfEuServer();
                // Sends a GET to desktop/authorization with no parameters. On success the response
                // goes to onCloudAuthSuccess; on error the screen is unblocked and a login-failed
                // event records the error code and the actual error.
                NetworkConnection.getInstance(IntroductionActivity.this).sendActionRequest(Enums.RequestMethod.GET, new API() {
                    @Override
                    public void success(JSONObject responseObject) {
                        LoginActionHandler.onCloudAuthSuccess(getApplication(), responseObject);
                    }

                    @Override
                    public void error(ErrorObject responseErrorObject) {
                        // A license problem is tracked as its own event, in addition to the
                        // general login-failed event below.
                        if (responseErrorObject == ErrorObject.LICENSE_ISSUE) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        }
                        LoginActionHandler.onCloudAuthError(IntroductionActivity.this);
                        stopLoadingIndicator();
                        HashMap<String, String> errorMap = new HashMap<>();
                        errorMap.put("error - method name", "desktop/authorization failure");
                        errorMap.put("error code", responseErrorObject.errorCode);
                        errorMap.put("actual error", responseErrorObject.actualError);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, errorMap);
                    }
                }, "desktop/authorization", new HashMap<String, String>(), false, false);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this, false);
                // Error codes whose text contains user_cancelled skip onCloudAuthError. All errors
                // still reset the mode, unblock the screen, and are logged and tracked.
                if (!iamErrorCodes.toString().contains("user_cancelled")) {
                    LoginActionHandler.onCloudAuthError(IntroductionActivity.this, true);
                }
                stopLoadingIndicator();
                Log.d("CloudLoginError", iamErrorCodes.getDescription());
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("error - method name", "token fetch failure");
                errorMap.put("error desc", iamErrorCodes.getDescription());
                errorMap.put("error code", iamErrorCodes.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, errorMap);
            }
        });
    }

    /**
     * Dims the screen to 20% opacity, shows the spinner and turns off clicks on the base view's
     * children, so a second sign-in cannot start. stopLoadingIndicator reverses all three steps.
     */
    private void showLoadingIndicator() {
        introductionBaseView.animate().alpha(0.2f).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(introductionBaseView, false);
    }

    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(introductionBaseView, true);
        introductionBaseView.animate().alpha(1f).start();
        progressBar.setVisibility(View.GONE);
    }

}
