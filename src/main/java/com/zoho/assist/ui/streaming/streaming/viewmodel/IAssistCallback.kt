/*
 * Declares one callback that receives a session key, which may be null.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

interface IAssistCallback {
    fun setSessionKey(key : String?)
}
