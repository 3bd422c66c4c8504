/*
 * Holds a country's name, ISO code and code string as immutable non-null values.
 */
package com.zoho.assist.model.settings

import com.zoho.base.BaseModel

data class CountryCode(
    val countryName:String,
    val countryISOCode:String,
    val countryCode:String

):BaseModel
