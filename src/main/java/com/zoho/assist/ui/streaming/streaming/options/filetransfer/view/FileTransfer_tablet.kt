/*
 * A dialog that lets the user send local files, start receiving files, and follow each transfer's
 * progress in a list. onViewCreated sets the button icons, then attaches the list adapter, wires
 * the click listeners and finally subscribes to LiveData on the activity-scoped
 * StreamScreenViewModel. Sending goes from the send button, through an optional storage permission
 * request, to the system chooser; onActivityResult then turns the picked URIs into AssistFile
 * objects and hands them to the view model. Observers refresh the whole list when transfers are
 * added, and replace single rows on progress or completion.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.view

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferBinding
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter.FileTransferListingAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.PermissionResult
import com.zoho.base.askForPermission
import java.io.File

class FileTransfer_tablet : DialogFragment() {
    companion object {
        /**
         * Takes no arguments, so no Bundle is attached and the fragment carries no saved
         * arguments.
         */
        fun newInstance() = FileTransfer_tablet()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    lateinit var binding: FragmentFileTransferBinding

    /**
     * Lazy, so requireActivity is only called on first use, which is setupRecyclerView after the
     * view exists.
     */
    val fileTransferAdapter by lazy { FileTransferListingAdapter(requireActivity().application) }

    var shouldMatchParentHeight: Boolean = true

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Scoped to the host activity, so the same instance and its transfer state outlive this
     * dialog. The lazy block keeps its first result, including null if the fragment was not
     * attached when first read.
     */
    val viewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(this.viewModelClass) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here rather than in onStart.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Sets the dialog width to three quarters of the screen width.
     */
    override fun onStart() {
        super.onStart()
        // Falls back to 1200 px when there is no context or resolution. Multiplying before
        // dividing keeps integer precision: 1200 gives 900, and 1001 gives 750.
        val width = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout(
            (width * 3 / 4),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Re-applies the dialog width and notifies the adapter of the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val width = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout(
            (width * 3 / 4),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The listener lives on the adapter's companion, so it is shared; the safe call does
        // nothing if no listener has been registered.
        FileTransferListingAdapter.configurationChangedListener?.invoke(resources.configuration.orientation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_file_transfer,
            container,
            false
        ) as FragmentFileTransferBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sendFileButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_send
            ), null, null, null
        )
        binding.receiveFileButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_receive
            ), null, null, null
        )
        binding.fileTransferCloseButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black)
        // The adapter must be attached before setupObservers runs, since an observer can fire
        // immediately with a stored value and push items into it.
        setupRecyclerView()
        setupClickListener()
        setupObservers()
    }

    private fun setupObservers() {
        // The emitted value only acts as a signal; the rows always come from
        // viewModel.totalFilesList, which replaces the whole list.
        viewModel?.fileTransferLiveData?.observe(viewLifecycleOwner, {
            if (it != null) {
                viewModel?.totalFilesList?.let { files -> fileTransferAdapter.updateListItems(files) }
            }
        })

        // Progress and completion events each carry one AssistFile, which updateAdapterUI swaps
        // into its existing row.
        viewModel?.fileTransferProgressLiveData?.observe(viewLifecycleOwner, {
            updateAdapterUI(it)
        })

        viewModel?.fileTransferCompletedLiveData?.observe(viewLifecycleOwner, {
            updateAdapterUI(it)
        })

        viewModel?.fileTransferCancelledLiveData?.observe(viewLifecycleOwner, {
            // The flag lives on the view model, so when a recreated dialog re-subscribes and
            // LiveData redelivers the last cancellation, the toast is not shown again.
            if (viewModel?.isFileCancelledMessageShown != true) {
                Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_dialog_file_send_denied, it), Toast.LENGTH_SHORT).show()
                viewModel?.isFileCancelledMessageShown = true
            }
        })

        viewModel?.fileReceiveRequestLiveData?.observe(viewLifecycleOwner, {
            if (it != null) {
                viewModel?.totalFilesList?.let { files -> fileTransferAdapter.updateListItems(files) }
            }
        })
    }

    private fun updateAdapterUI(assistFile: AssistFile?) {
        if (assistFile == null) {
            return
        }
        // Rows are matched by ftId, and the last match wins. For example, with rows [a, b, c] and
        // a progress event for b, index 1 is replaced and only that row is redrawn. A file that is
        // not listed gives -1, and the event is ignored.
        val index = fileTransferAdapter.listItems.indexOfLast { it.ftId == assistFile.ftId }
        if (index != -1) {
            fileTransferAdapter.listItems[index] = assistFile
            fileTransferAdapter.notifyItemChanged(index)
        }
    }

    private fun setupRecyclerView() {
        binding.fileTransferList.layoutManager = LinearLayoutManager(requireContext())
        binding.fileTransferList.adapter = fileTransferAdapter
        (binding.fileTransferList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Puts the adapter into its success state with an empty list before any observer delivers
        // items.
        fileTransferAdapter.setResponseState(Constants.STATE_SUCCESS, arrayListOf())
    }

    private fun setupClickListener() {
        binding.sendFileButton.setOnClickListener {
            // From Android 10 the chooser is opened directly. Below that, READ_EXTERNAL_STORAGE is
            // requested first, and the chooser only opens if it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                openChooserIntentForFileSend()
            } else {
                askForPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) { result ->
                    when (result) {
                        PermissionResult.GRANTED -> {
                            openChooserIntentForFileSend()
                        }
                        PermissionResult.DENIED -> {
                            // This returns false once the user has chosen not to be asked again,
                            // so the else branch shows the never-show-again message instead of the
                            // plain denial.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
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

        binding.receiveFileButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Receiving is carried out by the view model, so the dialog closes straight away.
                // Below Android 10 this only happens after WRITE_EXTERNAL_STORAGE is granted.
                viewModel?.startFileReceive()
                dismiss()
            } else {
                askForPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) { result ->
                    when (result) {
                        PermissionResult.GRANTED -> {
                            viewModel?.startFileReceive()
                            dismiss()
                        }
                        PermissionResult.DENIED -> {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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

        // Cancel taps on list rows pass their file to the view model to stop that transfer.
        fileTransferAdapter.cancelCallback = {
            viewModel?.stopFileTransfer(it)
        }

        binding.fileTransferCloseButton.setOnClickListener {
            this@FileTransfer_tablet.dismiss()
        }
    }

    internal fun openChooserIntentForFileSend() {
        try {
            // Any MIME type is allowed. CATEGORY_OPENABLE limits results to URIs that can be
            // opened as streams, EXTRA_ALLOW_MULTIPLE permits several picks, and EXTRA_LOCAL_ONLY
            // hides items that would need downloading.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }

            // FILE_TRANSFER_CHOOSER_REQUEST_CODE must match the request code handled in onActivityResult.
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    activity?.getString(R.string.remote_support_file_file_upload_chooser_title)
                ), Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            // This is reached when no activity can handle the chooser intent, so the user is asked
            // to install a file manager.
            Toast.makeText(
                activity as Context,
                getString(R.string.remote_support_common_please_install_a_file_manager),
                Toast.LENGTH_SHORT
            ).show()
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only FILE_TRANSFER_CHOOSER_REQUEST_CODE from openChooserIntentForFileSend is handled. resultCode is not
        // checked, so anything depends on data being non-null.
        when (requestCode) {
            Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE -> {
                val filesToUpload: ArrayList<AssistFile> = arrayListOf()
                if (data != null) {
                    // Both single and multiple selections are normalised into one list by
                    // getSelectedUris.
                    val uris: List<Uri>? = data.getSelectedUris()
                    uris?.forEach { uri ->
                        val name: String
                        val size: String
                        // Content URIs get their name and size from the provider's
                        // OpenableColumns. Any other scheme, such as file, is read straight from
                        // the URI path.
                        if ("content" == uri.scheme) {
                            val cursor =
                                context?.contentResolver?.query(uri, null, null, null, null)
                            if (cursor != null) {
                                cursor.moveToFirst()
                                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                                name = cursor.getString(nameIndex)
                                // When the provider reports no size, -1 is used. Because -1 passes
                                // the limit check below, such a file is still queued, with size
                                // -1.
                                size = if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex).toString() else "-1"
                                cursor.close()
                            } else {
                                // With no cursor, the file is queued with an empty name and size
                                // -1.
                                name = ""
                                size = "-1"
                            }
                        } else {
                            val file = File(uri.path)
                            name = file.name
                            // File.length returns 0 for a path that does not exist, so such a file
                            // is queued with size 0.
                            size = (file.length()).toString()
                        }
                        "$uri $name $size".logDebug("SendFiles")
                        // Files larger than 2 GB are rejected
                        if ((size.toLong()) > 2147483648L) {
                            // The comparison is strict, so a file of exactly 2147483648 bytes is
                            // accepted. One toast is shown for each rejected file.
                            Toast.makeText(
                                StreamApplication.assistApplicationContext,
                                getString(R.string.remote_support_file_upload_size_limit_restriction),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            filesToUpload.add(
                                AssistFile(
                                    name, size.toLong(),
                                    uri
                                )
                            )
                        }
                    }
                    // The view model is only called when at least one file passed. For example,
                    // picking three files where one is too large shows one toast and queues two.
                    if (filesToUpload.isNotEmpty()) {
                        viewModel?.setFilesToUpload(filesToUpload)
                    }
                }
            }
        }
    }

    /**
     * Prefers clipData, which multi-select pickers fill. A clip with zero items yields null, so
     * the elvis falls back to the intent's data URI. The result is null only when both are absent.
     * A single pick that only sets data returns a one-element list.
     */
    private fun Intent.getSelectedUris(): List<Uri>? {
        return this.clipData?.let { clip ->
            when (val count = clip.itemCount) {
                0 -> null
                1 -> listOf(clip.getItemAt(0).uri)
                else -> (0 until count).map { i -> clip.getItemAt(i).uri }
            }
        } ?: this.data?.let { listOf(it) }
    }
}
