/*
 * Shows a tablet-width dialog that lists the remote tool groups allowed for the current session,
 * lets the user narrow them with a search box, and passes chosen options to the activity's
 * StreamScreenViewModel. On view creation it builds the group list from license permissions and
 * the agent OS, binds it to the adapter and hides special keys until dismissal. A selection is
 * turned into a group index; power options (index 0) first show a confirmation, or a service-mode
 * prompt, while other groups run at once. Searching rewrites each group's groupOptions from its
 * defaultGroupOptions.
 */
package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups
import com.zoho.assist.ui.streaming.streaming.options.tools.ToolsRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class ToolsListDialog_tablet : DialogFragment() {
    var adapter: ToolsRecyclerAdapter? = null
    val viewModelClass = StreamScreenViewModel::class.java
    /**
     * Scoped to the host activity, so it is shared with the streaming screen; lazy caches its
     * first result, so a read while detached keeps null for this fragment's life.
     */
    val viewModel: StreamScreenViewModel? by lazy { activity?.let { ViewModelProviders.of(it)[viewModelClass] } }
    /**
     * Holds the unfiltered groups; filter narrows these same objects rather than copies.
     */
    var listItems: ArrayList<ToolsOptionGroups> = arrayListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // requestFeature has to run before the dialog gets its content, which is why it
            // happens here and not in onCreateView.
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Three quarters of the device width, falling back to a 1200px width
        dialog?.window?.setLayout(
            (context?.getDeviceResolution()?.x ?: 1200) * 3 / 4,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout params are dropped; the width set in
        // onStart decides the size.
        return inflater.inflate(R.layout.fragment_tools_list_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        // Undone in onDismiss, so special keys stay hidden only while this dialog is open.
        viewModel?.setSpecialKeysToBeHidden(true)
        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Refilters on every keystroke; submitting does nothing more because the list is
                // already filtered.
                filter(newText.toString())
                return true
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.setSpecialKeysToBeHidden(false)
    }

    var shouldMatchParentHeight = true

    private fun setupAdapter() {
        listItems = generateAdapterList()
        // Needs an attached activity; it is only called from onViewCreated.
        adapter = ToolsRecyclerAdapter(listItems, activity!!.application)
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@ToolsListDialog_tablet.context)
            adapter = this@ToolsListDialog_tablet.adapter
        }
        adapter?.setItemSelectedCallback { groupOption, option ->
            val groupIndex =
                getToolsOptionGroupPosition(groupOption)
            // Only power options need the user to confirm before they run.
            if(groupIndex == 0){
                activity?.let {
                    // Non-Mac remote support sessions without run-as-service get a prompt to
                    // enable service mode instead of running the action.
                    if(viewModel?.agentParticipantDetails?.os!=ParticipantDetails.ParticipantOS.MAC && viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT && viewModel?.isRunAsServiceEnabled ==false) {
                        it.showDialog(it.getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                            it.getString(
                                R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                option
                            ),
                            true,
                            {
                                // Only turns on service mode; the chosen option is not executed,
                                // so the user has to pick it again.
                                viewModel!!.enableServiceMode()
                            },
                            { },
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel)
                        )
                        return@setItemSelectedCallback
                    }


                    it.showDialog(option.displayName, it.getString(
                        R.string.remote_support_dialog_confirmation_message,
                        option
                    ),
                        true,
                        {
                            // Sends the group index with the option's name, not its display text.
                            viewModel?.executeToolsAction(
                                groupIndex,
                                option.name
                            )
                        },
                        { },
                        getString(R.string.remote_support_common_ok),
                        getString(R.string.remote_support_common_cancel)
                    )
                }

            }else{
                viewModel?.executeToolsAction(
                    groupIndex,
                    option.name
                )
            }

        }
    }

    /**
     * Power variants map to 0, quick launch variants to 1 and administrator tasks to 2; the when
     * covers every group with no else, so a new group will not compile until it is mapped here.
     */
    internal fun getToolsOptionGroupPosition(option: ToolsOptionGroups): Int {
        return when (option) {
            ToolsOptionGroups.POWER_OPTIONS,
            ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC -> {
                return 0
            }

            ToolsOptionGroups.QUICK_LAUNCH,
            ToolsOptionGroups.QUICK_LAUNCH_MAC,
            ToolsOptionGroups.QUICK_LAUNCH_LINUX -> {
                return 1
            }

            ToolsOptionGroups.ADMINISTRATOR_TASKS ->{
                return 2
            }
        }
    }

    /**
     * Power options come first when licensed, then the OS groups; a Windows agent with
     * POWER_OPTIONS gives [POWER_OPTIONS, ADMINISTRATOR_TASKS, QUICK_LAUNCH], and an unknown OS
     * gets no OS groups.
     */
    private fun generateAdapterList(): ArrayList<ToolsOptionGroups> {
        val list: ArrayList<ToolsOptionGroups> = arrayListOf()
        viewModel?.licensePermissions?.let {
            if (it.hasFeature("POWER_OPTIONS")) {
                list.add(
                    if (viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS)
                        ToolsOptionGroups.POWER_OPTIONS
                    else
                        ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC
                )
            }
        }
        viewModel?.agentParticipantDetails?.os?.let {
            when (it) {
                ParticipantDetails.ParticipantOS.WINDOWS -> {
                    list.add(ToolsOptionGroups.ADMINISTRATOR_TASKS)
                    list.add(ToolsOptionGroups.QUICK_LAUNCH)
                }

                ParticipantDetails.ParticipantOS.MAC -> {
                    list.add(ToolsOptionGroups.QUICK_LAUNCH_MAC)
                }

                ParticipantDetails.ParticipantOS.LINUX -> {
                    list.add(ToolsOptionGroups.QUICK_LAUNCH_LINUX)
                }

                else -> {

                }
            }
        }
        return list
    }

    /**
     * Case-insensitive substring match on displayName; an empty query matches every option, which
     * restores the full groups.
     */
    fun filter(text: String) {
        val filteredlist: ArrayList<ToolsOptionGroups> = ArrayList()
        listItems.indices.forEach { i ->
            val optionsArray = arrayListOf<ToolsOption>()
            listItems[i].defaultGroupOptions.forEach {
                if (it.displayName.contains(
                        text,
                        true
                    )
                ) {
                    optionsArray.add(it)
                }
            }
            // Overwrites the shared group instance, so its narrowed options last until the next
            // filter call.
            listItems[i].groupOptions = optionsArray
            if (listItems[i].groupOptions.isNotEmpty()) {
                // Groups with no match are left out of the adapter list but stay in listItems, so
                // a later query can bring them back.
                filteredlist.add(listItems[i])
            }
        }
        adapter?.updateList(filteredlist)
    }

    companion object {
        /**
         * Takes no arguments; all content comes from the activity's view model.
         */
        fun newInstance(
        ) = ToolsListDialog_tablet()
    }
}
