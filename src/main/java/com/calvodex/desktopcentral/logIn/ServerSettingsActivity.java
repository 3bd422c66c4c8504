/*
 * Lets the user enter an on-premise server host and port, check them against the server, and then
 * go on to a native or web-view login screen, or sign in to the cloud through the IAMOAuth2SDK
 * account chooser instead. onCreate wires the views, pre-fills the fields from shared preferences
 * and keeps the save button enabled only while both fields hold text. Save stores the details and
 * calls sendMessage, whose success callback goes through proceedToLogin. Its failure callback
 * fills a sliding help panel with an error pager whose page set depends on whether the failure was
 * an SSL certificate error. The cloud path dims and locks the panel while a token and
 * authorization request are pending, and it persists whatever is typed in the fields when that
 * path fails.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.LoginData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;
import com.calvodex.remoteaccessplus.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Screen for configuring the on-premise server connection, with a sliding help panel and an
 * alternate cloud sign-in entry.
 */
public class ServerSettingsActivity extends AppCompatActivity {

    private EditText EditTextServerName;
    private EditText EditTextPortNumber;
    private RadioGroup connectionModeValue;
    private RadioButton http;
    private RadioButton https;
    /**
     * Last values read from the two text fields; the save click and saveServerDetails both
     * overwrite them before use.
     */
    private String serverName, portNumber;
    private String connectionMode;
    private ProgressBar progressBar;
    private ScrollView mainLayout;

    private Button save;
    private ViewPager viewPager;
    private RelativeLayout slideUpLayout;
    private ConstraintLayout help;
    private ImageView upArrowIcon;
    private TextView viewCode;
    private TextView backToDemo;
    private TextView cloudSignIn;
    private ProgressBar cloudSignInProgBar;
    private TextView usingCloudHint;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Backgrounds of the four pager indicator dots; each is recoloured so that only the dot for
     * the current page is dark.
     */
    private GradientDrawable backgroundGradient1;
    private GradientDrawable backgroundGradient2;
    private GradientDrawable backgroundGradient3;
    private GradientDrawable backgroundGradient4;
    private View view1, view2, view3, view4;
    private View snackBarLayout;
    /**
     * Set from the launching intent's extra in onCreate and read later by openLoginActivity to
     * forward the same flag.
     */
    private boolean isHttpModeReloginCase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets use a separate layout and inset the scroll view by 10% of the screen on each
        // side. For example, a width of 800dp at density 2 gives (int)(800 * 0.1 * 2) = 160 px
        // left and right.
        if(Utilities.isTablet(getResources())) {
            setContentView(R.layout.server_settings_with_intro_for_tablet);

            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp; // Get the screen width in dp
            int screenHeightDp = configuration.screenHeightDp; // Get the height

            float density = getResources().getDisplayMetrics().density;
            int horizontalMargin = (int) (screenWidthDp * 0.1 * density); // 10% of width
            int verticalMargin = (int) (screenHeightDp * 0.1 * density); // 10% of height

            mainLayout = (ScrollView) findViewById(R.id.main_layout);
            // The cast requires main_layout to be a direct child of the SlidingUpPanelLayout in
            // the tablet layout, otherwise this line throws ClassCastException.
            SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) mainLayout.getLayoutParams();
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            mainLayout.setLayoutParams(params);
        }
        else {
            setContentView(R.layout.server_setting_with_introduction);
            mainLayout = (ScrollView) findViewById(R.id.main_layout);
        }

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        upArrowIcon = (ImageView) findViewById(R.id.arc);
        help = (ConstraintLayout) findViewById(R.id.help);
        EditTextPortNumber = findViewById(R.id.port);
        EditTextServerName = (EditText) findViewById(R.id.server_name);
        save = (Button) findViewById(R.id.server_settings_save_button);

        viewPager = (ViewPager) findViewById(R.id.verifydetails);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        snackBarLayout = findViewById(R.id.snackbar_view);

        slideUpLayout = (RelativeLayout) findViewById(R.id.slide_onclick_layout);

        view1 = findViewById(R.id.first);
        view2 = findViewById(R.id.second);
        view3 = findViewById(R.id.third);
        view4 = findViewById(R.id.fourth);
        viewCode = (TextView) findViewById(R.id.contact_support);

        progressBar.setVisibility(View.INVISIBLE);

        EditTextPortNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard implicitly for the port field; the system may ignore it if the
        // field does not have focus yet.
        imm.showSoftInput(EditTextPortNumber, InputMethodManager.SHOW_IMPLICIT);


        // The help panel content stays hidden until a server check fails, and either field gaining
        // focus hides it again.
        slideUpLayout.setVisibility(View.GONE);

        // The initial pager is built with false, the non-SSL page set, so the fourth indicator dot
        // is hidden to match.
        ErrorMessageViewPagerAdapter viewPagerAdapter = new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), false,ServerSettingsActivity.this);
        viewPager.setAdapter(viewPagerAdapter);
        view4.setVisibility(View.GONE);

        // These casts assume each dot view's background is a GradientDrawable; any other drawable
        // type throws here.
        backgroundGradient1 = (GradientDrawable) view1.getBackground();
        backgroundGradient2 = (GradientDrawable) view2.getBackground();
        backgroundGradient3 = (GradientDrawable) view3.getBackground();
        backgroundGradient4 = (GradientDrawable) view4.getBackground();

        backgroundGradient1.setColor(Color.parseColor("#5c6a72"));
        backgroundGradient2.setColor(Color.parseColor("#FFFFFF"));
        backgroundGradient3.setColor(Color.parseColor("#FFFFFF"));
        backgroundGradient4.setColor(Color.parseColor("#FFFFFF"));


        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Swaps the arrow drawable so it points correctly for the panel's collapsed or
                // expanded state.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    upArrowIcon.setImageDrawable(ContextCompat.getDrawable(ServerSettingsActivity.this, R.drawable.blue_arrow));
                }
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    upArrowIcon.setImageDrawable(ContextCompat.getDrawable(ServerSettingsActivity.this, R.drawable.white_arrow));
                }
            }
        });

        EditTextPortNumber.setOnFocusChangeListener((v, hasFocus) -> slideUpLayout.setVisibility(View.GONE));

        EditTextServerName.setOnFocusChangeListener((view, hasFocus) -> slideUpLayout.setVisibility(View.GONE));

        // Keeps up to five pages on each side alive, so every error page stays built while the
        // user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the page index at the left edge during a scroll, so the
                // dark dot follows that page. Case 3 matters only when the SSL page set is shown
                // and the fourth dot is visible.
                switch (i) {
                    case 0:
                        backgroundGradient1.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradient2.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient3.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient4.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 1:
                        backgroundGradient1.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient2.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradient3.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient4.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 2:
                        backgroundGradient1.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient2.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient3.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradient4.setColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 3:
                        backgroundGradient1.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient2.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient3.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradient4.setColor(Color.parseColor("#5c6a72"));
                        break;
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Starts the help screen with request code 1.
        help.setOnClickListener(view -> startActivityForResult(new Intent(ServerSettingsActivity.this, HelpActivity.class), 1));

        viewCode.setOnClickListener(v -> {
            Intent intentSupport = new Intent(ServerSettingsActivity.this, ContactUsWithoutDrawer.class);
            startActivity(intentSupport);
        });

         /*
          Handling Back button in server settings activity.
         */

        backToDemo = findViewById(R.id.backToDemo);

        // The back link is shown only when the caller passes HAS_BACK_OPTION=true; otherwise it is
        // hidden, and tapping it simply finishes this screen.
        if(getIntent().getBooleanExtra("HAS_BACK_OPTION", false)) {
            backToDemo.setVisibility(View.VISIBLE);
        } else {
            backToDemo.setVisibility(View.GONE);
        }

        backToDemo.setOnClickListener(view -> finish());

        usingCloudHint = findViewById(R.id.using_cloud);
        cloudSignIn = findViewById(R.id.cloud_sign_in_here);
        cloudSignInProgBar = findViewById(R.id.cloudSignIn_progressBar);

        // The cloud sign-in hint and link appear only on non-DCMSP builds where a valid on-premise
        // server has already been recorded.
        if(BuildConfigConstants.isDCMSP(this) || !Utilities.hasValidOnPremiseServer(this)){
            usingCloudHint.setVisibility(View.GONE);
            cloudSignIn.setVisibility(View.GONE);
        } else {
            usingCloudHint.setVisibility(View.VISIBLE);
            cloudSignIn.setVisibility(View.VISIBLE);
        }

        cloudSignIn.setOnClickListener(view -> {
            // Checks the build type again on click, so a DCMSP build never starts the cloud flow
            // even if the link is shown.
            if(!BuildConfigConstants.isDCMSP(ServerSettingsActivity.this)) {
                onCloudSignInClicked();
            }
        });

        // Save button is enabled only when both fields are filled
        if (EditTextServerName.getText().toString().equals("") || EditTextPortNumber.getText().toString().equals("")) {
            // A pale label and disabled state while either field is empty; the same rule is
            // repeated in both text watchers below.
            save.setTextColor(Color.parseColor("#66ccff"));
            save.setEnabled(false);
        } else {
            save.setTextColor(Color.parseColor("#ffffff"));
            save.setEnabled(true);
        }

        // Both watchers are registered before the saved values are loaded further down, so the
        // setText calls there re-evaluate the save button's state.
        EditTextServerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (EditTextServerName.getText().toString().equals("") || EditTextPortNumber.getText().toString().equals("")) {
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);
                } else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Do Nothing
            }
        });

        EditTextPortNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Do Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (EditTextServerName.getText().toString().equals("") || EditTextPortNumber.getText().toString().equals("")) {
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);
                } else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Do Nothing
            }

        });

        // In HTTP mode the stored port and connection mode are blanked. This runs before the
        // preferences are read below, so the port field then comes up empty and the user must
        // enter it again.
        if(Utilities.isInHttpMode(this)){
            SharedPrefHelper.INSTANCE.putString(this,R.string.port_number,"");
            SharedPrefHelper.INSTANCE.putString(this,R.string.connection_mode,"");
        }

        isHttpModeReloginCase = getIntent().getBooleanExtra("Http_mode_relogin_case", false);
        if (isHttpModeReloginCase) {
            // Records that the user reached this screen after being logged out because of an
            // HTTP-mode security alert.
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.LoggedOut_And_Server_Settings_Shown);
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        serverName = sharedPreferences.getString(getString(R.string.server_name), "");
        portNumber = sharedPreferences.getString(getString(R.string.port_number), "");
        // Only non-empty stored values are written into the fields, so an empty preference leaves
        // any existing text or hint untouched.
        if(!serverName.equals(""))
            EditTextServerName.setText(serverName);
        if(!portNumber.equals(""))
            EditTextPortNumber.setText(portNumber);

        save.setOnClickListener(v -> {
            serverName = EditTextServerName.getText().toString();
            portNumber = EditTextPortNumber.getText().toString();

            TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.save_server_details_btn_clicked);

            // Empty input only shows a toast. A name that exactly matches one of the demo hosts
            // shows a yellow snackbar and is not saved. Only other names are stored and checked.
            if (serverName.equals("") || portNumber.equals(""))
                Toast.makeText(ServerSettingsActivity.this, getString(R.string.dc_mobileapp_common_fill_values), Toast.LENGTH_SHORT).show();
            else if(checkForDemoServer())
                new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_demo_server_restriction_in_app), ContextCompat.getColor(ServerSettingsActivity.this, R.color.no_internet_connection_warning_yellow), Color.BLACK,0, snackBarLayout);
            else {
                saveServerDetails();
                sendMessage();
            }
        });

        // Clears any server data held from before and marks the flow as on-premise each time this
        // screen is created.
        ServerData.removeServerData(this);
        LoginActionHandler.setCloudOrOnPremiseLogin(this,false);
        Utilities.checkAndShowRootDetectAlert(ServerSettingsActivity.this);
    }

    /**
     * Persists host, port and the fixed mode "https" only when both fields are non-empty;
     * otherwise nothing is written. It is also called from the cloud failure paths.
     */
    public void saveServerDetails() {
        serverName = EditTextServerName.getText().toString();
        portNumber = EditTextPortNumber.getText().toString();
        if (!serverName.isEmpty() && !portNumber.isEmpty()) {
            SharedPrefHelper.INSTANCE.putString(this,R.string.server_name,serverName);
            SharedPrefHelper.INSTANCE.putString(this,R.string.port_number,portNumber);
            SharedPrefHelper.INSTANCE.putString(this,R.string.connection_mode,"https");
        }
    }

    public void sendMessage() {
        // Disables save and replaces its label with a spinner so the request cannot be sent twice.
        // enableSaveButton restores the label and state on both outcomes.
        save.setEnabled(false);
        save.setText("");
        progressBar.setVisibility(View.VISIBLE);
        EditTextServerName.clearFocus();
        EditTextPortNumber.clearFocus();

        // The success lambda records that a valid on-premise server was found, then goes to login.
        // Both lambdas return Unit.INSTANCE because the callbacks are Kotlin function types.
        ServerDiscoverDataKt.doServerAPICall(getApplication(), data ->{
            Utilities.setCheckForValidOnPremiseServer(this,true);
            TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.proceed_to_login);
            proceedToLogin(data.getLoginData());
            enableSaveButton();
            return Unit.INSTANCE;
        }, object -> {

            enableSaveButton();
            slideUpLayout.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.GONE);

            // No connection shows a red snackbar only, without the help panel.
            if(object == ErrorObject.NO_INTERNET_CONNECTION) {
                new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_common_no_internet_error), ContextCompat.getColor(ServerSettingsActivity.this, R.color.red), Color.WHITE,-1, snackBarLayout);
            }
            else if(BuildConfigConstants.isRAP(this) && object == ErrorObject.SSL_CERTIFICATE_ERROR && !Utilities.isBuildGreaterThanOrEqualTo(this,BuildCheckNo.RAP_SEAMLESS_BUILD_NO)){
                new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_upgrade_server_warning), ContextCompat.getColor(ServerSettingsActivity.this, R.color.no_internet_connection_warning_yellow), Color.BLACK, 0, snackBarLayout);
                TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.RAP_old_server_SSL_certificate_API_Not_Available);
            }else {

                // A fresh adapter replaces the pager's previous one on each failure. The SSL case
                // passes true and shows the fourth dot, while other errors pass false and hide it
                // again.
                if(object == ErrorObject.SSL_CERTIFICATE_ERROR)
                {
                    ErrorMessageViewPagerAdapter viewPagerAdapter = new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), true,ServerSettingsActivity.this);
                    viewPager.setAdapter(viewPagerAdapter);
                    view4.setVisibility(View.VISIBLE);
                }
                else{
                    ErrorMessageViewPagerAdapter viewPagerAdapter = new ErrorMessageViewPagerAdapter(getSupportFragmentManager(), false,ServerSettingsActivity.this);
                    viewPager.setAdapter(viewPagerAdapter);
                    view4.setVisibility(View.GONE);
                }
                slideUpLayout.setVisibility(View.VISIBLE);

                // Opens the panel fully so the error pages are visible right away.
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            }
            return Unit.INSTANCE;
        }, null, true);
    }

    /**
     * Without login data, or when the web view is not supported, this opens the native login
     * directly. Otherwise it first probes the login meta endpoint to confirm the web view can be
     * used.
     */
    private void proceedToLogin(LoginData loginData){

        if(loginData != null && loginData.isLoginWebViewSupported()){

            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Login_WebView_supported);

            NetworkConnection.getInstance(this).sendEmberRequest(new API() {
                @Override
                public void success(JSONObject object) {
                   openLoginWebView();
                }

                @Override
                public void error(ErrorObject errorCode) {
                    loginData.setLoginWebViewSupported(false);
                    SharedPrefHelper.INSTANCE.putBoolean(ServerSettingsActivity.this,R.string.dc_mobileapp_is_loginWebView_Supported,false);
                    openLoginActivity();
                }
            }, "emsapi/login/loginMeta", new HashMap<>(), true, false);
        }
        else
            openLoginActivity();
    }

    private void openLoginWebView(){
        Intent intentLoginWebViewActivity = new Intent(ServerSettingsActivity.this, LoginWebViewActivity.class);
        // Both login routes receive server_settings_saved_success=true.
        intentLoginWebViewActivity.putExtra("server_settings_saved_success", true);
        startActivity(intentLoginWebViewActivity);

        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Open_Login_WebView);
    }

    private void openLoginActivity(){
        Intent intentLoginActivity = new Intent(ServerSettingsActivity.this, LoginActivity.class);
        // The relogin flag reaches the login screen only when this screen was itself opened for
        // that case, and that success is tracked here.
        if (isHttpModeReloginCase) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Https_Mode_Server_Configured_Successfully);
            intentLoginActivity.putExtra("Http_mode_relogin_case", true);
        }
        intentLoginActivity.putExtra("server_settings_saved_success", true);
        startActivity(intentLoginActivity);
    }

    /**
     * Undoes the busy state set at the start of sendMessage; it is called on both success and
     * failure.
     */
    private void enableSaveButton(){
        progressBar.setVisibility(View.INVISIBLE);
        save.setText(getString(R.string.dc_mobileapp_common_save));
        save.setEnabled(true);
    }

    /**
     * This method checks whether the server name entered by user in EditTextServerName is demo server or not.
     */

    private boolean checkForDemoServer(){
        String serverName = EditTextServerName.getText().toString();
        if (serverName.equals("demo.endpointcentralplus.com")||
                serverName.equals("demo.desktopcentral.com")||
                serverName.equals("demo.endpointcentralmsp.com")||
                serverName.equals("demo.desktopcentralmsp.com")||
                serverName.equals("demo.patchmanagerplus.com")||
                serverName.equals("demo.remoteaccessplus.com")){

            return true;
        }
        return false;
    }

    private void onCloudSignInClicked(){

        // Marks the flow as cloud before the chooser opens; onTokenFetchFailed sets it back to
        // on-premise.
        LoginActionHandler.setCloudOrOnPremiseLogin(this,true);

        IAMOAuth2SDK.getInstance(this).presentAccountChooser(ServerSettingsActivity.this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                // showLoadingIndicator runs again when the fetch completes. Repeating it is
                // harmless because it only sets alpha, visibility and clickability.
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                showLoadingIndicator();

                // The EU server check runs before the authorization request, so the request goes
                // to whichever server that check selects.
                NetworkConnection.getInstance(ServerSettingsActivity.this).checkAndChangeIfEuServer();
                NetworkConnection.getInstance(ServerSettingsActivity.this).sendActionRequest(Enums.RequestMethod.GET, new API() {
                    @Override
                    public void success(JSONObject object) {
                        // Hands the authorization response to LoginActionHandler with the
                        // application context. This path does not call stopLoadingIndicator.
                        LoginActionHandler.onCloudAuthSuccess(getApplication(), object);
                    }

                    @Override
                    public void error(ErrorObject errorCode) {

                        // A license issue is also tracked on its own before the general
                        // cloud-login failure event below.
                        if (errorCode == ErrorObject.LICENSE_ISSUE) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        }
                        LoginActionHandler.onCloudAuthError(ServerSettingsActivity.this);

                        // Saves any typed server details and unlocks the screen, then sends a
                        // failure event with the endpoint, error code and raw error.
                        saveServerDetails();
                        stopLoadingIndicator();

                        HashMap<String, String> trackingParams = new HashMap<>();
                        trackingParams.put("error - method name", "desktop/authorization failure");
                        trackingParams.put("error code", errorCode.errorCode);
                        trackingParams.put("actual error", errorCode.actualError);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, trackingParams);
                    }
                }, "desktop/authorization", new HashMap<>(), false, false);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {

                LoginActionHandler.setCloudOrOnPremiseLogin(ServerSettingsActivity.this,false);

                // An error code whose text contains user_cancelled skips the error call. Every
                // other failure reports it with the extra true argument.
                if(!iamErrorCodes.toString().contains("user_cancelled")){
                    LoginActionHandler.onCloudAuthError(ServerSettingsActivity.this,true);
                }

                saveServerDetails();
                stopLoadingIndicator();

                Log.d("CloudLoginError",iamErrorCodes.getDescription());

                HashMap<String, String> trackingParams = new HashMap<>();
                trackingParams.put("error - method name", "token fetch failure");
                trackingParams.put("error desc", iamErrorCodes.getDescription());
                trackingParams.put("error code", iamErrorCodes.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, trackingParams);

            }
        });
    }

    /**
     * Dims the whole sliding layout to 20% opacity and makes all its child views unclickable while
     * the cloud request runs.
     */
    private void showLoadingIndicator() {
        slidingUpPanelLayout.animate().alpha(0.2f).start();
        cloudSignInProgBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout,false);
    }

    /**
     * Reverses showLoadingIndicator: clicks are turned back on, full opacity is restored and the
     * cloud progress bar is hidden.
     */
    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout, true);
        slidingUpPanelLayout.animate().alpha(1.0f).start();
        cloudSignInProgBar.setVisibility(View.GONE);
    }

}
