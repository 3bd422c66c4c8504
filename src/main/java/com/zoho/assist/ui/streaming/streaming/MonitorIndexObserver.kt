/*
 * Copies each Int the observed LiveData emits into MultiMonitorItemViewModel.currentMonitor; being
 * a singleton object, the same instance can be registered by any lifecycle owner.
 */
package com.zoho.assist.ui.streaming.streaming

import androidx.lifecycle.Observer
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel

internal object MonitorIndexObserver: Observer<Int> {
    override fun onChanged(integer: Int) {
        integer?.toInt()?.let {
            MultiMonitorItemViewModel.currentMonitor = (
                it
            )
        }
    }

}
