/*
 * Tells subclasses about connectivity changes only between onStart and onStop. onStart registers
 * one callback for the default network and onStop unregisters it. Each event is re-posted to the
 * main looper before the matching abstract method runs.
 */
package com.zoho.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity told on its main thread when the device's network connection comes and goes while it
 * is started.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * ConnectivityManager delivers these callbacks on its own thread rather than the main one,
     * which is why each event is posted to mainHandler. This single instance is reused on every
     * start.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mainHandler.post { onNetworkConnected() }
        }

        override fun onLost(network: Network) {
            mainHandler.post { onNetworkDisconnected() }
        }
    }

    abstract fun onNetworkConnected()

    abstract fun onNetworkDisconnected()

    override fun onStart() {
        super.onStart()
        try {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.registerDefaultNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If registration failed in onStart, unregistering here throws, and the exception is only
     * printed, so super.onStop still runs.
     */
    override fun onStop() {
        try {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }
}
