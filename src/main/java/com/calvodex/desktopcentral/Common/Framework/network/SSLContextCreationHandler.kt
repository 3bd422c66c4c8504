/*
 * Callback that receives either a built SSL socket factory or an error message.
 */
package com.calvodex.desktopcentral.Common.Framework.network

import javax.net.ssl.SSLSocketFactory

 interface SSLContextCreationHandler {
    fun success(socketFactory: SSLSocketFactory)
    fun error(errormsg : String)
}
