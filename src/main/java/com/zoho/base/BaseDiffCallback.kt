/*
 * Gives DiffUtil both list sizes but treats every item pair as different, so a diff made with it
 * reports all old items as removed and all new items as inserted. Subclasses override the
 * comparisons to get finer updates.
 */
package com.zoho.base

import androidx.recyclerview.widget.DiffUtil

open class BaseDiffCallback<M : BaseModel>(val oldList: ArrayList<M>, val newList: ArrayList<M>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size.takeIf { oldList != null } ?: 0
    }

    override fun getNewListSize(): Int {
        return newList.size.takeIf { newList != null } ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
