/*
 * Exposes one menu item's icon, title and a fixed tint colour to a row's data binding, and
 * forwards a tap on that row to clickListener with the same item.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.app.Application
import android.graphics.Color
import android.view.View
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.base.BaseViewModel

class BottomAppBarNavigationViewModel(application: Application, val item : BottomBarItem) : BaseViewModel(application) {

    var clickListener : ((BottomBarItem)->Unit) ?= null
    val itemIcon : Int
        get() = item.itemImageRes
    val itemTitle : String
        get() = item.itemTitle

    fun onItemClicked(view : View){
        clickListener?.invoke(item)
    }
    val colorFilter : Int
        get() = Color.parseColor("#4A4A4A")
}
