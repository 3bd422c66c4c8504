/*
 * Relays the system's close-system-dialogs broadcast to an OnHomePressedListener, split by the
 * broadcast's reason extra. setOnHomePressedListener must come first, because it creates the
 * receiver. startWatch then registers that receiver and stopWatch unregisters it.
 */
package com.zoho.assist.ui.streaming.streaming.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Tells its listener when the home button (or the recent apps button, held) is pressed, from the
 * system's close-system-dialogs broadcast, between startWatch and stopWatch.
 */
class HomeWatcher(private val context: Context) {
    private var listener: OnHomePressedListener? = null
    private var receiver: InnerReceiver? = null

    fun setOnHomePressedListener(listener: OnHomePressedListener) {
        this.listener = listener
        // Without this receiver, startWatch and stopWatch find nothing and do nothing.
        receiver = InnerReceiver()
    }

    fun startWatch() {
        receiver?.let {
            val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // From API 33 registration takes an export flag; the receiver is exported so the
            // broadcast sent by the system reaches it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(it, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(it, filter)
            }
        }
    }

    fun stopWatch() {
        receiver?.let {
            // Unregistering a receiver that is not registered, as when stopping before starting or
            // stopping twice, throws IllegalArgumentException, which is only logged here.
            try {
                context.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    private inner class InnerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other reason, or none, is ignored.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener?.onHomePressed()
                "recentapps" -> listener?.onHomeLongPressed()
            }
        }
    }
}
