/*
 * Maps an EmptyView onto values a data-bound layout reads directly, converting sizes from dp to
 * pixels and the sub-text flag to a View visibility.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.model.base.EmptyView

class EmptyViewModel(val emptyView: EmptyView, val app: Application):AndroidViewModel(app){
    val emptyViewResource: String
        get() = emptyView.resourceFileName
    val emptyViewText: String
        get() = emptyView.emptyText
    val subTextAvailable: Int
        get() = if(emptyView.subTextAvailable) View.VISIBLE else View.GONE
    val subText: String
        get() = emptyView.subText
    val width : Float
        get() = emptyView.width.convertDpToPixel(app)
    val height: Float
        get() = emptyView.height.convertDpToPixel(app)
    val actionVisibility:Int
        get() = emptyView.actionVisibility
    // The action gets horizontal padding only when it has text
    val actionText: String
        get() =  if (emptyView.actionText.isNotEmpty()) {
            // The paddings are set only while this getter runs, so they stay 0 until actionText is
            // read, and nothing here sets them back to 0 if the text later becomes empty.
            actionPaddingStart.set(15f.convertDpToPixel(app))
            actionPaddingEnd.set(15f.convertDpToPixel(app))
            emptyView.actionText
        } else {
            ""
        }
    var actionPaddingStart = ObservableField(0f)
    var actionPaddingEnd = ObservableField(0f)

}
