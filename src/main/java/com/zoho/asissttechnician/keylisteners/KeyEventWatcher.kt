/*
 * Forwards each edit typed into an EditText to the remote session as key events through
 * AssistSocket. Android calls onTextChanged after every edit: inserted characters are sent one by
 * one, a newline is sent as the enter code, and a pure deletion is sent as one delete code.
 */
package com.zoho.asissttechnician.keylisteners

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.lifecycle.MutableLiveData

import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.logAll

/**
 * Attached to view as its TextWatcher. The value of from labels the source of every event sent,
 * and keyEventLiveData is set to true after each ordinary character.
 */
class KeyEventWatcher(
    val context: Context?,
    var keyEventLiveData: MutableLiveData<Boolean>,
    val view: EditText,
    val from: String
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * A replacement sends only the new characters. Removing several characters at once (before
     * above 1, count 0) still sends a single delete.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        logAll("OnTextChanged", start, before, count)
        // Only the count new characters at the change position are forwarded; none means a deletion
        when (val _s = s?.substring(start, start + count)) {
            "" -> {
                AssistSocket.sendKeyEventProtocol(
                    KeycodeUtil.DELETE_KEY_HEX,
                    0,
                    KeyboardVariables,
                    from = "$from: onTextChanged Delete"
                )
            }
            else -> {
                // Null text sends nothing, and typing "a\nb" sends a, then enter, then b.
                _s?.forEach { char ->
                    when (char) {
                        '\n' -> {
                            AssistSocket.sendKeyEventProtocol(
                                KeycodeUtil.ENTER_KEY_HEX,
                                0,
                                KeyboardVariables,
                                from = " $from : onTextChanged Enter"
                            )
                        }
                        else -> {
                            AssistSocket.sendKeyEventProtocol(
                                asciiValue = char.code,
                                keyboardVariables = KeyboardVariables,
                                from = "$from :OnTextChanged Else"
                            )
                            keyEventLiveData.postValue(true)
                        }
                    }
                }
            }
        }
    }
}
