/*
 * Helpers shared by the networking and display code: URL normalising, epoch-to-text formatting,
 * lenient JSON reads with fallback defaults, and number and boolean parsing that never throws. The
 * three compose* builders all send the URL through getModifiedURL, then add query parameters,
 * headers and a body: multipart forms for feedback and demo requests, or an optional JSON object
 * with a timeout for general calls. The two date formatters feed epoch strings through
 * isParsableLong before converting, and formatTimestampToSystemDefault relies on appContext and on
 * the positional String.format defined at the end of the object.
 */
package com.calvodex.uem.framework.helper

import android.app.Application

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.sharedmodule.defaultRequestTimeout
import com.calvodex.uem.framework.sharedmodule.is24HourFormat
import com.calvodex.uem.framework.sharedmodule.platformName
import com.calvodex.uem.framework.sharedmodule.toByteArray
import com.calvodex.uem.framework.sharedmodule.userAgent

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.append
import io.ktor.http.hostWithPortIfSpecified
import io.ktor.utils.io.core.writeFully

import java.io.IOException

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.format
import kotlinx.datetime.offsetIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.io.Buffer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

/**
 * Most helpers catch their own exceptions and return a fallback value ("-", "--", 0, false or an
 * empty JsonObject), so callers get a value instead of an error.
 */
internal object Utilities {

    /**
     * Mutable shared state: it stays null until something assigns it, and it is passed as is to
     * is24HourFormat by formatTimestampToSystemDefault.
     */
    var appContext: Application? = null
    /**
     * With encodeDefaults off, properties whose value equals their declared default are left out
     * of the encoded output.
     */
    val nullableEncodeJSON = Json {
        encodeDefaults = false
    }
    /**
     * Tolerant decoder: unknown keys are skipped, invalid or null values for properties with
     * defaults fall back to those defaults, unquoted or loose input is accepted, NaN and Infinity
     * are allowed, defaults are written on encode, and null values are not written.
     */
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
        coerceInputValues = true
        allowSpecialFloatingPointValues = true
        isLenient = true
    }

    fun getModifiedURL(url: String): Url {
        return Url(if (!url.startsWith("http")) "https://$url" else url)
    }

    fun convertEpochToStringTimeStamp(time: String): String {
        // Stays "-" when the text is not a Long or the conversion throws.
        var timeValue = "-"
        try {
            if (isParsableLong(time)) {
                timeValue = timeStampConversion(time.toLong())
            }
        } catch (cn: Exception) {
        }
        return timeValue
    }

    fun convertRemarksString(remarkString: String): String {
        // Keeps the text after the last dot, so "a.b.c" gives "c". A string with no dot comes back
        // whole.
        return remarkString.split(".").last()
    }

    fun convertStringToJSON(stringToBeConverted: String?): JsonObject {
        return try {
            // A null argument, the literal "null", or text that fails to parse all give an empty
            // JsonObject, so the result is never null.
            stringToBeConverted?.let { response ->
                Json.decodeFromString(JsonObject.serializer().nullable, response)
            } ?: Json.decodeFromString(JsonObject.serializer(), "{}")

        } catch (exception: Exception) {
            Json.decodeFromString(JsonObject.serializer(), "{}")
        }
    }

    fun isParsableLong(value: String): Boolean {
        return try {
            value.toLong()
            true
        } catch (nfe: Exception) {
            false
        }
    }

    /**
     * Builds a key from the last two slash-separated parts with every digit masked. For example
     * ".../devices/123" gives "devices_XXX", and a trailing slash gives "devices_".
     */
    fun getEndpoint(url: String): String {
        var endpoint = ""
        try {
            url.split("/").takeLast(2).joinToString("_").let {
                endpoint = it.replace("\\d".toRegex(), "X")
            }
        } catch (e: Exception) {
        }
        return endpoint
    }

    @Throws(IOException::class)
    fun timeStampConversion(timestamp: Long): String {
        // Values of 1000 or less give "-". Larger values are read as epoch milliseconds and
        // printed in RFC 1123 form with the system zone's offset at that instant.
        return if (timestamp > 1000) {
            val currentTime = Instant.fromEpochMilliseconds(timestamp)
            DateTimeComponents.Formats.RFC_1123.format {
                setDateTimeOffset(
                    currentTime,
                    currentTime.offsetIn(
                        TimeZone.currentSystemDefault()
                    )
                )
            }
        } else {
            "-"
        }
    }

    fun checkIsMsp(productCode: String): Boolean {
        // The match is case-insensitive, so "MDMMSP" and "dcodmsp" both count.
        return productCode.contains("msp", true)
    }

    fun getProductNameFor(productCode: String): Enums.ProductName {
        // The match is exact and case-sensitive. Any code not listed, including lowercase
        // variants, falls back to EC.
        return when (productCode) {
            "PMP", "PMPODEE" -> Enums.ProductName.PMP
            "RAP", "RAPODEE" -> Enums.ProductName.RAP
            "MDMEE", "MDMODEE" -> Enums.ProductName.MDM
            "DCEE", "DCODEE" -> Enums.ProductName.EC
            "MDMMSP", "MDMODMSP" -> Enums.ProductName.MDM_MSP
            "DCMSP", "DCODMSP" -> Enums.ProductName.EC_MSP
            else -> Enums.ProductName.EC
        }
    }

    /*
         Formats an epoch-millisecond string, e.g. "04:46 PM on 24, March 2022"
     */
    fun formatEpochToStringTimeStamp(time: String): String {
        var timeValue = "-"
        // Empty or "--" input returns "--", while non-numeric input returns "-", so callers can
        // tell the two cases apart.
        if (time.isEmpty() || time == "--") return "--"
        try {
            if (isParsableLong(time)) {
                timeValue = formatTimestampToSystemDefault(time.toLong())
            }
        } catch (cn: Exception) {
        }
        return timeValue
    }

    fun formatTimestampToSystemDefault(timestamp: Long): String {
        // Convert the Long timestamp to an Instant
        val instant = Instant.fromEpochMilliseconds(timestamp)

        // Get the current system time zone
        val timeZone = TimeZone.currentSystemDefault()

        // Convert Instant to LocalDateTime in the current system time zone
        val localDateTime = instant.toLocalDateTime(timeZone)

        // Extract components for formatting
        val day = localDateTime.dayOfMonth
        // Enum names such as MARCH become "March".
        val month = localDateTime.month.name.lowercase().replaceFirstChar { it.uppercaseChar() }
        val year = localDateTime.year
        val hour = localDateTime.hour
        val minute = localDateTime.minute

        // The format string in each branch is filled in by the positional String.format below, not
        // by the standard library version.
        val useTwentyFourHourFormat = is24HourFormat(appContext)

        // Format the date according to user preference
        return if (useTwentyFourHourFormat) {
             "%1\$02d:%2\$02d on %3\$02d, %4\$s %5\$d".format(hour, minute, day, month, year)
        } else {
            // Adjust hour for 12-hour format
            val amPm = if (hour < 12) "AM" else "PM"
            // Hours 0 and 12 both become 12 (12 AM and 12 PM), and 16 becomes 4 PM. With two-digit
            // padding, 16:46 gives "04:46 PM".
            val adjustedHour = hour % 12
            "%1\$02d:%2\$02d %3\$s on %4\$02d, %5\$s %6\$d".format(
                if (adjustedHour == 0) 12 else adjustedHour, // Convert 0 to 12 for 12-hour format
                minute,
                amPm,
                day,
                month,
                year
            )
        }
    }

    fun stringValueFor(key: String, json: JsonObject, default: String = "-"): String {
        var response = default
        try {
            if (json.containsKey(key)) {
                // A JSON null yields the text "null" because it is a primitive. An object or array
                // value throws on jsonPrimitive and falls back to default.
                response = json[key]?.jsonPrimitive?.content ?: default
            }
        } catch (_: Exception) {
        }
        return response
    }

    fun booleanValueFor(key: String, json: JsonObject, defaultValue: Boolean = false): Boolean {
        var response = defaultValue
        try {
            if (json.containsKey(key)) {
                // Content must be exactly "true" or "false", quoted or not. Anything else throws
                // and keeps defaultValue.
                response = json[key]?.jsonPrimitive?.boolean ?: defaultValue
            }
        } catch (_: Exception) {
        }
        return response
    }

    fun jsonObjectValueFor(key: String, json: JsonObject): JsonObject? {
        // Returns null when the key is missing or when its value is not an object.
        return json[key] as? JsonObject
    }

    fun intValueFor(key: String, json: JsonObject, defaultValue: Int = 0): Int {
        var response = defaultValue
        try {
            if (json.containsKey(key)) {
                // Accepts 12 or "12". Decimals, overflow and non-numeric text throw and leave
                // defaultValue.
                response = json[key]?.jsonPrimitive?.content?.toInt() ?: defaultValue
            }
        } catch (_: Exception) {
        }
        return response
    }

    internal fun composeHTTPRequestBuilderForFeedbackRequest(
        productName: Enums.ProductName,
        params: Map<String, String>,
        headers: Map<String, String>,
        feedbackFeed: FeedbackFeed,
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                // Only host, scheme and path are taken from the product's feedback URL. Each param
                // then sets one query parameter, replacing any parameter with the same name.
                getModifiedURL(productName.getFeedbackUrl()).let { updatedUrl ->
                    host = updatedUrl.hostWithPortIfSpecified
                    protocol = updatedUrl.protocol
                    pathSegments = updatedUrl.segments
                    params.forEach {
                        parameters[it.key] = it.value
                    }
                }
            }
            if (headers.isNotEmpty()) {
                headers.forEach {
                    this.headers.append(it.key, it.value)
                }
            }

            val multiPartData = MultiPartFormDataContent(
                formData {
                    // Each field is added whatever its value. Only the screenshot and logs parts
                    // depend on a file being present.
                    append("Product", "$platformName - ${productName.getProductName()}")
                    append("Feedback_Type", feedbackFeed.feedbackType)
                    append("Description", feedbackFeed.description)
                    append("Name", feedbackFeed.name)
                    append("Email", feedbackFeed.email)
                    append("Info", feedbackFeed.info)
                    append("privatelink", feedbackFeed.privateLink)
                    val image = feedbackFeed.screenshotFile
                    if (image != null) {
                        try {
                            // If the screenshot fails, the error is logged and the form is still
                            // sent without it. The bytes are read here, as the input block only
                            // runs when the request is sent, outside this try.
                            val imageBytes = image.toByteArray()
                            // The Content-Disposition header carries a fixed filename, so every
                            // screenshot is sent as Screenshot.png.
                            appendInput(key = "Screenshot", headers = Headers.build {
                                append(HttpHeaders.ContentDisposition, "filename=Screenshot.png")
                            }) {
                                Buffer().apply {
                                    writeFully(imageBytes)
                                }
                            }
                        } catch (imageFileException: Exception) {
                            LogMaster.error(
                                "UEMMOBILEFW",
                                "ImageUploadError" + imageFileException.message
                            )
                        }
                    }
                    val attachment = feedbackFeed.attachmentFile
                    if (attachment != null) {
                        try {
                            // If the logs attachment fails, the error is logged and the rest of
                            // the form is still sent. As with the screenshot, the bytes are read here.
                            val attachmentBytes = attachment.fileHandler.readBytes(attachment.fileNameWithPath)
                            // The logs are tagged as a zip archive whatever the file actually
                            // contains.
                            appendInput(key = "Logs", headers = Headers.build {
                                append(HttpHeaders.ContentType, ContentType.Application.Zip.toString())
                            }) {
                                Buffer().apply {
                                    writeFully(attachmentBytes)
                                }
                            }
                            // This runs once the bytes are read and the part is added, before the
                            // request is sent.
                            LogMaster.info(
                                "Utilities::composeHTTPRequestBuilderForFeedbackRequest",
                                "AttachmentUpload Success"
                            )
                        } catch (attachmentException: Exception) {
                            LogMaster.error(
                                "AttachmentUploadError",
                                attachmentException.message.toString()
                            )
                        }
                    }
                },
                boundary = "WebAppBoundary"
            )
            // The boundary is the fixed text "WebAppBoundary" rather than a generated one.
            setBody(multiPartData)
            LogMaster.debug("UEMMOBILEFW", "InFeedbackHttpRequestBuilder")
        }
    }

    internal fun composeHttpBuilderForDemoRequests(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        multiPartFormContent: Map<String, String>,
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                getModifiedURL(url).let { updatedUrl ->
                    host = updatedUrl.hostWithPortIfSpecified
                    protocol = updatedUrl.protocol
                    pathSegments = updatedUrl.segments
                    params.forEach {
                        parameters[it.key] = it.value
                    }
                }
            }
            if (headers.isNotEmpty()) {
                headers.forEach {
                    this.headers.append(it.key, it.value)
                }
            }

            val multiPartData = MultiPartFormDataContent(
                formData {
                    // Every entry becomes a plain text field, in the map's iteration order. No
                    // file parts are possible here.
                    multiPartFormContent.forEach {
                        append(it.key, it.value)
                    }
                },
                boundary = "WebAppBoundary"
            )
            setBody(multiPartData)
            LogMaster.debug("UEMMOBILEFW", "InDemoHttpRequestBuilder")
        }

    }

    internal fun composeHTTPRequestBuilder(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        jsonBodyString: String = "",
        requestTimeout: Long = defaultRequestTimeout
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                getModifiedURL(url).let { updatedUrl ->
                    host = updatedUrl.hostWithPortIfSpecified
                    protocol = updatedUrl.protocol
                    pathSegments = updatedUrl.segments
                    params.forEach {
                        parameters[it.key] = it.value
                    }
                }
            }
            // A body and a JSON Content-Type are set only for a non-empty string. Text that fails
            // to parse is sent as an empty object, {}.
            if (jsonBodyString.isNotEmpty()) {
                this.headers.append(HttpHeaders.ContentType, ContentType.Application.Json)
                setBody(convertStringToJSON(jsonBodyString))
            }
            // The default User-Agent is added first so that the caller's headers, applied next,
            // can replace it.
            this.headers.append(HttpHeaders.UserAgent, userAgent)
            headers.forEach {
                // Removing first makes a caller header replace any value already present, such as
                // User-Agent or Content-Type, instead of adding a second one.
                if (this.headers.contains(it.key)) {
                    this.headers.remove(it.key)
                }
                this.headers.append(it.key, it.value)
            }
            LogMaster.debug("UEMMOBILEFW", "headers added in kmm")
            timeout {
                // One value, in milliseconds, limits both connecting and the whole request.
                requestTimeoutMillis = requestTimeout
                connectTimeoutMillis = requestTimeout
            }
            LogMaster.debug("UEMMOBILEFW", "InComposingHttpRequestBuilder")
        }
    }

    /**
     * On a duplicate key the argument map wins, so combineMap({a=1}, {a=2}) gives {a=2}. Neither
     * input is modified.
     */
    inline fun <K, V> combineMap(first: Map<K, V>, map: Map<K, V>): Map<K, V> =
        mutableMapOf<K, V>().apply {
            // Insertion order follows first and then map, and a duplicate key keeps its original
            // position.
            putAll(first)
            putAll(map)
        }

    fun toCheckedInt(value: String): Int {
        var response = 0
        try {
            // Non-numeric text and values outside the Int range both give 0. For example, "12a"
            // gives 0.
            response = value.toInt()
        } catch (_: Exception) {
        }
        return response
    }

    fun toCheckedLong(value: String): Long {
        var response = 0L
        try {
            // Same rule for Long: any parse failure gives 0, so 0 cannot be told apart from a real
            // zero.
            response = value.toLong()
        } catch (_: Exception) {
        }
        return response
    }

    // Replaces positional placeholders such as %1$02d or %2$s with the matching argument
    fun String.format(vararg args: Any?): String {
        var formatted = this
        // Argument n (counting from 1) fills every %n$<digits><s|d|f>. The letter is not checked
        // against the argument's type. For example, "%1$02d:%2$02d" with (4, 46) gives "04:46".
        args.forEachIndexed { index, arg ->
            formatted = Regex("%" + (index + 1) + "\\\$([0-9]*)[sdf]").replace(formatted) { matchResult ->
                val width = matchResult.groups[1]?.value?.toIntOrNull()
                // For Int and Long, the digits are a zero-padded minimum width. For strings they
                // are ignored.
                when (arg) {
                    is Int -> if (width != null) arg.toString().padStart(width, '0') else arg.toString()
                    is Long -> if (width != null) arg.toString().padStart(width, '0') else arg.toString()
                    is String -> arg
                    is Double -> if (width != null) "%.${width}f".format(arg) else "%.2f".format(arg)
                    else -> arg.toString()
                }
            }
        }
        return formatted
    }

    fun toBooleanWeak(value: String, defaultValue: Boolean): Boolean {
        var response = defaultValue
        // Only the exact lowercase words count, so "TRUE" or "1" keep defaultValue.
        if (value == "true") {
            response = true
        } else if (value == "false") {
            response = false
        }
        return response
    }
}
