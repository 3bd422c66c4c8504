/*
 * Supplies the paged list's footer: each load state gets a LoadStateViewHolder, and every holder
 * created receives the same retry callback given here.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

/**
 * The footer of a paged list: a progress bar while the next page loads, a retry button when it
 * failed.
 */
class ListLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder.create(parent, retry)

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) = holder.bind(loadState)
}
