/*
 * Holds one scheduled session's details as read-only values that Android can parcel, so they can
 * be passed in a Bundle or Intent.
 */
package com.zoho.assist.model.sessionhistory

import android.os.Parcelable
import com.zoho.base.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties; sessionStatus alone has a
 * default (null), so callers may leave it out.
 */
@Parcelize
data class ScheduleSession(
    val mode: String,
    val identity: String?,
    val schedule_id: String?,
    val title: String,
    val notes: String,
    val customer_email: String,
    val schedule_time: Long,
    val utc_offset: String,
    val time_zone: String,
    val reminder: Long,
    val department_id: String?,
    val sessionStatus:String?=null
) : BaseModel, Parcelable
