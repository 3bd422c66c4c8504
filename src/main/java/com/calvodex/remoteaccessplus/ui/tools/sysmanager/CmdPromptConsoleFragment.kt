/*
 * Drives a remote console over one WebSocket. A sessionDetails event supplies the URL to connect
 * to. onUi moves socket callbacks to the main thread, where onMessage appends output, handles a
 * refused user switch or ends the session. Typing goes into dummyEditText, whose watcher mirrors
 * it into the console and updates the suggestions. Enter, the key row and leaving all go out
 * through send as JSON with a rising requestId. Every exit path shares the closing flag, which
 * must be set before the socket closes so that the close callback raises no second error dialog.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.koushikdutta.async.http.WebSocket
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentCmdConsoleBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.adapter.SuggestionRecyclerAdapter
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.CmdCommandRequestData
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.CmdSuggestionData
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.RequestCode
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.view.CmdPromptConsoleViewModel
import com.calvodex.uem.framework.filters.OSPlatformType
import org.json.JSONObject

/**
 * The remote command prompt (or terminal) of one computer: the session's WebSocket (its URL comes
 * through CmdPromptConsoleViewModel.sessionDetails, from the action sheet or a reconnect) carries
 * each typed command out and the computer's output back into the console. The line being typed lives
 * in dummyEditText and is mirrored at the console's end; the key row gives history, Ctrl+C and the
 * user to run as.
 */
class CmdPromptConsoleFragment : Fragment() {

    private var _binding: FragmentCmdConsoleBinding? = null
    private val binding get() = _binding!!
    private val args by navArgs<CmdPromptConsoleFragmentArgs>()
    private val viewModel: CmdPromptConsoleViewModel by activityViewModels()
    private val arrowFragment = ArrowFragment()
    private val suggestionAdapter = SuggestionRecyclerAdapter()
    /**
     * Read from the navigation argument on first use. It picks the title, the suggestions and the
     * exit text, and it goes with every request.
     */
    private val platform by lazy { OSPlatformType.setOSPlatformTypeByName(args.resPlatform) }

    private var webSocket: WebSocket? = null
    /**
     * The line as last mirrored into the console; afterTextChanged compares the new text against
     * it to know how much to add or delete.
     */
    private var currentText = ""
    /**
     * Sent commands, oldest first. A command equal to the last one, ignoring case, is not added
     * again.
     */
    private val commandList = ArrayList<String>()
    /** Index into commandList for the arrows; commandList.size is the empty line past the newest. */
    private var commandNumber = 0
    /**
     * Starts at 1 and grows by one with every request, across reconnects.
     */
    private var requestId = 1
    /** Set while the session is being left or an error is shown: a socket close then raises nothing. */
    private var closing = false
    private var approvalDialog: AlertDialog? = null
    private var approvalTimer: CountDownTimer? = null
    /** Users approved by the end user in this session, when the computer asks its user to approve. */
    private val approvedUsers = HashSet<String>()
    /**
     * False after a refused user switch, so the next output does not mark that user as approved.
     */
    private var isUserPromptAccepted = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCmdConsoleBinding.inflate(inflater, container, false)
        (requireActivity() as RAPRootActivity).setMasterToolBarText(Util.makeTextBold(getString(
            if (platform == OSPlatformType.LINUX) R.string.action_terminal_display_name else R.string.action_command_prompt_display_name)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the field first makes the watcher delete the old line from the console, so the
        // suggestion is then mirrored whole. Setting the new text directly would append only the
        // part past the old line's length. The trailing space leaves room for arguments.
        suggestionAdapter.onSuggestionClicked = {
            binding.dummyEditText.setText("")
            binding.dummyEditText.setText("$it ")
        }
        binding.suggestionRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.suggestionRecycler.adapter = suggestionAdapter

        // Every Enter event is consumed, so the field never gets a newline. Only the key-down of a
        // non-blank line sends, so one press sends once.
        binding.dummyEditText.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode != KeyEvent.KEYCODE_ENTER) return@setOnKeyListener false
            if (keyEvent.action == KeyEvent.ACTION_DOWN && currentText.isNotBlank()) sendCommand(currentText)
            true
        }
        binding.dummyEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = showSuggestions(s?.toString().orEmpty())

            // The console's end mirrors the line being typed: a shorter line deletes the difference,
            // a longer one appends what was added.
            override fun afterTextChanged(s: Editable?) {
                // Example: going from "dir" to "di" deletes one character at the console's end,
                // and going from "dir" to "dir /s" appends " /s". The append assumes the new text
                // extends the old one, which is why replacements clear the field first.
                val text = s?.toString().orEmpty()
                val console = binding.cmdConsole.editableText
                if (currentText.length > text.length) {
                    val diff = currentText.length - text.length
                    // The length check keeps the delete inside the console after it was emptied,
                    // as with cls or a reconnect.
                    if (console.length >= diff) console.delete(console.length - diff, console.length)
                } else {
                    binding.cmdConsole.append(text.substring(currentText.length))
                }
                currentText = text
                scrollToEnd()
            }
        })

        // The arrows are ignored while connecting. Up moves back one entry: with two commands and
        // commandNumber 2, up shows the second command, at index 1.
        arrowFragment.onUpArrowClicked = {
            if (!binding.cmdPromptProgress.isShown && commandNumber > 0) showCommand(commandList[--commandNumber])
        }
        // Down moves forward up to commandList.size, where getOrElse gives an empty line.
        arrowFragment.onDownArrowClicked = {
            if (!binding.cmdPromptProgress.isShown && commandNumber < commandList.size) {
                commandNumber++
                showCommand(commandList.getOrElse(commandNumber) { "" })
            }
        }
        // currentText is cleared before the field, so the watcher sees no change and leaves both
        // the typed text and the two newlines in the console.
        arrowFragment.onBreakClicked = {
            if (!binding.cmdPromptProgress.isShown) {
                onTextReceived("\n\n")
                currentText = ""
                binding.dummyEditText.setText("")
                send(RequestCode.BREAK, hashMapOf("command" to "break"))
            }
        }
        // Switching user asks the computer to run as that user. The approval dialog appears only
        // when the user prompt is on and this user has not been approved earlier in the session.
        arrowFragment.onUserToggled = { user ->
            if (!binding.cmdPromptProgress.isShown) {
                onTextReceived("\n\n")
                send(RequestCode.USR_PROMPT, hashMapOf("userName" to user))
                if (isUserPromptEnabled() && user !in approvedUsers) showApprovalDialog()
            }
        }
        // The key row has a single page, the arrow fragment, managed by the child fragment
        // manager.
        binding.keyContainer.adapter = KeyContainer(childFragmentManager, viewLifecycleOwner.lifecycle, arrayOf(arrowFragment))

        // details.second is the socket URL and details.first the error. A success without a URL
        // counts as a failure and uses the default message.
        viewModel.sessionDetails.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (isSuccess, details) ->
                if (isSuccess && details.second != null) connect(details.second!!)
                else exitWithError(details.first?.actualError ?: getString(R.string.cmd_prompt_socket_failed), true)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // While closing, back is consumed but does nothing, so the dialog already shown
            // remains the only way out.
            if (!closing) confirmExit()
        }
    }

    private fun showCommand(command: String) {
        binding.dummyEditText.setText("")
        binding.dummyEditText.setText(command)
    }

    private fun showSuggestions(query: String) {
        binding.suggestionRecycler.isVisible = query.isNotBlank()
        if (query.isNotBlank()) {
            val commands = if (platform == OSPlatformType.LINUX) CmdSuggestionData.listOfCmdsForLinux else CmdSuggestionData.listOfCmdsForWindows
            suggestionAdapter.swapData(commands.filter { it.cmd.contains(query.trim(), true) })
        }
    }

    /**
     * Only the exact string "true" turns the prompt on; missing timeout properties mean it is off.
     */
    private fun isUserPromptEnabled() = SysMgrUtil.getTimeoutProperties()?.userPromptDetails?.userPrompt == "true"

    private fun connect(url: String) {
        // Reset because an earlier exitWithError or leave may have set it before this reconnect.
        closing = false
        // The progress stays until the first message arrives, and the key row ignores taps
        // meanwhile.
        binding.cmdPromptProgress.visibility = View.VISIBLE
        // When the computer's user must approve, the approval dialog goes up at once.
        if (isUserPromptEnabled()) showApprovalDialog()
        CmdWebSocketClient.getInstance().websocket(url, null as String?) { ex, ws ->
            if (ex != null) {
                RAPLogger.error("CmdPromptConsoleFragment", "CmdSocketError", ex)
                onUi { exitWithError(getString(R.string.cmd_prompt_socket_failed), true) }
                return@websocket
            }
            ws.setStringCallback { message -> onUi { onMessage(message) } }
            ws.setClosedCallback { onUi { if (!closing) exitWithError(getString(R.string.cmd_prompt_socket_failed), true) } }
            webSocket = ws
            // If the view was destroyed or the session was left before the socket opened, the new
            // socket is closed at once.
            if (closing) ws.close()
        }
    }

    /** Runs on the main thread while the console still shows; socket callbacks come on the socket's thread. */
    private fun onUi(block: () -> Unit) {
        // When the fragment is detached, activity is null and the block is dropped; after
        // onDestroyView, the binding check drops it too.
        activity?.runOnUiThread { if (_binding != null) block() }
    }

    private fun onMessage(message: String) {
        // Any message ends the connecting state.
        binding.cmdPromptProgress.visibility = View.GONE
        val received = JSONObject(message)
        var output = received.optString("commandOutput")
        val responseCode = received.optInt("responseCode")
        // A message without output is the session's status: it ends the session.
        if (output.isEmpty()) {
            // Not reconnectable: statusMessage is shown as it came.
            exitWithError(received.optString("statusMessage"))
            return
        }
        // Every message with output closes a pending approval dialog and stops its countdown.
        dismissApprovalDialog()
        when {
            // 305: the computer's user declined, 306: nobody answered in time
            output == "NULL" -> when (responseCode) {
                305 -> exitWithError(getString(R.string.cmd_prompt_user_end_user_declined), true)
                306 -> exitWithError(getString(R.string.cmd_prompt_user_confirm_timeout), true)
            }
            // a refused switch of user: told in red, and the previous user is selected again
            responseCode == 305 || responseCode == 306 -> {
                isUserPromptAccepted = false
                // The selected user is still the refused one here, because the selection is
                // reverted only after the message is built.
                output = output.replace("\$user_name\$", arrowFragment.getSelectedUser())
                onTextReceived(SpannableString(output).apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)), 0, output.length, 0)
                })
                arrowFragment.setPreviousSelectedUser()
                webSocket?.send(" ")
            }
            else -> {
                // Clearing the field also deletes its mirrored copy from the console's end before
                // the output is appended.
                binding.dummyEditText.setText("")
                // "cls" followed by a newline is removed in any case, e.g. "CLS\nC:>" appends only
                // "C:>".
                onTextReceived(output.replace("cls\n", "", true))
                // The selected user counts as approved only when the prompt is on and this output
                // did not follow a refusal.
                if (isUserPromptEnabled() && isUserPromptAccepted) approvedUsers.add(arrowFragment.getSelectedUser())
                isUserPromptAccepted = true
            }
        }
    }

    private fun sendCommand(command: String) {
        val formatted = command.trim()
        // Sending "dir" and then "DIR" keeps one history entry.
        if (!commandList.lastOrNull().equals(formatted, ignoreCase = true)) commandList.add(formatted)
        // cls clears the local console and is still sent to the computer.
        if (formatted.equals("cls", ignoreCase = true)) binding.cmdConsole.text = ""
        // "exit" leaves through the exit confirmation, which tells the computer
        if (formatted.equals("exit", ignoreCase = true)) {
            confirmExit()
            return
        }
        send(RequestCode.CMD, hashMapOf("command" to formatted))
    }

    private fun send(requestCode: RequestCode, params: HashMap<String, String>) {
        // Every request puts the history cursor back on the empty line past the newest command.
        commandNumber = commandList.size
        // Nothing is sent while there is no socket, but requestId still grows.
        webSocket?.send(CmdCommandRequestData(requestId++, requestCode, params, platform).getJSON().toString())
    }

    private fun onTextReceived(text: CharSequence) {
        // a prompt keeps a space after it
        binding.cmdConsole.append(if (text.endsWith(">")) "$text " else text)
        scrollToEnd()
    }

    private fun scrollToEnd() {
        // Posted so the scroll runs after the appended text is laid out; the binding may be gone
        // by then.
        binding.cmdConsoleContainer.post { _binding?.let { it.cmdConsoleContainer.smoothScrollTo(0, it.cmdConsole.bottom) } }
    }

    private fun showApprovalDialog() {
        val message = getString(R.string.cmd_prompt_user_approval)
        // Not cancelable: only Quit, an incoming output message, an error exit or the view's
        // destruction closes it.
        approvalDialog = MaterialAlertDialogBuilder(requireContext(), R.style.UEMMaterialAlertDialogStyle)
            .setTitle(R.string.cmd_prompt_user_waiting_for_approval)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.cmd_prompt_user_cmd_prompt_quit) { dialog, _ ->
                dialog.dismiss()
                approvalTimer?.cancel()
                leave()
            }.show()
        // The timeout is a number of seconds given as text; a missing, non-numeric or zero value
        // means no countdown. For example, "30" counts down from 30 in the message.
        val timeout = SysMgrUtil.getTimeoutProperties()?.userPromptDetails?.userPromptTimeout?.toIntOrNull() ?: 0
        if (timeout > 0) {
            approvalTimer = object : CountDownTimer(timeout * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    approvalDialog?.setMessage(message + getString(R.string.cmd_prompt_user_confirm_timer, (millisUntilFinished / 1000).toInt()))
                }

                // At zero the dialog stays open; it closes on the next output message, an error
                // exit or Quit.
                override fun onFinish() = Unit
            }.start()
        }
    }

    private fun dismissApprovalDialog() {
        approvalDialog?.dismiss()
        approvalDialog = null
        approvalTimer?.cancel()
    }

    private fun confirmExit() {
        // Yes leaves the session; No only closes the dialog.
        MaterialAlertDialogBuilder(requireContext(), R.style.UEMMaterialAlertDialogStyle)
            .setMessage(if (platform == OSPlatformType.LINUX) R.string.terminal_exit_dialog_msg else R.string.cmd_prompt_exit_dialog_msg)
            .setPositiveButton(R.string.common_yes) { dialog, _ ->
                dialog.dismiss()
                leave()
            }.setNegativeButton(R.string.common_no, null)
            .show()
    }

    /** A dialog that ends the session, offering to reconnect (a new session of the same computer) where it can. */
    private fun exitWithError(message: String, isReconnectable: Boolean = false) {
        // Set first, so a socket close that follows raises no second dialog and back presses are
        // ignored.
        closing = true
        dismissApprovalDialog()
        binding.cmdPromptProgress.visibility = View.GONE
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.UEMMaterialAlertDialogStyle)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.common_exit) { dialog, _ ->
                dialog.dismiss()
                leave()
            }
        // Reconnecting needs the resource id; without it only Exit is offered.
        if (isReconnectable && args.resID.isNotEmpty()) {
            builder.setPositiveButton(R.string.cmd_prompt_reconnect) { dialog, _ ->
                dialog.dismiss()
                // The old socket closes while closing is still true, so its close is silent;
                // connect resets the flag for the new socket.
                webSocket?.close()
                binding.cmdConsole.text = ""
                binding.dummyEditText.setText("")
                binding.cmdPromptProgress.visibility = View.VISIBLE
                // Asks for a new session of the same computer; the resulting sessionDetails event
                // comes back to the observer above.
                viewModel.initCmdPrompt(args.resID)
            }
        }
        builder.show()
    }

    /** Tells the computer to end the session, closes the socket and goes back. */
    private fun leave() {
        // Set before the socket closes so its close callback stays quiet.
        closing = true
        // The exit command goes out before the close, while the socket is still open.
        send(RequestCode.CMD, hashMapOf("command" to "exit"))
        webSocket?.close()
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set first, so the close below and a socket that opens later are both handled quietly.
        // The dialog is dismissed so it does not outlive the view.
        closing = true
        dismissApprovalDialog()
        webSocket?.close()
        _binding = null
    }
}
