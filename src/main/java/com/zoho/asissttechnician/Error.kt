/*
 * Failure variant of ConnectionStatus, exposing one constant read-only failure string.
 */
package com.zoho.asissttechnician

class Error : ConnectionStatus() {
    val failure: String = "a"
}
