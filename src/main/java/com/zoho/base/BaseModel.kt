package com.zoho.base

/**
 * Marker for the models shown in lists and passed between screens.
 */
interface BaseModel
