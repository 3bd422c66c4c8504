/*
 * Holds the enter and delete key codes as hex strings.
 */
package com.zoho.asissttechnician.keylisteners

object KeycodeUtil {
    val ENTER_KEY_HEX = "0x0D"
    val DELETE_KEY_HEX = "0x08"
}
