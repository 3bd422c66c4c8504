/*
 * Shows a list of actions in a RecyclerView; each row has texts, an optional icon, a divider and
 * an optional progress or result indicator. setList replaces the whole list and rebinds every row.
 * onBindViewHolder decides whether a divider belongs under a row and passes that to
 * ItemViewHolder.bind. bind fills the row's views and reports taps to OnClickAction with the
 * item's id.
 */
package com.calvodex.uem.uisdk.actionslist

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.CommonActionsItemBinding
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails

open class ActionsListAdapter(val onClickAction: OnClickAction, private val supportsSeparatorHiding: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var list = listOf<ActionsListItemDetails>()
        private set

    /**
     * notifyDataSetChanged rebinds all rows, because no diff between the old and new lists is
     * computed.
     */
    fun setList(value: List<ActionsListItemDetails>) {
        list = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(
        onClickAction,
        CommonActionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        supportsSeparatorHiding
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actionItem = list[position]
        // A row gets a divider only when the next item is a separator, and the last row gets none.
        // For example, with 3 items, position 2 checks 3 < 3 and gets false.
        val showDivider = if (position + 1 < list.size) list[(position) + 1].isSeparator else false
        (holder as ItemViewHolder).bind(actionItem, showDivider)
    }

    override fun getItemCount() = list.size

    open class ItemViewHolder(
        private val onClickAction: OnClickAction,
        private val binding: CommonActionsItemBinding,
        private val supportsSeparatorHiding: Boolean = false
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(actionItem: ActionsListItemDetails, showSeparator: Boolean) {
            with(binding) {
                commonViewHolder.listDividerView.visibility = if (supportsSeparatorHiding) View.GONE else View.VISIBLE
                commonViewHolder.listDividerView.visibility = if (showSeparator) View.VISIBLE else View.GONE

                val primaryText = actionItem.itemDetails.primaryText
                commonViewHolder.primaryText.text = primaryText
                // Null or empty secondary text hides its view. Visibility is set in both branches
                // because rows are recycled.
                if (TextUtils.isEmpty(actionItem.itemDetails.secondaryText)) {
                    commonViewHolder.secondaryText.visibility = View.GONE
                } else {
                    commonViewHolder.secondaryText.visibility = View.VISIBLE
                    commonViewHolder.secondaryText.text = actionItem.itemDetails.secondaryText
                }


                // A missing icon hides both the icon and its background. iconBg is applied only
                // when present, so a row with an icon but no iconBg keeps whatever background its
                // view already has.
                if (actionItem.itemDetails.icon == null) {
                    commonViewHolder.leftIcon.visibility = View.GONE
                    commonViewHolder.leftIconBg.visibility = View.GONE
                } else {
                    commonViewHolder.leftIcon.visibility = View.VISIBLE
                    commonViewHolder.leftIconBg.visibility = View.VISIBLE
                    commonViewHolder.leftIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            binding.root.context.resources, actionItem.itemDetails.icon!!, null
                        )
                    )

                    if (actionItem.itemDetails.iconBg != null) {
                        commonViewHolder.leftIconBg.background = ResourcesCompat.getDrawable(
                            itemView.context.resources, actionItem.itemDetails.iconBg!!, null
                        )
                    }
                }

                // Null flags count as false. A non-true isStatusVisible hides both indicators, and
                // isProgress shows the spinner in place of the result. Any non-true
                // isActionSuccess shows the failed image.
                if (actionItem.isStatusVisible == true) {
                    if (actionItem.isProgress == true) {
                        progress.visibility = View.VISIBLE
                        status.clStatus.visibility = View.GONE
                    } else {
                        progress.visibility = View.GONE
                        status.clStatus.visibility = View.VISIBLE

                        if (actionItem.isActionSuccess == true) {
                            status.imgStatus.setImageResource(R.drawable.action_success)
                        } else {
                            status.imgStatus.setImageResource(R.drawable.action_failed)
                        }
                    }

                } else {
                    status.clStatus.visibility = View.GONE
                    progress.visibility = View.GONE
                }
                // The click reports actionItem.id, not the adapter position, even though the
                // callback's parameter is named position.
                root.setOnClickListener {
                    onClickAction.onClicked(actionItem.id)
                }
            }
        }
    }
}
