/*
 * Runs the contact support dialog: a form that is checked and then sent as a FeedbackFeed through
 * ContactUsViewModel, plus support contacts that open mail or the dialer. Validation results are
 * written to the view model and come back through its LiveData to show or hide each error label.
 * The send result comes back through feedbackResponse, which clears the progress and either resets
 * the form or shows the error. The picked screenshot is also kept in the view model, with a flag
 * saying whether it is still attached.
 */
package com.calvodex.remoteaccessplus.ui.settings.feedback

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.FragmentContactUsBinding
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.sharedmodule.ImageUri

/**
 * Contact support: a feedback form (type, feedback, name, mail, an optional screenshot) sent to the
 * feedback service, and the support mail and phone numbers. Opened from the sign-in screen and from
 * settings.
 */
class ContactSupport : DialogFragment() {

    private var _binding: FragmentContactUsBinding? = null
    private val binding get() = _binding!!
    private val contactUsViewModel: ContactUsViewModel by viewModels()

    /**
     * Registered as a field because the Activity Result API needs registration before the fragment
     * is created. A cancelled pick returns null and changes nothing.
     */
    private val pickScreenshot = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { attachScreenshot(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainToolbar.toolbarTitle.text = getString(R.string.settings_contact_support)
        binding.spinnerText.adapter = ArrayAdapter(
            requireContext(),
            R.layout.custom_spinner_dropdown_item,
            feedbackTypes()
        )
        // Name and mail are prefilled from the signed-in user each time the view is created, and
        // both stay editable.
        binding.etName.setText(UserData.userName.orEmpty())
        binding.etMail.setText(UserData.userEmail.orEmpty())
        setContactDetails()

        // Opens the system content picker, limited to images.
        binding.txtAttachments.setOnClickListener { pickScreenshot.launch("image/*") }
        binding.imgRemoveImage.setOnClickListener { removeScreenshot() }
        binding.btnSubmit.setOnClickListener { submit() }

        contactUsViewModel.getErrorSelectType().observe(viewLifecycleOwner) { binding.txtErrorSelectType.isVisible = it }
        contactUsViewModel.getErrorFeedback().observe(viewLifecycleOwner) { binding.txtErrorFeedback.isVisible = it }
        contactUsViewModel.getErrorMail().observe(viewLifecycleOwner) { binding.txtErrorMail.isVisible = it }
        // it.first tells success. On failure, it.second.first holds the error, whose message is
        // resolved through Util, or error_internal is shown when there is no error.
        contactUsViewModel.feedbackResponse.observe(viewLifecycleOwner) {
            showProgress(false)
            if (it.first) {
                SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.FEEDBACK_SUCCESS)
                // Clearing keeps the name and mail.
                clearForm()
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    binding.root,
                    it.second.first?.let { error -> with(Util) { error.actualError.checkIfErrorObjectIsAvailable(requireContext()) } }
                        ?: getString(R.string.error_internal),
                    SnackBarType.ERROR
                )
            }
        }
    }

    /** The first entry asks for a type; it is not a type itself. */
    private fun feedbackTypes() = listOf(
        getString(R.string.settings_contact_us_select_a_type),
        getString(R.string.settings_contact_us_likes),
        getString(R.string.settings_contact_us_dislikes_issues),
        getString(R.string.settings_contact_us_ideas)
    )

    /**
     * The support mail shown depends on whether the connection is cloud. Tapping it opens mail to
     * that address. Tapping a region row dials the same number string that the row displays.
     */
    private fun setContactDetails() {
        with(binding.clBottomContact) {
            txtContactDetails.text = getString(R.string.settings_contact_us_contact_details)
            val supportMail = getString(
                if (Util.isCloudConnection()) R.string.settings_contact_us_support_email_cloud
                else R.string.settings_contact_us_support_email
            )
            txtContactMail.text = supportMail
            txtContactMail.setOnClickListener { FeedbackUtil.goToMail(requireContext(), supportMail, binding.root) }
            txtUSA.text = getString(R.string.settings_united_states)
            txtUK.text = getString(R.string.settings_UK)
            txtAUS.text = getString(R.string.settings_AUS)
            txtPhoneUSA.text = getString(R.string.settings_phone_US)
            txtPhoneUK.text = getString(R.string.settings_phone_UK)
            txtPhoneAUS.text = getString(R.string.settings_phone_AUS)
            rlUSA.setOnClickListener { FeedbackUtil.goToDialPad(requireContext(), getString(R.string.settings_phone_US)) }
            rlUK.setOnClickListener { FeedbackUtil.goToDialPad(requireContext(), getString(R.string.settings_phone_UK)) }
            rlAUS.setOnClickListener { FeedbackUtil.goToDialPad(requireContext(), getString(R.string.settings_phone_AUS)) }
        }
    }

    private fun attachScreenshot(uri: Uri) {
        // The Uri is stored together with the content resolver for the later send.
        contactUsViewModel.setImageUri(ImageUri(uri, requireContext().contentResolver))
        contactUsViewModel.setImageAttached(true)
        binding.imgPreview.setImageURI(uri)
        binding.imgPreview.isVisible = true
        binding.imgRemoveImage.isVisible = true
        binding.txtAttachments.text = getString(R.string.settings_contact_us_change_screenshot)
    }

    private fun removeScreenshot() {
        // Only the flag is cleared; submit checks the flag before using the stored Uri.
        contactUsViewModel.setImageAttached(false)
        binding.imgPreview.setImageDrawable(null)
        binding.imgPreview.isVisible = false
        binding.imgRemoveImage.isVisible = false
        binding.txtAttachments.text = getString(R.string.settings_contact_us_attach_screenshot)
    }

    private fun submit() {
        // Position 0 is the prompt entry and -1 means nothing is selected, so both count as no
        // type.
        val typePosition = binding.spinnerText.selectedItemPosition
        val feedback = binding.etFeedback.text?.toString().orEmpty().trim()
        val mail = binding.etMail.text?.toString().orEmpty().trim()
        // All three flags are set before any return. Every failing field shows its error at once,
        // and a field that now passes clears its old error.
        contactUsViewModel.setErrorSelectType(typePosition <= 0)
        contactUsViewModel.setErrorFeedback(feedback.isEmpty())
        contactUsViewModel.setErrorMail(!FeedbackUtil.validateMail(mail))
        // Checks run in order: fields, then the privacy checkbox, then the network. Any failure
        // stops before the progress shows, so nothing is sent.
        if (typePosition <= 0 || feedback.isEmpty() || !FeedbackUtil.validateMail(mail)) return
        if (!binding.cbPrivacyPolicy.isChecked) {
            SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.READ_PRIVACY_POLICY)
            return
        }
        if (!Util.isNetworkAvailable(requireContext())) {
            SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.NO_INTERNET_CONNECTION)
            return
        }
        // The idea is optional; when present, it is appended to the feedback after a newline.
        val idea = binding.etFeedIdea.text?.toString().orEmpty().trim()
        showProgress(true)
        // The type sent is the displayed label of the chosen entry, e.g. position 3 sends the
        // ideas string. The screenshot is included only while the attached flag is set.
        contactUsViewModel.sendFeedbackRequest(
            FeedbackFeed(
                feedbackType = feedbackTypes()[typePosition],
                description = if (idea.isEmpty()) feedback else "$feedback\n$idea",
                screenshotFile = if (contactUsViewModel.getImageAttached()) contactUsViewModel.getImageUri() else null,
                name = binding.etName.text?.toString().orEmpty().trim(),
                email = mail,
                info = "App version: ${FeedbackUtil.getAppVersion(requireContext())}",
                privateLink = RAPConstants.ContactSupport.privateLink
            )
        )
    }

    /**
     * Submit stays disabled while a request is out, so a second tap cannot send again.
     */
    private fun showProgress(toShow: Boolean) {
        binding.progress.isVisible = toShow
        binding.btnSubmit.isEnabled = !toShow
    }

    private fun clearForm() {
        // Selecting 0 brings back the prompt entry. The privacy checkbox, name and mail keep their
        // values.
        binding.spinnerText.setSelection(0)
        binding.etFeedback.text = null
        binding.etFeedIdea.text = null
        removeScreenshot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so no view is held after it is destroyed.
        _binding = null
    }
}
