/*
 * Holds the Contact Us form state across configuration changes and sends feedback. The view sets
 * three Boolean LiveData flags and observes them through read-only getters to decide which field
 * errors to show. sendFeedbackRequest runs the repository call in viewModelScope and reports the
 * outcome through feedbackResponse. The attached screenshot state lives in plain fields that the
 * view must set before reading.
 */
package com.calvodex.remoteaccessplus.ui.settings.feedback

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.sharedmodule.ImageUri
import kotlinx.coroutines.launch

class ContactUsViewModel(application: Application) : AndroidViewModel(application) {

	/**
	 * All flags start false, so no error shows until the view sets one; the setters assign value,
	 * so they must run on the main thread.
	 */
	private var visibilityErrorSelectType: MutableLiveData<Boolean> = MutableLiveData(false)
	private var visibilityErrorFeedback: MutableLiveData<Boolean> = MutableLiveData(false)
	private var visibilityErrorMail: MutableLiveData<Boolean> = MutableLiveData(false)

	/**
	 * A plain field, not observed; it records whether a screenshot is attached.
	 */
	private var imageAttached: Boolean = false

	/**
	 * Both are lateinit, so calling getImageUri or getImageDrawable before the matching setter
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var imageUri: ImageUri
	private lateinit var drawableScreenshot: Drawable

	fun setErrorSelectType(value: Boolean) {
		this.visibilityErrorSelectType.value = value
	}

	fun setErrorFeedback(value: Boolean) {
		this.visibilityErrorFeedback.value = value
	}

	fun setErrorMail(value: Boolean) {
		this.visibilityErrorMail.value = value
	}

	fun getErrorSelectType(): LiveData<Boolean> {
		return this.visibilityErrorSelectType
	}

	fun getErrorFeedback(): LiveData<Boolean> {
		return this.visibilityErrorFeedback
	}

	fun getErrorMail(): LiveData<Boolean> {
		return this.visibilityErrorMail
	}

	/**
	 * Created on first access. The first element is success; on failure the inner pair is
	 * (handler, null), and on success it is (null, server message).
	 */
	val feedbackResponse: MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, String?>>> by lazy {
		MutableLiveData<Pair<Boolean, Pair<ErrorHandler?, String?>>>()
	}

	fun sendFeedbackRequest(feed: FeedbackFeed) {
		val context = getApplication<Application>().applicationContext
		// Launched in viewModelScope, which ties the work to this view model's lifetime.
		viewModelScope.launch {
			RAPRepository.getInstance(context)
				.sendFeedback(
					feed,
					object : ApiResponse {
						override fun onFailure(errorHandler: ErrorHandler) {
							// postValue may be called from any thread, and if several posts arrive
							// before the main thread runs, only the last one is delivered.
							feedbackResponse.postValue(Pair(false, Pair(errorHandler, null)))
						}

						override fun onSuccess(apiResponse: SuccessResponse) {
							feedbackResponse.postValue(Pair(true, Pair(null, apiResponse.actualMessage)))
						}
					})
		}
	}

	fun getImageAttached(): Boolean {
		return this.imageAttached
	}

	fun setImageAttached(value: Boolean) {
		this.imageAttached = value
	}

	fun setImageDrawable(value: Drawable) {
		drawableScreenshot = value
	}

	fun getImageDrawable(): Drawable {
		return this.drawableScreenshot
	}

	fun setImageUri(value: ImageUri) {
		imageUri = value
	}

	fun getImageUri(): ImageUri {
		return this.imageUri
	}

}
