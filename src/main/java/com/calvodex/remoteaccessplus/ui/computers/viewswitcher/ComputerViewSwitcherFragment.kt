/*
 * Shows a chooser for the computer list view: a bottom sheet on phones and the base alert dialog
 * on tablets. onCreateView reads the view id and approval flag that newInstance stored, highlights
 * the current choice, and hides the approval row unless asked for. A tapped row posts its view's
 * id as an Event to computerSelectionType of the activity-scoped ComputersViewModel, then
 * dismisses the dialog.
 */
package com.calvodex.remoteaccessplus.ui.computers.viewswitcher

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvodex.remoteaccessplus.databinding.FragmentComputerViewSwitcherBinding
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.ui.computers.ComputersViewModel
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class ComputerViewSwitcherFragment : AlertDialogFragment() {


    companion object {
        private const val KEY = "Key"
        private const val KEYAPPROVALWAITINGDEVICES = "KeyToShowApprovalPendingDevices"
        /**
         * The fragment on show, shared while it shows; once dismissed a new one is made, since a kept one
         * would post the choice to the view model of the activity it was first shown in.
         */
        private var instance: ComputerViewSwitcherFragment? = null

        // Reuses one shared instance, refreshing its arguments on every call.
        @JvmStatic
        fun newInstance(
            devicesViewID: Int,
            toShowDevicesForApproval: Boolean = false
        ): ComputerViewSwitcherFragment {

            // isAdded != true covers both a null instance and one no longer attached, so either
            // case builds a fresh fragment.
            if (instance?.isAdded != true) {
                instance = ComputerViewSwitcherFragment().apply {
                    arguments = Bundle().apply {
                        putInt(KEY, devicesViewID)
                        putBoolean(KEYAPPROVALWAITINGDEVICES, toShowDevicesForApproval)
                    }
                }
            } else {
                // onCreateView reads arguments only when the view is built, so a dialog already
                // showing keeps its current highlight.
                instance?.apply {
                    arguments = Bundle().apply {
                        putInt(KEY, devicesViewID)
                        putBoolean(KEYAPPROVALWAITINGDEVICES, toShowDevicesForApproval)
                    }
                }
            }
            // The elvis branch only satisfies the nullable type; a fragment made there has no
            // arguments, so it would open on ALL_SYSTEMS with the approval row hidden.
            return instance ?: ComputerViewSwitcherFragment()
        }
    }

    private var _binding: FragmentComputerViewSwitcherBinding? = null
    /**
     * Valid only after onCreateView sets _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var selectedDevicesView: ComputerView = ComputerView.ALL_SYSTEMS
    private var toShowDevicesForApproval: Boolean = false
    /**
     * Activity-scoped, so observers of this view model in the host activity receive the posted
     * choice.
     */
    private val viewModel: ComputersViewModel by activityViewModels()

    /**
     * Phones get a BottomSheetDialog; tablets keep the AlertDialogFragment dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        if (!TabletUtils.isTablet(resources))
            BottomSheetDialog(requireContext()) else
            super.onCreateDialog(savedInstanceState)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentComputerViewSwitcherBinding.inflate(
            inflater,
            container,
            false,
        ).apply {
            // Phones show the grey drag indicator; tablets instead get wider padding and rounded
            // corners.
            if (!TabletUtils.isTablet(resources)) {
                bottomSheetController.apply {
                    setBackgroundResource(R.drawable.grey_bg_indicator)
                    visibility = VISIBLE
                }
            } else {
                // setPadding takes pixels, so these fixed values do not scale with screen density.
                deviceSelectionTitleTV.setPadding(170, 30, 170, 50)
                allDeviceSelectionTV.setPadding(60, 30, 0, 40)
                favDeviceSelectionTV.setPadding(60, 30, 0, 40)
                waitingForApprovalSelectionTV.setPadding(60, 30, 0, 40)
                // This sees the row's visibility as inflated from the layout, since the approval
                // flag is applied to it only further down.
                if (waitingForApprovalSelectionContainer.visibility == VISIBLE) {
                    waitingForApprovalSelectionContainer.setPadding(0, 0, 0, 50)
                } else {
                    favDeviceSelectedIndicator.setPadding(0, 0, 0, 50)

                }
                AlertDialogUtils.roundedCorner(this@ComputerViewSwitcherFragment)
            }
        }

        // Without a Bundle or a stored key, both reads give 0 and false, so the dialog opens on
        // ALL_SYSTEMS; an id of 2 selects APPROVAL_SYSTEMS.
        selectedDevicesView = ComputerView.getDeviceViewById(arguments?.getInt(KEY) ?: 0)
        toShowDevicesForApproval = arguments?.getBoolean(KEYAPPROVALWAITINGDEVICES) ?: false

        binding.waitingForApprovalSelectionContainer.visibility =
            if (toShowDevicesForApproval) VISIBLE else GONE

        // Only the current view gets its indicator shown and its label in the primary colour;
        // other rows keep their look from the layout.
        when (selectedDevicesView) {
            ComputerView.ALL_SYSTEMS -> {
                binding.allDeviceSelectedIndicator.visibility = VISIBLE
                binding.allDeviceSelectionTV.setTextColor(
                    resources.getColor(R.color.color_primary, null)
                )
            }

            ComputerView.FAVOURITE -> {
                binding.favDeviceSelectedIndicator.visibility = VISIBLE
                binding.favDeviceSelectionTV.setTextColor(
                    resources.getColor(R.color.color_primary, null)
                )
            }

            ComputerView.APPROVAL_SYSTEMS -> {
                binding.waitingForApprovalSelectedIndicator.visibility = VISIBLE
                binding.waitingForApprovalSelectionTV.setTextColor(
                    resources.getColor(R.color.color_primary, null)
                )
            }
        }

        // Each row posts its own id as an Event and dismisses; postValue delivers later on the
        // main thread, after this click returns.
        binding.allDeviceSelectionContainer.setOnClickListener {
            viewModel.computerSelectionType.postValue(Event(ComputerView.ALL_SYSTEMS.id))
            dismiss()
        }

        binding.favDeviceSelectionContainer.setOnClickListener {
            viewModel.computerSelectionType.postValue(Event(ComputerView.FAVOURITE.id))
            dismiss()
        }

        binding.waitingForApprovalSelectionContainer.setOnClickListener {
            viewModel.computerSelectionType.postValue(Event(ComputerView.APPROVAL_SYSTEMS.id))
            dismiss()
        }


        return binding.root
    }

}
