/*
 * Holds one header name and its value as a pair of strings.
 */
package com.zoho.accounts.zohoutil.coillib

data class HeaderData (val headerKey : String,val headerValue : String)
