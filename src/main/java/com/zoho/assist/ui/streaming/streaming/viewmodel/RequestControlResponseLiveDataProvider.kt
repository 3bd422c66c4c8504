/*
 * Holds a lambda creating a new Boolean MutableLiveData each time it runs.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData

internal val RequestControlResponseLiveDataProvider = {
    MutableLiveData<Boolean>()
}
