/*
 * Called by RecyclerSwipeViewHelper once a row's swipe has finished.
 */
package com.calvodex.uem.uisdk.swipehelper

/** Told the adapter position of the row swiped to its action. */
interface OnSwipeListener {
    fun onSwiped(position: Int)
}
