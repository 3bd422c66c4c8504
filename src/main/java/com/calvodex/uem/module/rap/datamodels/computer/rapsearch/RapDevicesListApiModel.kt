/*
 * Wraps a list of DeviceDataWrapper entries as an API response model that plugs into
 * APIModelParser.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Decoding uses this custom serializer rather than the generated one.
 */
@Serializable(with = DeviceDataWrapperSerializer::class)
data class RapDevicesListApiModel(
    val items: List<DeviceDataWrapper>
): APIModelParser{
    /**
     * Accepts every instance, even an empty items list, returning true with no ErrorModel.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}
