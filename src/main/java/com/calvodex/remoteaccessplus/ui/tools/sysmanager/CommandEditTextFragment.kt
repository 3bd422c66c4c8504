/*
 * Shows the command input box and reports typing to its host through two optional callbacks.
 * Pressing Enter with text present sends the whole line to onCommandEntered and clears the box.
 * Every change to the text, including that clearing, reaches onCommandTextEntered.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.calvodex.remoteaccessplus.databinding.CmdEdittextFragmentBinding

class CommandEditTextFragment: Fragment() {

    /**
     * _binding stays null until onCreateView runs, so reading binding any earlier throws.
     */
    private var _binding : CmdEdittextFragmentBinding? = null
    private val binding: CmdEdittextFragmentBinding
        get() = _binding!!

    var onCommandEntered : ((String)->Unit)? = null
    var onCommandTextEntered : ((String)->Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // This inflates through the fragment's own layoutInflater with no parent, instead of using
        // the inflater and container passed in.
        _binding = CmdEdittextFragmentBinding.inflate(layoutInflater)

        binding.commandInput.setOnKeyListener { view, i, keyEvent ->
            var result = false
            // Enter is consumed on both key down and key up, so the field never receives a
            // newline. The command is sent only on ACTION_DOWN, so one press sends once, and an
            // empty field sends nothing.
            if(i == KeyEvent.KEYCODE_ENTER) {
                if(keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if(binding.commandInput.text.length > 0) {
                        onCommandEntered?.invoke(binding.commandInput.text.toString())
                        // Clearing the text fires the watcher below, so onCommandTextEntered
                        // receives "" after each sent command.
                        binding.commandInput.setText("")
                    }
                }
                result = true
            }
            result
        }

        binding.commandInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Nothing to do
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The callback receives the full current text, not just the changed range, and a
                // null sequence becomes "".
                onCommandTextEntered?.invoke(s?.toString() ?: "")
            }

        })

        return binding.root
    }
}
