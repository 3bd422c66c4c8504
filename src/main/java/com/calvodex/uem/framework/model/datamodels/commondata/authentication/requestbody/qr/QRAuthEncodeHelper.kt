package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.qr

import com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.auth.MobileOSType

/**
 * Supplies the platform string for plain String fields like QRAuthEncodeModel.osType; e.g. IOS
 * gives "iOS".
 */
object QRAuthEncodeHelper {

    /**
     * Returns the 'osType' string of the given MobileOSType
     * (e.g., "Android" or "iOS").
     */
    fun getPlatformStringFromEnum(osTypeEnum: MobileOSType): String {
        return osTypeEnum.osType
    }
}
