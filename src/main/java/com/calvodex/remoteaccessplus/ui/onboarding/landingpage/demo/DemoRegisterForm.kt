/*
 * Collects a demo-registration request in a dialog fragment: email, dial code and phone, device
 * count, country, an optional US state, a preferred date and time, and consent. The chosen country
 * lives in the view model's selectedCountry LiveData. Both the country dropdown and the dial-code
 * dropdown write to it, and its observer re-syncs both text fields, rebuilds both adapters,
 * records whether the country differs from the device's, and shows or hides the state and consent
 * sections. Register runs validateAllFields, then locks the form behind a progress overlay and
 * calls submitFormData. The formSubmitStatus observer unlocks the form and shows either a success
 * alert or an error snackbar.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentDemoRegisterFormBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity
import com.calvodex.remoteaccessplus.ui.settings.feedback.FeedbackUtil
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DemoRegisterForm : DialogFragment() {
    /**
     * Assigned in onCreateView; the binding getter below throws if it is read before inflation.
     */
    private var _binding: FragmentDemoRegisterFormBinding? = null
    private val binding get() = _binding!!
    private val demoRegisterFormViewModel: DemoRegisterFormViewModel by viewModels()
    /**
     * Set in onViewCreated before the selectedCountry observer is registered, because that
     * observer compares against it.
     */
    private lateinit var deviceCountry: String
    /**
     * Both adapters are replaced by the refresh methods on every country change, so the item-click
     * handlers always read whichever instance is current.
     */
    private lateinit var dialCodeAdapter: CountryAdapter
    private lateinit var countryAdapter: CountryAdapter

    /**
     * The state list and its adapter are created the first time the United States is selected and
     * are reused afterwards.
     */
    var statesList: List<USStateInfo>? = null
    var stateAdapter: StateAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDemoRegisterFormBinding.inflate(inflater)
        // On tablets the dialog gets rounded corners. On phones the title goes either on the
        // fragment's own toolbar (onboarding host) or on the host's detail toolbar; that last
        // branch requires the host to be a RAPRootActivity for the cast to succeed.
        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)

        } else if (requireActivity() is OnBoardingActivity) {
            val mainToolbar = binding.mainToolbar
            mainToolbar.toolbar.visibility = View.VISIBLE
            mainToolbar.toolbarTitle.text =
                requireContext().getString(R.string.settings_demo_register)
        } else {
            (context as RAPRootActivity).setDetailToolBarText(
                requireContext().getString(
                    R.string.settings_demo_register
                )
            )
        }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping either the end icon or the text opens the same date-then-time picker.
        binding.dateInputLayout.setEndIconOnClickListener { showDateAndTimePicker() }
        binding.dateInputLayout.editText?.setOnClickListener { showDateAndTimePicker() }
        // The country name of the first configured locale seeds the initial selection.
        deviceCountry = resources.configuration.locales.get(0).displayCountry
        demoRegisterFormViewModel.selectedCountry.value =
            CountryInfo.getCountryInfoByCountryName(deviceCountry)
        // Visibility is set here once. The observer registered later repeats this when it delivers
        // the current value after the view lifecycle starts.
        binding.stateInputLayout.visibility =
            if (demoRegisterFormViewModel.selectedCountry.value?.countryName == CountryInfo.UNITED_STATES.countryName) {
                View.VISIBLE           // show when in US
            } else {
                View.GONE              // hide for all other countries
            }
        binding.countryAutoComplete.setText(demoRegisterFormViewModel.selectedCountry.value?.countryName)
        binding.phNoCodeAutoComplete.setText(demoRegisterFormViewModel.selectedCountry.value?.dialCode)
        refreshCountryAdapter()
        refreshDialCodeAdapter()
        // Picking any country other than the United States clears the selected state, so a stale
        // state is never submitted with another country.
        binding.countryAutoComplete.setOnItemClickListener { _, _, pos, _ ->
            countryAdapter.getItem(pos).also { item ->
                demoRegisterFormViewModel.selectedCountry.value = item
                if (item != CountryInfo.UNITED_STATES) demoRegisterFormViewModel.selectedState.value = null
            }
        }
        // On focus loss the typed text is replaced by the selected country's name, so free text
        // never stands in for a selection. The adapter is also rebuilt and the keyboard hidden.
        binding.countryAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.countryAutoComplete.setText(demoRegisterFormViewModel.selectedCountry.value?.countryName)
                refreshCountryAdapter()
                Util.hideKeyboardOnActivity(requireActivity())
            }
        }


        binding.stateAutoComplete.setOnItemClickListener { _, _, pos, _ ->
            val selected = stateAdapter?.getItem(pos)
            demoRegisterFormViewModel.selectedState.value = selected

        }
        // A dial-code pick selects a whole country, so the observer then changes the country field
        // and state visibility too.
        binding.phNoCodeAutoComplete.setOnItemClickListener { _, _, pos, _ ->
            dialCodeAdapter.getItem(pos).also { item ->
                demoRegisterFormViewModel.selectedCountry.value = item
                if (item != CountryInfo.UNITED_STATES) demoRegisterFormViewModel.selectedState.value = null
            }
        }
        binding.privacyPolicyTxt.movementMethod = LinkMovementMethod.getInstance()
        // Tapping anywhere on the consent row toggles the checkbox.
        binding.consentLayout.setOnClickListener {
            val currentState = binding.consentCheckbox.isChecked
            binding.consentCheckbox.isChecked = !currentState
        }
        binding.register.setOnClickListener {
            val email = binding.emailEditText.text.toString()
            // The code and the number are concatenated without a separator, e.g. code "44" and
            // phone "123" are sent as "44123".
            val countryCode = binding.phNoCodeAutoComplete.text.toString()
            val phone = binding.phNoEditText.text.toString()
            val noOfDevices = binding.noDevicesEditText.text.toString()
            val countryName = demoRegisterFormViewModel.selectedCountry.value?.countryName
            val state = demoRegisterFormViewModel.selectedState.value?.code
            // When consent is not required it is sent as "true"; otherwise the checkbox state is
            // sent as "true" or "false".
            val consentGiven =
                if (demoRegisterFormViewModel.isConsentRequired()) {
                    binding.consentCheckbox.isChecked.toString()
                } else {
                    "true"
                }

            // countryName!! cannot fail here, because validateAllFields rejects a null or empty
            // selected country name.
            if (validateAllFields()) {
                showProgressBar()
                demoRegisterFormViewModel.submitFormData(
                    email,
                    "${countryCode}${phone}",
                    demoRegisterFormViewModel.selectedDate,
                    demoRegisterFormViewModel.selectedTime,
                    noOfDevices,
                    countryName!!,
                    state ?: "",
                    consentGiven,
                    demoRegisterFormViewModel.countryChanged
                )
            }
        }
        // Registered last so that deviceCountry and both adapters are already initialised when the
        // observer first fires.
        applyFieldValidationHandling()
    }

    /**
     * Both pickers open at the current date and time. The time picker opens only after a date is
     * confirmed, and nothing is stored unless both dialogs are confirmed, so cancelling the time
     * keeps any earlier choice.
     */
    private fun showDateAndTimePicker() {
        val timeNow: Calendar = Calendar.getInstance()
        val hour: Int = timeNow.get(Calendar.HOUR_OF_DAY)
        val minute: Int = timeNow.get(Calendar.MINUTE)

        val dateNow: Calendar = Calendar.getInstance()
        val year: Int = dateNow.get(Calendar.YEAR)
        val month: Int = dateNow.get(Calendar.MONTH)
        val day: Int = dateNow.get(Calendar.DAY_OF_MONTH)

        context?.let {
            DatePickerDialog(
                it,
                { _, selectedYear, selectedMonth, selectedDay ->
                    val calendar = Calendar.getInstance()
                    // The month is zero-based, as delivered by DatePickerDialog and expected by
                    // Calendar.
                    calendar.set(selectedYear, selectedMonth, selectedDay)

                    // Formats as two-digit day, abbreviated month name and four-digit year,
                    // separated by hyphens. The month name follows the default locale.
                    val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
                    val selectedDateStr = dateFormat.format(calendar.time)

                    // The final false argument makes the time picker use 12-hour mode.
                    TimePickerDialog(
                        context, { _, selectedHour, selectedMinute ->
                            val timeCalendar = Calendar.getInstance()
                            // Only hour and minute matter, because only the time part is formatted
                            // below.
                            timeCalendar.set(Calendar.HOUR_OF_DAY, selectedHour)
                            timeCalendar.set(Calendar.MINUTE, selectedMinute)

                            // 12-hour clock with an AM/PM marker, e.g. hour 14 and minute 5 become
                            // "02:05 PM" in an English locale.
                            val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                            val selectedTimeStr = timeFormat.format(timeCalendar.time)
                            // Validation and submission read these view-model strings, not the
                            // displayed text.
                            demoRegisterFormViewModel.selectedDate = selectedDateStr
                            demoRegisterFormViewModel.selectedTime = selectedTimeStr
                            // The display joins date and time with three spaces.
                            binding.dateAutoComplete.setText("$selectedDateStr   $selectedTimeStr")
                        }, hour, minute, false
                    ).show()
                }, year, month, day
            ).show()
        }
    }

    /**
     * Called at the start of each validation pass, so errors from an earlier pass do not linger on
     * fields that are now valid.
     */
    private fun clearAllErrors() {
        binding.emailInputLayout.error = null
        binding.noDevicesInputLayout.error = null
        binding.phNoCodeInputLayout.error = null
        binding.phNoInputLayout.error = null
        binding.dateInputLayout.error = null
        binding.countryInputLayout.error = null
        binding.stateInputLayout.error = null
    }

    /**
     * Every check runs even after one fails, so all errors appear at once. The result is true only
     * if no check failed.
     */
    private fun validateAllFields(): Boolean {
        var valid = true
        clearAllErrors()

        val email = binding.emailEditText.text.toString().trim()
        if (!FeedbackUtil.validateMail(email)) {
            binding.emailInputLayout.error = "Enter a valid email"
            valid = false
        }

        if (binding.noDevicesEditText.text.toString().isEmpty()) {
            binding.noDevicesInputLayout.error =
                getString(R.string.signup_demo_field_error)
            valid = false
        }

        // The dial code must be non-empty and must also pass FeedbackUtil.isValidDialCode.
        if (binding.phNoCodeAutoComplete.text.toString()
                .isEmpty() || !FeedbackUtil.isValidDialCode(
                binding.phNoCodeAutoComplete.text.toString()
            )
        ) {
            binding.phNoCodeInputLayout.error = "."
            valid = false
        }

        if (binding.phNoEditText.text.toString().isEmpty()) {
            binding.phNoInputLayout.error = getString(R.string.signup_demo_enter_valid_phone_number)
            valid = false
        }

        if (demoRegisterFormViewModel.selectedCountry.value?.countryName.isNullOrEmpty()) {
            binding.countryInputLayout.error = getString(R.string.signup_demo_field_error)
            valid = false
        }
        // Only the picker sets these values, so text typed directly into the date field does not
        // satisfy this check.
        if (demoRegisterFormViewModel.selectedDate.isEmpty() || demoRegisterFormViewModel.selectedTime.isEmpty()) {
            binding.dateInputLayout.error = getString(R.string.signup_demo_preferred_time)
            valid = false
        }
        // State is required only while its field is visible, which happens only for the United
        // States. The check reads both the typed text and selectedState.
        if (binding.stateInputLayout.visibility == View.VISIBLE && (binding.stateAutoComplete.text.toString()
                .isEmpty() || demoRegisterFormViewModel.selectedState.value == null)
        ) {
            binding.stateInputLayout.error = getString(R.string.signup_demo_field_error)
            valid = false
        }

        return valid
    }

    /**
     * The focus listeners here only clear an error once a field has content; only the email
     * listener also sets an error. Blank fields are flagged only when Register is tapped.
     */
    private fun applyFieldValidationHandling() {
        binding.emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val email = binding.emailEditText.text.toString().trim()
                if (!FeedbackUtil.validateMail(email)) {
                    binding.emailInputLayout.error =
                        getString(R.string.signup_demo_enter_valid_email)
                } else {
                    binding.emailInputLayout.error = null
                }
            }
        }

        binding.phNoEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val phone = binding.phNoEditText.text.toString().trim()
                if (phone.isNotBlank()) {
                    binding.phNoInputLayout.error = null
                }
            }
        }

        binding.dateAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val preferredDate = binding.dateAutoComplete.text.toString().trim()
                if (preferredDate.isNotBlank()) {
                    binding.dateInputLayout.error = null
                }
            }
        }

        binding.noDevicesEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val noOfDevices = binding.noDevicesEditText.text.toString().trim()
                if (noOfDevices.isNotBlank()) {
                    binding.noDevicesInputLayout.error = null
                }
            }
        }

        binding.stateAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val state = binding.stateAutoComplete.text.toString().trim()
                if (state.isNotBlank()) {
                    binding.stateInputLayout.error = null
                }
            }
        }

        // Runs on every selectedCountry change and also on start with the current value. It reads
        // selectedCountry.value directly rather than the emitted argument.
        demoRegisterFormViewModel.selectedCountry.observe(viewLifecycleOwner) {
            binding.countryAutoComplete.setText(demoRegisterFormViewModel.selectedCountry.value?.countryName)
            refreshCountryAdapter()
            binding.phNoCodeAutoComplete.setText(demoRegisterFormViewModel.selectedCountry.value?.dialCode)
            refreshDialCodeAdapter()
            // Records whether the chosen country differs from the device locale's country
            demoRegisterFormViewModel.countryChanged =
                if (demoRegisterFormViewModel.selectedCountry.value?.countryName == deviceCountry) "No" else "Yes"
            binding.stateInputLayout.visibility =
                if (demoRegisterFormViewModel.selectedCountry.value?.countryName == CountryInfo.UNITED_STATES.countryName) {
                    // USStateInfo.entries supplies every enum constant as the state list, and the
                    // adapter is built once and reattached on later US selections.
                    statesList = statesList ?: USStateInfo.entries
                    stateAdapter = stateAdapter ?: StateAdapter(
                        requireContext(),
                        R.layout.custom_spinner_dropdown_item,
                        statesList!!
                    )
                    binding.stateAutoComplete.setAdapter(stateAdapter)
                    View.VISIBLE           // show when in US
                } else {
                    View.GONE              // hide for all other countries
                }
            // Consent visibility is re-evaluated on each country change using isConsentRequired,
            // the same check the Register handler uses.
            if (demoRegisterFormViewModel.isConsentRequired()) {
                binding.consentLayout.visibility = View.VISIBLE
            } else {
                binding.consentLayout.visibility = View.GONE
            }
        }
        // Every emitted result hides the progress bar and re-enables the form before branching on
        // success.
        demoRegisterFormViewModel.formSubmitStatus.observe(viewLifecycleOwner) {
            hideProgressBar()
            if (it) {
                MaterialAlertDialogBuilder(requireActivity(), R.style.UEMMaterialAlertDialogStyle)
                    .setCancelable(true)
                    .setMessage(R.string.signup_demo_register_success_alert)
                    .setPositiveButton(R.string.common_OK) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
                // Pops the activity's fragment back stack right after the success alert is shown.
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    binding.root,
                    getString(R.string.signup_demo_register_form_failure),
                    SnackBarType.ERROR
                )
            }
        }
    }

    /**
     * Builds a fresh adapter over the view model's country list and attaches it, replacing the
     * previous one.
     */
    private fun refreshCountryAdapter() {
        countryAdapter = CountryAdapter(
            requireContext(),
            R.layout.custom_spinner_dropdown_item,
            demoRegisterFormViewModel.getCountriesList()
        )
        binding.countryAutoComplete.setAdapter(countryAdapter)
    }

    private fun refreshDialCodeAdapter() {
        // Same country list as the country adapter; the extra true argument is the only
        // difference.
        dialCodeAdapter = CountryAdapter(
            requireContext(),
            R.layout.custom_spinner_dropdown_item,
            demoRegisterFormViewModel.getCountriesList(),
            true
        )
        binding.phNoCodeAutoComplete.setAdapter(dialCodeAdapter)
    }

    /**
     * The form layout is made non-editable while a submission is pending; hideProgressBar reverses
     * both steps.
     */
    private fun showProgressBar() {
        binding.progress.visibility = View.VISIBLE
        FeedbackUtil.setEditable(binding.demoRegisterFormLayout, false)

    }

    private fun hideProgressBar() {
        binding.progress.visibility = View.GONE
        FeedbackUtil.setEditable(binding.demoRegisterFormLayout, true)

    }
}
