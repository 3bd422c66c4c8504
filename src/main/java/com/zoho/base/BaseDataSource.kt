/*
 * Runs a deferred network call and reports its progress as LiveData of ResponseState, first
 * loading and then exactly one success or error. The caller gets the LiveData at once and observes
 * it. The work runs in GlobalScope on the main dispatcher, so it is not tied to any lifecycle.
 */
package com.zoho.base

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

interface BaseDataSource {
    fun <T : Any> getResponse(tag: String, backgroundBlock: () -> Deferred<T>?, responseValid: (result: T) -> Boolean): MutableLiveData<ResponseState<T>> {
        val responseData = MutableLiveData<ResponseState<T>>()
        responseData.postValue(ResponseState.ResponseLoading(tag))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = backgroundBlock()?.await()
                if (response != null) {
                    // A non-null response that fails responseValid is reported as an OAuth error,
                    // the same as a rejected token below.
                    if (responseValid(response)) {
                        responseData.value = ResponseState.ResponseSuccess(response)
                    } else {
                        responseData.value = ResponseState.ResponseError<T>(ResponseOauthError())
                    }
                } else {
                    // A null from backgroundBlock, or a null result from its await, becomes
                    // ResponseNullException.
                    responseData.value = ResponseState.ResponseError<T>(ResponseNullException())
                }
            } catch (httpException: HttpException) {
                // The error body is matched as plain text: token or scope messages map to
                // ResponseOauthError, the text 2033 anywhere maps to
                // ResponseConcurrentSessionLimitError, and anything else keeps the original
                // HttpException.
                val errorString = httpException.response()?.errorBody()?.string()
                if(errorString!=null) {
                    if (errorString.contains("INVALID_OAUTHTOKEN") || errorString.contains("INVALID_OAUTHSCOPE") || errorString.contains("refresh_token_limit_reached") || errorString.contains("access_token_limit_reached")) {
                        responseData.value = ResponseState.ResponseError<T>(ResponseOauthError())
                    } else if (errorString.contains("2033")) { //{"status":"failure","message":"","code":2033}
                        responseData.value = ResponseState.ResponseError<T>(ResponseConcurrentSessionLimitError())
                    } else {
                        responseData.value = ResponseState.ResponseError<T>(httpException)
                    }
                } else {
                    responseData.value = ResponseState.ResponseError<T>(httpException)
                }
            } catch (exception: Exception) {
                responseData.value = ResponseState.ResponseError<T>(exception)
            }
        }
        return responseData
    }
}
