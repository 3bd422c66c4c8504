/*
 * Runs the sign-in flow in a WebView and turns the sign-in cookies into a stored session. Each
 * navigation is checked for an auth-token cookie. When one appears, the region values and the
 * token are read from the cookie string, and two chained requests run: one fetches the user's plan
 * and one fetches profile details. The profile details are then saved and the landing screen is
 * opened. Page-start and page-finish callbacks also manage a loading dialog, send analytics
 * events, and react to error codes carried in the URL. The last finished URL and the WebView state
 * are saved across recreation.
 */
package com.zoho.assist.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;
import com.zoho.assist.util.ShowDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
	/**
	 * Replaced by a new dialog on every page start and dismissed on page finish, so at most one
	 * loading dialog is tracked at a time.
	 */
	Dialog loadingDialog;

	private WebView webView;
	/**
	 * webViewUrl is the page loaded at start and on every reset to the sign-in page. The
	 * cookie-derived values are filled in by isAuthTokenAvailable and read later by the request
	 * listeners. webViewUrlCheck holds the last finished URL for state saving.
	 */
	private String webViewUrl = null, authToken = null, iamTicket, userMailID, dclpfx, ispfx, dclbd, webViewUrlCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so a recreated activity resumes from the page it last
		// finished rather than the default sign-in URL.
		if (savedInstanceState != null) {
			webViewUrlCheck = savedInstanceState.getString("recentUrl");
			webViewUrl = webViewUrlCheck;
		}
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_login);

		webView = findViewById(R.id.login);
		// Third-party cookies are accepted because the cookie scan in isAuthTokenAvailable depends
		// on cookies that the sign-in pages set.
		android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		checkActivity(savedInstanceState);
		// Built only after checkActivity, so pages loaded before this line get their dialog from
		// onPageStarted instead.
		loadingDialog = ShowDialog.getLoadingDialog(this, getString(R.string.loading_login_page));
	}

	/**
	 * An already stored auth token skips the sign-in page entirely. With no network, nothing is
	 * loaded and the WebView stays empty.
	 */
	public void checkActivity(Bundle savedInstanceState) {
		if (PreferencesUtil.getAuthToken(this) != null) {
			GotoLandingPageActivity();
		} else {
			if (GeneralUtils.isNetAvailable(this)) {
				loadLoginPageScript(savedInstanceState);
			}
		}
	}

	public void loadLoginPageScript(Bundle savedInstanceState) {
		webView = findViewById(R.id.login);
		// Keeps a URL restored in onCreate and falls back to the sign-in URL only when none was
		// saved.
		if (webViewUrl == null) {
			webViewUrl = GenerateUrls.getLoginUrl();
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient());
		webView.setWebChromeClient(new SignInWebChromeClient());
		// A fresh start loads the URL, while a recreated activity restores the WebView's own back
		// stack and page from the bundle.
		if (savedInstanceState == null) {
			webView.loadUrl(webViewUrl);
		} else {
			webView.restoreState(savedInstanceState);
		}
		// Requests focus on touch down and up so that fields inside the page can take keyboard
		// input. Returning false lets the WebView still handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Leaves JavaScript alerts to the default handling.
	 */
	final class SignInWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * Intercepts navigations to detect a completed sign-in and drives the dialogs and analytics
	 * tied to particular pages.
	 */
	class LoginWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("shouldOverrideUrlLoading", url);
			// A URL containing any of these provider substrings is recorded under "otherLogin" so
			// the later sign-in event can report which provider was used, then loaded in the same
			// WebView.
			if (url.contains("facebook") || url.contains("yahoo") || url.contains("google") || url.contains("linkedin")
					|| url.contains("twitter") || url.contains("windows")) {
				PreferencesUtil.saveValueToPreferences(LoginActivity.this, "otherLogin", url);
				view.loadUrl(url);
				return false;
			}
			else if(isAuthTokenAvailable(url)) {
				return true;
			}
			return false;
		}

		/**
		 * Parses the WebView cookie string for the given URL, which looks like "A=1; B=2". It
		 * returns true only when an IAMAUTHTOKEN cookie is found, and in that case it also stores
		 * the region values and starts getUserDetails.
		 */
		public boolean isAuthTokenAvailable(String url){
			Log.d("login","isAuthTokenAvailable: " + url);
			String cookies = CookieManager.getInstance().getCookie(url);
			Log.d("Login","isAuthTokenAvailable: Cookies " + (cookies != null ? "present" : "null"));
			// The string must contain "; ", so a cookie string holding a single cookie is never
			// parsed here, even if that cookie is the auth token.
			if (cookies != null && cookies.length() > 0 && cookies.contains("; ") && cookies.contains("IAMAUTHTOKEN=")) {
				String[] cookieParts = cookies.split("; ");
				boolean isAuthAvailable = false;
				// the regex strips the cookie name and any quotes, leaving the value
				for (int ii = 0; ii < cookieParts.length; ii++) {
					if (cookieParts[ii].contains("IAMAUTHTOKEN=")) {
						// For example, the part IAMAUTHTOKEN="abc" becomes abc.
						authToken = cookieParts[ii].replaceAll("\\w+=|\"", "");
						isAuthAvailable = true;
					} else if (cookieParts[ii].contains("IAMAGENTTICKET=")) {
						iamTicket = cookieParts[ii].replaceAll("\\w+=|\"", "");
					} else if (cookieParts[ii].contains("IAMAGENTTICKET_un=")) {
						userMailID = cookieParts[ii].replaceAll("\\w+=|\"", "");
					} else if (cookieParts[ii].contains("dcl_pfx=")) {
						dclpfx = cookieParts[ii].replaceAll("\\w+=|\"", "");
					} else if (cookieParts[ii].contains("is_pfx=")) {
						ispfx = cookieParts[ii].replaceAll("\\w+=|\"", "");
					} else if (cookieParts[ii].contains("dcl_bd=")) {
						dclbd = cookieParts[ii].replaceAll("\\w+=|\"", "");
					}
				}
				if (isAuthAvailable) {
					PreferencesUtil.setDclPfx(LoginActivity.this, dclpfx);
					// Boolean.parseBoolean gives false for a missing cookie or any value other
					// than "true" in any case.
					PreferencesUtil.setIsPfx(LoginActivity.this, Boolean.parseBoolean(ispfx));
					PreferencesUtil.setDclBd(LoginActivity.this, dclbd);
					PreferencesUtil.saveValueToPreferences(LoginActivity.this, "is_eu_handled", "true");
					PreferencesUtil.saveValueToPreferences(LoginActivity.this, "assistapiscope_handled", "true");
					Log.d("Login", "isAuthTokenAvailable: " + dclpfx + " " + ispfx + " " + dclbd);
					getUserDetails(authToken, iamTicket);
					return true;
				}
			} else if (url.equals("https://proxy.vendor.example/iam/nauth")) {
				webView.loadUrl(webViewUrl);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap fav) {
			super.onPageStarted(view, url, fav);
			Log.d("onPageStarted", url);
			// Reaching the sign-in page resets the provider and registration markers, so only
			// choices made on the way from here onward are reported.
			if (url.startsWith("https://accounts.vendor.example/login")) {
				PreferencesUtil.deleteFromPreferenecs(LoginActivity.this, "otherLogin");
				PreferencesUtil.deleteFromPreferenecs(LoginActivity.this, "registerUser");
				Log.e("onPageStarted:", "login page started");
				HashMap<String, String> details = new HashMap<String, String>();
				details.put("timestamp", "" + System.currentTimeMillis());
				JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_IN_PAGE_LOADED", details,
						false);
			}

			// Marks the session as a new registration, which makes CallLoginUserDetailsURI send
			// SIGN_UP instead of a sign-in event.
			if (url.startsWith("https://accounts.vendor.example/accounts/register")) {
				PreferencesUtil.saveValueToPreferences(LoginActivity.this, "registerUser", "true");
				Log.e("onPageStarted:", "register page started");
				HashMap<String, String> details = new HashMap<String, String>();
				details.put("timestamp", "" + System.currentTimeMillis());
				JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_UP_PAGE_LOADED",
						details, false);
			}
			// A new dialog replaces any earlier one on every page start. Failures here are logged
			// so navigation continues.
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				loadingDialog = ShowDialog.getLoadingDialog(LoginActivity.this, "Loading");
				loadingDialog.show();
			} catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}

			// Error codes carried in the URL open a dialog. "Ok" restarts this activity in a fresh
			// task, and "Close" finishes it.
			if (url.contains("EXCEEDED_MAXIMUM_ALLOWED_AUTHTOKENS")) {
				try {
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_AUTHLIMITEXCEEDED_TITLE,
							ConstantStrings.LOGIN_AUTHLIMITEXCEEDED_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			} else if (url.contains("USER_NOT_ACTIVE")) {
				try {
					// Cookies are cleared first so the inactive account's session is not picked up
					// again after the restart.
					removeCookieValues();
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_USERNOTACTIVE_TITLE,
							ConstantStrings.LOGIN_USERNOTACTIVE_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();

					if (!isFinishing()) {
						Log.d("Login url", "found");
					}
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			} else if (url.contains("SERVER_ERROR")) {
				try {
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_SERVERERROR_TITLE,
							ConstantStrings.LOGIN_SERVERERROR_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			}

			// The toast shows the text after the first "="; for "...?error=bad_request" it shows
			// bad_request. The WebView then returns to the sign-in URL.
			if (url.contains("https://accounts.vendor.example?error")) {
				String[] splitUrl = url.split("=");
				Toast.makeText(LoginActivity.this.getApplicationContext(), splitUrl[1], Toast.LENGTH_LONG).show();
				webView.loadUrl(webViewUrl);
			} else if (url.contains("https://proxy.vendor.example/login")) {
				webView.loadUrl(webViewUrl);
			}
			// Reads the cookies for this endpoint and only logs whether any were present.
			if (url.contains("https://proxy.vendor.example/iam/nauth")) {
				if (!url.contains("error")) {
					String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
					if (cookies != null) {
						Log.d(getClass().getCanonicalName(), "onPageStarted cookies received");
					}
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Recorded here, not on page start, so the saved state points at a page that actually
			// finished loading.
			webViewUrlCheck = url;

			try {
				// Wrapped in try because the field can be null or already dismissed, for example
				// when the activity is finishing.
				loadingDialog.dismiss();
			} catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}
			super.onPageFinished(view, url);
			
			// Repeats the page-start error checks on finish, in a different order, with the same
			// Ok/Close handling.
			if (url.contains("EXCEEDED_MAXIMUM_ALLOWED_AUTHTOKENS")) {
				try {
					Log.d("AuthToken Exceeded", "Clear it");
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_AUTHLIMITEXCEEDED_TITLE,
							ConstantStrings.LOGIN_AUTHLIMITEXCEEDED_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			} else if (url.contains("SERVER_ERROR")) {
				try {
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_SERVERERROR_TITLE,
							ConstantStrings.LOGIN_SERVERERROR_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			} else if (url.contains("USER_NOT_ACTIVE")) {
				try {
					removeCookieValues();
					ShowDialog.getAlertDialogWithActions(LoginActivity.this, ConstantStrings.LOGIN_USERNOTACTIVE_TITLE,
							ConstantStrings.LOGIN_USERNOTACTIVE_MSG, "Ok", "Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LoginActivity.this.finish();
								}
							}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
			}
			// Undoes the hiding done in getUserDetails whenever a page finishes.
			webView.setVisibility(View.VISIBLE);
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Clears all cookies before reloading the default sign-in URL, so the page starts without an
	 * old session.
	 */
	private void redirectToLogin() {
		removeCookieValues();
		webViewUrl = GenerateUrls.getLoginUrl();
		webView.loadUrl(webViewUrl);
	}

	/**
	 * First request of the post-sign-in chain. Its success starts CallLoginUserDetailsURI and maps
	 * the plan name to an analytics event.
	 */
	class GetUserPlan extends RequestProcessorListener.SimpleRequestProcessor {
		Context context;
		String url;

		public GetUserPlan(Context context, String url) {
			this.context = context;
			this.url = url;
			Log.d("url", url);
			// The request starts from the constructor, so creating the object is enough to send
			// it. The string argument tags the request kind.
			new RequestProcessor(context, 1).setListener(this).execute(url, "GET_USER_PLAN");
		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onSuccess(String result) {
			try {
				// The profile request is sent before the plan JSON is parsed, so a malformed plan
				// response does not stop the sign-in from completing.
				String userDetailsUrl = GenerateUrls.getProfileInfo(LoginActivity.this, authToken);
				new CallLoginUserDetailsURI(context, userDetailsUrl);
				JSONObject jsonObject = new JSONObject(result);
				String planName = null;

				try {
					// optString returns an empty string when "plan-name" is missing. A missing
					// "response" or "result" object throws inside this try, which leaves planName
					// null and sends no plan event.
					planName = jsonObject.optJSONObject("response").optJSONObject("result").optString("plan-name");
				} catch (Exception e) {
					Log.e(getLocalClassName(), "RDS Core Exception", e);
				}
				if (planName != null) {
					HashMap<String, String> plandetails = new HashMap<String, String>();
					plandetails.put("timestamp", "" + System.currentTimeMillis());
					plandetails.put("json", result);
					// Prefix matches for the paid and trial plans and exact, case-insensitive
					// matches for "Free" and "-1". Any other name sends no event.
					if (planName.startsWith("AssistProfessional")) {
						JAnalyticsEventDetails.sendEvent("UserPlan", "PAID_USER_SIGNIN", plandetails, false);
					}
					else if (planName.startsWith("FreeTrial")) {
						JAnalyticsEventDetails.sendEvent("UserPlan", "TRIAL_USER_SIGNIN", plandetails, false);
					}
					else if (planName.equalsIgnoreCase("Free")){
						JAnalyticsEventDetails.sendEvent("UserPlan", "AUTH_USER_SIGNIN", plandetails, false);
					}
					else if (planName.equalsIgnoreCase("-1")){
						JAnalyticsEventDetails.sendEvent("UserPlan", "ZOHO_USER_SIGNIN", plandetails, false);
					}
				}
			} catch (JSONException e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}
		}

	}

	/**
	 * Final request of the chain. It stores the profile with the auth token, sends the sign-in
	 * analytics event, and opens the landing screen.
	 */
	class CallLoginUserDetailsURI extends RequestProcessorListener.SimpleRequestProcessor {
		Context context;
		String url;

		public CallLoginUserDetailsURI(Context context, String url) {
			this.context = context;
			this.url = url;
			Log.d("url", url);
			new RequestProcessor(context, 1).setListener(this).execute(url, "USER_DETAILS");
		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onSuccess(String result) {
			Log.d("Result", result);

			try {
				JSONObject jsonObj = new JSONObject(result);
				// getJSONObject and getString throw when a key is missing, which sends control to
				// the catch below and restarts this activity.
				JSONObject resultBundle = jsonObj.getJSONObject("RESULT");
				String userZuid = resultBundle.getString("ZUID");
				String userName = resultBundle.getString("FULLNAME");
				String userMailID = resultBundle.getString("EMAIL");
				PreferencesUtil.savePreferences(LoginActivity.this, authToken, userZuid, userName, userMailID);

				HashMap<String, String> details = new HashMap<String, String>();
				details.put("zuid", userZuid);
				details.put("is_pfx", ispfx);
				details.put("dcl_pfx", dclpfx);
				details.put("dcl_bd", dclbd);
				details.put("timestamp", "" + System.currentTimeMillis());

				String registered = PreferencesUtil.getFromPreferences(LoginActivity.this,
						"registerUser");
				// A registration takes priority over a provider sign-in when both markers are set.
				if (registered != null && registered.equals("true")) {
					JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_UP", details, false);
				} else {
					if (PreferencesUtil.getFromPreferences(LoginActivity.this,
							"otherLogin") != null) {
						URL practiticalUrl = null;
						try {
							String clickedUrl = PreferencesUtil.getFromPreferences(LoginActivity.this,
									"otherLogin");
							if (clickedUrl != null) {
								practiticalUrl = new URL(clickedUrl);
							}
						} catch (MalformedURLException e) {
							Log.e(getLocalClassName(), "RDS Core Exception", e);
						}
						if (practiticalUrl != null) {
							HashMap<String, String> otherLoginDetails = new HashMap<>();
							otherLoginDetails.put("timestamp", "" + System.currentTimeMillis());
							// Only the scheme and host of the clicked provider URL are reported,
							// joined by a space. A URL that fails to parse sends no event at all.
							otherLoginDetails.put("userClicked", practiticalUrl.getProtocol() + " " + practiticalUrl.getHost());
							otherLoginDetails.put("zuid", userZuid);
							otherLoginDetails.put("is_pfx", ispfx);
							otherLoginDetails.put("dcl_pfx", dclpfx);
							otherLoginDetails.put("dcl_bd", dclbd);
							JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_IN_OTHER_LOGIN",
									otherLoginDetails, false);
						}
					} else {
						JAnalyticsEventDetails.sendEvent("UserActions", "SIGN_IN", details, false);
					}
				}
				// Both markers are removed after reporting so the next sign-in starts without
				// them.
				PreferencesUtil.deleteFromPreferenecs(LoginActivity.this, "otherLogin");
				PreferencesUtil.deleteFromPreferenecs(LoginActivity.this, "registerUser");

				// Sends EU_USER when either region value contains "eu"; both must be non-null for
				// the check to run.
				if (dclpfx != null && dclbd != null && (dclpfx.contains("eu") || dclbd.contains("eu"))) {
					JAnalyticsEventDetails.sendEvent("Misc", "EU_USER", details, false);
				}
				GotoLandingPageActivity();
				finish();
			} catch (JSONException e) {
				Intent userDetailIntent = new Intent(LoginActivity.this, LoginActivity.class);
				startActivity(userDetailIntent);
				finish();
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}

		}

	}

	/**
	 * Hides the sign-in page while the requests run and starts the plan request, which leads to
	 * the profile request. The iamTicket argument is not read here.
	 */
	private void getUserDetails(String authToken, String iamTicket) {
		webView.setVisibility(View.GONE);
		String userPlanUrl = GenerateUrls.getUserPlan(this, authToken);
		new GetUserPlan(this, userPlanUrl);
		PreferencesUtil.setRegisterUser(this, true);

	}

	public void GotoLandingPageActivity() {
		// Posted to the WebView's queue, so the switch runs on the UI thread after the current
		// callback returns. The flags clear the task so that back does not return here.
		webView.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LoginActivity.this, StartScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Back first walks the WebView history. With no history left, it opens the landing screen
	 * instead of closing the activity. The key is consumed in both cases.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				GotoLandingPageActivity();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void removeCookieValues() {
		try {
			// Removes all cookies asynchronously; passing null means no completion callback is
			// received.
			CookieManager.getInstance().removeAllCookies(null);
		} catch (Exception e) {
			Log.e(getLocalClassName(), "RDS Core Exception", e);
		}
	}

	@Override
	protected void onResume() {
		// Cookie syncing runs only while the activity is in the foreground and is stopped again in
		// onPause.
		CookieSyncManager.getInstance().startSync();

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the last finished URL, which onCreate reads back into webViewUrl, and also saves
		// the WebView's own history into the same bundle.
		outState.putString("recentUrl", webViewUrlCheck);
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the WebView again after onCreate has already done so for the same bundle.
		webViewUrlCheck = savedInstanceState.getString("recentUrl");
		webView.restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
}
