/*
 * Shows a bottom sheet of remote tool groups, picked from the agent's OS and license, with a
 * search box that narrows the options by display name. generateAdapterList builds the groups, and
 * filter rebuilds each group's groupOptions from its defaultGroupOptions and hands the non-empty
 * groups to the adapter once it exists. Picking an option maps its group to an index that is
 * passed to the view model's executeToolsAction. Power options go through a dialog first, other
 * groups run at once, and the sheet is dismissed after every pick.
 */
package com.zoho.assist.ui.streaming.streaming.options.tools

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentToolsListDialogBinding
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment
import java.util.Locale

class ToolsListDialogFragment : BottomSheetDialogBaseFragment<FragmentToolsListDialogBinding, StreamScreenViewModel>(){

    override val viewModelClass = StreamScreenViewModel::class.java

    companion object {
        fun newInstance(): ToolsListDialogFragment {
            return ToolsListDialogFragment()
        }
    }

    /**
     * Stays null until setupAdapter runs, so a filter call made before then only changes the
     * groups and refreshes nothing.
     */
    var adapter: ToolsRecyclerAdapter? = null

    // Shares the activity-scoped view model; falls back to the base one when detached
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.run { ViewModelProviders.of(this).get(viewModelClass) } ?: super.viewModel
    }

    /**
     * Holds the groups shown in this session; filter changes their groupOptions in place instead
     * of rebuilding this list.
     */
    var listItems = ArrayList<ToolsOptionGroups>()

    override fun getBindingVariable(): Int = BR.toolsViewModel
    override fun getLayoutId(): Int = R.layout.fragment_tools_list_dialog

    override var shouldMatchParentHeight: Boolean = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        viewDataBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Consumes the submit event, since filtering already runs on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText.toString())
                return true
            }
        })
    }

    /**
     * Gives the index that executeToolsAction receives: 0 for either power group, 1 for any
     * quick-launch group, 2 for administrator tasks. The when expression covers every constant, so
     * adding a group to the enum means adding a branch here.
     */
    private fun getToolsOptionGroupPosition(selectedGroup: ToolsOptionGroups): Int {
        return when (selectedGroup) {
            ToolsOptionGroups.POWER_OPTIONS,
            ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC -> 0
            ToolsOptionGroups.QUICK_LAUNCH_WINDOWS,
            ToolsOptionGroups.QUICK_LAUNCH_LINUX,
            ToolsOptionGroups.QUICK_LAUNCH_MAC -> 1
            ToolsOptionGroups.ADMINISTRATOR_TASKS -> 2
        }
    }

    private fun setupAdapter() {
        listItems = generateAdapterList()
        // Groups are shared constants, so restore every option left over from an earlier search.
        filter("")
        // The adapter is built after filter(""), so that filter call updates only the groups and
        // not an adapter.
        adapter = ToolsRecyclerAdapter(listItems, requireActivity().application)
        viewDataBinding.list.layoutManager = LinearLayoutManager(context)
        viewDataBinding.list.adapter = adapter
        adapter?.apply {
            itemSelectedCallback = { group, option ->
                val position = getToolsOptionGroupPosition(group)
                if (position == 0) {
                    // If the fragment is no longer attached, no dialog opens and nothing runs, but
                    // the sheet is still dismissed below.
                    activity?.let { activity ->
                        // Power options on a non-Mac remote support session need service mode first
                        if (viewModel.agentParticipantDetails?.os !=
                            ParticipantDetails.ParticipantOS.MAC
                            && viewModel.sessionType == ConnectionMode.REMOTE_SUPPORT
                            && !viewModel.isRunAsServiceEnabled
                        ) {
                            // Example: on a Windows remote support session without run-as-service,
                            // choosing a power option shows this dialog, and OK only enables
                            // service mode; the chosen power action is not run.
                            activity.showDialog(
                                activity.getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                activity.getString(
                                    R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                    option.displayName.lowercase(Locale.getDefault())
                                ),
                                true,
                                { viewModel.enableServiceMode() },
                                {},
                                getString(
                                    R.string.remote_support_common_ok
                                ),
                                getString(R.string.remote_support_common_cancel)
                            )
                        } else {
                            // Otherwise the user confirms first, and OK runs the action with
                            // position 0 and the option's enum name.
                            activity.showDialog(option.displayName,
                                activity.getString(
                                    R.string.remote_support_dialog_confirmation_message,
                                    option.displayName.lowercase(Locale.getDefault())
                                ),
                                true,
                                {
                                    viewModel.executeToolsAction(position, option.name)
                                }, {},
                                getString(
                                    R.string.remote_support_common_ok
                                ), getString(R.string.remote_support_common_cancel)
                            )
                        }
                    }
                } else viewModel.executeToolsAction(position, option.name)
                dismiss()
            }
        }
    }

    private fun generateAdapterList(): ArrayList<ToolsOptionGroups> {
        val list = ArrayList<ToolsOptionGroups>()
        // The power group is added only when the license grants the feature. A Windows agent gets
        // POWER_OPTIONS, and any other or unknown OS gets the Linux/Mac variant.
        if (viewModel.getLicensePermissions()?.hasFeature("POWER_OPTIONS") == true) {
            list.add(if (viewModel.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS) ToolsOptionGroups.POWER_OPTIONS else ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC)
        }
        // Example: a Windows agent whose license has power options yields [POWER_OPTIONS,
        // ADMINISTRATOR_TASKS, QUICK_LAUNCH_WINDOWS], while an unknown OS yields at most the power
        // group.
        when (viewModel.agentParticipantDetails?.os) {
            ParticipantDetails.ParticipantOS.WINDOWS -> {
                list.add(ToolsOptionGroups.ADMINISTRATOR_TASKS)
                list.add(ToolsOptionGroups.QUICK_LAUNCH_WINDOWS)
            }
            ParticipantDetails.ParticipantOS.LINUX -> list.add(ToolsOptionGroups.QUICK_LAUNCH_LINUX)
            ParticipantDetails.ParticipantOS.MAC -> list.add(ToolsOptionGroups.QUICK_LAUNCH_MAC)
            else -> {  }
        }
        return list
    }

    /**
     * Matching is a case-insensitive substring test on displayName, so empty text keeps every
     * option and "RES" matches a name containing "res".
     */
    fun filter(text: String) {
        val matchingGroups = ArrayList<ToolsOptionGroups>()
        repeat(listItems.size){
            val matchingOptions = ArrayList<ToolsOption>()
            listItems[it].defaultGroupOptions.forEach { item->
                if(item.displayName.contains(text, true))
                    matchingOptions.add(item)
            }
            // Overwrites the group's visible options, and the result stays until the next filter
            // call.
            listItems[it].groupOptions = matchingOptions
            // Groups with no match are left out of the adapter list but stay in listItems, so
            // clearing the search brings them back.
            if(listItems[it].groupOptions.isNotEmpty())
                matchingGroups.add(listItems[it])
        }
        adapter?.updateList(matchingGroups)
    }

}
