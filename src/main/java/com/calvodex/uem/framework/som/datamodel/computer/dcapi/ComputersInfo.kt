/*
 * Holds one computer's agent, network, operating-system, ownership and status details as an
 * immutable serializable record; the status codes are plain integers and the timestamps and
 * identifiers are kept as unparsed strings.
 */
package com.calvodex.uem.framework.som.datamodel.computer.dcapi

import kotlinx.serialization.Serializable

/**
 * Every property has a default of empty string or zero, so kotlinx.serialization can decode input
 * with any key missing. An absent field then reads the same as one that was sent empty or zero.
 */
@Serializable
data class ComputersInfo(
    val managedStatus: Int = 0,
    val liveStatusUpdatedOn: String = "",
    val ownerEmailID: String = "",
    val installationStatus: String = "",
    val description: String = "",
    val computerFullName: String = "",
    val agentExecutedOn: String = "",
    val statusUpdatedOn: String = "",
    val osVersion: String = "",
    val computerName: String = "",
    val lastContactTime: String = "",
    val osPlatform: String = "",
    val agentUpgradedOn: String = "",
    val liveStatus: String = "",
    val servicePack: String = "",
    val ipAddress: String = "",
    val installationStatusCode: Int = 0,
    val osName: String = "",
    val computerFQDNName: String = "",
    val agentUninstalledOn: String = "",
    val searchTag: String = "",
    val computerId: String = "",
    val macAddress: String = "",
    val computerGUID: String = "",
    val loggedUsers: String = "",
    val domainName: String = "",
    val customerID: String = "",
    val agentVersion: String = "",
    val supportedOperationinSDP: String = "",
    val agentInstalledOn: String = "",
    val location: String = "",
    val remoteOfficeName: String = "",
    val remoteOfficeID: String = "",
    val remarks: String = ""
)
