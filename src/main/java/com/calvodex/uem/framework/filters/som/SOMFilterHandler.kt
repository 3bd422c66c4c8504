package com.calvodex.uem.framework.filters.som

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType

/**
 * Maps each filter to its request key for the server's API version, so callers do not branch on
 * version themselves.
 */
object SOMFilterHandler {

    /**
     * Obtain the Filter Key for OS Platform based on version
     */
    fun getFilterKeyForPlatform(apiVersion: APIVersion?) = when (apiVersion) {
        // Only DC_API selects the DC API key. A null version or any other version falls back to
        // the legacy key.
        APIVersion.DC_API -> OSPlatformType.filterConstantDCAPI
        else -> OSPlatformType.filterConstantLegacyAPI
    }

    /**
     * Obtain the Filter Key for Live Status based on version
     */
    fun getFilterKeyForLiveStatus(apiVersion: APIVersion?) = when (apiVersion) {
        APIVersion.DC_API -> LiveStatus.filterConstantDCAPI
        else -> LiveStatus.filterConstantLegacyAPI
    }

    /**
     * Obtain the Filter Key for Domain based on version
     */
    fun getFilterKeyForDomain(apiVersion: APIVersion?) = when (apiVersion) {
        APIVersion.DC_API -> FilterKeys.DOMAIN_DCAPI
        else -> FilterKeys.DOMAIN_LEGACY
    }

    /**
     * Obtain the Filter Key for Branch Office based on version
     */
    fun getFilterKeyForBranchOffice(apiVersion: APIVersion?) = when (apiVersion) {
        APIVersion.DC_API -> FilterKeys.BRANCH_OFFICE_DCAPI
        else -> FilterKeys.BRANCH_OFFICE_LEGACY
    }

    /**
     * Obtain the Filter Key for Custom Group based on version
     */
    fun getFilterKeyForCustomGroup(apiVersion: APIVersion?) = when (apiVersion) {
        APIVersion.DC_API -> FilterKeys.CUSTOM_GROUP_DCAPI
        else -> FilterKeys.CUSTOM_GROUP_LEGACY
    }


    /**
     * Obtain the Filter for Devices awaiting approval
     */
    fun getFilterForDevicesForApproval() = ComputerApprovalStatus.approvalStatusDCAPI


    /**
     * Pairs give one filter's DC API and legacy key names. COMPUTER_NAME_DCAPI has no legacy
     * counterpart here.
     */
    object FilterKeys {
        const val COMPUTER_NAME_DCAPI = "computerName"
        const val DOMAIN_DCAPI = "domain"
        const val DOMAIN_LEGACY = "domainfilter"

        const val BRANCH_OFFICE_DCAPI = "branchOffice"
        const val BRANCH_OFFICE_LEGACY = "branchofficefilter"

        const val CUSTOM_GROUP_DCAPI = "customGroup"
        const val CUSTOM_GROUP_LEGACY = "customgroupfilter"
    }
}
