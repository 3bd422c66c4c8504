/*
 * Shows the remote actions available for one resource and, when a row is tapped, maps the row's
 * title to a supported action and opens that action's dialog. onCreateViewHolder builds rows whose
 * title uses a normal-weight typeface, and onBindViewHolder sets the click handling. startProgress
 * and stopProgress change a row's status flags and a progressing flag that the whole list shares,
 * which blocks taps while it is set. The dialog is opened only inside the callback given to
 * actionStatusListener.onActionInitiated, so that listener decides whether and when it appears.
 */
package com.calvodex.remoteaccessplus.ui.actionsheet

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.remoteaccessplus.helper.actions.ActionHandler
import com.calvodex.remoteaccessplus.helper.actions.SupportedActions
import com.calvodex.uem.uisdk.actionslist.ActionsListAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.databinding.CommonActionsItemBinding
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails

import kotlinx.coroutines.CoroutineScope

/**
 * The fragmentManager is used to show the action dialog, and resId, resourceName and
 * resourcePlatform are passed on to it unchanged.
 */
class RAPActionListAdapter(
    private val activity: Activity,
    private val resId: String,
    private var fragmentManager: FragmentManager,
    private val resourceName: String,
    private val resourcePlatform: String,
    private val actionStatusListener: ActionStatusListener,
    onClickedAction: OnClickAction,
    private val scope: CoroutineScope
) : ActionsListAdapter(onClickedAction, true) {

    /**
     * Set by startProgress and cleared by stopProgress; it is a single flag for the whole list, so
     * while it is true a tap on any row does nothing.
     */
    private var progressing: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onClickAction = onClickAction
        val binding = CommonActionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every holder is created with the separator flag set to true; the real per-row value is
        // passed later to bind.
        return RAPActionListAdapter.ActionItemViewHolder.from(onClickAction, binding, true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem: ActionsListItemDetails = list[position]
        // This is true only when a next item exists and is a separator. For example, with 3 items,
        // position 2 gets false because 3 < 3 fails, so list[3] is never read.
        val hasSeparator = (position + 1 < list.size && list[position + 1].isSeparator)
        (holder as RAPActionListAdapter.ActionItemViewHolder).bind(listItem, hasSeparator)
        // The listener is replaced on every bind and keeps the position and item from that bind.
        holder.itemView.setOnClickListener {
            if(!progressing) {
                var actionTitle = listItem.itemDetails.primaryText
                // "Command Prompt" is handled by the System Manager action
                actionTitle = if(actionTitle=="Command Prompt")"System Manager" else actionTitle
                // A title with no supported action is ignored, so neither onClicked nor the status
                // listener is called.
                SupportedActions.getSupportedActionFromActionName(actionTitle)?.let { action ->
                    onClickAction.onClicked(position)
                    // Building the dialog waits inside this callback; the ActionHandler is
                    // obtained with the activity and scope and the dialog is shown with no tag.
                    actionStatusListener.onActionInitiated(action, position) {
                        ActionHandler.getInstance(activity, scope).getDialogForAction(
                            action,
                            resId,
                            resourceName, resourcePlatform,
                            actionStatusListener
                        ).show(fragmentManager, null)
                    }
                }
            }
        }
    }


    /**
     * Marks the row as in progress, with status visible and not yet successful, and locks taps on
     * every row.
     */
    fun startProgress(position: Int){
        // A position outside the list is ignored, and in that case progressing stays as it was.
        if(position<list.size && position>=0){
            progressing = true
            (list[position] as ActionsListItemDetails).isStatusVisible = true
            (list[position] as ActionsListItemDetails).isProgress = true
            (list[position] as ActionsListItemDetails).isActionSuccess = false
            // This rebinds the row so its holder shows the new status flags.
            notifyItemChanged(position)
        }
    }

    /**
     * This clears progressing no matter which row started it, so stopping any valid position
     * unlocks taps on every row.
     */
    fun stopProgress(position: Int){
        if(position<list.size && position>=0) {
            progressing = false
            (list[position] as ActionsListItemDetails).isStatusVisible = false
            (list[position] as ActionsListItemDetails).isProgress = false
            (list[position] as ActionsListItemDetails).isActionSuccess = false
            notifyItemChanged(position)
        }
    }

    class ActionItemViewHolder(onClickedAction: OnClickAction, itemView: CommonActionsItemBinding, toShowSeparator: Boolean) :
        ItemViewHolder(onClickedAction, itemView, toShowSeparator) {
        companion object {
            fun from(onClickedAction: OnClickAction, itemView: CommonActionsItemBinding, toShowSeparator: Boolean) : ActionItemViewHolder{
                // Resets the title to the normal style on the default font before the holder is
                // built.
                itemView.commonViewHolder.primaryText.setTypeface(null, Typeface.NORMAL)
                return ActionItemViewHolder(onClickedAction, itemView, toShowSeparator)
            }
        }
    }

}
