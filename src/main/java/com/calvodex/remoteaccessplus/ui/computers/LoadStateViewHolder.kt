/*
 * Shows the footer of a paged list. bind turns on the retry button only for LoadState.Error and
 * the progress bar only for LoadState.Loading, and it shows a short error toast when loading
 * fails. create inflates the footer layout and passes in the retry callback. One toast reference
 * is shared by bind and the retry click, so an old message is cancelled before a new toast or a
 * retry.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.LoadStateFooterBinding

class LoadStateViewHolder(private val binding: LoadStateFooterBinding,
                          retry: () -> Unit)
    : RecyclerView.ViewHolder(binding.root) {

    private var toast: Toast? = null

    init {
        binding.retryButton.setOnClickListener {
            toast?.cancel()
            retry.invoke()
        }
    }

    fun bind(loadState: LoadState) {
        val isError = loadState is LoadState.Error
        if (isError) {
            toast?.cancel()
            toast = Toast.makeText(binding.root.context, R.string.error_unable_to_fetch, Toast
                    .LENGTH_SHORT)
            toast?.show()
        }
        // For NotLoading, both the button and the progress bar are hidden.
        binding.retryButton.isVisible = isError
        binding.progressBar.isVisible = loadState is LoadState.Loading
    }

    companion object {
        fun create(parent: ViewGroup, retry: () -> Unit): LoadStateViewHolder {
            val binding = LoadStateFooterBinding.bind(LayoutInflater.from(parent.context)
                    .inflate(R.layout
                            .load_state_footer, parent, false))
            return LoadStateViewHolder(binding, retry)
        }
    }
}
