/*
 * Parses a notification JSON string into nullable fields, decoding addInfo and payload a second
 * time because they arrive as JSON text. Title, message and type are each read from alternative
 * keys. Steps run in order because title depends on addInfo and both type fields depend on
 * payload.
 */
package com.calvodex.uem.framework.notifications.model

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

public class NotificationData() {

    public constructor(jsonString: String) : this() {
        // Throws if the text is not a JSON object; jsonPrimitive also throws when a key holds an
        // object or array.
        val obj = Json.decodeFromString<JsonObject>(jsonString)
        if (obj.containsKey("addInfo")) {
            addInfoString = obj["addInfo"]?.jsonPrimitive?.contentOrNull
            addInfo = addInfoString?.let { Json.decodeFromString<JsonObject?>(it) }

            // The payload may be nested as a JSON string inside addInfo
            if (addInfo != null) {
                payloadString = addInfo?.get("payload")?.jsonPrimitive?.contentOrNull
                payload = payloadString?.let { Json.decodeFromString<JsonObject?>(it) }
            }
        }
        else if (obj.containsKey("payload")) {
            // Reached only without addInfo, so a top-level payload beside addInfo is ignored.
            payloadString = obj["payload"]?.jsonPrimitive?.contentOrNull
            payload = payloadString?.let { Json.decodeFromString<JsonObject?>(it) }

        }
        // An addInfo title wins even when it is JSON null, which leaves title null.
        title = if (addInfo?.containsKey("title") == true) {
            addInfo?.get("title")?.jsonPrimitive?.contentOrNull
        } else {
            obj["title"]?.jsonPrimitive?.contentOrNull
        }

        message = if (obj.containsKey("msg")) {
            obj["msg"]?.jsonPrimitive?.contentOrNull
        } else {
            obj["message"]?.jsonPrimitive?.contentOrNull
        }

        notificationType = payload?.get("notificationType")?.jsonPrimitive?.contentOrNull
        // Prefers nType over n_type; both type fields stay null without a payload.
        nType =
            if (payload?.containsKey("nType") == true)
                payload?.get("nType")?.jsonPrimitive?.contentOrNull
            else
                payload?.get("n_type")?.jsonPrimitive?.contentOrNull


    }

    public var addInfoString: String? = null
    public var addInfo: JsonObject? = null
    public var payloadString: String? = null
    public var payload: JsonObject? = null
    public var title: String? = null
    public var message: String? = null
    public var notificationType: String? = null
    public var nType: String? = null
}
