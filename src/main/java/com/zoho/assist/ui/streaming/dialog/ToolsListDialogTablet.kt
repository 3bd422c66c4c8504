/*
 * Shows a tablet-sized dialog that lists remote tool options in groups, lets the user narrow them
 * with a search box, and sends the chosen option to the activity's StreamScreenViewModel. When the
 * view is created, it builds the groups from the license permissions and the agent's OS, resets
 * each group's visible options, and passes them to ToolsRecyclerAdapter. Each change to the search
 * text filters the same group objects again and pushes the result to the adapter. While the dialog
 * is open it sets the view model's specialKeysToBeHidden flag, and clears it again on dismiss.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentToolsListDialogBinding
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups
import com.zoho.assist.ui.streaming.streaming.options.tools.ToolsRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import java.util.Locale

class ToolsListDialogTablet : DialogFragment() {

    companion object {
        fun newInstance() = ToolsListDialogTablet()
    }

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Scoped to the host activity, so this is the same view model instance the activity holds; it
     * is null if the fragment has no activity when first read, and every use below then does
     * nothing.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        }
    }

    lateinit var binding: FragmentToolsListDialogBinding
    var listItems = arrayListOf<ToolsOptionGroups>()
    var adapter: ToolsRecyclerAdapter? = null

    var shouldMatchParentHeight: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // Falls back to 1200 when there is no context. For example, a 1600 px wide screen gives a
        // 1200 px dialog, while the fallback gives 900 px.
        val width = context?.let { it.getDeviceResolution() }?.x ?: 1200

        dialog?.window?.setLayout(3 * width / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            com.zoho.assist.ui.streaming.R.layout.fragment_tools_list_dialog, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()

        // Stays true only while the dialog is shown; onDismiss sets it back to false.
        viewModel?.specialKeysToBeHidden = true

        binding.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String?): Boolean {
                return true
            }

            // Each keystroke filters the list again; a submit is consumed without any further
            // action.
            override fun onQueryTextChange(p0: String?): Boolean {
                filter(p0.toString())
                return true
            }

        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.specialKeysToBeHidden = false
    }

    /**
     * Gives the action index that executeToolsAction receives: both power groups map to 0, the
     * three quick launch groups to 1, and administrator tasks to 2. Index 0 is also what makes the
     * selection callback ask for confirmation first.
     */
    private fun getToolsOptionGroupPosition(toolsOption: ToolsOptionGroups): Int{
        return when(toolsOption){
            ToolsOptionGroups.POWER_OPTIONS -> 0
            ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC -> 0
            ToolsOptionGroups.QUICK_LAUNCH_WINDOWS -> 1
            ToolsOptionGroups.QUICK_LAUNCH_LINUX -> 1
            ToolsOptionGroups.QUICK_LAUNCH_MAC -> 1
            ToolsOptionGroups.ADMINISTRATOR_TASKS -> 2
        }
    }
    private fun setupAdapter() {
        listItems = generateAdapterList()
        // Groups are shared constants, so restore every option left over from an earlier search.
        filter("")

        // The filter call above runs while adapter is still null, so its updateList does nothing;
        // the adapter gets the full group list here instead.
        adapter = ToolsRecyclerAdapter(listItems, requireActivity().application)

        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        adapter?.itemSelectedCallback = { toolsOptionGroup, toolsOption ->
            val position = getToolsOptionGroupPosition(toolsOptionGroup)
            if (position == 0) {
                activity?.also {
                    val osType = viewModel?.agentParticipantDetails?.os
                    // In a remote support session with a non-Mac agent and run-as-service off, the
                    // action is not run. The user is instead offered to enable service mode, and
                    // OK calls enableServiceMode only.
                    if (osType != ParticipantDetails.ParticipantOS.MAC && viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT && !viewModel!!.isRunAsServiceEnabled) {
                        it.showDialog(it.getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                            it.getString(R.string.remote_support_dialog_runs_as_service_dialog_msg, toolsOption.displayName.lowercase(Locale.getDefault())),
                            true,
                            {
                                viewModel!!.enableServiceMode()
                            },
                            { },
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel))
                    } else {
                        // Every other power action needs confirmation; OK sends index 0 and the
                        // enum name of the option.
                        it.showDialog(toolsOption.displayName,
                            it.getString(R.string.remote_support_dialog_confirmation_message, toolsOption.displayName.lowercase(Locale.getDefault())),
                            true,
                            {
                                viewModel?.executeToolsAction(position, toolsOption.name)
                            },
                            { },
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel))
                    }
                }
            } else {
                // Quick launch and administrator options run at once, with no dialog.
                viewModel?.executeToolsAction(position, toolsOption.name)
            }
        }
    }

    /**
     * Builds the groups in display order: the power group first, only if the license has
     * POWER_OPTIONS, then the groups for the agent's OS. Any OS other than Windows, including
     * null, gets the Linux/Mac power group. An unlisted or null OS adds no further groups, so with
     * no license the list can be empty.
     */
    private fun generateAdapterList(): ArrayList<ToolsOptionGroups> {
        val optionsGroups = arrayListOf<ToolsOptionGroups>()
        viewModel?.getLicensePermissions()?.let {
            if (it.hasFeature("POWER_OPTIONS")) {
                optionsGroups.add(when(viewModel?.agentParticipantDetails?.os) {
                    ParticipantDetails.ParticipantOS.WINDOWS -> { ToolsOptionGroups.POWER_OPTIONS }
                    else -> { ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC }
                })
            }
        }

        when (viewModel?.agentParticipantDetails?.os) {
            ParticipantDetails.ParticipantOS.WINDOWS -> {
                optionsGroups.apply {
                    // For Windows, administrator tasks are listed before quick launch.
                    add(ToolsOptionGroups.ADMINISTRATOR_TASKS)
                    add(ToolsOptionGroups.QUICK_LAUNCH_WINDOWS)
                }
            }
            ParticipantDetails.ParticipantOS.LINUX -> {
                optionsGroups.apply {
                    add(ToolsOptionGroups.QUICK_LAUNCH_LINUX)
                }
            }
            ParticipantDetails.ParticipantOS.MAC -> {
                optionsGroups.apply {
                    add(ToolsOptionGroups.QUICK_LAUNCH_MAC)
                }
            }
            else -> {}
        }
        return optionsGroups
    }

    /**
     * Matches each option's displayName against the text as a case-insensitive substring, always
     * starting from defaultGroupOptions, so a shorter query restores options that an earlier query
     * hid. The matches overwrite groupOptions on the shared group objects. Groups with no match
     * are left out, while empty text keeps every group that has at least one default option.
     */
    fun filter(text: String) {
        val filteredlist: ArrayList<ToolsOptionGroups> = arrayListOf()
        for (i in listItems.indices) {
            var newOptions: ArrayList<ToolsOption> = arrayListOf()
            for (j in listItems[i].defaultGroupOptions.indices) {
                if (listItems[i].defaultGroupOptions[j].displayName.contains(text, true)) {
                    newOptions.add(listItems[i].defaultGroupOptions[j])
                }
            }
            // Assigned even when no option matched, so a dropped group is left holding an empty
            // list until the next filter.
            listItems[i].groupOptions = newOptions
            if (listItems[i].groupOptions.isNotEmpty()) {
                filteredlist.add(listItems[i])
            }
        }
        // Does nothing until setupAdapter has created the adapter.
        adapter?.updateList(filteredlist)
    }
}
