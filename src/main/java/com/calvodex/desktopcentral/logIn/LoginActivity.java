/*
 * Drives the on-premise sign-in screen: it builds the form, sends the credentials and routes the
 * server's answer to the next step. onCreate picks a phone or tablet layout, fills the domain
 * picker from saved preferences and enables the sign-in button only while both fields hold text. A
 * click runs sendAuthentication, whose callback from getLoginResponse either opens the two-factor
 * screen or saves the auth token, learns whether the server is MSP and finishes through
 * LoginActionHandler.login. Every failure path goes through resetState, which restores the button
 * and hides the progress bar, so the form can be submitted again.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.logIn.twofactorauth.TwoFactorActivity;
import com.calvodex.desktopcentral.msp.MSPRedirectionWorkflow;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText userName, password;
    private Button signInButton;
    private CustomSpinner domain;
    private TextView domainTitle;
    private ImageButton server_settings_icon;
    private FilterDialog domainAdapter;
    private String defaultDomain, domainValue;
    private ProgressBar progressBar;
    private View snackBarLayout;
    private RelativeLayout sizeReducerForTablet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On tablets the centred form is inset by a tenth of the screen on the left, right and
        // bottom, converted from dp to pixels; for example 800 by 1280 dp at density 2 gives 160
        // px side margins and a 256 px bottom margin, with no top margin.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.login_page_for_tablet);
            Configuration configuration = getResources().getConfiguration();

            int screenWidthDP = configuration.screenWidthDp;
            int screenHeightDP = configuration.screenHeightDp;

            float density = getResources().getDisplayMetrics().density;
            int sizeReducerWidthMargin = (int) (screenWidthDP * 0.1 * density);
            int sizeReducerHeightMargin = (int) (screenHeightDP * 0.1 * density);

            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet);
            sizeReducerForTablet = findViewById(R.id.size_reducer_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeReducerForTablet.getLayoutParams();
            layoutParams.setMargins(sizeReducerWidthMargin, 0, sizeReducerWidthMargin, sizeReducerHeightMargin);

            sizeReducerForTablet.setLayoutParams(layoutParams);
        } else {
            setContentView(R.layout.login_page);
            snackBarLayout = findViewById(R.id.snackbar_view);
        }

        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        signInButton = findViewById(R.id.sign_in_button);
        domain = findViewById(R.id.login_spinner);
        domainTitle = findViewById(R.id.domain_title);
        server_settings_icon = findViewById(R.id.server_settings);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // Set by the server settings screen when it returns here after a successful save, so the
        // user sees a green confirmation snackbar.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("server_settings_saved_success")) {
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.buildSnackBar(getString(R.string.dc_mobileapp_server_settings_saved_success), ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green), -1, -1, snackBarLayout);
            getIntent().getExtras().putBoolean("server_settings_saved_success", false);
        }

        server_settings_icon.setColorFilter(Color.parseColor("#888888"));
        server_settings_icon.setOnClickListener((View.OnClickListener) v -> {
            Intent serverSettingsIntent = new Intent(LoginActivity.this, ServerSettingsActivity.class);
            startActivity(serverSettingsIntent);
        });

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);
        // A missing preference counts as local-only, so the domain picker is hidden until stored
        // server data says otherwise.
        boolean isLocalAuth = sharedPreferences.getBoolean(getString(R.string.is_local_authentication_only), true);
        if (isLocalAuth) {
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }

        Set<String> domainSet = sharedPreferences.getStringSet(getString(R.string.domain_list), new HashSet<>());
        defaultDomain = sharedPreferences.getString(getString(R.string.default_domain), "");

        // Index 0 always holds the literal "Local Authentication", which sendAuthentication
        // compares against to choose local rather than directory login. The remaining entries
        // follow the set's iteration order, shifted up by one.
        String[] domainValues = new String[domainSet.size()];
        domainSet.toArray(domainValues);
        String[] domainArray = new String[domainSet.size() + 1];
        domainArray[0] = "Local Authentication";
        for (int i = 1; i < domainArray.length; i++) {
            domainArray[i] = domainValues[i - 1];
        }
        domain.Title = getString(R.string.dc_mobileapp_common_domains);
        domainAdapter = new FilterDialog(this, R.layout.custom_spinner, domainArray);
        domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
        domain.setAdapter(domainAdapter);

        // The stored set holds the local entry too (LoginData adds it), so a length of 2 means the
        // server listed no directory domain and the picker, with nothing to choose, is hidden.
        // Otherwise the stored default domain is preselected when it matches an entry.
        if (domainArray.length != 2) {
            for (int i = 0; i < domainArray.length; i++) {
                if (domainArray[i].equals(defaultDomain)) {
                    domain.setSelection(i);
                    break;
                }
            }
        } else {
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }

        // Each selection, including the one the spinner reports after layout, updates domainValue,
        // the only value the sign-in click passes to sendAuthentication.
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                domainAdapter.setSelection(position);
                domainValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The sign-in button starts disabled, with lighter text, when either field is empty. The
        // two watchers below repeat the same test on every keystroke, so the button tracks the
        // fields.
        if (userName.getText().toString().equals("") || password.getText().toString().equals("")) {
            signInButton.setTextColor(Color.parseColor("#66ccff"));
            signInButton.setEnabled(false);
        } else {
            signInButton.setTextColor(Color.parseColor("#ffffff"));
            signInButton.setEnabled(true);
        }

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userName.getText().toString().equals("") || password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                } else {
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userName.getText().toString().equals("") || password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                } else {
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false from onCreateActionMode stops the text selection menu from opening, and
        // with long clicks off, neither field offers copy, cut or paste.
        userName.setLongClickable(false);
        userName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        password.setLongClickable(false);
        password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // The emptiness check stays even though the watchers disable the button, because
        // handleDeviceTokenExpired triggers this listener through performClick. The button is
        // blanked and disabled so the progress bar shows alone and no second request is sent while
        // one is pending.
        signInButton.setOnClickListener(v -> {
            if (!userName.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                signInButton.setText("");
                signInButton.setEnabled(false);
                sendAuthentication(domainValue);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(signInButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Toast.makeText(this, getString(R.string.dc_mobileapp_common_fill_values), Toast.LENGTH_SHORT).show();
            }
        });

        Utilities.checkAndShowRootDetectAlert(this);
    }

    /**
     * The password travels as URL-safe Base64 of its default-charset bytes, with no line breaks.
     * For example "ab?" encodes to "YWI_" where standard Base64 would give "YWI/". Any entry other
     * than the local one sends directory authentication with domainValue and a relogin flag of
     * true. A stored device token is added only when non-empty.
     */
    public void sendAuthentication(String domain) {
        String encodedValue = Base64.encodeToString(password.getText().toString().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        NetworkConnection networkconnection = NetworkConnection.getInstance(this);
        JSONObject postData = new JSONObject();
        boolean relogin = false;
        try {
            postData.put("username", userName.getText().toString());
            postData.put("password", encodedValue);
            if (domain.equals("Local Authentication")) {
                postData.put("auth_type", "local_authentication");
            } else {
                relogin = true;
                postData.put("auth_type", "ad_authentication");
                postData.put("domainName", domainValue);
            }

            String deviceToken = SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.device_token), "");
            if (deviceToken != null && !deviceToken.isEmpty()) {
                postData.put("device_token", deviceToken);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkconnection.sendAuthenticationRequest(getLoginResponse(domain), postData, relogin, true);
    }

    /**
     * The returned callback is handed to NetworkConnection. It captures the chosen domain so a
     * successful login can save it to preferences before the response is parsed.
     */
    private API getLoginResponse(String domain) {
        return new API() {
            @Override
            public void success(JSONObject response) {
                SharedPrefHelper.INSTANCE.putString(LoginActivity.this, R.string.domain, domain);

                AuthenticationResponse authenticationResponse = new AuthenticationResponse();
                authenticationResponse.parseJSON(response);

                // OTP is requested only when two-factor is enabled and the response says
                // validation is still required. The password is then cleared, and no auth token is
                // stored from this response.
                if (authenticationResponse.twoFactorData.isTwoFactorEnabled() && authenticationResponse.twoFactorData.getOtpValidationRequired()) {
                    otpRedirectionWorkFlow(authenticationResponse.twoFactorData);
                    resetState(true);
                } else {

                    LoginActionHandler.setOnPremiseAuthToken(LoginActivity.this, authenticationResponse.authData.authToken);

                    // When a build number is known and is older than DC_DCMSP_API_1_3_BUILD, the
                    // saved MSP flag is used. Otherwise a server info call supplies it. Failure of
                    // that call clears the stored server data and the auth token before showing
                    // the error.
                    if (ServerDiscoverDataKt.isBuildNumberAvailable(LoginActivity.this) && !Utilities.isBuildGreaterThanOrEqualTo(LoginActivity.this, BuildCheckNo.DC_DCMSP_API_1_3_BUILD)) {
                        doMspCheckAndProceedLogin(authenticationResponse, ServerData.getIsMsp(LoginActivity.this));
                    } else {
                        ServerDiscoverDataKt.doServerInfoApiCall(getApplication(), data -> {
                            doMspCheckAndProceedLogin(authenticationResponse, data.isMsp());
                            return Unit.INSTANCE;
                        }, error -> {
                            onServerInfoApiFailure();
                            onLoginError(error);
                            return Unit.INSTANCE;
                        });
                    }
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // An expired device token is retried rather than shown to the user. Every other
                // error goes to the snackbar.
                if (errorObject == ErrorObject.EXPIRED_DEVICE_TOKEN) {
                    handleDeviceTokenExpired();
                } else {
                    onLoginError(errorObject);
                }
            }
        };
    }

    /**
     * Both outcomes come from MSPRedirectionWorkflow. The first lambda finishes the login and
     * closes this screen only after LoginActionHandler.login reports completion. The second drops
     * the auth token that success stored, leaving the user on the form.
     */
    private void doMspCheckAndProceedLogin(AuthenticationResponse authenticationResponse, boolean isMsp) {

        MSPRedirectionWorkflow.checkMspRedirection(this, isMsp, snackBarLayout, () -> {
            trackIfHttpModeReloginCase();
            LoginActionHandler.login(this, userName.getText().toString(), authenticationResponse.userData.email, authenticationResponse.Read, authenticationResponse.Write, authenticationResponse.Admin, authenticationResponse.userData.userId, () -> {
                resetState(true);
                finish();
            });
            return Unit.INSTANCE;
        }, () -> {
            invalidateCredentials();
            return Unit.INSTANCE;
        });
    }

    /**
     * The device token is dropped before opening the two-factor screen, so a later attempt from
     * this form is not sent with it. The user name and two-factor data reach that screen as intent
     * extras under fixed keys.
     */
    private void otpRedirectionWorkFlow(TwoFactorDataModel twoFactorDataModel) {
        LoginActionHandler.invalidateDeviceToken(this);
        Intent twoFactorIntent = new Intent(this, TwoFactorActivity.class);
        twoFactorIntent.putExtra("TWO_FACTOR_DATA_INTENT_KEY", twoFactorDataModel);
        twoFactorIntent.putExtra("USER_NAME_INTENT_KEY", userName.getText().toString());
        startActivity(twoFactorIntent);
    }

    private void onServerInfoApiFailure() {
        resetState(false);
        ServerData.removeServerData(LoginActivity.this);
        invalidateCredentials();
    }

    private void invalidateCredentials() {
        resetState(false);
        LoginActionHandler.invalidateOnPremiseAuthToken(LoginActivity.this);
    }

    /**
     * Success paths pass true, clearing the password. Error paths pass false, so the user can
     * correct and resend without retyping it.
     */
    private void resetState(boolean passwordReset) {
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setEnabled(true);
        signInButton.setText(getString(R.string.dc_mobileapp_common_signin));
        if (passwordReset)
            password.setText("");
    }

    /**
     * The password is still in its field at this point, because error paths have not reset it. The
     * button's emptiness check therefore passes and the request is rebuilt without device_token.
     */
    private void handleDeviceTokenExpired() {
        LoginActionHandler.invalidateDeviceToken(LoginActivity.this);
        // Now that device token is removed we will be able to login with normal credentials
        signInButton.performClick();
    }

    private void onLoginError(ErrorObject errorObject) {
        resetState(false);
        progressBar.setVisibility(View.INVISIBLE);
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        // Connectivity errors get fixed localized messages. All other errors show the server's
        // message, falling back to the generic unknown-error string when it is null or empty.
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            String errorMessage = errorObject == ErrorObject.NO_INTERNET_CONNECTION ? getString(R.string.dc_mobileapp_common_no_internet_error) : getString(R.string.dc_mobileapp_common_unable_to_reach_server);
            errorMessageBuilder.buildSnackBar(errorMessage, ContextCompat.getColor(LoginActivity.this, R.color.red), -1, -1, snackBarLayout);
        } else {
            if (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE) {
                // For locked or disabled accounts, the message is replaced by error_description
                // from the raw error JSON. optString yields "" when that key is absent, which then
                // falls back to the unknown-error text. A parse failure leaves the earlier message
                // untouched. The object compared here is the shared ErrorObject constant itself,
                // so the new message stays on it for later users.
                if (errorObject.actualError != null && !errorObject.actualError.isEmpty()) {
                    try {
                        JSONObject errorJson = new JSONObject(errorObject.actualError);
                        errorObject.message = errorJson.optString("error_description");
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
            String errorMessage = errorObject != null && errorObject.message != null && !errorObject.message.equals("") ? errorObject.message : getString(R.string.dc_mobileapp_common_unknown_error);
            // Only locked or disabled accounts pass 0 as the snackbar duration argument; every
            // other message passes -1.
            int duration = errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE ? 0 : -1;
            errorMessageBuilder.buildSnackBar(errorMessage, ContextCompat.getColor(LoginActivity.this, R.color.red), -1, duration, snackBarLayout);
        }
    }

    /**
     * Records an analytics event only when this screen was opened with the Http_mode_relogin_case
     * extra set. The event fires after the MSP check lets the login proceed, just before
     * LoginActionHandler.login.
     */
    private void trackIfHttpModeReloginCase() {
        if (getIntent().getBooleanExtra("Http_mode_relogin_case", false)) {
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Logged_In_via_Https_Mode_Successfully);
        }
    }
}
