package com.calvodex.uem.framework.network

abstract class APIModel {
    /**
     * Overrides may declare their own subclass as the narrower return type.
     */
    abstract fun parseJSON(jsonString: String): APIModel
}
