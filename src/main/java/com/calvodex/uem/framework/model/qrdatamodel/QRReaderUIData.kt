/*
 * Holds nullable, mutable top and bottom text plus a back-button flag that defaults to enabled.
 */
package com.calvodex.uem.framework.model.qrdatamodel

data class QRReaderUIData(
    var topInfoString: String?,
    var bottomInfoString: String?,
    var isBackBtnEnabled: Boolean = true
)
