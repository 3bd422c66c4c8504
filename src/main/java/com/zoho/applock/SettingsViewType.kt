/*
 * Two settings view styles: LineSeparated and RoundedCard.
 */
package com.zoho.applock

enum class SettingsViewType {
    LineSeparated,
    RoundedCard
}
