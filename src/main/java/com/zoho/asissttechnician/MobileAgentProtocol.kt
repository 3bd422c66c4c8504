/*
 * Three bare constants with no fields or behaviour of their own.
 */
package com.zoho.asissttechnician

/**
 * MOBILE_AGENT messages the remote mobile agent reports: user confirmation, control status and
 * whether soft keys are needed.
 */
enum class MobileAgentProtocol {
    USER_CONF, CONTROL_STATUS, SOFT_KEYS_NEEDED
}
