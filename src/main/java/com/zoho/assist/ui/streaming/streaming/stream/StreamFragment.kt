/*
 * Runs the remote-session screen. It waits for the renderer view from the shared view model, puts
 * it in the container, and then wires touch gestures, pointers, keyboard and bottom-bar actions to
 * that model. Observers set up in onViewCreated react to the model's LiveData: the renderer's
 * arrival swaps the waiting state for the stream, preference changes rewire gestures, and pointer
 * values move the two pointer views. The bottom bar maps each item back to a MenuType and opens
 * the matching sheet or calls the model. Features the remote side must approve go through
 * askConfirmation and run later from the user-concern observer. The renderer is kept in a
 * companion weak reference so getRenderer and saveScreenshot can reach it, and leaveSession clears
 * that reference.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.toggleKeyboard
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBinding
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.streaming.options.chat.ChatFragment
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment
import com.zoho.assist.ui.streaming.streaming.options.keyboard.ShortcutItem
import com.zoho.assist.ui.streaming.streaming.options.keyboard.SpecialKeysAdapter
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.tools.ToolsListDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.SessionInfoDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.ViewListDialogFragment
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleFragment
import java.lang.ref.WeakReference

/**
 * The session screen: the remote screen (the renderer view the technician SDK draws into) with the
 * local and remote pointers, the keyboard with its special keys, and the bottom bar whose items
 * open the session's option sheets.
 */
class StreamFragment : BaseLifeCycleFragment<FragmentStreamBinding, StreamScreenViewModel>() {

    companion object {
        /**
         * Weak, so this class-level field, which outlives any one fragment, does not keep the
         * renderer view alive. It is set when a renderer arrives and cleared by leaveSession.
         */
        private var rendererReference: WeakReference<ScreenShareRenderer>? = null

        fun newInstance() = StreamFragment()

        /** The view the remote screen is drawn in, once a session shows one. */
        fun getRenderer(): View? = rendererReference?.get()

        /**
         * The session screen shows no floating widget of its own; a floating window, when one is
         * open, is closed by the activity coming back, so there is nothing to stop here.
         */
        fun stopFloatingWidgetService() {
        }
    }

    override val viewModel: StreamScreenViewModel by lazy {
        // Scoped to the activity, so other fragments of the same activity that ask for
        // StreamScreenViewModel get this instance. If no activity is attached at first use, it
        // falls back to the base class's model.
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    /**
     * The four marked true are the modifier keys. The order here is the order the adapter receives
     * them.
     */
    private val specialKeys = arrayListOf(
        ShortcutItem("ESC"), ShortcutItem("TAB"), ShortcutItem("CONTROL", true), ShortcutItem("ALT", true),
        ShortcutItem("SHIFT", true), ShortcutItem("WINDOWS", true), ShortcutItem("DELETE"),
        ShortcutItem("HOME"), ShortcutItem("END"), ShortcutItem("PAGE_UP"), ShortcutItem("PAGE_DOWN"),
        ShortcutItem("UP"), ShortcutItem("DOWN"), ShortcutItem("LEFT"), ShortcutItem("RIGHT")
    )

    override fun getLayoutId(): Int = R.layout.fragment_stream

    override fun getBindingVariable(): Int = BR.streamViewModel

    override fun getViewModelClass(): Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The waiting state stays visible until the renderer observer hides it.
        viewDataBinding.waitingState.visibility = View.VISIBLE
        viewDataBinding.lottieText.text = getString(R.string.remote_support_common_waiting_for_remote_computer_to_join)
        // Gestures are not set up here, because they need a renderer; they are wired when one
        // arrives.
        setupKeyboard()
        setupBottomBar()
        setupObservers()
    }

    private fun setupObservers() {
        viewModel.rendererViewLiveData.observe(viewLifecycleOwner) { renderer ->
            renderer ?: return@observe
            (renderer.parent as? ViewGroup)?.removeView(renderer)
            // Clearing first keeps a single renderer in the container when a new one arrives.
            viewDataBinding.container.removeAllViews()
            viewDataBinding.container.addView(renderer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            rendererReference = WeakReference(renderer)
            viewDataBinding.waitingState.visibility = View.GONE
            viewDataBinding.streamView.visibility = View.VISIBLE
            // Gestures are wired only after the renderer is in place and the stream view is
            // visible.
            initializeGestures()
        }
        // A change of gesture preference rewires the listeners for the new mode.
        viewModel.preferencesChangeLiveData.observe(viewLifecycleOwner) { initializeGestures() }
        // Only true shows the pointer; false and null both hide it.
        viewModel.localMousePointervisibility.observe(viewLifecycleOwner) { visible ->
            viewDataBinding.localMousePointer.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
        // Null points are skipped, leaving the pointer where it was.
        viewModel.mousePointerLocation.observe(viewLifecycleOwner) { point ->
            point ?: return@observe
            viewDataBinding.localMousePointer.x = point.x
            viewDataBinding.localMousePointer.y = point.y
        }
        viewModel.remoteCursorToggle.observe(viewLifecycleOwner) { show ->
            viewDataBinding.remoteMousePointer.visibility = if (show == true) View.VISIBLE else View.GONE
        }
        // Remote positions arrive in the remote screen's bitmap coordinates, and the renderer
        // turns them into view coordinates for the pointer. Nothing moves while there is no
        // renderer.
        viewModel.remoteCursorPosition.observe(viewLifecycleOwner) { position ->
            val renderer = rendererReference?.get() ?: return@observe
            val point = renderer.transformCoordBitmapToTouch(position.first.toFloat(), position.second.toFloat())
            viewDataBinding.remoteMousePointer.x = point.x
            viewDataBinding.remoteMousePointer.y = point.y
        }
        // Runs the approved feature once the remote user answers. A null concern or a refusal does
        // nothing, and feature ids other than file transfer and screenshot are ignored.
        viewModel.userConcernLiveData.observe(viewLifecycleOwner) { concern ->
            if (concern == null || !concern.userResponse) return@observe
            when (concern.userConcernObject.featureId) {
                Feature.FILE_TRANSFER.feature -> openFileTransfer()
                Feature.SCREEN_SHOT.feature -> saveScreenshot()
            }
        }
    }

    /**
     * Touch gestures follow the chosen mode: the remote pointer moves like a trackpad, or goes
     * where the screen is touched.
     */
    private fun initializeGestures() {
        // Any mode other than touch screen, including an unset one, gets the trackpad listeners.
        if (viewModel.currentMouseGestureType == MenuType.TOUCH_SCREEN_GESTURE) {
            viewModel.initializeTouchScreenListeners(viewDataBinding.localMousePointer, viewDataBinding.remoteMousePointer)
        } else {
            viewModel.initializeTrackPadListeners(viewDataBinding.localMousePointer, viewDataBinding.remoteMousePointer)
        }
        // The local pointer's visibility is read again from the model after the listeners are
        // rewired.
        viewDataBinding.localMousePointer.visibility = viewModel.getLocalMousePointerVisibility()
    }

    private fun setupKeyboard() {
        // Key events from the hidden edit text reach the session only when the technician has been
        // created; otherwise the keyboard is left unwired.
        if (StreamScreenViewModel.isTechnicianInitialized()) {
            StreamScreenViewModel.technician.initializeKeyboard(viewDataBinding.dummyEdittext, null, viewModel.keyEventLiveData)
        }
        val adapter = SpecialKeysAdapter(specialKeys)
        // Each tap sends the key with its current state; the second callback argument is unused.
        adapter.itemSelectedCallback = { item, _ ->
            viewModel.sendSpecialKeyEvent(item.keyValue, item.comboKey, item.state)
        }
        viewDataBinding.shortcutsLayout.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewDataBinding.shortcutsLayout.adapter = adapter
        // Hides the key bar and toggles the soft keyboard, the reverse of the KEYBOARD menu
        // action.
        viewDataBinding.hideKeyboardButton.setOnClickListener {
            viewDataBinding.keyboardFloatingLayout.visibility = View.GONE
            requireContext().toggleKeyboard()
        }
    }

    private fun setupBottomBar() {
        // Each item's id is its MenuType ordinal plus one, and the click listener subtracts one to
        // get the constant back, so ids and enum order must stay in step. For example, a constant
        // at ordinal 2 gets id 3, and 3 − 1 indexes MenuType.values() back to it.
        val items = arrayListOf(
            BottomBarItem(R.drawable.session_options_menu, getString(R.string.remote_support_menu_session), MenuType.SESSION.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_keyboard, getString(R.string.remote_support_menu_keyboard), MenuType.KEYBOARD.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_chat, getString(R.string.remote_support_common_chat), MenuType.CHAT.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_view, getString(R.string.remote_support_menu_view), MenuType.PREFERENCES.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_file_transfer, getString(R.string.remote_support_menu_file_transfer), MenuType.FILE_TRANSFER.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_tools, getString(R.string.remote_support_menu_tools), MenuType.TOOLS.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_monitor, getString(R.string.remote_support_menu_monitors), MenuType.MULTI_MONITOR.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_info, getString(R.string.remote_support_menu_session_info), MenuType.SESSION_INFO.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_refresh, getString(R.string.remote_support_menu_refresh), MenuType.REFRESH.ordinal + 1),
            BottomBarItem(R.drawable.ic_menu_leave, getString(R.string.remote_support_common_leave_session), MenuType.LEAVE_SESSION.ordinal + 1)
        )
        viewDataBinding.bottomAppBar.initialize(items, childFragmentManager)
        // An id outside 1 to the number of MenuType constants would throw here.
        viewDataBinding.bottomAppBar.clickListener = { item -> onMenuItemClicked(MenuType.values()[item.itemId - 1]) }
    }

    private fun onMenuItemClicked(menuType: MenuType) {
        when (menuType) {
            // Only the screenshot choice is acted on from the session sheet; other choices do
            // nothing here.
            MenuType.SESSION -> SessionDialogFragment.newInstance { option ->
                if (option == SessionDialogFragment.TAKE_SCREENSHOT) takeScreenshot()
            }.show(childFragmentManager, "Session")
            MenuType.KEYBOARD -> {
                viewDataBinding.keyboardFloatingLayout.visibility = View.VISIBLE
                // Focusing the hidden edit text first makes the soft keyboard type into it, where
                // the technician keyboard listens.
                viewDataBinding.dummyEdittext.requestFocus()
                requireContext().toggleKeyboard()
            }
            MenuType.CHAT -> ChatFragment().show(childFragmentManager, "Chat")
            MenuType.PREFERENCES -> ViewListDialogFragment.newInstance().show(childFragmentManager, "View")
            // Confirmation is needed only when the agent setting equals 1; a missing setting
            // counts as not needed.
            MenuType.FILE_TRANSFER -> askConfirmation(Feature.FILE_TRANSFER, viewModel.agentSettings?.confirmationNeededForFileTransfer == 1) { openFileTransfer() }
            MenuType.TOOLS -> ToolsListDialogFragment.newInstance().show(childFragmentManager, "Tools")
            MenuType.MULTI_MONITOR -> MultiMonitorFragment.newInstance().show(childFragmentManager, "Monitors")
            MenuType.SESSION_INFO -> SessionInfoDialogFragment.newInstance().show(childFragmentManager, "SessionInfo")
            MenuType.REFRESH -> viewModel.refreshScreen()
            // Leaving goes through the activity's back handling, not through leaveSession.
            MenuType.LEAVE_SESSION -> activity?.onBackPressed()
            else -> {}
        }
    }

    /**
     * Features the remote user must allow first are asked for, and run once the answer allows
     * them (see the user-concern observer); the others run at once.
     */
    private fun askConfirmation(feature: Feature, needsConfirmation: Boolean, action: () -> Unit) {
        // Linux agents are never asked, even when the setting requires it. When asking, the action
        // is not kept; the user-concern observer later picks the action by feature id.
        if (needsConfirmation && viewModel.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.LINUX) {
            Toast.makeText(requireContext(), getString(R.string.remote_support_file_fileTransferConcern), Toast.LENGTH_SHORT).show()
            viewModel.sendGDPRRequest(feature)
        } else {
            action()
        }
    }

    private fun openFileTransfer() {
        FileTransferFragment.newInstance().show(childFragmentManager, "FileTransfer")
    }

    private fun takeScreenshot() {
        // Same check as file transfer, but using the screenshot setting.
        askConfirmation(Feature.SCREEN_SHOT, viewModel.agentSettings?.confirmationNeededForScreenShot == 1) { saveScreenshot() }
    }

    /**
     * Saves the remote screen as it is now to the device's pictures.
     */
    private fun saveScreenshot() {
        // Without a renderer or a bitmap there is nothing to save, and no toast is shown.
        val bitmap = rendererReference?.get()?.getBitmap() ?: return
        val resolver = requireContext().contentResolver
        val values = ContentValues().apply {
            // The millisecond time keeps names distinct; at time 1000 the file is
            // Screenshot_1000.png.
            put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val saved = try {
            // A null at any step (no row created, no output stream) or a failed compress ends as
            // false through the == true test, and an exception also gives false.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            } == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Either way, the user gets a toast saying whether the image was saved.
        Toast.makeText(
            requireContext(),
            getString(if (saved) R.string.remote_support_menu_screenshot_saved else R.string.remote_support_common_error_somethingWentWrong),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Leaves the session: the screen stops showing the remote computer and the session ends.
     */
    fun leaveSession() {
        // Hiding the key bar and emptying the container leaves no remote screen on view, and
        // clearing the reference makes getRenderer return null.
        viewDataBinding.keyboardFloatingLayout.visibility = View.GONE
        viewDataBinding.container.removeAllViews()
        rendererReference = null
        viewModel.leaveSession()
    }
}
