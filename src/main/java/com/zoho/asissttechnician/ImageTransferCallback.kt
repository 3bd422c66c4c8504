package com.zoho.asissttechnician

/**
 *
 * <p>ImageTransferCallback interface represents as callbacks for various image transfer
 * actions during a remote support session of Assist SDK.
 */
interface ImageTransferCallback: AssistEvents{

}
