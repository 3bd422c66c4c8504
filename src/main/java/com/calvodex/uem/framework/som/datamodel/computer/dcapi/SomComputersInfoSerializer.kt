/*
 * Lets SOMComputersInfoDCAPIModel be read and written as a bare JSON array of ComputersInfo rather
 * than as an object with an items field. Both directions delegate to a list serializer.
 */
package com.calvodex.uem.framework.som.datamodel.computer.dcapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SomComputersInfoSerializer : KSerializer<SOMComputersInfoDCAPIModel> {

    /**
     * Reusing the list descriptor keeps the shape reported to formats the same as what deserialize
     * and serialize actually read and write.
     */
    override val descriptor: SerialDescriptor = ListSerializer(ComputersInfo.serializer()).descriptor


    override fun deserialize(decoder: Decoder): SOMComputersInfoDCAPIModel {
        val listOfComputersInfo =
            decoder.decodeSerializableValue(ListSerializer(ComputersInfo.serializer()))
        return SOMComputersInfoDCAPIModel(listOfComputersInfo)
    }

    override fun serialize(encoder: Encoder, value: SOMComputersInfoDCAPIModel) {
        encoder.encodeSerializableValue(ListSerializer(ComputersInfo.serializer()), value.items)
    }

}
