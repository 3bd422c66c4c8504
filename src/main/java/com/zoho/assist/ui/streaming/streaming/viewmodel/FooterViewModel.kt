/*
 * Wraps a FooterView so a binding can read its text as loadingText, and the getter rereads
 * footerView on each access.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.FooterView

class FooterViewModel(val footerView: FooterView, val app: Application): AndroidViewModel(app) {
    val loadingText: String
        get() = footerView.text

}
