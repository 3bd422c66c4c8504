/*
 * Builds and shows an AlertDialog as soon as it is constructed. An inflated spinner_header layout
 * holds the title text and the adapter supplies the rows.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.calvodex.remoteaccessplus.R

class CustomAlertDialog(context: Context, adapter: DropDownAdapter, title: String, callback: (Int) -> Unit): View(context){
    init {
        val builder = AlertDialog.Builder(context)
        val titleTV: View = View.inflate(context, R.layout.spinner_header, null)
        (titleTV.findViewById<View>(R.id.title) as TextView).text=title
        // Tapping a row passes its position to callback. The builder's default then dismisses the
        // dialog.
        builder.setCustomTitle(titleTV)
            .setAdapter(adapter) { dialog, which -> callback(which) }
            .show()
    }
}
