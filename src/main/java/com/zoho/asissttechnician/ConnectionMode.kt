/*
 * A plain two-value enum, carrying no fields or behaviour.
 */
package com.zoho.asissttechnician

/**
 * Kind of session the technician joins: an attended remote-support session or an unattended
 * remote-access one.
 */
enum class ConnectionMode {
    REMOTE_SUPPORT, REMOTE_ACCESS
}
