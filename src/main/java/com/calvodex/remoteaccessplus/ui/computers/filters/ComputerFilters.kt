/*
 * Holds an optional choice for each of eight computer attributes, where null means that attribute
 * places no constraint on the list. The class implements Parcelable so a whole selection can be
 * put in a Bundle, and isEmpty tells callers whether any choice is set at all.
 */
package com.calvodex.remoteaccessplus.ui.computers.filters

import android.os.Parcel
import android.os.Parcelable

import com.calvodex.uem.framework.filters.AgentContactStatus
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.module.rap.datamodels.common.CustomGroupData
import com.calvodex.uem.module.rap.datamodels.common.DomainInfo
import com.calvodex.uem.module.rap.datamodels.common.RemoteOfficeData

/**
 * The properties are var, so a screen can change one choice in place. As a data class, equals and
 * copy cover all eight.
 */
data class ComputerFilters(
    var platform: OSPlatformType? = null,
    var liveStatus: LiveStatus? = null,
    var domain: DomainInfo? = null,
    var customGroup: CustomGroupData? = null,
    var remoteOffice: RemoteOfficeData? = null,
    var computerApprovalStatus: ComputerApprovalStatus? = null,
    var agentInstallationStatus: AgentInstallStatus? = null,
    var agentContactStatus: AgentContactStatus? = null
) : Parcelable {

    /**
     * This is true only when all eight properties are null. For example, setting only liveStatus
     * makes it false.
     */
    val isEmpty get() = platform == null && liveStatus == null && domain == null && remoteOffice == null &&
            customGroup == null && computerApprovalStatus == null && agentContactStatus == null &&
            agentInstallationStatus == null

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No fields are written to the parcel
    }

}
