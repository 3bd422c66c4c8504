/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.zoho.assist.network.domain

object ClientAuthenticationLogic {}
