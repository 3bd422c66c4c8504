package com.calvodex.uem.framework.network

abstract class APIModel {
    /**
     * Overrides may declare their own subclass as the narrower return type; null when the text
     * does not fit the model.
     */
    abstract fun parseJSON(jsonString: String): APIModel?
}
