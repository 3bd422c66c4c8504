/*
 * Turns one AssistFile into the values a data-bound transfer row reads: status text, name, size,
 * remaining time, progress, and the visibility and icons of its widgets. A transferTimeRemaining
 * of "0" drives the tick icon, hidden timer and completion animation, while a transferProgress of
 * exactly 100 drives the finished status text and the open button. Taps either open the file or
 * hand it to cancelCallback.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel

import android.app.Application
import android.view.View

import androidx.databinding.BindingAdapter
import androidx.lifecycle.AndroidViewModel
import com.airbnb.lottie.LottieAnimationView

import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.util.getFileSize
import com.zoho.assist.extensions.openFile
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.CommonUtils.convertToMinsSecs
import com.zoho.assist.ui.streaming.R

class FileTransferRowViewModel(
    private val fileTransfer: AssistFile,
    var app: Application
) : AndroidViewModel(app) {
    /**
     * Set by the row's owner. While it is null, cancelClicked does nothing.
     */
    var cancelCallback: ((AssistFile) -> Unit)? = null
    /**
     * A stopped transfer reads as cancelled whatever its direction. Otherwise the text switches to
     * sent or received only at exactly 100, and any other mode gives an empty string.
     */
    fun getFiletransferStatus(): String {
        return if (fileTransfer.isStopped) app.resources.getString(R.string.remote_support_common_cancelled)
        else if(fileTransfer.transferMode== FileTransferMode.SEND){
                if (fileTransfer.transferProgress==100) app.resources.getString(R.string.remote_support_file_sent_file)
                else app.resources.getString(R.string.remote_support_file_sending_file)
        } else if(fileTransfer.transferMode== FileTransferMode.RECEIVE){
            if (fileTransfer.transferProgress==100) app.resources.getString(R.string.remote_support_file_received_file)
            else app.resources.getString(R.string.remote_support_file_receiving_file)
        }else ""
    }

    fun getFileName(): String? {
        return fileTransfer.name
    }

    fun getFileSize(): String {
         return fileTransfer.size.getFileSize()
    }

    fun getTransferTimeRemaining(): String {
        // A null time shows the estimating text. Any other value is formatted by
        // convertToMinsSecs.
        return if (fileTransfer.transferTimeRemaining==null) app.getString(R.string.remote_support_file_estimating_time_left) else fileTransfer.transferTimeRemaining.convertToMinsSecs()
    }

    fun getTransferTimeVisibility(): Int {
        // equals on a null String? returns false, so a null time keeps the timer visible.
        return if (fileTransfer.transferTimeRemaining.equals("0")) View.GONE else View.VISIBLE
    }

    fun getProgressBarVisibility(): Int {
        // INVISIBLE rather than GONE keeps the bar's space in the layout once the time reaches
        // "0".
        return if (fileTransfer.transferTimeRemaining.equals("0")) View.INVISIBLE else View.VISIBLE
    }

    fun getCancelButtonSrc(): Int {
        return if (fileTransfer.transferTimeRemaining.equals("0")) R.drawable.selected_tick_mark else R.drawable.ic_close_black
    }

    fun getTransferProgress(): Int {
        return fileTransfer.transferProgress
    }

    fun getOpenButtonVisibility():Int{
        return  if (fileTransfer.transferProgress==100) View.VISIBLE else View.INVISIBLE
    }

    fun getCompletedAnimationVisibility():Int{
        return  if (fileTransfer.transferTimeRemaining.equals("0")) View.VISIBLE else View.INVISIBLE
    }
    fun getCompletedAnimationPlayActivation():Boolean{
        // The safe call maps a null time to false, so the lottiePlay adapter keeps the animation
        // cancelled while the time is unknown.
        return  fileTransfer.transferTimeRemaining?.equals("0") ?: false
    }

    fun openClicked(view: View) {
      // Without a uri nothing opens. A null name is passed as an empty string.
      fileTransfer.uri?.let {
          app.openFile(it, fileTransfer.name?:"")
      }
    }

    fun cancelClicked(view: View) {
        cancelCallback?.invoke(fileTransfer)
    }
}

/**
 * Plays the row's completed-transfer animation while play is true and stops it otherwise.
 */
@BindingAdapter("lottiePlay")
fun setLottiePlay(view: LottieAnimationView, play: Boolean) {
    if (play) view.playAnimation() else view.cancelAnimation()
}
