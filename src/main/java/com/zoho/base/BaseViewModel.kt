/*
 * getApp returns AndroidViewModel's application typed as a plain Application, so callers need no
 * type argument.
 */
package com.zoho.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * View model with access to the application.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    fun getApp(): Application = getApplication()
}
