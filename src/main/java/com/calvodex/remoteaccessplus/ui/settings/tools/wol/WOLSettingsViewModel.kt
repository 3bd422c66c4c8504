/*
 * Declares a view model with no state or methods beyond what AndroidViewModel provides.
 */
package com.calvodex.remoteaccessplus.ui.settings.tools.wol

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class WOLSettingsViewModel(application: Application) : AndroidViewModel(application)
