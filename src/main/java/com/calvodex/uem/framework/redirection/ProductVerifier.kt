/*
 * Looks up redirect data by product code or product name and reports whether an entry's bundleId
 * matched; name lookups map to a code and reuse the code lookup.
 */
package com.calvodex.uem.framework.redirection

object ProductVerifier {
    fun checkProductWithCode(productCode: String, bundleId: String): Pair<Boolean, ProductRedirectData?> {
        return if (RedirectionData.productData.containsKey(productCode)) {
            RedirectionData.productData[productCode]?.let {
                val match = it.find { redirectData -> redirectData.bundleId == bundleId }
                // Without a bundle match, fall back to the first product of the code
                return if (match != null) Pair(true, match) else Pair(false, it[0])
            }
            // Reached only when the code maps to null, since the return inside let leaves the
            // function.
            Pair(false, null)
        } else {
            Pair(false, null)
        }
    }

    fun checkProductWithName(
        productName: String,
        bundleId: String
    ): Pair<Boolean, ProductRedirectData?> {
        return if (RedirectionData.productCodeAndNameMap.containsKey(productName)) {
            RedirectionData.productCodeAndNameMap[productName]?.let {
                // The name's code goes through the same bundle matching, including the first-entry
                // fallback.
                ProductVerifier.checkProductWithCode(it, bundleId)
            } ?: Pair(false, null)
        } else {
            Pair(false, null)
        }
    }
}
