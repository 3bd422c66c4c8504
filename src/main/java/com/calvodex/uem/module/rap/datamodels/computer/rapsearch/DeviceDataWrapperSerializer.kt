/*
 * Converts a RapDevicesListApiModel to and from a JSON array of single-key device objects.
 * serialize writes each wrapper as an object keyed computerData or mobileDeviceData according to
 * its key. deserialize reads each array element as a string holding such an object and rebuilds
 * the wrappers from it. Both directions cast to the JSON encoder or decoder, so they work only
 * with kotlinx Json formats.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.decodeFromString

object DeviceDataWrapperSerializer : KSerializer<RapDevicesListApiModel> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DeviceDataWrapperList", DeviceDataWrapper.serializer().descriptor)

    override fun serialize(encoder: Encoder, value: RapDevicesListApiModel) {
        val jsonEncoder = encoder as JsonEncoder

        // mapNotNull drops any wrapper whose field for its key is null, so the array can be
        // shorter than items.
        val jsonArray = JsonArray(value.items.mapNotNull { deviceDataWrapper ->
            when (deviceDataWrapper.key) {

                DataKey.COMPUTER_DATA -> {
                    deviceDataWrapper.computerData?.let {
                        JsonObject(mapOf("computerData" to Json.encodeToJsonElement(RapComputerData.serializer(),
                            it
                        )))
                    }
                }

                DataKey.MOBILE_DEVICE_DATA -> {
                    deviceDataWrapper.mobileDeviceData?.let {
                        JsonObject(mapOf("mobileDeviceData" to Json.encodeToJsonElement(
                            MobileDeviceData.serializer(), it)))
                    }
                }
            }
        })

        jsonEncoder.encodeJsonElement(jsonArray)
    }


    override fun deserialize(decoder: Decoder): RapDevicesListApiModel {
        val jsonDecoder = decoder as JsonDecoder
        // The cast throws when the input is not a JSON array.
        val jsonElement = jsonDecoder.decodeJsonElement() as JsonArray

        val list = mutableListOf<DeviceDataWrapper>()
        // each element arrives as a JSON-encoded string holding the wrapper object
        jsonElement.forEach { element ->
            val simpleString = Utilities.json.decodeFromJsonElement(String.serializer(), element)
            // Each element must be a JSON string whose content parses as an object, otherwise
            // decoding throws.
            val jsonObject = Utilities.json.decodeFromString<JsonObject>(simpleString)

            // Only objects with computerData become wrappers; an object keyed mobileDeviceData or
            // anything else adds nothing to the list.
            if (jsonObject.containsKey("computerData")) {
                list.add(
                    DeviceDataWrapper(
                        key = DataKey.COMPUTER_DATA,
                        computerData = Utilities.json.decodeFromJsonElement(RapComputerData.serializer(), jsonObject["computerData"]!!)
                    )
                )
            }
        }


        return RapDevicesListApiModel(items = list)
    }
}
