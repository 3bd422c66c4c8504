/*
 * Opens a URL in a Custom Tab, and falls back to WebViewActivity when no Custom Tabs browser can
 * be bound or the launch throws. The constructor resolves the toolbar color and then calls bind.
 * bind picks a browser through getCustomTabsPackages and getBrowserName and binds its service.
 * When the service connects, the connection stores the client, notifies the ServiceCallback, warms
 * the browser and pre-loads the URL through a lazily created session. launchChromeTab builds its
 * intent from that same session, so before the connection arrives getSession returns null and the
 * tab opens without one.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.zoho.accounts.zohoaccounts.R;
import com.zoho.accounts.zohoaccounts.constants.ResourceType;

import java.util.ArrayList;
import java.util.List;

class ChromeTabUtil {



	private  ServiceCallback callback;
	private  String url;
	/**
	 * Passed on to WebViewActivity as an extra; the values 0 and 1 also enable the DC switch
	 * action button in buildCustomTabsIntent.
	 */
	private  int urlFor;
	private  String browserPackageName;
	/**
	 * Toolbar color, either as passed in or taken from the parent app's colorPrimary.
	 */
	private  int color;
	/**
	 * Non-null only between a bind and unBind; unBind treats null as already unbound, so a second
	 * call does nothing.
	 */
	private  CustomTabsServiceConnection connection;
	/**
	 * Set when the service connects and cleared on disconnection or unBind; bind returns early
	 * while it is set.
	 */
	private  CustomTabsClient tabClient;
	/**
	 * Cached by getSession, which drops it whenever tabClient is null.
	 */
	private  CustomTabsSession session;
	/**
	 * Cleared on service disconnection and after the WebView fallback in bind; setContext can
	 * supply a new one.
	 */
	private  Context context;
	private  CustomTabsCallback customTabsCallback;
	
	/**
	 * connected is called before warmup and the URL pre-load, so the callback receives the client
	 * before any session exists.
	 */
	interface ServiceCallback {

		/**
		 * called on service connected
		 *
		 * @param tabClient
		 */
		void connected(CustomTabsClient tabClient);

		/**
		 * called on service disconnected
		 */
		void disconnected();
	}


	/**
	 * Leaves every field unset and binds nothing, which suits calls such as
	 * startActivityOfChromeTab that work only from their arguments.
	 */
	ChromeTabUtil(){
	}
	/**
	 * bind runs last because the connection callbacks read callback, customTabsCallback and url,
	 * which must already be assigned.
	 */
	ChromeTabUtil(Context context, String url, int urlFor, int color, ServiceCallback callback, CustomTabsCallback customTabsCallback){
		this.context = context;
		this.url = url;
		this.urlFor = urlFor;
		if(color != -2) {//-2 means use the parent app's colorPrimary
			this.color = color;
		}
		else{
			// Looks up the resource id by name in the parent app and converts it to a color int.
			this.color = ContextCompat.getColor(context,PreferenceHelper.getResourseIdFromParentApp(ResourceType.color,"colorPrimary",context));
		}
		this.callback = callback;
		this.customTabsCallback = customTabsCallback;
		bind();
	}

	protected Context getContext() {
		return context;
	}

	protected void setContext(Context context) {
		this.context = context;
	}

	/**
	 * This method lists the installed browsers that support custom tabs, marking the default one.
	 *
	 * @return browsers supporting custom tabs
	 */
	@NonNull
	private static ArrayList<CustomTabBrowser> getCustomTabsPackages(Context context) {
		// A null context skips the query and leaves the list empty.
		ArrayList<CustomTabBrowser> packages = new ArrayList<>();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.zoho.com"));
			// MATCH_ALL lists every handler of the VIEW intent for a fixed https URL, not only
			// those eligible as default, so non-default browsers are candidates too.
			List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);
			// If the resolved default's package is not among the Custom Tabs browsers found below,
			// no entry is flagged as default.
			ResolveInfo defaultResolveInfo = pm.resolveActivity(activityIntent, PackageManager.MATCH_DEFAULT_ONLY);
			String defaultBrowserPackage;
			if (resolvedActivityList != null && !resolvedActivityList.isEmpty()) {
				for (ResolveInfo info : resolvedActivityList) {
					Intent serviceIntent = new Intent();
					serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
					serviceIntent.setPackage(info.activityInfo.packageName);
					// A package counts only if it also resolves a service for the Custom Tabs
					// action.
					if (pm.resolveService(serviceIntent, 0) != null) {
						defaultBrowserPackage = defaultResolveInfo != null && defaultResolveInfo.activityInfo != null ? defaultResolveInfo.activityInfo.packageName : null;
						if (defaultBrowserPackage != null && defaultBrowserPackage.equals(info.activityInfo.packageName)) {
							packages.add(new CustomTabBrowser(info.activityInfo.packageName,true));
						}
						else
							packages.add(new CustomTabBrowser(info.activityInfo.packageName));
					}

				}
			}
		}

		//removing the problematic Browser.
		String problematicBrowser = PreferenceHelper.getFromStoredPref(context,"problematic_browser");
		// Removal works with a fresh instance because CustomTabBrowser.equals compares package
		// names only and ignores the default flag.
		if(problematicBrowser!=null)
			packages.remove(new CustomTabBrowser(problematicBrowser));
		return packages;
	}


	/**
	 * gets custom tab session
	 *
	 * @return
	 */
	private CustomTabsSession getSession() {
		// With no client, the cached session is cleared and null is returned; otherwise one
		// session is created on first use and reused afterwards.
		if (tabClient == null) {
			session = null;
		} else if (session == null) {
			session = tabClient.newSession(customTabsCallback);
		}
		return session;
	}
	
	private void bind() {
		// already bounded
		if (tabClient != null) {
			return;
		}
		// These callbacks run asynchronously, and only after bindCustomTabsService has succeeded.
		connection = new CustomTabsServiceConnection() {
			@Override
			public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
				//sharing web client across to avoid multi-tapping at each url process

				tabClient = customTabsClient;
				callback.connected(customTabsClient);
				// warmup starts the browser ahead of the launch; its flags argument is reserved,
				// hence 0.
				customTabsClient.warmup(0L);
				CustomTabsSession customTabsSession = getSession();
				if (customTabsSession != null) {
					// Hints the URL so the browser can fetch it before launchChromeTab opens it.
					customTabsSession.mayLaunchUrl(Uri.parse(url), null, null);
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				tabClient = null;
				context = null;
				callback.disconnected();

			}
		};

		// Picks the browser flagged as default if there is one, else the first listed; the result
		// is null when none qualify.
		browserPackageName = getBrowserName(getCustomTabsPackages(context));
		try {
			// The fallback runs when no browser qualifies or the bind call returns false.
			if (browserPackageName == null || !CustomTabsClient.bindCustomTabsService(context, browserPackageName, connection)) {
				unBind();
				connection = null;
				// A hosting Activity is marked as user-closed and finished before WebViewActivity
				// is started.
				if(context instanceof Activity){
					((ChromeTabActivity) context).setUserClosing();
					((Activity) context).finish();
				}
				launchWebView(context,url,urlFor);
				context = null;
			}
		}catch (Exception exception){
			// Failures while binding are only logged, and the instance is left unbound.
			LogUtil.sendLogs(exception,context);
		}
	}

	/**
	 * Returns default browser package name, otherwise the first browser found
	 *
	 * @param customTabsPackages
	 * @return
	 */
	private String getBrowserName(List<CustomTabBrowser> customTabsPackages) {
		// An empty list yields null, which bind treats as having no browser and so falls back to
		// the WebView.
		if (!customTabsPackages.isEmpty()) {
			return getOtherBrowser(customTabsPackages);
		}
		return null;
	}

	/**
	 * Returns the first entry flagged as default, else the first entry; for example [A,
	 * B(default)] gives B and [A, B] gives A. The list must be non-empty.
	 */
	private String getOtherBrowser(List<CustomTabBrowser> customTabsPackages) {
		String firstBrowser = customTabsPackages.get(0).getPackageName();
		for (CustomTabBrowser customTabBrowser : customTabsPackages) {
			if (customTabBrowser.isDefault()) {
				return customTabBrowser.getPackageName();
			}
		}
		return firstBrowser;
	}


	/**
	 * Un-bind connection
	 */
	void unBind() {
		if (connection == null) {
			return;
		}
		try {
			// unbindService throws when the connection is not registered; that is logged, and the
			// fields below are cleared regardless.
			context.unbindService(connection);
		}catch (Exception exception){
			LogUtil.sendLogs(exception,context);
		}
		tabClient = null;
		session = null;
		connection = null;
	}

	private CustomTabsIntent buildCustomTabsIntent() {
		// The tab is tied to the warmed session only when the client is already connected.
		CustomTabsIntent.Builder customBuilder = new CustomTabsIntent.Builder(getSession());
		customBuilder.setShowTitle(true);
		customBuilder.setToolbarColor(color);
		if (IAMConfig.getInstance().hasAnimation()) {
			customBuilder.setStartAnimations(context, IAMConfig.getInstance().getCustomTabStartEnterAnimation(),
					IAMConfig.getInstance().getCustomTabStartExitAnimation());
			customBuilder.setExitAnimations(context, IAMConfig.getInstance().getCustomTabFinishEnterAnimation(),
					IAMConfig.getInstance().getCustomTabFinishExitAnimation());


		}
		if (IAMConfig.getInstance().isShouldShowFeedBackTagInToolbar()){
			Intent feedBackIntent = new Intent(context,CustomTabReceiver.class);
			feedBackIntent.putExtra("feedback" , true);
			// Request code 100 keeps this PendingIntent distinct from the DC switch one (code 0),
			// since both target CustomTabReceiver; the feedback extra tells the receiver which
			// action fired.
			PendingIntent feedBackPendingIntent = PendingIntent.getBroadcast(context,100,feedBackIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			customBuilder.addMenuItem("Feedback",feedBackPendingIntent);
		}
		// The DC switch button is shown only for urlFor 0 or 1, and only when IAMConfig enables
		// the DC tag.
		if((urlFor == 0 || urlFor == 1) && IAMConfig.getInstance().shouldShowDCTag()){
			int dcIcon ;
			if(!IAMConfig.getInstance().isCNSetup()){
				dcIcon = R.drawable.cn;
			}
			else{
				dcIcon= R.drawable.com;
			}
			Intent intent = new Intent(context, CustomTabReceiver.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Carries no feedback extra, so CustomTabReceiver treats a tap as a DC switch.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), dcIcon);
			// The final true tints the icon to match the toolbar.
			customBuilder.setActionButton(bitmap, "DC SWITCH", pendingIntent, true);
		}
		return customBuilder.build();
	}

	void launchChromeTab() {
		// The global force-WebView setting decides between a Custom Tab and WebViewActivity.
		launchChromeTab(IAMConfig.getInstance().isForceWebView());
	}


	/**
	 * Maps a DC name to the base URL at the same position in dc_base_url_list; dc_index counts
	 * from 1, so a match on the second dc_list entry gives 2 and returns dc_url_list[1]. Matching
	 * cn also turns off the DC flag in the IAMConfig builder.
	 */
	private static String getDcBaseUrl(Context mContext , String dc_name) {
		Resources mResources = mContext.getResources ();
		String[] dc_list = mResources.getStringArray (R.array.dc_list);
		int dc_index = 0;
		for (String item : dc_list) {
			dc_index += 1;
			if (dc_name.equals (item)) {
				if("cn".equals(dc_name)){
					IAMConfig.Builder.getBuilder().showDCFlag(false);
				}
				break;
			}
		}
		String[] dc_url_list = mResources.getStringArray (R.array.dc_base_url_list);
		return dc_url_list[dc_index-1];
	}

	/**
	 * When an MDM default DC is configured, it is lowercased and mapped to its base URL; otherwise
	 * the caller's default URL is returned unchanged.
	 */
	public static String getIfDefaultDCSelected( Context mContext, String default_dc_url) {

		String mdm_default_dc = IAMConfig.getInstance().getMdmDefaultDC();

		if (mdm_default_dc != null) {

			return getDcBaseUrl (mContext, mdm_default_dc.toLowerCase ());
		}

		return default_dc_url;
	}

	/**
	 * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity; both branches apply
	 * the configured start animations when IAMConfig enables them.
	 */
	void  startActivityOfChromeTab(Intent intent, Context mContext) {
		if(!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(IAMConfig.getInstance().hasActivityAnimation()) {
				mContext.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(mContext, IAMConfig.getInstance().getActivityStartEnterAnimation(),
						IAMConfig.getInstance().getActivityStartExitAnimation()).toBundle());
			}
			else
				mContext.startActivity(intent);
		}
		else {
			Activity activity = (Activity) mContext;
			if(IAMConfig.getInstance().hasActivityAnimation()) {
				activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(mContext, IAMConfig.getInstance().getActivityStartEnterAnimation(),
						IAMConfig.getInstance().getActivityStartExitAnimation()).toBundle());
			}
			else {
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Unless forceWebView is set a Custom Tab is tried; any exception there is logged and
	 * WebViewActivity is tried instead.
	 */
	void launchChromeTab(boolean forceWebView) {
		Log.networkLog(url);
		try{
				if (!forceWebView) {
					CustomTabsIntent customTabsIntent = buildCustomTabsIntent();
					customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					customTabsIntent.launchUrl(context, Uri.parse(url));
				} else launchWebView(context,url,urlFor);
		}catch (Exception exception){
			LogUtil.sendLogs(exception,context);

			//when having error launching chrometab launch webview as fallback
			try{
				launchWebView(context,url,urlFor);
			}catch (NullPointerException nullPointerException){
				LogUtil.sendLogs(nullPointerException,context);
			}
		}
	}

	/**
	 * Works from its arguments rather than the fields, and starts WebViewActivity through
	 * startActivityOfChromeTab so that the same task flag and animations apply.
	 */
	protected void launchWebView(Context context,String url,int urlFor){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("com.zoho.accounts.url", url);
		intent.putExtra("com.zoho.accounts.url_for",urlFor);

		startActivityOfChromeTab(intent ,context);
	}

	/**
	 * Null until bind has run, and also when no Custom Tabs browser was found.
	 */
	protected String getBrowserPackageName(){
		return browserPackageName;
	}

}
