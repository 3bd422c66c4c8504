/*
 * Holds one session-history record as Gson maps it to and from JSON. Each annotated property is
 * bound to the snake_case key named in its SerializedName annotation. Expose marks the property
 * for a Gson built to honour only exposed fields. Every mapped property is nullable and defaults
 * to null, so a key missing from the JSON leaves that property null instead of failing.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so
 * missing keys keep their defaults. isProcessing has no Expose or SerializedName annotation, so a
 * Gson that skips unexposed fields never reads or writes it, and it stays false unless set in
 * code. The data class equals, hashCode and copy include isProcessing alongside the mapped fields.
 */
data class History(
    @Expose @SerializedName("viewer_type") var viewerType:String?=null,
    @Expose @SerializedName("agent_email") var agentEmail:String?=null,
    @Expose @SerializedName("agent_ipaddress") var agentIpaddress:String?=null,
    @Expose @SerializedName("video_available") var videoAvailable:Boolean?=null,
    @Expose @SerializedName("agent_os") var agentOs:String?=null,
    @Expose @SerializedName("duration") var duration:Long?=null,
    @Expose @SerializedName("session_title") var sessionTitle:String?=null,
    @Expose @SerializedName("video_size") var videoSize:Long?=null,
    @Expose @SerializedName("session_type") var sessionType:String?=null,
    @Expose @SerializedName("viewer_email") var viewerEmail:String?=null,
    @Expose @SerializedName("viewer_os") var viewerOs:String?=null,
    @Expose @SerializedName("video_deleted") var videoDeleted:Boolean?=null,
    @Expose @SerializedName("session_owner_email") var sessionOwnerEmail:String?=null,
    @Expose @SerializedName("video_complete") var videoComplete:Boolean?=null,
    @Expose @SerializedName("end_time") var endTime:Long?=null,
    @Expose @SerializedName("session_id") var sessionId:Long?=null,
    @Expose @SerializedName("display_name") var displayName:String?=null,
    @Expose @SerializedName("tsid") var tsid:Long?=null,
    @Expose @SerializedName("favourite") var favourite:Boolean?=null,
    @Expose @SerializedName("agent_type") var agentType:String?=null,
    @Expose @SerializedName("start_time") var startTime:Long?=null,
    @Expose @SerializedName("video_requested_time") var videoRequestedTime:Long?=null,
    @Expose @SerializedName("viewer_ipaddress") var viewerIpaddress:String?=null,
    var isProcessing:Boolean?=false
):BaseModel
