package com.calvodex.uem.framework.localisation.lang

enum class SupportedLanguage(val localeCode: String) {
    /**
     * APP_DEFAULT and ENGLISH share one code, so switching between them changes no text.
     */
    APP_DEFAULT("en"), // For now, en is the default locale for the app
    ENGLISH("en"),
    GERMAN("de")
}
