/*
 * Exposes a list of file-transfer entries as LiveData for a listing screen. getFileTransfer first
 * posts a loading state, then two seconds later posts a success state holding eleven
 * default-constructed FileTransfer objects.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel

import android.app.Application
import android.os.Handler

import androidx.lifecycle.MutableLiveData

import com.zoho.assist.model.filetransfer.FileTransfer
import com.zoho.base.BaseViewModel
import com.zoho.base.ResponseState

class FileTransferListingViewModel(application: Application):BaseViewModel(application) {

    /**
     * Observers see ResponseLoading tagged "FileTransfersListing" and then ResponseSuccess.
     * postValue lets both states be set from any thread.
     */
    val fileTransfersListLiveData = MutableLiveData<ResponseState<ArrayList<FileTransfer>>>()

    fun getFileTransfer(){
        fileTransfersListLiveData.postValue(ResponseState.ResponseLoading("FileTransfersListing"))
        // Posts a list of placeholder entries after a short delay
        Handler().postDelayed(
            {
                // Each call builds a new list, so repeated calls post separate lists, each with
                // eleven entries that carry only FileTransfer's default values.
                val list=ArrayList<FileTransfer>()
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                list.add(FileTransfer())
                fileTransfersListLiveData.postValue(ResponseState.ResponseSuccess(list))
                      },2000)


    }

}
