/*
 * Feeds AssistFile lists into a recycler list with an empty state, diffing them through
 * FileTransferDiffCallback and binding each row to its own FileTransferRowViewModel. Cancel
 * requests from any row are relayed to the adapter's single cancelCallback. The empty-state
 * animation is sized once at construction from the current orientation, then resized through a
 * shared static listener that the code tracking configuration changes must invoke with the new
 * orientation.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter

import android.app.Application
import android.content.res.Configuration
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferRowItemBinding
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBinding
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel
import com.zoho.base.BaseDiffCallback
import com.zoho.base.BaseRecyclerAdapter
import androidx.lifecycle.AndroidViewModel

class FileTransferListingAdapter(
    val app: Application
) : BaseRecyclerEmptyViewAdapter<FileTransferListingAdapter.FileTransferRowViewHolder, FragmentFileTransferRowItemBinding, AssistFile>(
    app
) {

    /**
     * Set by the owner and read only at the moment a row cancels, so it may be assigned or
     * replaced after rows are bound.
     */
    var cancelCallback: ((AssistFile) -> Unit)? = null

    companion object  {
        /**
         * Lives on the companion, so all adapter instances share it and the most recently created
         * empty holder replaces any earlier one; it receives a Configuration orientation constant.
         */
        var configurationChangedListener: ((Int) -> Unit)? = null
    }

    /**
     * Chosen only once, when the adapter is built: a phone in landscape gets a 75 by 75 animation,
     * while tablets and portrait get EmptyView's default size.
     */
    override var successEmptyView: EmptyView = if (app.resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE
        && !app.resources.getBoolean(R.bool.isTablet)) {
        EmptyView(
            "no_files.json",
            app.resources.getString(R.string.remote_support_common_start_sharing_files),
            width = 75F,
            height = 75F
        )
    } else {
        EmptyView(
            "no_files.json",
            app.resources.getString(R.string.remote_support_common_start_sharing_files)
        )
    }


    override fun getDiffCallBack(
        oldList: ArrayList<AssistFile>,
        newList: ArrayList<AssistFile>
    ): BaseDiffCallback<AssistFile> = FileTransferDiffCallback(oldList, newList)

    override fun getLayoutResId(): Int = R.layout.fragment_file_transfer_row_item

    override fun getHolderInstance(binding: FragmentFileTransferRowItemBinding): FileTransferRowViewHolder =
        FileTransferRowViewHolder(app, binding)

    inner class FileTransferRowViewHolder(val application: Application, binding: FragmentFileTransferRowItemBinding) :
        BaseRecyclerAdapter.ItemViewHolder<AssistFile>(binding) {
        override fun getBindingVariable(): Int = BR.fileTransferRowViewModel

        override fun getViewModelInstance(item: AssistFile): AndroidViewModel {
            val model = FileTransferRowViewModel(item, application)
            // Reads the adapter's property each time a cancel happens instead of capturing its
            // value now, so a callback that is null at bind time does not block later cancels.
            model.cancelCallback = {
                cancelCallback?.invoke(it)
            }
            return model
        }

    }

    override fun getEmptyHolderInstance(binding: LayoutEmptyViewBinding): BaseViewHolder {
        // Resizes the empty-state animation when the orientation changes
        configurationChangedListener=  {
            if (it == Configuration.ORIENTATION_LANDSCAPE && !app.resources.getBoolean(R.bool.isTablet)) {
                binding.lottieImage.layoutParams.height = 75F.convertDpToPixel(StreamApplication.assistApplicationContext).toInt()
                binding.lottieImage.layoutParams.width = 75F.convertDpToPixel(StreamApplication.assistApplicationContext).toInt()
            } else {
                // Unlike the constructor, which falls back to EmptyView's default size, portrait
                // or tablet layouts are set here to a fixed 250 dp.
                binding.lottieImage.layoutParams.height = 250F.convertDpToPixel(StreamApplication.assistApplicationContext).toInt()
                binding.lottieImage.layoutParams.width = 250F.convertDpToPixel(StreamApplication.assistApplicationContext).toInt()
            }
            binding.lottieImage.requestLayout()
        }
        return super.getEmptyHolderInstance(binding)
    }
}
