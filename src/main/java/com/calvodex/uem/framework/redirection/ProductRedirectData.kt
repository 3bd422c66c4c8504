/*
 * Holds one product's store redirect details, matched by bundleId.
 */
package com.calvodex.uem.framework.redirection

data class ProductRedirectData(
    var productName: String,
    var bundleId: String,
    var appleStoreLink: String,
    var isMSP: Boolean,
)
