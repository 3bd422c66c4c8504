/*
 * An AndroidViewModel with no members beyond the Application passed to its superclass.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class FunctionKeysViewModel(app: Application) : AndroidViewModel(app)
