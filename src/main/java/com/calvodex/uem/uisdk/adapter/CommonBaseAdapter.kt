/*
 * Backs a RecyclerView with a list held by an AsyncListDiffer. Callers submit new lists to differ,
 * which diffs them off the main thread with the given callback and updates this adapter. Creating
 * and binding rows is left to the two constructor functions, and each bind is given the current
 * item at its position.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are created and bound by the given functions; its items are submitted
 * through differ, which works out the changed rows with the given callback.
 */
class CommonBaseAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val createViewHolder: (parent: ViewGroup, viewType: Int) -> VH,
    private val bindViewHolder: (holder: VH, position: Int, item: T) -> Unit,
    diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    /**
     * Passing this adapter lets the differ send the computed insert, remove, move and change
     * notifications to it, so rows change only through differ.submitList.
     */
    val differ = AsyncListDiffer(this, diffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindViewHolder(holder, position, differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size
}
