package com.calvodex.uem.framework.som.constants

/**
 * Holds version thresholds that choose between the legacy and DC endpoint sets.
 */
internal object SOMConstants {

    // Server build number from which the DC APIs are used
    const val DC_API_BUILD = 113242401L

}
