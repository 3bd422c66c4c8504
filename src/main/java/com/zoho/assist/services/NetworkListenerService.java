/*
 * Relays connectivity changes as an app broadcast: on each received intent it asks
 * ConnectivityManager for the active network and sends a "com.zoho.assist.NetworkChange" intent
 * whose isNetworkConnected extra is true when that network is connected and false when there is
 * none.
 */
package com.zoho.assist.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.assist.util.Log;

public class NetworkListenerService extends BroadcastReceiver {
	Context context;
	public NetworkListenerService() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		ConnectivityManager connectivityManager
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and only that case produces
		// the false broadcast below.
		if (activeNetworkInfo != null)
		{
			// a network that is present but not yet connected is not reported
			if (activeNetworkInfo.isConnected())
			{
				Intent networkChangeIntent = new Intent("com.zoho.assist.NetworkChange");
				networkChangeIntent.putExtra("isNetworkConnected", true);
				Log.d("network state", "connected");
				context.sendBroadcast(networkChangeIntent);
			}
		}
		else
		{
			Intent networkChangeIntent = new Intent("com.zoho.assist.NetworkChange");
			networkChangeIntent.putExtra("isNetworkConnected", false);
			Log.d("network state", "disconnected");
			context.sendBroadcast(networkChangeIntent);
		}
	}

}
