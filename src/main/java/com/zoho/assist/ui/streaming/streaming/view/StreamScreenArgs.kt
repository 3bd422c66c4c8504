/*
 * Carries StreamActivity's launch parameters through an Intent: intent() writes each property as
 * an extra, and deserializeFrom() rebuilds the object from those extras, so both sides must agree
 * on keys and value types. Keys come from the package-level constants, except IS_AUTH, which is
 * private to the companion.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.model.unattendedcomputers.Computer
import com.zoho.base.BaseActivityArgs
import java.io.Serializable

/**
 * sessionState defaults to 5, the same fallback deserializeFrom uses when SESSION_STATE is absent.
 */
data class StreamScreenArgs(
    val userName: String?,
    val userEmail: String?,
    var sessionKey: String? = null,
    val sessionType: ConnectionMode,
    val alreadyInvited: Boolean? = false,
    var sessionState: Int? = 5,
    val ursComputerDetails: Computer? = null,
    val authKey: String? = null,
    val authType: String? = null,
    val sessionToken: String? = null,
    val clientName: String? = null,
    val src: String?,
    val baseURL : String? = null,
    val isAuth: Boolean? = false
) :BaseActivityArgs {
    override fun intent(activity: Context): Intent {
        return Intent(activity, StreamActivity::class.java).apply {
            putExtra(USER_NAME, userName)
            putExtra(USER_EMAIL, userEmail)
            putExtra(SESSION_KEY, sessionKey)
            // The mode is stored by ordinal, so reordering ConnectionMode's constants changes
            // which mode an existing Intent decodes to.
            putExtra(SESSION_TYPE, sessionType.ordinal)
            // The Serializable? casts select a putExtra overload that accepts nullable values. A
            // null written here reads back as the getter's default, false or 5.
            putExtra(ALREADY_INVITED, alreadyInvited as Serializable?)
            putExtra(SESSION_STATE, sessionState as Serializable?)
            putExtra(URS_COMPUTER_DETAILS, ursComputerDetails as Parcelable?)
            putExtra(AUTH_KEY, authKey)
            putExtra(AUTH_TYPE, authType)
            putExtra(SESSION_TOKEN, sessionToken)
            putExtra(CLIENT_NAME, clientName)
            putExtra(SRC, src)
            putExtra(BASE_URL, baseURL)
            putExtra(IS_AUTH, isAuth as Serializable?)
        }
    }

    companion object {
        private const val IS_AUTH = "is_auth"

        fun deserializeFrom(intent: Intent): StreamScreenArgs {
            // Arguments are positional and follow the constructor's parameter order. A missing
            // SESSION_TYPE falls back to index 1, and an out-of-range ordinal throws
            // ArrayIndexOutOfBoundsException.
            return StreamScreenArgs(
                intent.getStringExtra(USER_NAME),
                intent.getStringExtra(USER_EMAIL),
                intent.getStringExtra(SESSION_KEY),
                ConnectionMode.values()[intent.getIntExtra(SESSION_TYPE, 1)],
                intent.getBooleanExtra(ALREADY_INVITED, false),
                intent.getIntExtra(SESSION_STATE, 5),
                intent.getParcelableExtra(URS_COMPUTER_DETAILS),
                intent.getStringExtra(AUTH_KEY),
                intent.getStringExtra(AUTH_TYPE),
                intent.getStringExtra(SESSION_TOKEN),
                intent.getStringExtra(CLIENT_NAME),
                intent.getStringExtra(SRC),
                intent.getStringExtra(BASE_URL),
                intent.getBooleanExtra(IS_AUTH, false)
            )
        }
    }
}
