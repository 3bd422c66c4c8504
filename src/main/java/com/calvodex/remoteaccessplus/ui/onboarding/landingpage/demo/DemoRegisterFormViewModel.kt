/*
 * Backs the demo registration form. The screen stores its country, state, date and time picks
 * here, then calls submitFormData. That method builds the request map and sends it through the
 * repository on the IO dispatcher. The callbacks post true or false to formSubmitStatus, which the
 * screen can observe for the outcome. isConsentRequired reads the current selectedCountry, so a
 * country must be set before its answer means anything.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DemoRegisterFormViewModel(application: android.app.Application) : AndroidViewModel(application) {
    /**
     * Stays empty until a country is picked; while it is empty, isConsentRequired returns false.
     */
    var selectedCountry = MutableLiveData<CountryInfo>()
    var selectedState = MutableLiveData<USStateInfo>()
    var selectedDate: String = ""
    var selectedTime: String = ""
    /**
     * Starts as "No". submitFormData sends the value passed in its own countryChanged parameter,
     * which shadows this field inside that method.
     */
    var countryChanged: String = "No"
    var formSubmitStatus = MutableLiveData<Boolean>()

    fun submitFormData(email: String, phone: String, demoDate: String, demoTime: String, noOfDevices: String, gdprCountry: String, state: String, consent: String, countryChanged: String) {
        val context = getApplication<android.app.Application>().applicationContext

        // The fixed keys come first, and the last five keys are RAP's parameter names. Changing
        // ProductParamDetails therefore changes the submitted keys. A HashMap keeps one value per
        // key, so if two names were equal the later entry would win.
        val formData = hashMapOf<String, String>(
            "leadsource" to "Web Demo",
            "Mobile_App" to DemoProductDetails.RAP.mobileSource,
            "productname" to DemoProductDetails.RAP.productName,
            "state" to state,
            "countrychanged" to countryChanged,
            "Consent" to consent,
            "gdpr_country" to gdprCountry,
            DemoProductDetails.RAP.productParamDetails.email to email,
            DemoProductDetails.RAP.productParamDetails.phone to phone,
            DemoProductDetails.RAP.productParamDetails.demoDate to demoDate,
            DemoProductDetails.RAP.productParamDetails.demoTime to demoTime,
            DemoProductDetails.RAP.productParamDetails.managedComputers to noOfDevices
        )

        // The launch is tied to the view model's scope. postValue rather than setValue lets the
        // callbacks update the LiveData from a background thread.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                RAPRepository.getInstance(context = context).sendProductDemo(formData, object : ApiResponse {
                    override fun onSuccess(apiResponse: SuccessResponse) {
                        TrackingService.addEvent("Demo", "Form_Submit", false)
                        RAPLogger.info("FormSubmitSuccess", "Demo registration form submission success")
                        formSubmitStatus.postValue(true)
                    }

                    override fun onFailure(errorHandler: ErrorHandler) {
                        TrackingService.addEvent("Demo", "Form_Submit_Failure", false)
                        RAPLogger.error("FormSubmitFailure", "Form submission failed: ${errorHandler.actualError}")
                        formSubmitStatus.postValue(false)
                    }
                })
            }
        }
    }

    /**
     * Matching is exact and case-sensitive against selectedCountry's countryName. For example,
     * "Czech Republic" matches only if CountryInfo spells it the same way.
     */
    private val countriesToCheck = listOf("Austria", "Belgium", "Bulgaria", "Canada", "Croatia", "Cyprus", "Czech Republic",
        "Denmark", "Estonia", "Finland", "France", "Greece", "Hungary", "Ireland", "Italy", "Latvia", "Lithuania",
        "Luxembourg", "Malta", "Netherlands", "Poland", "Portugal", "Romania", "Slovakia", "Slovenia", "Spain", "Sweden",
        "United Kingdom", "Iceland", "Norway", "Switzerland", "Kosovo", "Australia", "Germany", "South Africa")

    /**
     * Returns every CountryInfo entry in declaration order.
     */
    fun getCountriesList(): List<CountryInfo> = CountryInfo.entries

    fun isConsentRequired(): Boolean {
        return countriesToCheck.contains(selectedCountry.value?.countryName)

    }
}
