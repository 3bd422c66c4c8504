package com.zoho.asissttechnician.model

/**
 * Connection state a participant reports: joined (UP), left (DOWN) or connection lost (LOST).
 */
enum class ParticipantState {
    UP, DOWN, LOST
}
