/*
 * Pairs a UserConcern with the user's yes-or-no answer to it.
 */
package com.zoho.assist.ui.streaming.model.session

import com.zoho.asissttechnician.model.UserConcern
import com.zoho.base.BaseModel

data class UserConcernResponse(val userConcernObject: UserConcern, val userResponse: Boolean): BaseModel
