/*
 * Shows a tablet-sized dialog that lists file transfers held by the activity-scoped
 * StreamScreenViewModel and lets the user pick files to send or start receiving. onViewCreated
 * sets up the RecyclerView, then the button handlers, then the LiveData observers; the observers
 * either reload the whole list from viewModel.totalFilesList or replace one row matched by ftId.
 * Sending asks for read permission and opens a system chooser. onActivityResult then turns the
 * returned URIs into AssistFile entries through getSelectedUris and getAssistFile and passes them
 * to the view model. Receiving asks for write permission, starts the receive and dismisses the
 * dialog.
 */
package com.zoho.assist.ui.streaming.streaming

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast
import android.app.Dialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter.FileTransferListingAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.PermissionResult
import com.zoho.base.askForPermission
import java.io.File

class FileTransfer_tablet(): DialogFragment(){

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java
    /**
     * Built on first use, in setupRecyclerView, so it needs the fragment to be attached to an
     * activity by then, because requireActivity throws otherwise.
     */
    val fileTransferAdapter by lazy { FileTransferListingAdapter(requireActivity().application) }
    /**
     * Comes from the host activity, so this dialog shares transfer state with the activity's other
     * screens; it is null when there is no activity.
     */
    val viewModel by lazy { activity?.let { ViewModelProviders.of(it).get(viewModelClass) } }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is set, which is why it is done
        // here, before the dialog is shown.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    var shouldMatchParentHeight = true

    override fun onStart() {
        super.onStart()
        // The dialog takes three quarters of the screen width, for example 2560 px gives 1920 px;
        // with no resolution the fallback of 1200 gives 900 px, and the height wraps the content.
        val deviceWidth = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout((3 * deviceWidth) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the layout's own root size is not used; the window size
        // set in onStart decides it.
        return inflater.inflate(R.layout.fragment_file_transfer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.send_file_button).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_send), null, null, null);
        requireView().findViewById<Button>(R.id.receive_file_button).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_receive), null, null, null);
        requireView().findViewById<Button>(R.id.file_transfer_close_button).background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black);

        // The adapter is attached before the observers run, so any value LiveData replays on
        // observe reaches a list that is already shown.
        setupRecyclerView()
        setupClickListener()
        setupObservers()
    }

    private fun setupObservers() {
        // Observing with the fragment as owner stops updates once it is destroyed; a non-null
        // value makes the adapter reload the view model's full file list.
        viewModel?.fileTransferLiveData?.observe(this, Observer {
            if (it != null) {
                viewModel?.totalFilesList?.let { it1 -> fileTransferAdapter.updateListItems(it1) }
            }
        })

        viewModel?.fileTransferProgressLiveData?.observe(this, Observer {
            updateAdapterUI(it)
        })
        viewModel?.fileTransferCompletedLiveData?.observe(this, Observer {
            updateAdapterUI(it)
        })
        viewModel?.fileTransferCancelledLiveData?.observe(this, Observer {
            // If the view model is null, the elvis throws. The shown flag, set right after the
            // toast, keeps later or replayed cancellations from repeating the message while the
            // view model reports it shown.
            if (!(viewModel?.isFileCancelledMessageShown() ?: throw NullPointerException())) {
                // Uses the application context so the toast does not depend on this dialog staying
                // attached; the cancel value is formatted into the message.
                Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_dialog_file_send_denied, it), Toast.LENGTH_SHORT).show()
                viewModel?.setFileCancelledMessageShown(true)
            }
        })

        viewModel?.fileReceiveRequestLiveData?.observe(this, Observer {
            if (it != null) {
                viewModel?.totalFilesList?.let { it1 -> fileTransferAdapter.updateListItems(it1) }
            }
        })
    }

    /**
     * Finds the row with the same ftId and replaces it. With ids [a, b, c] and an update for b,
     * row 1 is swapped and only row 1 is rebound; a null file or an unknown id gives -1 and
     * changes nothing.
     */
    private fun updateAdapterUI(file: AssistFile?){
        val position = file?.let {file ->
            fileTransferAdapter.listItems.indexOfFirst { file.ftId == it.ftId }
        }?: -1
        if(position!=-1) {
            file?.let {
                fileTransferAdapter.listItems[position] = it
                fileTransferAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun setupRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.file_transfer_list).layoutManager  = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.file_transfer_list).adapter = fileTransferAdapter
        (requireView().findViewById<RecyclerView>(R.id.file_transfer_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Starts the adapter in the success state with an empty list, before any observer fills
        // it.
        fileTransferAdapter.setResponseState(Constants.STATE_SUCCESS, arrayListOf())
    }

    private fun setupClickListener(){

        requireView().findViewById<Button>(R.id.send_file_button).setOnClickListener {
                // Only a granted permission opens the chooser. After a denial, a rationale flag of
                // true gives the plain denied message; false gives the never-show-again message;
                // any other result does nothing.
                askForPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) {
                    when (it) {
                        PermissionResult.GRANTED -> {
                            openChooserIntentForFileSend()
                        }

                        PermissionResult.DENIED -> {
                            if (shouldShowRequestPermissionRationale(
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            ) {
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

                        else -> {

                        }
                    }
                }
        }

        requireView().findViewById<Button>(R.id.receive_file_button).setOnClickListener {
            askForPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                when (it) {
                    PermissionResult.GRANTED -> {
                        // Receiving is started in the view model before dismissing, so it goes on
                        // after the dialog closes.
                        viewModel?.startFileReceive()
                        dismiss()
                    }

                    PermissionResult.DENIED -> {
                        if (shouldShowRequestPermissionRationale(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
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

                    else -> {

                    }
                }
            }
        }

        // A cancel tapped on a row is forwarded to the view model, which stops that transfer.
        fileTransferAdapter.setCancelCallback { viewModel?.stopFileTransfer(it) }
        requireView().findViewById<Button>(R.id.file_transfer_close_button).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance() = FileTransfer_tablet()
    }

    private fun openChooserIntentForFileSend() {
        try {
            // Asks for any MIME type, only openable and local content, and allows more than one
            // file at once.
            val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
            chooseFile.type = "*/*"
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
            chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // FILE_TRANSFER_CHOOSER_REQUEST_CODE is the request code for picking files to send
            startActivityForResult(
                Intent.createChooser(chooseFile,activity?.getString( R.string.remote_support_file_file_upload_chooser_title)),
                Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            // Reached when no app on the device can handle the chooser intent.
            Toast.makeText(activity, getString(R.string.remote_support_common_please_install_a_file_manager), Toast.LENGTH_SHORT).show()
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the send chooser's request code is handled; when data is null nothing is uploaded.
        if (requestCode == Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE) {
            val assistFileList: ArrayList<AssistFile> = arrayListOf()
            data?.let {
                getSelectedUris(it)?.let { uriList ->
                    uriList.forEach {
                        getAssistFile(it)?.let { assistFile ->
                            assistFileList.add(assistFile)
                        }
                    }
                }
                // Files rejected for size are left out, and an empty result is never passed on.
                if (assistFileList.isNotEmpty()) {
                    viewModel?.setFilesToUpload(assistFileList)
                }
            }
        }
    }

    /**
     * Size is kept as a string and set to "-1" when unknown, then parsed before the size check.
     */
    private fun getAssistFile(uri: Uri): AssistFile? {
        var fileName: String
        var size = "-1"
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cursor: Cursor? =
                context?.contentResolver?.query(uri, null, null, null, null)
            cursor?.let {
                // The first row of the provider's answer holds the display name and size of the
                // chosen document.
                cursor.moveToFirst()
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                fileName = cursor.getString(nameIndex)
                // A provider may report no size, and then the size stays "-1".
                size = cursor.getString(sizeIndex) ?: "-1"
                cursor.close()
            } ?: let {
                // With no cursor the name is empty and the size stays "-1", so the file is still
                // accepted.
                fileName = ""
            }
        } else {
            // Non-content URIs are read as plain file paths; for a missing file, File.length
            // returns 0.
            val uriFile = File(uri.path)
            fileName = uriFile.name
            size = uriFile.length().toString()
        }
        logDebug("$uri $fileName $size", "SendFiles")
        var assistFile: AssistFile? = null
        // files larger than 2 GiB are rejected
        if (size.toLong() > 2147483648L) {
            // Example: 3,000,000,000 bytes is over the limit and is rejected; exactly 2147483648
            // and the unknown size -1 both pass. A rejected file returns null, so the caller skips
            // it.
            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_file_upload_size_limit_restriction), Toast.LENGTH_SHORT).show()
        } else {
            assistFile = AssistFile(fileName, size.toLong(), uri)
        }
        return assistFile
    }

    private fun getSelectedUris(resultIntent: Intent): List<Uri>? {
        // With multiple selection the URIs arrive in clipData; an empty clipData is treated as
        // absent.
        val clipData = resultIntent.clipData?.takeIf { it.itemCount != 0 }
        clipData?.let {
            return (0 until it.itemCount).map { num ->
                it.getItemAt(num).uri
            }
        }
        // A single pick arrives in data; with neither source present the result is null and
        // nothing is added.
        return resultIntent.data?.let(::listOf)
    }
}
