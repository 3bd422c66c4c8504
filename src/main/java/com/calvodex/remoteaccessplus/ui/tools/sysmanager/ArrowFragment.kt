/*
 * Fragment with up, down and break buttons and a run-as user picker that forwards each tap to
 * host-assigned callbacks, skipping any still unset. Selection is tracked as two indices into
 * users: the current one and the one before the last dialog change, so the host can roll back with
 * setPreviousSelectedUser.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.CmdArrowFragmentBinding
import com.calvodex.remoteaccessplus.helper.log.RAPLogger

class ArrowFragment : Fragment() {
    private var _binding: CmdArrowFragmentBinding? = null
    /**
     * Non-null accessor; reading it before onCreateView has set _binding throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var currentSelectedUserIndex = 0
    /**
     * Changed only by the dialog, which copies the current index here before switching.
     */
    private var previousSelectedUserIndex = 0

    var onBreakClicked: (() -> Unit)? = null
    var onDownArrowClicked: (() -> Unit)? = null
    var onUpArrowClicked: (() -> Unit)? = null
    var onUserToggled: ((user: String) -> Unit)? = null
    private val TAG = "ArrowFragment"

    var users: ArrayList<String> = arrayListOf(
        "Select",
        "SYSTEM",
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = CmdArrowFragmentBinding.inflate(inflater)

        binding.upArrow.setOnClickListener {
            onUpArrowClicked?.invoke()
        }

        binding.downArrow.setOnClickListener {
            onDownArrowClicked?.invoke()
        }
        binding.ctrlC.setOnClickListener{
            onBreakClicked?.invoke()
        }

        setupUserToggle()

        return binding.root
    }

    private fun setupUserToggle() {
        binding.userToggle.visibility = View.VISIBLE
        binding.userToggle.setOnClickListener {

            // Ignore taps while the progress indicator is showing
            val progressBar = activity?.findViewById<ProgressBar>(R.id.cmdPromptProgress)
            if (progressBar?.isShown == true) {
                return@setOnClickListener
            }

            context?.let { ctx ->
                MaterialAlertDialogBuilder(
                    ctx,
                    R.style.UEMMaterialAlertDialogStyle
                ).setTitle(R.string.cmd_prompt_console_actions_run_as)
                    .setSingleChoiceItems(users.toTypedArray(), currentSelectedUserIndex, { dialog, position ->
                        if (currentSelectedUserIndex != position) {
                            // Choosing the row already checked skips this block, so no callback
                            // fires; the dialog still closes.
                            previousSelectedUserIndex = currentSelectedUserIndex
                            currentSelectedUserIndex = position
                            onUserToggled?.invoke(users[position])
                        }

                        dialog.dismiss()
                    })
                    .show()
            }
        }
    }

    fun setCurrentSelectedUser(userName: String) {
        try {
            // indexOf returns -1 for an unknown name rather than throwing, so the index can become
            // -1; the dialog then shows no row checked.
            currentSelectedUserIndex = users.indexOf(userName)
        } catch (e: Exception) {
            RAPLogger.error("${TAG}::setCurrentSelectedUser", "exception in setting current user", e)
        }

    }

    fun setPreviousSelectedUser() {
        if(currentSelectedUserIndex != previousSelectedUserIndex){
            currentSelectedUserIndex = previousSelectedUserIndex
            // Example: current 1, previous 0 gives index 0 and a callback with "Select"; previous
            // is left unchanged, so a second call does nothing.
            onUserToggled?.invoke(users[previousSelectedUserIndex])
        }
    }

    fun getSelectedUser(): String {
        // An out-of-range index, such as -1 after an unknown name, yields "SYSTEM".
        if(currentSelectedUserIndex >= 0 && currentSelectedUserIndex < users.size) {
            return users[currentSelectedUserIndex]
        }
        else {
            return "SYSTEM"
        }

    }
}
