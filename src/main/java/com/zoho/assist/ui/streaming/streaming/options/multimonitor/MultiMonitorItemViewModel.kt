/*
 * Backs one monitor row. It exposes the monitor number as text, picks the selected or plain
 * drawable, and passes taps on to clickListener.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.app.Application
import android.util.Log
import android.view.View
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.base.BaseViewModel

class MultiMonitorItemViewModel (private val monitor: Monitor, application: Application) :
    BaseViewModel(application) {
    /**
     * Until something updates currentMonitor, the monitor whose index is 1 is the one drawn as
     * selected.
     */
    companion object{
        // Index of the monitor currently shown, shared by all items
        var currentMonitor = 1
    }

    fun getMonitorIndex() = monitor.index.toString()

    fun getBackgroundDrawable(): Int {
       // For example, currentMonitor 2 with monitor.index 2 gives monitor_image_selected, while
       // index 3 gives monitor_image.
       return if(currentMonitor == monitor.index){
            R.drawable.monitor_image_selected
        }else{
            R.drawable.monitor_image
        }
    }

    var clickListener: ((Monitor) -> Unit)? = null
    fun onItemClicked(view: View) {
        Log.d("Clicked", monitor.index.toString())
        this.clickListener?.invoke(monitor)
    }
}
