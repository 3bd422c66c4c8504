/*
 * Declares a fragment with no body, adding nothing to the base Fragment behaviour.
 */
package com.calvodex.remoteaccessplus.ui.settings.tools.wol

import androidx.fragment.app.Fragment

class WOLSettingsFragment : Fragment()
