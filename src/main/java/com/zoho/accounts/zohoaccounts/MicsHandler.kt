/*
 * Fetches a notification payload from the server for a user, keeps its JSON text and an expiry
 * time in the database, and later shows it and clears it. fetchAndStoreData hands the response to
 * storePayloadData, which writes through storePayloadInDB, while checkForPayLoadExpiry and
 * showStoredData read or reset that stored row. All database access goes through the shared
 * companion dbHelper, so getInstance must run before any other method. Network calls started on
 * the main thread run in a GlobalScope coroutine and report back on the main dispatcher, while
 * calls from other threads run inline and block.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.zoho.accounts.zohoaccounts.mics.ButtonCallback
import com.zoho.accounts.zohoaccounts.mics.MicsPayLoadData
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

import java.util.HashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class MicsHandler: CoroutineScope {
	private val job = Job()
	/**
	 * Pairs this handler's own Job with the IO dispatcher.
	 */
	override val coroutineContext: CoroutineContext
		get() = job + Dispatchers.IO

	companion object{
		var dbHelper: DBHelper? = null
		private var micsHandler: MicsHandler? = null
		@JvmStatic
		fun getInstance(appContext: Context): MicsHandler {
			// The first call creates the handler and binds dbHelper, while later calls return the
			// same handler and ignore the context they are given.
			if (micsHandler == null) {
				micsHandler = MicsHandler()
				dbHelper = DBHelper.getInstance(appContext)
			}
			return micsHandler!!
		}
	}

	fun getPayLoadFromDB(userData: UserData): String {
		return dbHelper!!.getPayloadFromDB(userData)
	}

	fun checkForPayLoadExpiry(userData: UserData): Boolean {
		// When the expiry check fails, the stored payload is overwritten with an empty string and
		// expiry 1, and the method returns false.
		return if (!Util.checkForPayloadExpiry(dbHelper!!.getPayloadExpiry(userData))) {
			storePayloadInDB("", 1, userData)
			false
		} else {
			true
		}
	}

	fun fetchAndStoreData(context: AppCompatActivity, language: String, userData: UserData, callback: IAMTokenCallback?) {
		val queryParams: MutableMap<String, String?> = HashMap()
		queryParams["Language"] = language
		queryParams["platform"] = "android"
		val url: String = URLUtils.getMicsNotificationURL(context, userData, queryParams)
		val headers: HashMap<String, String?> = IAMOAuth2SDKImpl.getInstance(context).getNewHeader(userData)
		// On the main thread the request is moved into a coroutine, and the result or the header
		// error is passed back on Dispatchers.Main.
		if (Util.isMainThread()) {
			GlobalScope.launch {
				if (Util.isValidHeader(headers)) {
					val iamNetworkResponse: IAMNetworkResponse? = async { NetworkingUtil.getInstance(context)?.get(url, headers) }.await()
					withContext(Dispatchers.Main) {
						iamNetworkResponse?.let { storePayloadData(userData, it, callback) }
					}
				} else {
					withContext(Dispatchers.Main) { callback?.onTokenFetchFailed(Util.getErrorCode(headers["header_error"])) }
					return@launch
				}
			}
		} else {
			if (Util.isValidHeader(headers)) {
				val iamNetworkResponse = NetworkingUtil.getInstance(context)?.get(url, headers)
				storePayloadData(userData, iamNetworkResponse!!, callback)
			} else {
				// If the headers are invalid and no callback is given, nothing happens.
				if (callback != null) {
					callback.onTokenFetchFailed(Util.getErrorCode(headers["header_error"]))
					return
				}
			}
		}
	}

	fun storePayloadData(userData: UserData, iamNetworkResponse: IAMNetworkResponse, callBack: IAMTokenCallback?) {
		if (iamNetworkResponse.isSuccess) {
			val response: JSONObject = iamNetworkResponse.response
			// A successful response without NotificationDetails is reported to the callback as
			// no_pending_notification, the same as a failed response.
			if (response.has("NotificationDetails")) {
				try {
					// For example, AboutToExpireIn "60000" read at time T stores T+60000. A
					// missing or non-numeric value makes parseInt throw, and the catch passes the
					// error to the callback.
					val expiryTime = Integer.parseInt(response.optString("AboutToExpireIn")) + System.currentTimeMillis()
					val data: String = response.toString()
					storePayloadInDB(data, expiryTime, userData)
				} catch (e: Exception) {
					val iamErrorCodes = Util.getErrorCode(e)
					iamErrorCodes.setTrace(Throwable(e))
					callBack?.onTokenFetchFailed(iamErrorCodes)
				}
			} else {
				callBack?.onTokenFetchFailed(IAMErrorCodes.no_pending_notification)
			}
		} else {
			callBack?.onTokenFetchFailed(IAMErrorCodes.no_pending_notification)
		}
	}

	private fun storePayloadInDB(response: String, expiresIn: Long, userData: UserData) {
		dbHelper!!.storePayloadInDB(response, expiresIn, userData)
	}

	fun showStoredData(activity: AppCompatActivity, userData: UserData, response: String, callBack: IAMTokenCallback?, view: WebView?, buttonCallback: ButtonCallback?) {
		try {
			val JSONResponse = JSONObject(response)
			MicsPayLoadData(JSONResponse, userData).show(activity, view, buttonCallback)
			// The payload is cleared only after show returns. If parsing or showing throws, it
			// stays stored and the error goes to the callback.
			storePayloadInDB("", 1, userData)
		} catch (e: Exception) {
			val iamErrorCodes = Util.getErrorCode(e)
			iamErrorCodes.setTrace(Throwable(e))
			callBack?.onTokenFetchFailed(iamErrorCodes)
		}
	}

	fun sendFeedbackForNotification(context: Context, feedback: String, promotionId: String, userData: UserData) {
		val iamOAuth2SDK: IAMOAuth2SDKImpl = IAMOAuth2SDKImpl.getInstance(context)
		val queryParams: MutableMap<String?, String?> = HashMap()
		queryParams["feedback"] = feedback
		queryParams["promotionid"] = promotionId
		val url = URLUtils.getMicsNotificationURL(context, userData, queryParams)
		// This uses the same threading split as fetchAndStoreData, but when the headers are
		// invalid nothing is reported.
		if (Util.isMainThread()) {
			GlobalScope.launch {
				var headers: HashMap<String, String?> = iamOAuth2SDK.getNewHeader(userData)
				if (Util.isValidHeader(headers)) {
					val iamNetworkResponse: IAMNetworkResponse? = async { NetworkingUtil.getInstance(context)?.post(url, headers) }.await()
					withContext(Dispatchers.Main) { iamNetworkResponse?.let { showRecordNotificationToApp(it) } }
				} else {
					return@launch
				}
			}
		} else {
			var headers: HashMap<String, String?> = iamOAuth2SDK.getNewHeader(userData)
			if (Util.isValidHeader(headers)) {
				val iamNetworkResponse = NetworkingUtil.getInstance(context)?.post(url, headers)
				showRecordNotificationToApp(iamNetworkResponse!!)
			}
		}
	}

	fun showRecordNotificationToApp(iamNetworkResponse: IAMNetworkResponse) {
		// The response is only logged when it succeeds and has a status key, and every other
		// response is silently ignored.
		if (iamNetworkResponse.isSuccess && iamNetworkResponse.response.has("status")) {
			Log.d("Record Notification Success")
		}
	}
}
