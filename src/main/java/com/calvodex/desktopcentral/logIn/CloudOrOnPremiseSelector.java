/*
 * Lets the user choose between cloud sign-in and an on-premise server. The on-premise path clears
 * any stored server URL, records the choice through LoginActionHandler and opens
 * ServerSettingsActivity. The cloud path records the choice first, then runs the IAMOAuth2SDK
 * account chooser; once a token arrives it calls the desktop/authorization API and passes the JSON
 * or the error to LoginActionHandler, sending failures to TrackingService. showLoadingIndicator
 * and stopLoadingIndicator dim and lock the page while these callbacks are pending.
 * showServerUrlDialogBox stores a server name and an API service name in shared preferences, then
 * initialises the SDK.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class CloudOrOnPremiseSelector extends AppCompatActivity {

    private Button cloudSignIn, onPremiseSignIn;
    private int imageClicked = 0;
    private ScrollView cloudOrOnPremiseBaseView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_or_onpremise_selector);
        cloudOrOnPremiseBaseView = findViewById(R.id.cloudOrOnPremisePage_base_view);
        progressBar = findViewById(R.id.cloudOrOnPremiseProgressBar);
        cloudSignIn = findViewById(R.id.cloud);
        onPremiseSignIn = findViewById(R.id.on_premise);
        cloudSignIn.setOnClickListener(view -> onCloudButtonClick());
        onPremiseSignIn.setOnClickListener(view -> onPremiseButtonClick());
        // First-open tracking runs only for PMP or RAP builds; the root-detection check runs on
        // every creation.
        if (BuildConfigConstants.isPMP(CloudOrOnPremiseSelector.this) || BuildConfigConstants.isRAP(CloudOrOnPremiseSelector.this)) {
            Utilities.trackFirstTimeAppOpen(CloudOrOnPremiseSelector.this);
        }
        Utilities.checkAndShowRootDetectAlert(this);
    }

    private void onPremiseButtonClick() {
        // Removing the URL first means a previously saved server is not kept when the user
        // switches to on-premise; false records the on-premise mode.
        ServerData.removeServerUrl(this);
        LoginActionHandler.setCloudOrOnPremiseLogin(this, false);
        Intent serverSettingsActivityIntent = new Intent(CloudOrOnPremiseSelector.this, ServerSettingsActivity.class);
        serverSettingsActivityIntent.putExtra("HAS_BACK_OPTION", true);
        startActivity(serverSettingsActivityIntent);
    }

    private void onCloudButtonClick() {
        // The mode is set to cloud before the chooser opens and is set back to false in
        // onTokenFetchFailed, so a failed or cancelled token fetch leaves the app in on-premise
        // mode.
        LoginActionHandler.setCloudOrOnPremiseLogin(this, true);
        IAMOAuth2SDK.getInstance(CloudOrOnPremiseSelector.this).presentAccountChooser(CloudOrOnPremiseSelector.this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                showLoadingIndicator();
                // The EU server check is made before the GET to desktop/authorization, which is
                // sent with an empty parameter map and both trailing flags false.
                NetworkConnection.getInstance(CloudOrOnPremiseSelector.this).checkAndChangeIfEuServer();
                NetworkConnection.getInstance(CloudOrOnPremiseSelector.this).sendActionRequest(Enums.RequestMethod.GET
                        , new API() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                // The indicator is not stopped on success;
                                // LoginActionHandler.onCloudAuthSuccess receives the application
                                // context and the response JSON.
                                LoginActionHandler.onCloudAuthSuccess(getApplication(), jsonObject);
                            }

                            @Override
                            public void error(ErrorObject errorObject) {
                                // LICENSE_ISSUE is compared by reference, so only that exact
                                // ErrorObject instance adds the free-license event; every error
                                // still goes through onCloudAuthError, unlocks the page and sends
                                // the generic failure event.
                                if (errorObject == ErrorObject.LICENSE_ISSUE) {
                                    TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                                }
                                LoginActionHandler.onCloudAuthError(CloudOrOnPremiseSelector.this);
                                stopLoadingIndicator();
                                // The failure event records the method name, errorObject's error
                                // code and its raw error text.
                                HashMap<String, String> failedMap = new HashMap<String, String>();
                                failedMap.put("error - method name", "desktop/authorization failure");
                                failedMap.put("error code", errorObject.errorCode);
                                failedMap.put("actual error", errorObject.actualError);
                                TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, failedMap);
                            }
                        }, "desktop/authorization", new HashMap<String, String>(), false, false);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                LoginActionHandler.setCloudOrOnPremiseLogin(CloudOrOnPremiseSelector.this, false);
                // A cancelled chooser is recognised by "user_cancelled" in the error code's string
                // form. It skips onCloudAuthError but still unlocks the page, logs the description
                // and sends the failure event.
                if (!iamErrorCodes.toString().contains("user_cancelled")) {
                    LoginActionHandler.onCloudAuthError(CloudOrOnPremiseSelector.this, true);
                }
                stopLoadingIndicator();
                Log.d("CloudLoginError", iamErrorCodes.getDescription());
                HashMap<String, String> failedMap = new HashMap<String, String>();
                failedMap.put("error - method name", "token fetch failure");
                failedMap.put("error desc", iamErrorCodes.getDescription());
                failedMap.put("error code", iamErrorCodes.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.Cloud_login_Failed, failedMap);
            }
        });
    }

    /**
     * Same dim, spinner and click-lock sequence as the stop method, in reverse order.
     */
    private void showLoadingIndicator() {
        cloudOrOnPremiseBaseView.animate().alpha(0.2F).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, false);
    }

    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, true);
        cloudOrOnPremiseBaseView.animate().alpha(1).start();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Both fields must be non-empty, otherwise a toast appears and nothing is saved. The values go
     * into the preferences file named by shared_preference_name in private mode (0). apply updates
     * the in-memory preferences at once and writes to disk later, so IAMOAuth2SDK.init, run next
     * with the app's API scope, already sees the new values.
     */
    private void showServerUrlDialogBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Enter Server URL and API service name");

        LinearLayout parentLL = new LinearLayout(this);
        parentLL.setOrientation(LinearLayout.VERTICAL);

        final EditText editTextServerUrl = new EditText(this);
        // setHeight and setWidth take pixels, so these sizes do not scale with screen density.
        editTextServerUrl.setHeight(100);
        editTextServerUrl.setWidth(340);
        editTextServerUrl.setGravity(Gravity.LEFT);
        editTextServerUrl.setSingleLine();
        editTextServerUrl.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextServerUrl.setHint("Server Name");
        parentLL.addView(editTextServerUrl);

        final EditText editTextApiServiceName = new EditText(this);
        editTextApiServiceName.setHeight(100);
        editTextApiServiceName.setWidth(340);
        editTextApiServiceName.setGravity(Gravity.LEFT);
        editTextApiServiceName.setSingleLine();
        editTextApiServiceName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextApiServiceName.setHint("API Service Name");
        parentLL.addView(editTextApiServiceName);

        alertDialogBuilder.setView(parentLL);
        alertDialogBuilder.setPositiveButton("Ok",
                (dialog, id) -> {
                    if (!editTextServerUrl.getText().toString().isEmpty() && !editTextApiServiceName.getText().toString().isEmpty()) {
                        final SharedPreferences sharedPref = this.getSharedPreferences(getString(R.string.shared_preference_name), 0);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString(getString(R.string.api_service), editTextApiServiceName.getText().toString());
                        editor.putString(getString(R.string.server_name), editTextServerUrl.getText().toString());
                        editor.apply();
                        IAMOAuth2SDK oAuth2SDK = IAMOAuth2SDK.getInstance(this);
                        oAuth2SDK.init(Utilities.getApiScope(CloudOrOnPremiseSelector.this), true);
                    } else {
                        Toast.makeText(this, "Please enter both values", Toast.LENGTH_SHORT).show();
                    }
                });
        alertDialogBuilder.show();
    }
}
