/*
 * Shows a rounded bottom sheet with a title and either a filter list or a view supplied by the
 * caller. It reports the tapped row's position through onClicked. onCreateView first builds the
 * adapter and attaches it, then submits the constructor list and registers an EmptyDataObserver on
 * the adapter. The empty-state image and text come from fields read during view creation. The
 * default empty view is hidden unless emptyView is true.
 */
package com.calvodex.uem.uisdk.search

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.adapter.CommonBaseAdapter
import com.calvodex.uem.uisdk.databinding.CommonFilterSheetLayoutBinding
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver

class FilterBottomSheetFragment(
    private val title: String? = null,
    private val additionalView: View? = null,
    private val list: List<ListItemDetails>? = null,
    private val emptyView: Boolean = false,
    var onClicked: ((Int) -> Unit)? = null
) : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.NoBackgroundDialogTheme

    /**
     * When false, tapping a row still invokes onClicked but leaves the sheet open.
     */
    var dismissNeeded: Boolean = true

    companion object {
        const val selectedFilterBundleKey = "FilterSelectedBundle"
    }

    /**
     * These are read only inside onCreateView, so set them before the sheet is shown. Null keeps
     * the layout's own image and text.
     */
    var emptyImageResId: Int? = null
    var emptyViewDescription: String? = null
    
    lateinit var binding: CommonFilterSheetLayoutBinding
    private lateinit var recyclerAdapter: CommonBaseAdapter<ListItemDetails, FilterItemViewHolder>
    lateinit var emptyDataObserver: EmptyDataObserver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = CommonFilterSheetLayoutBinding.inflate(layoutInflater, container, false)

        binding.root.setBackgroundResource(R.drawable.rounded_corner)

        binding.actionsTitleTv.text = title

        setupAdapter()

        displayView()

        // This needs recyclerAdapter, which setupAdapter assigns above.
        applyData(list)
        
        emptyDataObserver = EmptyDataObserver(
            binding.emptyView.emptyLayout,
            binding.recyclerView,
            binding.actionsTitleTv,
            false
        )
        recyclerAdapter.registerAdapterDataObserver(emptyDataObserver)

        // A supplied additional view replaces the list: the RecyclerView is hidden and the view is
        // added to the container. Adding a view that already has a parent throws, and that
        // exception is caught and logged.
        additionalView?.let {
            binding.recyclerView.visibility = View.GONE
            binding.additionalView.visibility = View.VISIBLE
            try {
                binding.additionalView.addView(it)
            } catch (e: Exception) {
                Log.e("exception in additional view", e.toString())
            }
        }

        setEmptyViewValue()
        // setEmptyViewValue has already run, so the custom values are applied even when the empty
        // view is hidden here.
        if(emptyView.not())
        {
            hideDefaultEmptyView()
        }

        return binding.root
    }

    /**
     * Can be called again after creation to replace the rows. Calling it before onCreateView reads
     * the uninitialized lateinit adapter and throws.
     */
    fun applyData(newList: List<ListItemDetails>? = null) {
        recyclerAdapter.differ.submitList(newList)
    }

    private fun setupAdapter() {
        recyclerAdapter = CommonBaseAdapter(
            { parent, _ ->
                FilterItemViewHolder.inflate(parent)
            }, { holder, _, item ->
                holder.bind(item)
                // The value passed on is the holder's adapter position, not the item's itemId.
                holder.setAction { id ->
                    onClicked?.invoke(id)
                    if (dismissNeeded)
                        dismiss()
                }
            }, FilterItemViewHolder.differCallback
        )
    }

    private fun displayView() {
        (binding.recyclerView).adapter = recyclerAdapter
    }

    fun hideDefaultEmptyView() {
        binding.emptyView.emptyLayout.visibility = View.GONE
        binding.emptyView.clEmptyLayout.visibility = View.GONE
    }

    private fun setEmptyViewValue() {
        emptyImageResId?.let {
            binding.emptyView.imgEmpty.setImageResource(it)
        }
        emptyViewDescription?.let {
            binding.emptyView.txtTopic.text = it
        }
    }
}
