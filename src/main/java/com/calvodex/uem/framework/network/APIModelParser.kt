package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel

interface APIModelParser {
    /**
     * An ErrorModel is always returned, even when the Boolean reports valid.
     */
    fun validateModel(): Pair<Boolean, ErrorModel>
}
