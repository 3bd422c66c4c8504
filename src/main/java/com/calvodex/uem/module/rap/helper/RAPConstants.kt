package com.calvodex.uem.module.rap.helper

/**
 * Server build numbers that gate RAP features.
 */
object RAPConstants {

  const val RAP_COMPUTERS_SECONDARY_ACTIONS_BUILD = 112234000L

  /**
   * Servers at or above this build get the device endpoints rather than the computer endpoints in
   * RAPRepository.
   */
  const val RAP_DEVICES_BUILD = 113241601L
}
