/*
 * These are the Intent extra keys used by both StreamScreenArgs.intent() and deserializeFrom().
 * Each key must stay distinct, or one extra overwrites another.
 */
package com.zoho.assist.ui.streaming.streaming.view

internal const val USER_NAME = "user_name"
internal const val USER_EMAIL = "user_email"
internal const val SESSION_KEY = "session_key"
internal const val SESSION_TYPE = "session_type"
internal const val ALREADY_INVITED = "already_invited"
internal const val SESSION_STATE = "session_state"
internal const val URS_COMPUTER_DETAILS = "urs_computer_details"
internal const val AUTH_KEY = "auth_key"
internal const val AUTH_TYPE = "auth_type"
internal const val SESSION_TOKEN = "session_token"
internal const val CLIENT_NAME = "client_name"
internal const val SRC = "src"
/**
 * Extra keys are case-sensitive, so this mixed-case value must be matched exactly.
 */
internal const val BASE_URL = "base_URL"
