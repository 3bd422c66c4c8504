/*
 * Shows a bar of command-prompt controls: up and down arrows and Ctrl+C, each forwarded to a
 * callback the host sets, plus a toggle for choosing which user commands run as. The toggle opens
 * a dialog over `users`, tracks the choice by index and reports the chosen name through
 * `onUserTogged`. It also remembers the previous choice so the host can revert one step with
 * `setPreviousSelectedUser`. The toggle is wired by `setupUserToggle`, both when the view is built
 * and whenever `users` is replaced.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.CustomViews.CustomAlertDialog
import com.calvodex.desktopcentral.Common.CustomViews.DropDownAdapter
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog

class ArrowFragment : Fragment() {

    /**
     * Stays null until `onCreateView`, so a `setupUserToggle` call made earlier finds no views and
     * does nothing.
     */
    var rootView: View? = null
    var onUpArrowClicked: (() -> Unit)? = null
    var onDownArrowClicked: (() -> Unit)? = null
    var onCtrlClicked: (() -> Unit)? = null
    var onUserTogged: ((String) -> Unit)? = null

    /**
     * Both indices start at 1, which is "SYSTEM" in the default list; the previous index keeps the
     * choice made before the latest pick.
     */
    private var previousSelectedUserIndex = 1
    private var currentSelectedUserIndex = 1

    /**
     * Replacing the list re-runs `setupUserToggle` but leaves both indices alone, so the same
     * position stays selected in the new list.
     */
    var users = arrayListOf("Select", "SYSTEM")
        set(value) {
            field = value
            setupUserToggle()
        }

    fun setupUserToggle() {
        rootView?.findViewById<LinearLayout>(R.id.userToggle)?.visibility = View.VISIBLE
        rootView?.findViewById<LinearLayout>(R.id.userToggle)?.setOnClickListener {
            // Ignore taps while the progress bar is shown
            val progressDialog = activity?.findViewById<ProgressBar>(com.calvodex.remoteaccessplus.R.id.cmdPromptProgress)
            // While the activity's progress bar is visible, the tap is dropped and no dialog
            // opens.
            if (activity != null && progressDialog != null && progressDialog.isShown) {
                return@setOnClickListener
            }

            context?.let {
                val adapter = DropDownAdapter(
                    FilterDialog(it, com.calvodex.remoteaccessplus.R.layout.custom_spinner, users.toTypedArray()).apply {
                        setDropDownViewResource(com.calvodex.remoteaccessplus.R.layout.custom_spinner)
                        // The current choice is preselected only when its index is not -1 and is
                        // below `users.size`.
                        if (currentSelectedUserIndex != -1 && currentSelectedUserIndex < users.size) {
                            setSelection(currentSelectedUserIndex)
                        }
                    }
                )
                CustomAlertDialog(
                        it,
                        adapter,
                        resources.getString(com.calvodex.remoteaccessplus.R.string.cmd_run_as)
                ) { index ->
                    previousSelectedUserIndex = currentSelectedUserIndex
                    // The old index is saved first so it can be restored: with the default list,
                    // picking 0 sets previous to 1 and current to 0.
                    currentSelectedUserIndex = index
                    onUserTogged?.invoke(users[currentSelectedUserIndex])
                }
            }
        }
    }

    /**
     * Restores only one step, because `previousSelectedUserIndex` is left unchanged; calling this
     * twice gives the same user both times.
     */
    fun setPreviousSelectedUser() {
        currentSelectedUserIndex = previousSelectedUserIndex
        onUserTogged?.invoke(users[currentSelectedUserIndex])
    }

    /**
     * An index past the end of a replaced, shorter list yields "SYSTEM" rather than an element.
     */
    fun getSelectedUser(): String {
        if (currentSelectedUserIndex < users.size) {
            return users[currentSelectedUserIndex]
        }
        return "SYSTEM"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(com.calvodex.remoteaccessplus.R.layout.cmd_arrow_fragment, container, false)
        rootView?.findViewById<LinearLayout>(R.id.upArrow)?.setOnClickListener { onUpArrowClicked?.invoke() }
        rootView?.findViewById<LinearLayout>(R.id.downArrow)?.setOnClickListener { onDownArrowClicked?.invoke() }
        rootView?.findViewById<LinearLayout>(R.id.ctrlC)?.setOnClickListener { onCtrlClicked?.invoke() }
        // The toggle is wired here again because a `users` assignment made before this point had
        // no view to attach to.
        setupUserToggle()
        return rootView
    }

}
