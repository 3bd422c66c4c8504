/*
 * Turns API error bodies into error values: JSON text is decoded, the code and description are
 * read under whichever of several key spellings appears first, and the code is looked up among
 * Enums.Error entries, with UNKNOWN_ERROR as the fallback. Lookups return the shared enum entries,
 * and the parsing methods write the code, descriptions and raw error onto them, so those fields
 * keep the last call's values. appendErrorDescForDefaultError likewise updates one shared default
 * ErrorModel in place. toErrorHandler maps an ErrorModel to an ErrorHandler.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object ErrorParser {
    enum class TypeValueToCheck { CODE, DESCRIPTION }

    val defaultErrorModel by lazy { ErrorModel() }
    /**
     * Holds the same ErrorModel instance as defaultErrorModel, so edits through either are seen by
     * both, including the fallback that validateResponseForError returns.
     */
    val defaultErrorForFailedValidation by lazy {
        Pair(
            false, defaultErrorModel
        )
    }

    val errorHashMap: HashMap<String, Enums.Error> by lazy {
        // Keyed by each entry's errorCode; if two entries share a code, associateBy keeps the
        // later one.
        Enums.Error.entries.associateBy { it.errorCode } as HashMap<String, Enums.Error>
    }
    /**
     * Built when the object initializes, from defaultErrorModel with status 400 and a fixed
     * message in httpError.
     */
    val noInternetError = defaultErrorModel.copy(httpError = HttpError(
        statusCode = 400,
        responseErrorMessage = "No internet connection found"
    ))

    /**
     * Any code not among the entries' codes gives UNKNOWN_ERROR.
     */
    fun getErrorObject(errorCode: String): Enums.Error = errorHashMap.getOrDefault(errorCode, Enums.Error.UNKNOWN_ERROR)

    fun appendErrorDescForDefaultError(
        errorCode: String?, errorDesc: String?
    ): Pair<Boolean, ErrorModel> {
        // A null code with desc "X" selects UNKNOWN_ERROR and sets its errorCode to "" and
        // apiErrorDescription to "X"; a known code keeps its entry's apiErrorDescription and only
        // gets actualError set.
        defaultErrorForFailedValidation.second.also { error ->
            error.serverError = if (!errorCode.isNullOrEmpty()) getErrorObject(errorCode) else Enums.Error.UNKNOWN_ERROR
            if (error.serverError == Enums.Error.UNKNOWN_ERROR) {
                error.serverError.errorCode = errorCode ?: ""
                error.serverError.apiErrorDescription = errorDesc ?: ""
            }
            error.serverError.actualError = errorDesc ?: ""
        }
        // Every call returns this same Pair, whose first value is false.
        return defaultErrorForFailedValidation
    }

    fun validateResponseForError(jsonString: String): ErrorModel {
        return try {
            // A malformed body, or a code or description that is not a primitive, lands in the
            // catch and yields defaultErrorModel.
            validateResponseForError(Json.decodeFromString<JsonObject>(jsonString))
        } catch (e: Exception) {
            LogMaster.error("ErrorResponseValidation", e.message ?: "")
            defaultErrorModel
        }
    }

    private fun isValidErrorDescription(errorDescription: String): Boolean {
        return errorDescription.matches("^[a-zA-Z0-9()_., -!]{1,100}\$".toRegex())
    }

    fun validateResponseForError(json: JsonObject): ErrorModel {
        val errorCodeKey = getCorrectErrorValueToParse(TypeValueToCheck.CODE, json)
        val errorDescKey = getCorrectErrorValueToParse(TypeValueToCheck.DESCRIPTION, json)

        // A missing code key leaves errorType as UNKNOWN_ERROR without storing the description;
        // {"errorCode":null} reads the code "null"; an object or array value makes jsonPrimitive
        // throw, which only the String overload catches.
        var errorCode = if (errorCodeKey!=null) json[errorCodeKey]?.jsonPrimitive!!.content else ""
        var errorDescription = if (errorDescKey != null) json[errorDescKey]?.jsonPrimitive!!.content else ""
        var errorType: Enums.Error = Enums.Error.UNKNOWN_ERROR

        if (errorCode.isNotEmpty()) {
            errorType = getErrorObject(errorCode)
            errorType.apply {
                if (this == Enums.Error.UNKNOWN_ERROR) this.errorCode = errorCode
                apiErrorDescription = errorDescription
            }
        }
        // Stores the object re-serialized by toString, so spacing can differ from the received
        // text.
        errorType.actualError = json.toString()

        return ErrorModel(errorType)
    }

    fun parseError(actualError: String): Enums.Error {
        var errorType: Enums.Error = Enums.Error.UNKNOWN_ERROR
        try {
            val json = Json.decodeFromString<JsonObject>(actualError)
            val errorCodeKey = getCorrectErrorValueToParse(TypeValueToCheck.CODE, json)
            val errorDescKey = getCorrectErrorValueToParse(TypeValueToCheck.DESCRIPTION, json)

            val errorCode = if (errorCodeKey!=null) json[errorCodeKey]?.jsonPrimitive!!.content else ""
            val errorDescription = if (errorDescKey != null) json[errorDescKey]?.jsonPrimitive!!.content else ""
            errorType = getErrorObject(errorCode)

            errorType.apply {
                // Unlike the JsonObject overload, an empty code still goes through getErrorObject,
                // and UNKNOWN_ERROR then keeps its previous errorCode instead of being blanked.
                if (this == Enums.Error.UNKNOWN_ERROR) this.errorCode =
                    if (errorCode.isEmpty()) this.errorCode else errorCode
                apiErrorDescription = errorDescription
            }
            errorType.actualError = actualError
        } catch (e: Exception) {
            LogMaster.error("SerializationException in SeverError", e.message ?: e.toString())
            // Exceptions can only arise before errorType is reassigned, so a failure returns
            // UNKNOWN_ERROR carrying the raw text.
            errorType.actualError = actualError
        }
        return errorType
    }

    /**
     * Returns the first key present in a fixed order; {"errorCode":"A","error_code":"B"} picks
     * "error_code", so the code read is "B".
     */
    private fun getCorrectErrorValueToParse(
        typeValueToCheck: TypeValueToCheck, json: JsonObject
    ): String? {

        return when (typeValueToCheck) {
            TypeValueToCheck.CODE -> {
                when {
                    json.containsKey("error_code") -> {
                        "error_code"
                    }

                    json.containsKey("errorcode") -> {
                        "errorcode"
                    }

                    json.containsKey("errorCode") -> {
                        "errorCode"
                    }

                    else -> null
                }

            }

            TypeValueToCheck.DESCRIPTION -> {
                when {
                    json.containsKey("error_description") -> {
                        "error_description"
                    }

                    json.containsKey("errordescription") -> {
                        "errordescription"
                    }

                    json.containsKey("errorDescription") -> {
                        "errorDescription"
                    }

                    json.containsKey("errorMsg") -> {
                        "errorMsg"
                    }

                    json.containsKey("errormsg") -> {
                        "errormsg"
                    }

                    json.containsKey("error_msg") -> {
                        "error_msg"
                    }

                    else -> null
                }
            }
        }
    }
    /**
     * Returns the error code's value: {"errorCode":"E1"} gives "E1". Returns null on unparsable
     * text or when no error code key is present.
     */
    fun String.getErrorCodeFromMessage() : String?{
        try {
            val json = Json.decodeFromString<JsonObject>(this)
            // A non-primitive value throws here and also ends as null through the catch.
            return getCorrectErrorValueToParse(TypeValueToCheck.CODE, json)?.let { json[it]?.jsonPrimitive?.content }
        }catch (e : Exception){
            LogMaster.error("FindErrorCodeInMessageExc", e.message ?: "Exception null")
        }
        return null
    }

    fun toErrorHandler(errorModel: ErrorModel):ErrorHandler{
        // Code and description come from httpError, actualError from serverError; noInternetError
        // gives 400 and "No internet connection found".
        return ErrorHandler(errorCode = errorModel.httpError.statusCode, errorDescription = errorModel.httpError.responseErrorMessage, actualError = errorModel.serverError.actualError)

    }
}
