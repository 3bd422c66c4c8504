/*
 * Shows a list of customer cards, or a single empty-state row when the list is empty.
 * getItemCount, getItemViewType and onCreateViewHolder work together: an empty list gives one row
 * of type 0, inflated from no_data_list_view, and a non-empty list gives one type-1 card per
 * customer. The caller sets the four callback fields. Binding wires clicks to them and fires
 * onCustomerViewAppeared for each card it binds, and a card's margins depend on whether it is the
 * last one.
 */
package com.calvodex.desktopcentral.msp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.msp.data.CustomerModel
import com.calvodex.remoteaccessplus.R

class AllCustomersListViewAdapter(private val customersList: ArrayList<CustomerModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fired on every bind of a customer card with the bound position, the customer and the holder,
     * so the caller can fill in more of the card's views.
     */
    var onCustomerViewAppeared: ((Int, CustomerModel, RecyclerView.ViewHolder)->(Unit))? = null
    var onCustomerClicked: ((CustomerModel)->(Unit))? = null
    var onManagedComputersClicked: ((CustomerModel)->(Unit))? = null
    var onTotalSoftwareClicked: ((CustomerModel)->(Unit))? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EmptyView(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * An empty list still reports one item so that the empty-state row is shown.
     */
    override fun getItemCount(): Int {
        return if (customersList.size == 0) 1 else customersList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 1 is returned only when the list has customers; type 0 gives the empty-state
        // layout.
        return if (viewType == 1) {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.msp_all_customer_cell, parent, false
                )
            )
        } else {
            EmptyView(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.no_data_list_view, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state row needs no binding.
        if (holder.itemViewType == 1) {

            holder.itemView.findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.customerName).text =
                    customersList[holder.adapterPosition].customerName
            // The placeholder "<label>: --" is written only when the view's text is null or empty,
            // so text already set on this view is kept.
            if (holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer).text != null && holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer).text.toString().length != 0) {
            } else {
                holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer).text =
                        holder.itemView.context.getString(R.string.dc_mobileapp_common_managed_computers) + ": --"
            }
            holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer)
                .setOnClickListener {
                    // The position is read when the click happens, not at bind time, so the right
                    // customer is passed even after items move; clicks on a holder without a
                    // position are ignored.
                    holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onManagedComputersClicked?.invoke(customersList[it]) }
                }

            if (holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware).text != null && holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware).text.toString().length != 0) {
            } else {
                holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware).text =
                        holder.itemView.context.getString(R.string.dc_mobileapp_total_softwares) + ": --"
            }
            holder.itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware)
                .setOnClickListener {
                    holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onTotalSoftwareClicked?.invoke(customersList[it]) }
                }
            holder.itemView.setOnClickListener {
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onCustomerClicked?.invoke(customersList[it]) }
            }
            // The customer's logo path and the card's ImageView are passed to
            // Utilities.setCustomerLogo.
            Utilities.setCustomerLogo(
                holder.itemView.context,
                customersList[holder.adapterPosition].customerLogoPath,
                holder.itemView.findViewById<ImageView>(com.calvodex.administrator.desktopcentral.R.id.customerLogo)
            )

            // Runs after the placeholders and listeners are set, so anything the callback writes
            // is not overwritten by them in this bind.
            onCustomerViewAppeared?.invoke(
                position,
                customersList[holder.adapterPosition],
                holder
            )

            // For example, with 5 customers only position 4 gets the 15 dp bottom margin; every
            // other card gets 0 dp at the bottom, and all cards get 7 dp sides and 10 dp at the
            // top.
            if (position == customersList.size - 1) {
                val params =
                    holder.itemView.findViewById<CardView>(com.calvodex.administrator.desktopcentral.R.id.card).layoutParams as RecyclerView.LayoutParams
                params.setMargins(
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(10f).toInt(),
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(15f).toInt()
                )
                holder.itemView.findViewById<CardView>(com.calvodex.administrator.desktopcentral.R.id.card).layoutParams = params
            } else {
                val params =
                    holder.itemView.findViewById<CardView>(com.calvodex.administrator.desktopcentral.R.id.card).layoutParams as RecyclerView.LayoutParams
                params.setMargins(
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(10f).toInt(),
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(0f).toInt()
                )
                holder.itemView.findViewById<CardView>(com.calvodex.administrator.desktopcentral.R.id.card).layoutParams = params
            }
        }
    }

    /**
     * Depends only on whether the list is empty, so every row has the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (customersList.size > 0) {
            1
        } else {
            0
        }
    }

}
