/*
 * Forces the caret to stay at the end of the text: whenever a selection change lands anywhere
 * else, it is replaced by an end-of-text selection. Typing can therefore only add to the end.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.content.Context
import android.text.Editable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class CommandPromptEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
    }

    // Keeps the cursor pinned at the end of the text
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        var text : Editable?= text

        // setSelection fires onSelectionChanged again, and that second call matches the end and
        // reaches super. Empty or null text skips the reset.
        if((text != null) && (text.length>0) && ((selStart != text.length) || (selEnd !=text.length))){
            setSelection(text.length, text.length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
