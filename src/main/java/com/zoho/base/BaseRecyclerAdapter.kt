/*
 * Turns listItems and two flags into rows. getItemCount and getItemViewType decide how many rows
 * there are and which kind each is, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills each row from the list or from getEmptyData and getFooterData. The
 * empty row and the footer never appear together, because the footer is counted only when the list
 * has items.
 */
package com.zoho.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Data-bound list adapter. It shows the items of listItems; with no items it shows one empty row
 * (when showEmptyView is set), and showFooterView adds a loading row after the items.
 */
abstract class BaseRecyclerAdapter<T : BaseRecyclerAdapter.BaseViewHolder, B : ViewDataBinding, M : BaseModel,
        E : BaseModel, EB : ViewDataBinding, F : BaseModel, FB : ViewDataBinding> :
    RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_EMPTY = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Replacing the list redraws every row.
     */
    var listItems: ArrayList<M> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Toggling redraws every row, but the footer only shows while listItems is not empty.
     */
    var showFooterView: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract var emptyViewData: E
    abstract var loadingEmptyView: E
    abstract var successEmptyView: E
    abstract var errorEmptyView: E
    abstract var footerViewData: F
    abstract var showEmptyView: Boolean
    abstract val emptyLayoutResId: Int
    abstract val footerLayoutResId: Int

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun getHolderInstance(binding: B): BaseViewHolder

    abstract fun getEmptyHolderInstance(binding: EB): BaseViewHolder

    abstract fun getLoadingHolderInstance(binding: FB): BaseViewHolder

    abstract fun getEmptyData(): E

    abstract fun getFooterData(): F

    /**
     * state: 0 loading, 1 success, 2 error.
     */
    abstract fun setResponseState(state: Int, list: ArrayList<M>): Boolean

    abstract fun getDiffCallBack(oldList: ArrayList<M>, newList: ArrayList<M>): BaseDiffCallback<M>

    /**
     * Replaces the items, redrawing only the rows that changed.
     */
    fun updateListItems(list: ArrayList<M>) {
        // Copying keeps later changes to the caller's list from reaching the adapter.
        val newList = ArrayList(list)
        // Going to or from an empty list also adds or removes the empty row, which the diff does
        // not cover, so the setter redraws everything instead.
        if (listItems.isEmpty() || newList.isEmpty()) {
            listItems = newList
            return
        }
        // The diff must be computed before listItems changes, because the callback reads the old
        // contents.
        val diffResult = DiffUtil.calculateDiff(getDiffCallBack(listItems, newList))
        val wasFooterShown = showFooterView
        val oldList = listItems
        // The list is refilled in place rather than through the setter, which would call
        // notifyDataSetChanged and throw away the finer updates.
        oldList.clear()
        oldList.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
        // The footer sits just after the items, so its position equals the new item count: going
        // from 5 to 8 items rebinds the footer at position 8.
        if (wasFooterShown) notifyItemChanged(oldList.size)
    }

    private fun isEmptyRowShown() = listItems.isEmpty() && showEmptyView

    override fun getItemCount(): Int {
        if (listItems.isEmpty()) return if (showEmptyView) 1 else 0
        // Example: 3 items with the footer on give 4 rows, the last one at position 3.
        return listItems.size + if (showFooterView) 1 else 0
    }

    override fun getItemViewType(position: Int): Int = when {
        isEmptyRowShown() -> VIEW_TYPE_EMPTY
        // Any position past the items can only be the footer, since getItemCount adds at most one
        // extra row.
        position >= listItems.size -> VIEW_TYPE_FOOTER
        else -> VIEW_TYPE_ITEM
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The casts are unchecked, so each layout must generate the binding class given as EB, FB
        // or B.
        return when (viewType) {
            VIEW_TYPE_EMPTY -> getEmptyHolderInstance(DataBindingUtil.inflate<ViewDataBinding>(inflater, emptyLayoutResId, parent, false) as EB)
            VIEW_TYPE_FOOTER -> getLoadingHolderInstance(DataBindingUtil.inflate<ViewDataBinding>(inflater, footerLayoutResId, parent, false) as FB)
            else -> getHolderInstance(DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutResId(), parent, false) as B)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // EmptyViewHolder and FooterViewHolder extend ItemViewHolder, so they must be matched
        // first. The empty and footer rows ignore position, and a holder of none of these kinds is
        // left unbound.
        when (holder) {
            is EmptyViewHolder<*> -> (holder as EmptyViewHolder<E>).bind(getEmptyData())
            is FooterViewHolder<*> -> (holder as FooterViewHolder<F>).bind(getFooterData())
            is ItemViewHolder<*> -> (holder as ItemViewHolder<M>).bind(listItems[position])
        }
    }

    abstract class BaseViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Binds one item through a view model of its own, set as the layout's binding variable.
     */
    abstract class ItemViewHolder<I>(binding: ViewDataBinding) : BaseViewHolder(binding) {
        abstract fun getBindingVariable(): Int

        abstract fun getViewModelInstance(item: I): AndroidViewModel

        open fun bind(item: I) {
            binding.setVariable(getBindingVariable(), getViewModelInstance(item))
            // Applies the bound values at once, so the row shows its new item before it is laid
            // out rather than on the next frame.
            binding.executePendingBindings()
        }
    }

    abstract class EmptyViewHolder<I>(binding: ViewDataBinding) : ItemViewHolder<I>(binding)

    abstract class FooterViewHolder<I>(binding: ViewDataBinding) : ItemViewHolder<I>(binding)
}
