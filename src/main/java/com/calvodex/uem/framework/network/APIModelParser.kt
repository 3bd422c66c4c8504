package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel

interface APIModelParser {
    /**
     * The ErrorModel may be null when the Boolean reports valid.
     */
    fun validateModel(): Pair<Boolean, ErrorModel?>
}
