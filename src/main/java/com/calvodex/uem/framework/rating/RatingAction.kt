/*
 * Wraps the persistence key that marks one rating-eligible user action.
 */
package com.calvodex.uem.framework.rating

data class RatingAction(val actionToPersist: String)
