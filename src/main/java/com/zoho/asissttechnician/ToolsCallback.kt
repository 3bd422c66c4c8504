package com.zoho.asissttechnician

/**<p>ToolsCallback interface represents the callback function for handling the response from the
 * technician session actions.
 * This interface specifically defines the methods to be implemented by the
 * caller to handle the response of all methods.
 */
interface ToolsCallback : AssistEvents{

    /**
     * <p>This function is to be invoked to obtain the response from the SDK method.
     *
     * @param error it denotes the response as success or failure of an SDK method
     *
     */
    fun onResponse(error:String)

}
