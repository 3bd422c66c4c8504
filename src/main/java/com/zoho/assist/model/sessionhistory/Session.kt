package com.zoho.assist.model.sessionhistory

import com.zoho.base.BaseModel

/**
 * One session of a SessionList / SessionDetails "representation".
 */
class Session : BaseModel
