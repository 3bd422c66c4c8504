/*
 * Remarks record keyed by a feature code string, with one optional remark per remark kind.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.datamodels.computer.FeatureCode

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class RemarksData(
    val isError: String = "",
    val featureCode: String = "",
    val rdsRemarks: String? = null,
    val smRemarks: String? = null,
    val chatRemarks: String? = null,
    val wolRemarks: String? = null,
    val rsRemarks: String? = null,
    @Transient val featureCodeEnum: FeatureCode = FeatureCode.getFeatureBasedOnId(Utilities.toCheckedInt(featureCode))
)
