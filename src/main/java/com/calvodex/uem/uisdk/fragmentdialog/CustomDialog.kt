/*
 * Builds and controls a CustomDialogFragment. Builder collects texts, click callbacks, an icon and
 * an extra view, and build() creates the CustomDialog. Its init copies the four strings into a
 * Bundle for CustomDialogFragment.newInstance and sets the other values on the fragment directly.
 * The fragment is created once per CustomDialog, so show, dismiss and the status methods all act
 * on that same instance.
 */
package com.calvodex.uem.uisdk.fragmentdialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.calvodex.uem.uisdk.actionslist.ActionStatus

class CustomDialog(builder: Builder) {

    private val dialogFragment : CustomDialogFragment
    /**
     * Texts are stored under the KEY_ constants; a builder field left null is stored as a null
     * entry.
     */
    var dialogDetails = Bundle()
        get() {
            return field
        }


    init{

        dialogDetails.apply {
            putString(KEY_TITLE, builder.title)
            putString(KEY_MESSAGE, builder.message)
            putString(KEY_POSITIVE_BUTTON, builder.positiveButtonTxt)
            putString(KEY_NEGATIVE_BUTTON, builder.negativeButtonTxt)
        }

        // Lambdas, a Drawable and a View cannot go into a Bundle, so they are assigned as fragment
        // properties instead.
        dialogFragment = CustomDialogFragment.newInstance(dialogDetails).apply {
            positiveButtonListener = builder.positiveButtonListener
            negativeButtonListener = builder.negativeButtonListener
            dialogIcon = builder.dialogIcon
            customLayoutView = builder.additionalLayoutView
        }
    }

    class Builder {
        var title: String? = null
        var message: String? = null
        var positiveButtonTxt: String? = null
        var negativeButtonTxt: String? = null
        var positiveButtonListener: (() -> Unit)? = null
        var negativeButtonListener: (() -> Unit)? = null
        var dialogIcon : Drawable? = null
        var additionalLayoutView : View? = null

        fun setTitle(title: String?):Builder{
            this.title = title
            return this
        }
        fun setMessage(message : String?) : Builder{
            this.message = message
            return this
        }
        fun setPositiveButton(positiveButtonTxt: String, positiveButtonListener: (() -> Unit)?): Builder {
            this.positiveButtonTxt = positiveButtonTxt
            this.positiveButtonListener = positiveButtonListener
            return this
        }
        fun setNegativeButton(negativeButtonTxt: String, negativeButtonListener: (() -> Unit)?): Builder {
            this.negativeButtonTxt = negativeButtonTxt
            this.negativeButtonListener = negativeButtonListener
            return this
        }
        fun setIcon(dialogIcon : Drawable?) : Builder{
            this.dialogIcon = dialogIcon
            return this
        }

        fun addAdditionalViews(layoutView: View?) : Builder {
            additionalLayoutView = layoutView
            return this
        }

        fun build() = newInstance(this)
    }

    fun show(fragmentManager: FragmentManager, tag: String?) {
        // Returning early when the fragment is already added keeps a second show from adding the
        // same fragment again.
        if (dialogFragment.isAdded)
            return
        dialogFragment.show(fragmentManager, tag)
    }

    fun dismiss() {
        // Only an added fragment is dismissed. State loss is allowed, so a dismiss after
        // onSaveInstanceState does not throw.
        if(dialogFragment.isAdded){
            dialogFragment.dismissAllowingStateLoss()
        }
    }

    /**
     * This is null until the fragment has created its view, and again after the view is destroyed.
     */
    fun getRootView() = dialogFragment.view

    fun showStatus(type : ActionStatus,text: String? = null){
        // SUCCESS and FAILED show their result displays; any other ActionStatus starts the
        // progress display, each with the optional text.
        when(type){
            ActionStatus.SUCCESS ->{
                dialogFragment.showSuccessWithText(text)
            }
            ActionStatus.FAILED ->{
                dialogFragment.showFailureWithText(text)
            }
            else ->{
                dialogFragment.startProgress(text)
            }
        }
    }

    fun clearStatus() = dialogFragment.statusCompleted()

    companion object {
        internal fun newInstance(builder: Builder) = CustomDialog(builder)

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_POSITIVE_BUTTON = "KEY_POSITIVE_BUTTON"
        const val KEY_NEGATIVE_BUTTON = "KEY_NEGATIVE_BUTTON"
    }




}
