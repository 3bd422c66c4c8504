/*
 * Carries two boolean flags for the on-premise login screen and converts them to and from a Bundle
 * or a SavedStateHandle under fixed string keys. toBundle pairs with fromBundle, and
 * toSavedStateHandle pairs with fromSavedStateHandle, so writer and reader must use the same key
 * spellings. A missing key reads as false on both paths, matching the constructor defaults, so an
 * empty Bundle yields two false flags.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class OnPremiseLoginFragmentArgs(
  public val isSGSMobileAppDisabledCase: Boolean = false,
  public val isSGSAuthTokenExpiredCase: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isSGSMobileAppDisabledCase", this.isSGSMobileAppDisabledCase)
    result.putBoolean("isSGSAuthTokenExpiredCase", this.isSGSAuthTokenExpiredCase)
    return result
  }

  /**
   * Stores the flags under the same keys as toBundle, so fromSavedStateHandle can read them back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isSGSMobileAppDisabledCase", this.isSGSMobileAppDisabledCase)
    result.set("isSGSAuthTokenExpiredCase", this.isSGSAuthTokenExpiredCase)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OnPremiseLoginFragmentArgs {
      bundle.setClassLoader(OnPremiseLoginFragmentArgs::class.java.classLoader)
      val __isSGSMobileAppDisabledCase : Boolean
      // getBoolean would also give false for an absent key; the containsKey check makes that
      // default explicit.
      if (bundle.containsKey("isSGSMobileAppDisabledCase")) {
        __isSGSMobileAppDisabledCase = bundle.getBoolean("isSGSMobileAppDisabledCase")
      } else {
        __isSGSMobileAppDisabledCase = false
      }
      val __isSGSAuthTokenExpiredCase : Boolean
      if (bundle.containsKey("isSGSAuthTokenExpiredCase")) {
        __isSGSAuthTokenExpiredCase = bundle.getBoolean("isSGSAuthTokenExpiredCase")
      } else {
        __isSGSAuthTokenExpiredCase = false
      }
      return OnPremiseLoginFragmentArgs(__isSGSMobileAppDisabledCase, __isSGSAuthTokenExpiredCase)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        OnPremiseLoginFragmentArgs {
      val __isSGSMobileAppDisabledCase : Boolean?
      if (savedStateHandle.contains("isSGSMobileAppDisabledCase")) {
        // A SavedStateHandle can hold null under a present key, so a present-but-null value throws
        // instead of falling back to false.
        __isSGSMobileAppDisabledCase = savedStateHandle["isSGSMobileAppDisabledCase"]
        if (__isSGSMobileAppDisabledCase == null) {
          throw IllegalArgumentException("Argument \"isSGSMobileAppDisabledCase\" of type boolean does not support null values")
        }
      } else {
        __isSGSMobileAppDisabledCase = false
      }
      val __isSGSAuthTokenExpiredCase : Boolean?
      if (savedStateHandle.contains("isSGSAuthTokenExpiredCase")) {
        __isSGSAuthTokenExpiredCase = savedStateHandle["isSGSAuthTokenExpiredCase"]
        if (__isSGSAuthTokenExpiredCase == null) {
          throw IllegalArgumentException("Argument \"isSGSAuthTokenExpiredCase\" of type boolean does not support null values")
        }
      } else {
        __isSGSAuthTokenExpiredCase = false
      }
      return OnPremiseLoginFragmentArgs(__isSGSMobileAppDisabledCase, __isSGSAuthTokenExpiredCase)
    }
  }
}
