/*
 * Binds quick tour pages to a ViewPager2. onCreateViewHolder inflates one QuickTourItemBinding per
 * page, and onBindViewHolder fills it from the list item at that position, so the page count
 * equals list.size.
 */
package com.calvodex.remoteaccessplus.ui.computers.quicktour

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.databinding.QuickTourItemBinding
import com.calvodex.remoteaccessplus.helper.common.viewpager.model.ViewPagerModel

class QuickTourRecyclerAdapter(
    val context: Context,
    val list: ArrayList<ViewPagerModel>
) : RecyclerView.Adapter<QuickTourRecyclerAdapter.QuickTourViewHolder>() {
    class QuickTourViewHolder(private val binding: QuickTourItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(
            context: Context,
            item: ViewPagerModel
        ) {
            // Resource ids are resolved against the given context on each bind. ResourcesCompat
            // with a null theme loads the drawable without theme attributes.
            binding.imgOB.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources, item.imageId, null))
            binding.txtDesc.text = context.getString(item.description)
            // A null title leaves txtTitle unchanged instead of clearing it.
            item.title?.let { binding.txtTitle.text = context.getString(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickTourViewHolder {
        val binding = QuickTourItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuickTourViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: QuickTourViewHolder, position: Int) {
        // Uses the holder's own view context, not the adapter's context field.
        holder.bindItem(holder.itemView.context, list[position])
    }
}
