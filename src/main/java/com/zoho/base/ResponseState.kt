/*
 * Because the class is sealed, a when over a ResponseState can cover its three subclasses without
 * an else branch. The exception classes below carry no message and are told apart only by their
 * type.
 */
package com.zoho.base

/**
 * State of a request whose result a screen observes: loading (with the request's tag), its result,
 * or the error that ended it.
 */
sealed class ResponseState<T> {
    class ResponseLoading<T>(val tag: String) : ResponseState<T>()
    class ResponseSuccess<T>(val data: T) : ResponseState<T>()
    class ResponseError<T>(val throwable: Throwable) : ResponseState<T>()
}

/** The server refused the OAuth token or scope. */
class ResponseOauthError : Exception()

/** The request returned no body. */
class ResponseNullException : Exception()

/** The server reports that the concurrent session limit is reached (code 2033). */
class ResponseConcurrentSessionLimitError : Exception()
