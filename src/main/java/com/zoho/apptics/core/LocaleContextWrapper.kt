/*
 * Builds the wrapped context from a copy of the current configuration, leaving the original
 * untouched; with no locale set, the given context is returned as is.
 */
package com.zoho.apptics.core

import android.content.Context
import android.content.res.Configuration

/**
 * Gives a context whose resources use the locale set through AppticsSettings, if any.
 */
object LocaleContextWrapper {
    fun wrap(context: Context): Context {
        val locale = AppticsModule.locale ?: return context
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(configuration)
    }
}
