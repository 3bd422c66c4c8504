/*
 * Holds the control type shared by the tour dialog and its pages; it has no value until the dialog
 * posts one.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.zoho.base.BaseViewModel

class GestureTourViewModel(appContext: Application) : BaseViewModel(appContext) {
    var controlTypeLiveData: MutableLiveData<ControlType> = MutableLiveData<ControlType>()
    enum class ControlType { TOUCHPAD, TRACKPAD }
}
