/*
 * Wraps the single command input field. When Enter is pressed with non-empty text, the text goes
 * to `onCommandEntered` and the field is then cleared. Every edit, including that clearing, passes
 * the field's full text to `onCommandTextEntered`.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.calvodex.remoteaccessplus.R

class CommandEditTextFragment: Fragment() {

    /**
     * Set by the screen that holds this field; the Enter handler below passes it the command.
     */
    var onCommandEntered: ((String) -> Unit)? = null

    /**
     * Receives the whole current text on every change, and receives "" right after a command is
     * submitted, because clearing the field is itself a change.
     */
    var onCommandTextEntered: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cmd_edittext_fragment, container, false)

        // Runs only for hardware and IME key events delivered as `KeyEvent`s, and only Enter is
        // handled here.
        view.findViewById<EditText>(com.calvodex.administrator.desktopcentral.R.id.commandInput).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Acting only on ACTION_DOWN keeps one press from submitting the command twice,
                // once on down and once on up.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Empty input is ignored, but the Enter key is still consumed below.
                    if (view.findViewById<EditText>(com.calvodex.administrator.desktopcentral.R.id.commandInput).text.length > 0) {
                        onCommandEntered?.invoke(view.findViewById<EditText>(com.calvodex.administrator.desktopcentral.R.id.commandInput).text.toString())
                        // The field is cleared after the callback, so the callback sees the text
                        // before it is emptied.
                        view.findViewById<EditText>(com.calvodex.administrator.desktopcentral.R.id.commandInput).setText("")
                    }
                }
                // Returning true for both the down and up events keeps Enter from reaching the
                // `EditText` and adding a line break.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        view.findViewById<EditText>(com.calvodex.administrator.desktopcentral.R.id.commandInput).addTextChangedListener(object: TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is reported as "".
                onCommandTextEntered?.invoke(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        })

        return view
    }
}
