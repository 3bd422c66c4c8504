/*
 * Shows config detail entries in an expandable list, where each entry is one of three kinds: a
 * section the user can open and close (isHideAndExpandList), a section that is kept open
 * (isAlwaysExpandableList), or a flat key/value or title row with no children. getGroup,
 * getGroupView, getChildrenCount and getChild all branch on these two flags, so they agree on what
 * a position holds. Only the two section kinds report children, and those come from childItems.
 * Each call inflates a new view and styles it for its branch. Missing or placeholder values are
 * shown as "-", and missing titles as "--".
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.remoteaccessplus.R
import java.util.ArrayList
import kotlin.math.roundToInt
import org.jetbrains.anko.backgroundColor

/**
 * Group positions index straight into detailViewListItems, which is kept as the reference passed
 * in. A position outside the list throws.
 */
class ConfigDetailExpListViewAdapter(private val context: Context, private val detailViewListItems: ArrayList<ConfigDetailsExpListViewModel>) :
    BaseExpandableListAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getGroupCount(): Int {
        return detailViewListItems.size
    }

    /**
     * The two section kinds return their groupTitle and flat rows return their detailViewItem, so
     * what getGroup returns depends on the entry's flags.
     */
    override fun getGroup(groupPosition: Int): Any {
        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].groupTitle
        } else {
            detailViewListItems[groupPosition].detailViewItem
        }
    }

    /**
     * Ids are plain positions. Because hasStableIds is false, they are not meant to stay fixed
     * when the data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        @Suppress("LocalVariableName")
        var v: View
        // isHideAndExpandList is checked first, so an entry with both flags set is drawn as a
        // closable section.
        if (detailViewListItems[groupPosition].isHideAndExpandList) {
            v = inflater.inflate(R.layout.config_detail_exp_group_item, null)
            val textView = v.findViewById<TextView>(R.id.config_expandable_group_header)
            val indicator = v.findViewById<ImageView>(R.id.group_indicator)
            val listDivider = v.findViewById<View>(R.id.list_divider)
            val tableHeaderBorder = v.findViewById<View>(R.id.list_header_border)

            // A null or empty title falls back to "--".
            textView.text = if (detailViewListItems[groupPosition].groupTitle != null && detailViewListItems[groupPosition].groupTitle?.isNotEmpty() == true) {
                detailViewListItems[groupPosition].groupTitle
            } else {
                "--"
            }

            // When the section is open, the header is tinted, the arrow is drawn rotated by 180
            // degrees, the header border is shown, and the divider is widened to full width and
            // 1.7 dp thick in black. When it is closed, only the white background is set and the
            // border is hidden, because the view was just inflated with its layout defaults.
            if (isExpanded) {
                textView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.config_header_and_button_bgColor)
                )
                indicator.setImageBitmap(Utilities.rotateImageView(context, 180f, R.drawable.clickable_arrow))
                tableHeaderBorder.visibility = View.VISIBLE

                var lp = listDivider.layoutParams as RelativeLayout.LayoutParams
                // The float from convertDpToPx is cut down with toInt, not rounded, so a result of
                // 5.1 gives a height of 5 px.
                lp.height = Utilities.convertDpToPx(1.7f).toInt()
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                listDivider.layoutParams = lp
                listDivider.backgroundColor = ContextCompat.getColor(context, R.color.black)

            } else {
                textView.setBackgroundColor(
                    ContextCompat.getColor(context, com.zoho.assist.ui.streaming.R.color.white)
                )
                tableHeaderBorder.visibility = View.GONE
            }
            listDivider.visibility = View.VISIBLE
        } else if (detailViewListItems[groupPosition].isAlwaysExpandableList) {
            // This is the always-open section. The header gets padding of 10/5/10/3 dp, and its
            // title falls back to "--" in the same way as the closable kind.
            v = inflater.inflate(R.layout.config_detail_exp_group_item, null)
            val textView = v.findViewById<TextView>(R.id.config_expandable_group_header)
            val indicator = v.findViewById<ImageView>(R.id.group_indicator)
            val listDivider = v.findViewById<View>(R.id.list_divider)
            val tableHeaderBorder = v.findViewById<View>(R.id.list_header_border)

            textView.setPadding(
                Utilities.convertDpToPx(10f).roundToInt(),
                Utilities.convertDpToPx(5f).roundToInt(),
                Utilities.convertDpToPx(10f).roundToInt(),
                Utilities.convertDpToPx(3f).roundToInt()
            )

            textView.text =
                if (detailViewListItems[groupPosition].groupTitle == null || detailViewListItems[groupPosition].groupTitle?.isEmpty() == true) {
                    "--"
                } else {
                    detailViewListItems[groupPosition].groupTitle
                }

            // The arrow, divider and border are all hidden. After that, expandGroup is called on
            // every draw, which keeps the group open. parent is cast to ExpandableListView, so the
            // adapter must be attached to one or the cast throws.
            indicator.visibility = View.GONE
            listDivider.visibility = View.GONE
            tableHeaderBorder.visibility = View.GONE
            (parent as ExpandableListView).expandGroup(groupPosition)
        } else {
            // Flat rows use custom_detail_view, and a null key is shown as "-".
            v = inflater.inflate(R.layout.custom_detail_view, null)
            val value = v.findViewById<TextView>(R.id.Value)
            val key = v.findViewById<TextView>(R.id.Key)
            val heading = v.findViewById<TextView>(R.id.heading)
            val listDivider = v.findViewById<View>(R.id.list_divider)
            val tableHeaderBorder = v.findViewById<View>(R.id.table_header_border)

            val data = detailViewListItems[groupPosition].detailViewItem

            val tempKey = data.key ?: "-"

            // A title row shows the key as a heading with 10 dp start padding and 5 dp bottom
            // padding, and hides both dividers. The key and value views keep their inflated state.
            if (data.isTitle) {
                heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color)
                heading.text = tempKey
                heading.setPadding(
                    Utilities.convertDpToPx(10f).roundToInt(),
                    0,
                    0,
                    Utilities.convertDpToPx(5f).roundToInt()
                )
                listDivider.visibility = View.GONE
                tableHeaderBorder.visibility = View.GONE
            } else {
                // A table header row is tinted, its key and value are made bold with the header
                // colour, and the border is shown along with the thick black divider. It still
                // falls through to fill in the key and value below.
                if (data.isTableHeader) {
                    v.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.config_header_and_button_bgColor)
                    )
                    key.setTextColor(ContextCompat.getColor(context, R.color.group_header_text_color))
                    key.setTypeface(key.typeface, Typeface.BOLD)

                    value.setTextColor(ContextCompat.getColor(context, R.color.group_header_text_color))
                    value.setTypeface(value.typeface, Typeface.BOLD)

                    tableHeaderBorder.visibility = View.VISIBLE
                    val lp = listDivider.layoutParams as RelativeLayout.LayoutParams
                    lp.height = Utilities.convertDpToPx(1.7f).toInt()
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    listDivider.layoutParams = lp
                    listDivider.backgroundColor = ContextCompat.getColor(context, R.color.black)
                }
                // null, "", "--" and "-" are all shown as "-". For example, a value of "--" ends
                // up as "-".
                if (data.value != null && data.value != "" && data.value != "--" && data.value != "-") {
                    value.text = data.value
                } else {
                    value.text = "-"
                }
                key.text = tempKey

                listDivider.visibility = View.VISIBLE
            }
        }
        return v
    }

    /**
     * Flat rows report zero children, so they have nothing to expand. A section reports its
     * childItems.size.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].childItems.size
        } else {
            0
        }
    }

    /**
     * This follows the same branch as getGroup. For a flat row, any child position returns its
     * detailViewItem.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].childItems[childPosition]
        } else {
            detailViewListItems[groupPosition].detailViewItem
        }
    }

    /**
     * Child ids are only unique within their own group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // childItems is read directly for the group, so this path relies on the group being a
        // section kind, the only kind that reports children.
        val itemView = inflater.inflate(R.layout.config_detail_exp_list_item, null)
        val expandableListLayout = itemView.findViewById<LinearLayout>(R.id.config_expandable_list_cont)
        val expandableListKey = itemView.findViewById<TextView>(R.id.config_expandable_list_key)
        val expandableListValue = itemView.findViewById<TextView>(R.id.config_expandable_list_value)
        val listDivider = itemView.findViewById<View>(R.id.list_divider)
        val childItemsModel = detailViewListItems[groupPosition].childItems[childPosition]
        // A value-only child shows its value in the key view. It sets margins of 10/2/10/5 dp,
        // sets start and end margins so right-to-left layouts match, clears the padding, hides the
        // value view and lowers weightSum to 1. The text is black at 14.5sp.
        if (childItemsModel.isValueOnly) {
            val params = expandableListKey.layoutParams as LinearLayout.LayoutParams
            params.setMargins(Utilities.convertDpToPx(10f).roundToInt(), Utilities.convertDpToPx(2f).roundToInt(), Utilities.convertDpToPx(10f).roundToInt(), Utilities.convertDpToPx(5f).roundToInt())
            params.setMarginStart(Utilities.convertDpToPx(10f).roundToInt())
            params.setMarginEnd(Utilities.convertDpToPx(10f).roundToInt())
            expandableListKey.layoutParams = params
            expandableListKey.setPadding(
                Utilities.convertDpToPx(0f).roundToInt(),
                Utilities.convertDpToPx(0f).roundToInt(),
                Utilities.convertDpToPx(0f).roundToInt(),
                Utilities.convertDpToPx(0f).roundToInt()
            )
            expandableListValue.visibility = View.GONE
            expandableListLayout.weightSum = 1.0F
            expandableListKey.text = childItemsModel.value
            expandableListKey.setTextColor(ContextCompat.getColor(context, R.color.black))
            expandableListKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5F)
        } else {
            // A key/value child shows both views with weightSum 2, and uses the same placeholder
            // handling as flat rows, turning null, "", "--" and "-" into "-".
            expandableListValue.visibility = View.VISIBLE
            expandableListLayout.weightSum = 2.0F
            expandableListKey.text = childItemsModel.key
            if (childItemsModel.value != null && childItemsModel.value != "" && childItemsModel.value != "--" && childItemsModel.value != "-") {
                expandableListValue.text = childItemsModel.value
            } else {
                expandableListValue.text = "-"
            }
        }
        // The divider is shown only under the last child, which marks where the section ends.
        if (isLastChild) {
            listDivider.visibility = View.VISIBLE
        } else {
            listDivider.visibility = View.GONE
        }
        return itemView
    }


    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * No child can be selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

}
