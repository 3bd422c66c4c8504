/*
 * Holds two mutable string lists, for OS and status selections, which both start empty.
 */
package com.zoho.assist.model.unattendedcomputers

import com.zoho.base.BaseModel

data class FilterModel(var osGroup: ArrayList<String> = ArrayList(),var statusGroup: ArrayList<String> = ArrayList()):BaseModel
