/*
 * Supplies a lambda that builds a new, empty MutableLiveData of ParticipantState on each call.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zoho.asissttechnician.model.ParticipantState

internal val AgentParticipantStateChangedLiveDataProvider = {
    MutableLiveData<ParticipantState>()
}
