package com.zoho.asissttechnician

import com.zoho.asissttechnician.model.AssistFile

/**
 *
 *  <p>FileTransferCallback interface represents the callback functions for handling various aspects of file transfer between technician
 *  and a customer during a remote support session in Assist SDK
 */
interface FileTransferCallback : AssistEvents {

    /**
     * <p>Method represents callback method invoked when a part of a file is sent to the customer.
     *
     * @param assistFile Information about the AssistFile sent to assist-server
     */
    fun onFilePartReceived(assistFile: AssistFile){}

    /**
     * <p>This function is to receive the acknowledgment to send another part of the file to assist-server in order to complete the file transfer process.
     *
     * @param assistFile Object of the data class, {@link AssistFile} contains information about the AssistFile for which the acknowledgment received from assist-server
     */
    fun onFilePartAckReceived(assistFile: AssistFile){}

    /**
     * <p>This method will be called when the customer is notified that the techncian requested file transfer.
     *
     * @param viewerClientId           Identifier of the viewer client taking part in the file transfer.
     * @param ftId                     This parameter helps to identify the already started file transfer from technician with the file transfer ID sent by the technician.
     * @param sessionToken             It is a unique token ID for each valid remote support session.
     * @param clientToken              Token of the client taking part in the file transfer.
     */
    fun onFileTransferStartReceived(viewerClientId: String, ftId: String, sessionToken: String?, clientToken: String?){}

    /**
     * <p>This method will be called when file transfer request is sent from the technician to the customer to send multiple files in a remote support session.
     *
     * @param filesList     Contains the list of objects of the datacalss, {@link AssistFile} of the file transfer initiated by the technician.
     */
    fun onFileReceiveRequestReceived(filesList:ArrayList<AssistFile>){}

    /**
     * <p>Method represents callback triggered when file has been successfully sent to assist-server.
     *
     * @param assistFile Information about the AssistFile sent to assist-server.
     */
    fun onFileSent(assistFile: AssistFile){}

    /**
     * <p>Method represents callback triggered when file has been successfully received from assist-server.
     *
     * @param assistFile Information about the AssistFile received from assist-server
     */
    fun onFileReceived(assistFile: AssistFile){}

    /**
     * <p>This function handle the process of file sent stops to the customer.
     *
     * @param assistFile The AssistFile which transfer has been stopped by the customer
     */
    fun onFileTransferStopped(assistFile: AssistFile){}

    /**
     * <p>This function handles the cancellation of file transfer from technician in the middle of a file transfer process,
     * allowing for cleanup or other necessary actions when the transfer is canceled by the technician.
     *
     * @param assistFile The AssistFile which transfer has been cancelled from technician.
     */
    fun onFileSentCancelled(assistFile: AssistFile){}


    /**
     * <p>Method to be called when customer rejects file transfer request.
     */
    fun onFileReceiveRequestRejected(){}

}
