/*
 * An empty BaseViewModel subclass that backs the display bottom sheet's binding.
 */
package com.zoho.assist.ui.streaming.streaming.options

import android.app.Application

import com.zoho.base.BaseViewModel

internal class BottomSheetDisplayViewModel(application: Application): BaseViewModel(application) {
}
