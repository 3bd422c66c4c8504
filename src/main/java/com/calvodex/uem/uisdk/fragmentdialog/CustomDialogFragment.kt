/*
 * Shows a dialog whose title, message and button labels come from the argument Bundle, and whose
 * icon, custom view and button callbacks are set as properties before it is shown. onCreateView
 * copies those properties into a view-model, inflates the layout, applies rounded corners by
 * device type and fills the views. The click listeners then read the callbacks from the
 * view-model. Callers drive later states through startProgress, showSuccessWithText,
 * showFailureWithText and statusCompleted, which switch between the buttons, the progress views
 * and the status area. These methods touch the binding, so they work only after onCreateView has
 * run.
 */
package com.calvodex.uem.uisdk.fragmentdialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.databinding.CustomAlertDialogBinding
import com.calvodex.uem.uisdk.tablet.TabletUtils


class CustomDialogFragment: AlertDialogFragment() {

    private lateinit var binding: CustomAlertDialogBinding
    /**
     * Like the icon and listener fields below, this is read only through the view-model once the
     * view is created.
     */
    var customLayoutView: View? = null
    val viewModel by viewModels<DialogViewModel>()
    var positiveButtonListener: (()->Unit)? = null
    var negativeButtonListener: (()->Unit)? = null
    var dialogIcon: Drawable? = null

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Each property is copied only while the view-model slot is empty. After recreation the
        // fragment's fields are null again, but the view-model still holds the first values, which
        // are never overwritten.
        if(viewModel.dialogIcon==null){
            viewModel.dialogIcon=dialogIcon
        }
        if(viewModel.customLayoutView == null){
            viewModel.customLayoutView = customLayoutView
        }
        if(viewModel.positiveButtonListener == null){
            viewModel.positiveButtonListener = positiveButtonListener
        }
        if(viewModel.negativeButtonListener == null){
            viewModel.negativeButtonListener = negativeButtonListener
        }
        binding = CustomAlertDialogBinding.inflate(layoutInflater,container,false)
        val isTablet = TabletUtils.isTablet(resources)


        // Tablets get rounded corners through the dialog helper, and phones get a rounded drawable
        // on the layout root instead.
        if(isTablet){
            AlertDialogUtils.roundedCorner(this)
        }else{
            binding.root.setBackgroundResource(R.drawable.rounded_corner)
        }

        setupView()
        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners need the binding, so they are wired only after onCreateView has set it.
        setupClickListeners()
    }

    /**
     * Each text element becomes visible only when its key is present. A missing key leaves the
     * layout's default visibility.
     */
    private fun setupView(){
        arguments?.getString("KEY_TITLE")?.let {
            binding.titleTxt.text = it
            binding.titleTxt.visibility=View.VISIBLE
        }
        arguments?.getString("KEY_MESSAGE")?.let {
            binding.messageTxt.text = it
            binding.messageTxt.visibility = View.VISIBLE
        }
        arguments?.getString("KEY_POSITIVE_BUTTON")?.let {
            binding.positiveBtn.text = it
            binding.positiveBtn.visibility = View.VISIBLE
        }
        arguments?.getString("KEY_NEGATIVE_BUTTON")?.let {
            binding.negativeBtn.text = it
            binding.negativeBtn.visibility  = View.VISIBLE
        }

        setIcon(viewModel.dialogIcon)
        addNewViews()
    }

    private fun setupClickListeners(){
        // The negative button runs its callback and then dismisses. The positive button does not
        // dismiss, so its callback must close the dialog or switch it to a progress or status
        // state.
        binding.negativeBtn.setOnClickListener {
            viewModel.negativeButtonListener?.invoke()
            dismiss()
        }
        binding.positiveBtn.setOnClickListener {
            viewModel.positiveButtonListener?.invoke()
        }
    }

    /**
     * Both buttons always share the same visibility.
     */
    private fun buttonsVisibility(visibility: Boolean) {
        binding.positiveBtn.visibility = if(visibility) View.VISIBLE else View.GONE
        binding.negativeBtn.visibility = if(visibility) View.VISIBLE else View.GONE
    }


    /**
     * Hides the buttons and shows the spinner and text. A null text keeps whatever the progress
     * text already showed.
     */
    fun startProgress(text: String?) {
        binding.progress.visibility = View.VISIBLE
        buttonsVisibility(false)
        binding.progressText.visibility = View.VISIBLE
        binding.progressText.textSize = 16f
        text?.let {
            binding.progressText.text = it
        }
        binding.progressText.setTextColor(resources.getColor(R.color.text_primary,null))
    }

    /**
     * Restores the buttons but leaves the progress views as they were, which the show methods have
     * already set to GONE.
     */
    fun statusCompleted(){
        binding.clStatus.clStatus.visibility = View.GONE
        buttonsVisibility(true)
    }

    fun showSuccessWithText(text: String?){
        buttonsVisibility(false)
        binding.progress.visibility = View.GONE
        binding.progressText.visibility = View.GONE
        binding.clStatus.clStatus.visibility = View.VISIBLE
        // Layout params are in pixels, so the icon is 100 by 100 pixels whatever the screen
        // density.
        binding.clStatus.imgStatus.layoutParams.height = 100
        binding.clStatus.imgStatus.layoutParams.width = 100
        binding.clStatus.imgStatus.setImageResource(ActionStatus.SUCCESS.img!!)
        binding.clStatus.txtStatus.visibility = View.VISIBLE
        binding.clStatus.txtStatus.textSize = 16f
        // A null text falls back to the status's own string resource.
        if(text!=null){
            binding.clStatus.txtStatus.text = text
        }else{
            binding.clStatus.txtStatus.text = getString(ActionStatus.SUCCESS.text!!)
        }
        binding.clStatus.txtStatus.setTextColor(binding.clStatus.txtStatus.resources.getColor(R.color.action_success_text,null))
    }

    /**
     * Mirrors showSuccessWithText, using the failed image, text and colour.
     */
    fun showFailureWithText(text: String?){
        buttonsVisibility(false)
        binding.progress.visibility = View.GONE
        binding.progressText.visibility = View.GONE
        binding.clStatus.clStatus.visibility = View.VISIBLE
        binding.clStatus.imgStatus.layoutParams.height = 100
        binding.clStatus.imgStatus.layoutParams.width = 100
        binding.clStatus.imgStatus.setImageResource(ActionStatus.FAILED.img!!)
        binding.clStatus.txtStatus.visibility = View.VISIBLE
        binding.clStatus.txtStatus.textSize = 16f
        if(text!=null){
            binding.clStatus.txtStatus.text = text
        }else{
            binding.clStatus.txtStatus.text = getString(ActionStatus.FAILED.text!!)
        }
        binding.clStatus.txtStatus.setTextColor(binding.clStatus.txtStatus.resources.getColor(R.color.action_failed,null))
    }

    /**
     * A null drawable leaves the icon view in its layout default state.
     */
    private fun setIcon(drawable: Drawable?){
        if(drawable !=null) {
            binding.alertIcon.setImageDrawable(drawable)
            binding.alertIcon.visibility = View.VISIBLE
        }
    }

    private fun addNewViews(){
        val view = viewModel.customLayoutView
        if(view!=null){
            binding.dynamicView.visibility = View.VISIBLE
            // A view can have only one parent. After recreation the same instance may still sit in
            // the previous dialog's container, and addView would throw IllegalStateException
            // unless it is detached first.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            // Passing childCount appends the view after any existing children.
            binding.dynamicView.addView(view, binding.dynamicView.childCount)
        }
    }

    companion object {

        /**
         * The Bundle is stored as arguments, which the framework restores on recreation, unlike
         * the property fields.
         */
        fun newInstance(dialogDetails: Bundle): CustomDialogFragment {
            val fragment = CustomDialogFragment()
            fragment.arguments = dialogDetails
            return fragment
        }

    }



}
