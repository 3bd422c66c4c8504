/*
 * Backspace and enter key codes, kept as hexadecimal strings rather than integers.
 */
package com.zoho.asissttechnician.assistutils

const val BACKSPACE_BUTTON = "0x08"
const val ENTER_BUTTON = "0x0D"
