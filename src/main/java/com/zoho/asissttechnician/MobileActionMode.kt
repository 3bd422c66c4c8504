/*
 * Each button's protocol string is the same as its constant name.
 */
package com.zoho.asissttechnician

/**
 * Navigation buttons of a remote mobile device; protocol is the word sent in
 * "FWD MOBILE_AGENT ACTION <protocol>".
 */
enum class MobileActionMode(val protocol: String) {
    BACK("BACK"), HOME("HOME"), RECENT("RECENT")
}
