/*
 * Shows a preferences dialog for a stream session where the user picks view quality, touch or
 * trackpad gestures, scroll and trackpad speeds, and whether the remote cursor is shown.
 * onViewCreated builds the quality list, attaches listeners and observers, then loads the stored
 * preference strings into the views. Each change is written to preferences at once; a quality pick
 * also goes through the activity-scoped StreamScreenViewModel, whose qualityLiveData redraws the
 * list. When the dialog is dismissed inside StreamActivity it posts to preferencesChangeLiveData
 * so the host can react.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentPreferencesListDialogBinding
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

import java.util.ArrayList

class PreferencesListTablet: DialogFragment() {


   lateinit var binding: FragmentPreferencesListDialogBinding

   var adapter: ViewRecyclerAdapter? = null

   val viewModelClass = StreamScreenViewModel::class.java

    /**
     * Scoped to the hosting activity, so this dialog shares the same view model instance as the
     * activity; it is null if the fragment has no activity when first read, and every use below is
     * null-safe for that reason.
     */
    val viewModel by lazy { activity?.let { ViewModelProviders.of(it).get(viewModelClass) } }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Removes the title bar; it is requested here, before the dialog shows any content.
            this.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }
    override fun onStart() {
        super.onStart()
        // Falls back to 1200 when there is no context or resolution. With a 1600 px wide screen
        // the dialog is 1200 px wide; with the fallback it is 900 px.
        val width = context?.getDeviceResolution()?.x ?:1200
        dialog?.window?.setLayout((3 * width)/4, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preferences_list_dialog, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()
        setupClickListeners()
        setUpObserver()

        if (activity is StreamActivity) {

            // The remote cursor toggle is hidden when the agent runs on iPad or Android, and shown
            // for any other or unknown OS.
            binding.remoteCursorToggleLayout.visibility = if (activity is StreamActivity && (viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.IPAD || viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.ANDROID)) View.GONE else View.VISIBLE
            // Gesture and mouse settings are hidden when remote control is unsupported, or in
            // view-only mode while no control request has been accepted.
            if (!AssistSocket.isRemoteControlSupported || (AssistSocket.isViewOnlyMode && !AssistSocket.isRequestControlAccepted)) {
                binding.gestureTypeTitle.visibility = View.GONE
                binding.gestureTypeDivider.visibility = View.GONE
                binding.gestureTypeList.visibility = View.GONE
                binding.mouseSettings.visibility = View.GONE
            }
        }

        // Stored as the text "true" or "false"; toBoolean treats any other text as false.
        val preferredRemoteCursorToggle = context.getFromPreference("preferred_remote_cursor_toggle", "false") ?:  "false"
        // The change listener is already attached, so this assignment writes the same value back
        // to preferences.
        binding.showHideRemoteCursorToggle.isChecked = preferredRemoteCursorToggle.toBoolean()

            binding.scrollSpeedAdjuster.progressDrawable.setColorFilter(
                ContextCompat.getColor(requireContext(),R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN)
            binding.scrollSpeedAdjuster.thumb.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorPrimary),PorterDuff.Mode.SRC_IN)
            binding.trackpadSpeedAdjuster.progressDrawable.setColorFilter(
                ContextCompat.getColor(requireContext(),R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN)
            binding.trackpadSpeedAdjuster.thumb.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorPrimary),PorterDuff.Mode.SRC_IN)
            // Speeds are stored as decimal integer strings with a default of "50"; parseInt below
            // throws if a stored value is not numeric.
            val preferredScrollSpeed = context.getFromPreference("preferred_scroll_speed", "50")
            val preferredTrackpadSpeed = context.getFromPreference("preferred_trackpad_speed", "50")
            binding.scrollSpeedTitle.text = getString(R.string.remote_support_gesture_scrollSpeedPercentage,"${preferredScrollSpeed}%")
            // Listeners are attached before this line, so setting progress here runs
            // onProgressChanged and the scroll value is snapped and its title rewritten.
            binding.scrollSpeedAdjuster.progress = preferredScrollSpeed?.let { Integer.parseInt(it) } ?: 50
            binding.trackpadSpeedTitle.text = getString(R.string.remote_support_gesture_trackpadSpeedPercentage,"${preferredTrackpadSpeed}%")
            binding.trackpadSpeedAdjuster.progress = preferredTrackpadSpeed?.let { Integer.parseInt(it) } ?: 50

       // Any stored value other than TRACK_PAD_GESTURE, including an unknown one, selects the
       // touchpad option.
       if (context.getFromPreference("preferred_gesture", "TRACK_PAD_GESTURE") == "TRACK_PAD_GESTURE"){
            setGestureOptionSelected(binding.trackpadIcon , binding.trackpadText,binding.touchpadIcon,binding.touchpadText)
        }
        else {
            setGestureOptionSelected(binding.touchpadIcon, binding.touchpadText,binding.trackpadIcon , binding.trackpadText)

        }
    }

    private fun setupClickListeners() {

        // Fires for programmatic changes too, such as the observer in setUpObserver, so those are
        // saved as well.
        binding.showHideRemoteCursorToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            context.saveToPreference("preferred_remote_cursor_toggle", isChecked.toString())
        }

        // Each option saves its gesture key and then repaints both radio rows, keeping the saved
        // value and the visible choice in step.
        binding.gestureTypeTouchPadOption.setOnClickListener {
            context.saveToPreference("preferred_gesture", "TOUCH_SCREEN_GESTURE")
            setGestureOptionSelected( binding.touchpadIcon, binding.touchpadText,binding.trackpadIcon , binding.trackpadText)

        }
        binding.gestureTypeTrackPadOption.setOnClickListener {
            context.saveToPreference("preferred_gesture", "TRACK_PAD_GESTURE")
            setGestureOptionSelected( binding.trackpadIcon , binding.trackpadText,binding.touchpadIcon,binding.touchpadText)

        }



        binding.scrollSpeedAdjuster.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Snap the scroll speed down to a multiple of 10
                val finalValueReached = (progress/10)*10
                binding.scrollSpeedAdjuster.progress = finalValueReached
                binding.scrollSpeedTitle.text = getString(R.string.remote_support_gesture_scrollSpeedPercentage,"${finalValueReached}%")

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Saves only when the user lets go, so the value stored is the already snapped
                // progress.
                context.saveToPreference("preferred_scroll_speed", seekBar?.progress.toString())
            }
        })

        binding.trackpadSpeedAdjuster.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Unlike scroll speed, trackpad speed is not snapped, so any value the seek bar
                // allows is shown and saved.
                binding.trackpadSpeedTitle.text = getString(R.string.remote_support_gesture_trackpadSpeedPercentage,"${progress}%")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                context.saveToPreference("preferred_trackpad_speed", seekBar?.progress.toString())
            }
        })

    }

    /**
     * Marks one of two options as selected and the other as not. Colors are read through the
     * application context, so this does not need the fragment to be attached.
     */
    fun setGestureOptionSelected( selectedGestureIcon:ImageView,selectedGestureTitle:TextView,unSelectedGestureIcon:ImageView,unSelectedGestureTitle:TextView){
        selectedGestureIcon.setImageResource(R.drawable.checked_radio_circle)
        selectedGestureTitle.setTextColor(ContextCompat.getColor(StreamApplication.assistApplicationContext, R.color.colorAccent))
        unSelectedGestureIcon.setImageResource(R.drawable.unchecked_radio_circle)
        unSelectedGestureTitle.setTextColor(ContextCompat.getColor(StreamApplication.assistApplicationContext, R.color.black))
    }

    private fun setupAdapter() {
        val qualityList = generateAdapterList()
        adapter = ViewRecyclerAdapter(qualityList, requireActivity().application)
        binding.qualityList.layoutManager = LinearLayoutManager(context)
        binding.qualityList.adapter = adapter
        // Inside StreamActivity the view model applies the quality. Elsewhere the global
        // Quality.currentQuality is set directly and posted, so the observer in setUpObserver
        // still refreshes the list.
        adapter?.itemSelectedCallback = {quality ->
            context.saveToPreference("preferred_view_quality", quality.stringValue)
            if (activity is StreamActivity) {
                viewModel?.setCurrentQuality(quality)
            } else {
                Quality.currentQuality = quality
                viewModel?.qualityLiveData?.postValue(Quality.currentQuality)
            }
        }

    }

    private fun setUpObserver() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        // Every row is redrawn so the selected mark follows the current quality.
        viewModel?.qualityLiveData?.observe(viewLifecycleOwner) {
            adapter?.notifyDataSetChanged()
        }
        viewModel?.remoteCursorToggle?.observe(viewLifecycleOwner) {
            // A null value from the view model clears the toggle.
            binding.showHideRemoteCursorToggle.isChecked = it ?: false
        }
    }

    /**
     * Builds the list in the order 100, 75, 50 and 25 percent. AUTOMATIC is added only for a
     * Windows agent, so an unknown OS or a missing view model gives four entries.
     */
    private fun generateAdapterList(): ArrayList<Quality> {
        val qualityList = arrayListOf<Quality>().also {
            it.add(Quality.PERCENT_100)
            it.add(Quality.PERCENT_75)
            it.add(Quality.PERCENT_50)
            it.add(Quality.PERCENT_25)

        }
        when (viewModel?.agentParticipantDetails?.os) {
            ParticipantDetails.ParticipantOS.WINDOWS -> qualityList.add(Quality.AUTOMATIC)
            else -> {}
        }
        return qualityList
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a StreamActivity host is told that preferences may have changed; other hosts get no
        // signal.
        if (activity is StreamActivity) {
            viewModel?.preferencesChangeLiveData?.postValue(true)
        }
    }


    companion object {
        fun newInstance() = PreferencesListTablet()

    }

}
