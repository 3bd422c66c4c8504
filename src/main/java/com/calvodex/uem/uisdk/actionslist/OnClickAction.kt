/*
 * Callback that the actions list adapter calls with the tapped item's id.
 */
package com.calvodex.uem.uisdk.actionslist

interface OnClickAction{
    fun onClicked(position:Int)
}
