/*
 * Sets up and tears down a demo server connection and its login. setUpDemoServerSettings stores
 * the host, port and https mode, runs server discovery, and on success calls setUpDemoLogin. The
 * login response is handled by the API callback built in getLoginResponse, which stores the domain
 * and auth token, fetches server info if no build number is stored yet, and then logs in. Every
 * failure path shows a snackbar, except an expired device token, and calls the caller's
 * DemoServerResponseHandler.failure(). A shared-preference flag records whether demo mode is on,
 * and removeDemoServerData clears it together with the stored server details.
 */
package com.calvodex.desktopcentral.introduction;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.remoteaccessplus.R;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

public class DemoServerHelper {

    /**
     * Returns true only when the stored demo flag is true and the build is DC or DCMSP. A missing
     * flag reads as false, so a fresh install gives false.
     */
    public static boolean checkIfDemoServerSetup(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.Demo_server_setup), false) && (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context));
    }

    /**
     * Turns demo mode on and re-initialises analytics with false. The disable method below stores
     * false and passes true, so in both methods the flag and the analytics argument are opposite.
     */
    public static void enableDemoServerSetupAndDisableTracking(Application application) {
        SharedPrefHelper.INSTANCE.putBoolean(application.getApplicationContext(), R.string.Demo_server_setup, true);
        Utilities.janalyticsInit(application, false);
    }

    public static void disableDemoServerSetupAndDisableTracking(Application application) {
        SharedPrefHelper.INSTANCE.putBoolean(application.getApplicationContext(), R.string.Demo_server_setup, false);
        Utilities.janalyticsInit(application, true);
    }

    /**
     * Host, port and https mode are saved before the discovery call, which is passed no address of
     * its own.
     */
    public static void setUpDemoServerSettings(Application application, String serverName, String portNo, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {
        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(), R.string.server_name, serverName);
        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(), R.string.port_number, portNo);
        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(),R.string.connection_mode, "https");

        // On discovery success the demo login starts. On error a snackbar shows the received error
        // and the handler's failure() runs.
        ServerDiscoverDataKt.doServerAPICall(
                application,
                serverDiscoverData -> {
                    setUpDemoLogin(application, snackBarLayout, demoServerResponseHandler);
                    return Unit.INSTANCE;
                },
                errorResponse -> {
                    if (errorResponse == ErrorObject.NO_INTERNET_CONNECTION) {
                        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                        errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
                    } else {
                        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                        errorMessageBuilder.snackBarBuilder(errorResponse);
                    }
                    demoServerResponseHandler.failure();
                    return Unit.INSTANCE;
                },
                null,
                true
        );
    }

    /**
     * Logs in as the fixed local admin account. The fixed password string is Base64-encoded in
     * URL-safe form without wrapping, so '+' and '/' become '-' and '_' and no newline is
     * appended. It is sent with auth_type local_authentication, and the response goes to the
     * getLoginResponse callback with domain "Local Authentication".
     */
    public static void setUpDemoLogin(Application application, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {
        byte[] passwordData = "DEMO_PASSWORD_PLACEHOLDER".getBytes();
        String base64Password = Base64.encodeToString(passwordData, Base64.URL_SAFE | Base64.NO_WRAP);
        NetworkConnection networkConnection = NetworkConnection.getInstance(application.getApplicationContext());
        HashMap<String, String> apiParams = new HashMap<>();
        apiParams.put("username", "admin");
        apiParams.put("password", base64Password);
        apiParams.put("auth_type", "local_authentication");
        networkConnection.sendAdAndDemoAuthenticationRequest(
                0,
                getLoginResponse(application, "Local Authentication", "admin", snackBarLayout, demoServerResponseHandler),
                apiParams
        );
    }

    /**
     * Builds the callback for a login response. The domain is stored on success, and userName is
     * passed on to the final login call rather than read from the response.
     */
    public static API getLoginResponse(Application application, String domain, String userName, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {
        return new API() {
            @Override
            public void success(JSONObject responseObject) {
                // The domain and the on-premise auth token are stored before the build-number
                // check, so the server-info call below runs with the token already saved. If that
                // call fails, onServerInfoApiFailure removes the token again.
                setDomainValue(domain, application.getApplicationContext());

                AuthenticationResponse authenticationResponse = new AuthenticationResponse();
                authenticationResponse.parseJSON(responseObject);

                LoginActionHandler.setOnPremiseAuthToken(application.getApplicationContext(), authenticationResponse.authData.authToken);
                // When a build number is already stored, the server-info call is skipped. In both
                // branches success() runs before proceedToDemoLogin, so the handler's work is done
                // before login starts.
                if (ServerDiscoverDataKt.isBuildNumberAvailable(application.getApplicationContext())) {
                    demoServerResponseHandler.success();
                    proceedToDemoLogin(application.getApplicationContext(), authenticationResponse, userName);
                } else {
                    ServerDiscoverDataKt.doServerInfoApiCall(
                            application,
                            productInfoData -> {
                                demoServerResponseHandler.success();
                                proceedToDemoLogin(application.getApplicationContext(), authenticationResponse, userName);
                                return Unit.INSTANCE;
                            },
                            errorObject -> {
                                onServerInfoApiFailure(application.getApplicationContext());
                                onLoginError(errorObject, snackBarLayout);
                                demoServerResponseHandler.failure();
                                return Unit.INSTANCE;
                            }
                    );
                }
            }

            @Override
            public void error(ErrorObject responseErrorObject) {
                // An expired device token only invalidates that token and shows no snackbar. Any
                // other error goes through onLoginError, and failure() is called in both cases.
                if (responseErrorObject == ErrorObject.EXPIRED_DEVICE_TOKEN) {
                    handleDeviceTokenExpired(application.getApplicationContext());
                } else {
                    onLoginError(responseErrorObject, snackBarLayout);
                }
                demoServerResponseHandler.failure();
            }
        };
    }

    /**
     * Passes the read, write and admin flags, the email and the user id from the parsed response
     * to the login. The user name comes from the caller, which is "admin" for the demo.
     */
    private static void proceedToDemoLogin(Context mContext, AuthenticationResponse authenticationResponse, String userName) {
        LoginActionHandler.login(mContext, userName, authenticationResponse.userData.email, authenticationResponse.Read, authenticationResponse.Write, authenticationResponse.Admin, authenticationResponse.userData.userId);
    }

    /**
     * Undoes the state saved in success() by clearing the stored server data and the on-premise
     * auth token.
     */
    private static void onServerInfoApiFailure(Context mContext) {
        ServerData.removeServerData(mContext);
        invalidateCredentials(mContext);
    }

    private static void invalidateCredentials(Context mContext) {
        LoginActionHandler.invalidateOnPremiseAuthToken(mContext);
    }

    private static void handleDeviceTokenExpired(Context mContext) {
        LoginActionHandler.invalidateDeviceToken(mContext);
    }

    private static void setDomainValue(String domain, Context mContext) {
        SharedPrefHelper.INSTANCE.putString(mContext, R.string.dc_mobileapp_common_domain, domain);
    }

    /**
     * Maps an error to the message shown. NO_INTERNET_CONNECTION and UNABLE_TO_REACH are shown as
     * they are, and EMBER_API_INTERNAL_ERROR is shown as UNABLE_TO_RETRIEVE_DETAILS. Every other
     * error, for example LICENSE_ISSUE, is shown as INVALID_LOGIN_CREDENTIALS.
     */
    private static void onLoginError(ErrorObject responseErrorObject, View snackBarLayout) {
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);

        if (responseErrorObject == ErrorObject.UNABLE_TO_REACH || responseErrorObject == ErrorObject.NO_INTERNET_CONNECTION || responseErrorObject == ErrorObject.EMBER_API_INTERNAL_ERROR) {
            if (responseErrorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
            } else if (responseErrorObject == ErrorObject.EMBER_API_INTERNAL_ERROR) {
                errorMessageBuilder.snackBarBuilder(ErrorObject.UNABLE_TO_RETRIEVE_DETAILS);
            } else {
                errorMessageBuilder.snackBarBuilder(ErrorObject.UNABLE_TO_REACH);
            }
        } else {
            errorMessageBuilder.snackBarBuilder(ErrorObject.INVALID_LOGIN_CREDENTIALS);
        }
    }

    /**
     * Turns demo mode off and clears the server URL and server data. It then removes the four
     * domain and authentication-mode keys from the app's named preference file; apply() updates
     * memory at once and writes to disk in the background.
     */
    public static void removeDemoServerData(Context mContext) {
        SharedPrefHelper.INSTANCE.putBoolean(mContext, R.string.Demo_server_setup, false);
        ServerData.removeServerUrl(mContext);
        ServerData.removeServerData(mContext);

        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove(mContext.getString(R.string.domain));
        editor.remove(mContext.getString(R.string.domain_list));
        editor.remove(mContext.getString(R.string.default_domain));
        editor.remove(mContext.getString(R.string.is_local_authentication_only));
        editor.apply();
    }
}
