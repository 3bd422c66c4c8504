/*
 * Shows a bottom sheet that lists a session's file transfers and lets the user pick files to send,
 * start a receive, or cancel a transfer. The view model comes from the host activity's scope, so
 * the list, the progress and the cancel flag outlive each opening of the sheet. onViewCreated
 * attaches the adapter first, then wires the click handlers, then starts observing LiveData, so
 * emissions always reach an attached adapter. Whole-list events reload the adapter from
 * viewModel.totalFilesList, while progress and completion events patch single rows. A chosen file
 * goes through getSelectedUris and then getAssistFile before it reaches setFilesToUpload.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferBinding
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter.FileTransferListingAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment
import com.zoho.base.PermissionResult
import com.zoho.base.askForPermission
import java.io.File

class FileTransferFragment : BottomSheetDialogBaseFragment<FragmentFileTransferBinding, StreamScreenViewModel>() {

    override val viewModelClass: Class<StreamScreenViewModel>
        get() = StreamScreenViewModel::class.java

    override var shouldMatchParentHeight: Boolean = true

    /**
     * Built on first access, which is setupRecyclerView; requireActivity throws if the fragment is
     * not attached at that point.
     */
    val fileTransferAdapter by lazy {
        FileTransferListingAdapter(requireActivity().application)
    }

    /**
     * Because the instance is activity-scoped, it is the same object the streaming screen uses,
     * and it survives this sheet being dismissed and recreated.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.run {
            //get the activity scope instance if activity is not null
            ViewModelProviders.of(this).get(viewModelClass)
        } ?: super.viewModel//if activity is null return the fragment scope instance
    }

    override fun getBindingVariable(): Int {
        return BR.fileTransferViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_file_transfer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.sendFileButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_send), null, null, null
        )
        viewDataBinding.receiveFileButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_receive), null, null, null
        )
        viewDataBinding.fileTransferCloseButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black)
        setupRecyclerView()
        setupClickListener()
        setupObservers()
    }

    private fun setupObservers() {
        // The emitted value is only a trigger: on any non-null emission the whole list is reloaded
        // from viewModel.totalFilesList, and a null list leaves the adapter as it was.
        viewModel.fileTransferLiveData.observe(this.viewLifecycleOwner) {
            it?.let { _ ->
                viewModel.totalFilesList?.let { assistFileList ->
                    fileTransferAdapter.updateListItems(assistFileList)
                }
            }
        }

        viewModel.fileTransferProgressLiveData.observe(this.viewLifecycleOwner) {
            //check if there is any ui update based on new progress and update accordingly
            updateAdapterUI(it)
        }

        viewModel.fileTransferCompletedLiveData.observe(this.viewLifecycleOwner) {
            //check if there is any ui update based on completed stage and update accordingly
            updateAdapterUI(it)
        }

        // The flag lives on the shared view model, so reopening the sheet does not toast again
        // unless something else resets it; the emitted value is formatted into the message.
        viewModel.fileTransferCancelledLiveData.observe(this.viewLifecycleOwner) {
            //show the cancelled message only once
            if(!viewModel.isFileCancelledMessageShown){
                Toast.makeText(StreamApplication.assistApplicationContext, getString(
                    R.string.remote_support_dialog_file_send_denied, it), Toast.LENGTH_SHORT).show()
                viewModel.isFileCancelledMessageShown = true
            }
        }

        // Reacts like the fileTransferLiveData observer: a new incoming file reloads the full
        // list, not just the added row.
        viewModel.fileReceiveRequestLiveData.observe(this.viewLifecycleOwner){
            //check if there is any ui update based on new added file and update accordingly
            it?.let {
                viewModel.totalFilesList?.let { assistFileList ->
                    fileTransferAdapter.updateListItems(assistFileList)
                }
            }
        }
    }

    /**
     * Patches one row in place and never inserts a row. It matches on ftId and takes the last
     * match: with row ftIds [3, 7, 7], an update for 7 replaces index 2. An unknown ftId or a null
     * value changes nothing.
     */
    private fun updateAdapterUI(assistFile: AssistFile?) {
        assistFile?.let {
            val position =
                fileTransferAdapter.listItems.indexOfLast { assistFileAdapter -> assistFileAdapter.ftId == it.ftId }
            if (position != -1) {
                fileTransferAdapter.listItems[position] = it
                fileTransferAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun setupRecyclerView() {
        viewDataBinding.fileTransferList.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.fileTransferList.adapter = fileTransferAdapter
        // The cast fails unless the list keeps a SimpleItemAnimator. Turning off change animations
        // lets the frequent notifyItemChanged calls from progress updates redraw rows without a
        // cross-fade.
        val itemAnimator = viewDataBinding.fileTransferList.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        // Starts from an empty list in the success state; the observers fill it in later.
        fileTransferAdapter.setResponseState(Constants.STATE_SUCCESS, ArrayList())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The listener is held on the adapter's companion object, not on an instance, and gets the
        // current orientation; when no listener is set, nothing happens.
        FileTransferListingAdapter.configurationChangedListener?.let { listener ->
            listener(resources.configuration.orientation)
        }
    }

    private fun setupClickListener() {
        viewDataBinding.sendFileButton.setOnClickListener {
            // From API 29 the chooser opens with no runtime permission; below that,
            // READ_EXTERNAL_STORAGE must be granted first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                openChooserIntentForFileSend()
            } else {
                askForPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) {
                    when (it) {
                        PermissionResult.GRANTED -> {
                            openChooserIntentForFileSend()
                        }
                        PermissionResult.DENIED -> {
                            // After a denial, a true rationale result means the user can still be
                            // asked again; false means further requests are suppressed, so the
                            // never-show-again message is shown instead.
                            if (shouldShowRequestPermissionRationale(
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Toast.makeText(
                                    StreamApplication.assistApplicationContext,
                                    getString(R.string.remote_support_session_error_permission_denied),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    StreamApplication.assistApplicationContext,
                                    getString(R.string.remote_support_common_never_show_again),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // Receiving hands control to the view model and closes the sheet; below API 29 it first
        // needs WRITE_EXTERNAL_STORAGE, with the same denial messages as sending.
        viewDataBinding.receiveFileButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewModel.startFileReceive()
                dismiss()
            } else {
                askForPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    when (it) {
                        PermissionResult.GRANTED -> {
                            viewModel.startFileReceive()
                            dismiss()
                        }
                        PermissionResult.DENIED -> {
                            if (shouldShowRequestPermissionRationale(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(
                                    StreamApplication.assistApplicationContext,
                                    getString(R.string.remote_support_session_error_permission_denied),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    StreamApplication.assistApplicationContext,
                                    getString(R.string.remote_support_common_never_show_again),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // A row's cancel action passes its argument straight to stopFileTransfer; this fragment
        // keeps no state for it.
        fileTransferAdapter.cancelCallback = {
            viewModel.stopFileTransfer(it)
        }

        viewDataBinding.fileTransferCloseButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Opens a chooser to pick the files to send
     */
    internal fun openChooserIntentForFileSend() {
        try {
            // The chooser accepts any MIME type, several files at once, only items that can be
            // opened as a stream, and only data already on the device.
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.type = "*/*"
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
            getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) //multiple filter
            getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY,true)

            startActivityForResult(Intent.createChooser(
                getContentIntent,
                activity?.getString(R.string.remote_support_file_file_upload_chooser_title)
            ),
                Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            // Reached when no activity can handle the chooser intent; the user is told to install
            // a file manager.
            Toast.makeText(
                activity,
                getString(R.string.remote_support_common_please_install_a_file_manager),
                Toast.LENGTH_SHORT
            ).show()
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only data decides the outcome, not resultCode: a null intent collects nothing. Files
        // rejected by getAssistFile are dropped one at a time, and the view model is called only
        // when at least one file is left.
        if (requestCode == Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE) {
            val assistFileList = ArrayList<AssistFile>()
            data?.let { resultIntent ->
                getSelectedUris(resultIntent)?.iterator()?.forEach { uri ->
                    getAssistFile(uri)?.let { assistFile ->
                        assistFileList.add(assistFile)
                    }
                }
                if (assistFileList.isNotEmpty()) {
                    viewModel.setFilesToUpload(assistFileList)
                }
            }
        }
    }

    /**
     * Returns the clip data's URIs when it has at least one item, so picking three files gives
     * three URIs. Otherwise it returns the single data URI as a one-element list, or null when
     * neither is present, which the caller skips.
     */
    private fun getSelectedUris(resultIntent: Intent): List<Uri>? {
        // multiple selections come in the clip data, a single one in the data uri
        resultIntent.clipData?.takeIf { it.itemCount != 0 }
            ?.let { clipData ->
                val count = clipData.itemCount
                val uriList = ArrayList<Uri>()
                (0 until count).forEach {
                    uriList.add(clipData.getItemAt(it).uri)
                }
                return uriList
            }
        return when {
            resultIntent.data != null -> {
                listOf(resultIntent.data!!)
            }
            else -> null
        }
    }

    /**
     * Returns null only when the file is too large. A content URI whose name or size is unknown
     * still gives a file, with an empty name and a size of -1.
     */
    private fun getAssistFile(uri: Uri): AssistFile? {
        var assistFile: AssistFile? = null
        var name: String
        var size: String
        if ("content" == uri.scheme) {
            // A null context or a null cursor falls through to the run block below, giving an
            // empty name and a size of -1.
            val cursor: Cursor? = context?.contentResolver?.query(uri, null, null, null, null)
            cursor?.run {
                if (moveToFirst()) {
                    val nameIndex = getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = getColumnIndex(OpenableColumns.SIZE)
                    // getColumnIndex returns -1 for an absent column, and reading index -1 throws,
                    // so this relies on the provider exposing DISPLAY_NAME and SIZE.
                    name = getString(nameIndex)
                    size = getString(sizeIndex) ?: "-1"
                } else {
                    name = ""
                    size = "-1"
                }
                // Closed only on the non-null path, after the first row has been read.
                close()
            } ?: run {
                name = ""
                size = "-1"
            }
        } else {
            // Any other scheme is treated as a plain file path; a URI without a path throws here,
            // and a missing file reads as length 0.
            val file = File(uri.path!!)
            name = file.name
            size = file.length().toString()
        }
        "$uri $name $size".logDebug("SendFiles")

        // The limit is 2147483648 bytes (2 GiB). A size of 3000000000 toasts and returns null,
        // while -1 passes and becomes a file with size -1.
        if (size.toLong() > 2147483648) {
            Toast.makeText(
                StreamApplication.assistApplicationContext,
                getString(R.string.remote_support_file_upload_size_limit_restriction),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            assistFile = AssistFile(name, size.toLong(), uri)
        }

        return assistFile
    }


    companion object {
        /**
         * Takes no arguments; all state comes from the activity-scoped view model.
         */
        fun newInstance() = FileTransferFragment()
    }
}
