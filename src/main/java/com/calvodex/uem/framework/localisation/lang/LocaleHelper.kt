/*
 * Switches moko-resources lookups between a chosen language and the system locale by setting the
 * global StringDesc locale type.
 */
package com.calvodex.uem.framework.localisation.lang

import dev.icerock.moko.resources.desc.StringDesc

object LocaleHelper {

    fun setLocale(supportedLanguage: SupportedLanguage) {
        StringDesc.localeType = StringDesc.LocaleType.Custom(supportedLanguage.localeCode)
    }

    fun resetLocale() {
        StringDesc.localeType = StringDesc.LocaleType.System
    }
}
