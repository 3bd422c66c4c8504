/*
 * Sealed root type for the status that onSocketConnectionStatusChange receives; its subclasses
 * must share its module and package.
 */
package com.zoho.asissttechnician

sealed class ConnectionStatus {}
