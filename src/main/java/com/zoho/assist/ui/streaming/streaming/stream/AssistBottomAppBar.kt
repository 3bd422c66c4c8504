/*
 * Builds a bottom bar whose visible actions come from a list of BottomBarItem, and opens a bottom
 * sheet listing every item when the navigation button is tapped. initialize fills the menu and
 * wires both click paths. Every selection, whether it comes from the bar or from the sheet, ends
 * in the single clickListener, which is read only when a click happens, so it can be set or
 * replaced after initialize.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomappbar.BottomAppBar
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem

class AssistBottomAppBar : BottomAppBar {
    constructor(context : Context) : super(context)
    constructor(context : Context, attr : AttributeSet?) : super(context,attr)
    constructor(context : Context, attr : AttributeSet?,defaultStyle : Int) : super(context, attr, defaultStyle)

    /**
     * Receives each selected item; while it is null, clicks are still consumed but go nowhere.
     */
    var clickListener : ((BottomBarItem)->Unit)? = null

    /**
     * The menu is cleared first, so calling this again replaces the earlier actions. With the
     * default count of 3 and five items, the bar shows items 0, 1 and 2, and then item 4.
     */
    fun initialize(items : ArrayList<BottomBarItem>, fragmentManager: FragmentManager, openMenuItemCount : Int = 3) {
        val menu = menu
        menu.clear()

        for(index in 0 until openMenuItemCount){
            if(index < items.size) {
                menu.add(Menu.NONE, items[index].itemId, Menu.NONE, items[index].itemTitle).apply {
                    setIcon(items[index].itemImageRes)
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        // The last item is always shown on the bar as well
        menu.add(Menu.NONE, items[items.size - 1].itemId, Menu.NONE, items[items.size - 1].itemTitle).apply {
            setIcon(items[items.size - 1].itemImageRes)
        }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        setOnMenuItemClickListener { menuItem ->
            val item = getItemWithId(items, menuItem.itemId)
            item?.let {
                clickListener?.invoke(it)
            }
            // Returns true even when no item matches the id, so the click is always treated as
            // handled.
            return@setOnMenuItemClickListener true
        }

        setNavigationOnClickListener { view ->
            val bottomAppBarNavigation = BottomAppBarNavigation.newInstance(items)
            // If a sheet with this tag is already attached, a second one is not opened.
            val fragment = fragmentManager.findFragmentByTag("Navigation")
            if (fragment != null && fragment.isAdded){
                return@setNavigationOnClickListener
            }
            bottomAppBarNavigation.show(fragmentManager, "Navigation")
            bottomAppBarNavigation.clickListener = { item ->
                clickListener?.invoke(item)
            }
        }
    }

    fun getItemWithId(items : ArrayList<BottomBarItem>, itemId : Int) : BottomBarItem? {
        for(item in items) {
            if (item.itemId == itemId)
                return item
        }
        return null
    }

    fun getItem(items: ArrayList<BottomBarItem>, itemId: Int) : BottomBarItem? {
        val index = items.indexOfFirst { it.itemId == itemId }
        return if(index != -1) items[index] else null
    }
}
