/*
 * Inflates one list row and fills it from a ListItemDetails. from builds the holder from the
 * common_viewholder layout, the constructor looks up each child view once, and bind copies text,
 * icons, switch state and selection colour into those views each time the row is shown. Secondary
 * text and the left icon are hidden when their fields are null, while the right icon, switch and
 * selection change the row only when their fields are set.
 */
package com.calvodex.uem.uisdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails

class ItemViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun from(parent: ViewGroup): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the view itself; parent still
            // supplies the layout params.
            val view = inflater.inflate(R.layout.common_viewholder, parent, false)
            return ItemViewHolder(view)
        }
    }

    private val itemLayoutView: ConstraintLayout = itemView.findViewById(R.id.clItemView)
    private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
    private val secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
    private val icon: ImageView = itemView.findViewById(R.id.left_icon)
    private val iconBg: View = itemView.findViewById(R.id.left_icon_bg)
    private val rightIcon: ImageView = itemView.findViewById(R.id.right_icon)
    private val switchView: MaterialSwitch = itemView.findViewById(R.id.cell_switch_right)
    private val divider: View = itemView.findViewById(R.id.list_divider_view)

    /**
     * These two are public, and bind never touches them.
     */
    val actionIconContainer: ConstraintLayout = itemView.findViewById(R.id.list_action_icon)
    val actionText: TextView = itemView.findViewById(R.id.action_text_view)

    fun bind(itemDetails: ListItemDetails, isLastItem: Boolean = false) {
        val primaryTextString = itemDetails.primaryText
        primaryText.text = primaryTextString

        val secondaryText = itemDetails.secondaryText
        if (secondaryText != null) {
            this.secondaryText.visibility = View.VISIBLE
            this.secondaryText.text = secondaryText
        } else {
            this.secondaryText.visibility = View.GONE
        }

        // Without an icon, both the image and its backing view are hidden. With one, iconBg keeps
        // its current background unless iconBg is set.
        if (itemDetails.icon == null) {
            icon.visibility = View.GONE
            iconBg.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            iconBg.visibility = View.VISIBLE
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    itemDetails.icon!!,
                    null
                )
            )

            if (itemDetails.iconBg != null) {
                iconBg.background = ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    itemDetails.iconBg!!, null
                )
            }
        }

        // If getDrawable throws, for example for an id that is not a drawable, the right icon is
        // hidden instead of the row failing. A null rightIcon leaves the view as it was.
        itemDetails.rightIcon?.let {
            try {
                rightIcon.visibility = View.VISIBLE
                rightIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.context.resources,
                        it,
                        null
                    )
                )
            } catch (e: Exception) {
                rightIcon.visibility = View.GONE
            }
        }

        itemDetails.switchDelegate?.let {
            switchView.visibility = View.VISIBLE
            // The old listener is cleared before isChecked is set. This way, restoring the saved
            // state on a reused row does not call onSwitchToggled of this item or an earlier one.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = it.isSwitchToggled
            switchView.setOnCheckedChangeListener { _, isChecked ->
                it.onSwitchToggled(isChecked)
            }
        }

        // true paints tablet_select_color, false clears the background to transparent, and null
        // keeps whatever background the view had.
        itemDetails.isSelected?.let {
            if (it) itemLayoutView.setBackgroundColor(
                ResourcesCompat.getColor(
                    itemLayoutView.resources,
                    R.color.tablet_select_color,
                    null
                )
            )
            else itemLayoutView.setBackgroundColor(Color.TRANSPARENT)
        }

        // This only ever hides the divider; a false value leaves its visibility unchanged.
        if (isLastItem) {
            divider.visibility = View.GONE
        }
    }
}
