package com.zoho.asissttechnician

import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.socket.AssistInternalCallbacks

/**
 *
 * <p>SessionCallback Interface to handle callback events for Assist Sessions.
 * This interface specifically defines a number of callback methods which will
 * be used by the caller to handle the response coming from the Assist-Server.
 * It also allows customization of the screen sharing renderer for optimized UI.
 *
 * @see ScreenShareRenderer for details about how and when this renderer will be used
 */
interface SessionCallback: AssistEvents{

    /**
     * This method is to be invoked by the caller for getting {@link ScreenShareRenderer}
     * that will be responsible to provide the customer's device screen view to the technician.
     */
    fun onScreenShareView(renderView: ScreenShareRenderer){}

    /**
     * Method is invoked when SDK wants to notify things like the Socket Connection is not established, connection is lost in between session etc.
     *
     * @param connectionStatus Contains the status message from the SDK.
     */
    fun onSocketConnectionStatusChange(connectionStatus: ConnectionStatus){}

    /**
     * Method is invoked when the session has started after handling the screen sharing result from the Technician. Here, the technician sends the request to share the screen.
     */
    fun onStartScreenSharing(){}

    /**
     * Method is invoked when the session has stopped by the customer allowing the technician to end the screen sharing.
     */
    fun onStopScreenSharing(){}

    /**
     * <p>This function is invoked when any new participant has joined or closed the session or any participant.
     * Provides updated list and recent changes
     *
     * @param participantState   specifies what changed in participant, whether joined or left or stopped screen sharing
     * @param participant        Details of the participant who joined or left
     * @param participantsList   List of participants as {@link ParticipantDetails ParticipantDetails}.
     */
    fun onParticipantStateChanged(participantState: ParticipantState, participant: ParticipantDetails, participantsList: HashMap<String,ParticipantDetails>){}

    /**
     * Method is invoked when the customer has accepted the remote control request sent from the technician. Now the technician can perform remote control actions in the customer device.
     */
    fun onSharingAccepted(){}

    /**
     * Method is invoked when the customer has rejected the remote control request sent from the technician. Now the technician cannot perform remote control actions in the customer device.
     */
    fun onSharingRejected(){}

    /**
     * Method is invoked when the technician has requested to control the customer device and the customer needs to accept it for allowing the technician to control the customer's device.
     *
     * @param customerName name passed along with the control request
     */
    fun onSharingRequested(customerName: String){}

    /**
     * Method is invoked with the success parameters of the Assist session.
     *
     * @param successParams it is the object of datatype {@link SuccessParams},
     * returning the details received on success
     */
    fun onSuccessResponse(successParams:SuccessParams){}

    /**
     * Method returns the agent details who sent the invitation to the current technician
     *
     * @param agentSettings it is the object of datatype {@link AgentSettings},
     * returning the agent's details who sent the invitation to the current technician
     *
     */
    fun onAgentSettingsCallback(agentSettings: AgentSettings){}

    /**
     * Method returns the general properties of Assist session.
     * These properties can be considered as Assist account's settings or Assist session's settings or the organization settings
     *
     * @param generalSettings it is the object of datatype {@link GeneralSettings},
     * returning the general properties of Assist session.
     * These properties can be considered as Assist account's settings or Assist session's settings or the organization settings
     *
     */
    fun onGeneralSettingsCallback(generalSettings: GeneralSettings){}

    /**
     * Method is returns the service status of MobileAgent
     *
     * @param isEnabled it is the boolean, returning the enable status of MobileAgent
     */
    fun runAsServiceStatus(isEnabled:Boolean){}

    /**
     * Method returns the internal callbacks of the SDK.
     */
    fun getAssistInternalCallbacks(): AssistInternalCallbacks?

    /**
     * Method is to access the chat message from customer.
     *
     * @param participantDetails specifies the technician details
     * @param message specifies the chat message from customer.
     * @param timestamp timestamp to track expiry of chat.
     */
    fun onChatMessageReceived(participantDetails: ParticipantDetails, message : String, timestamp : Long){}

    /**
     * Method is triggered when technician has accepted or denied Rc control request
     *
     * @param isAccepted it is the boolean to denote if the ctrl request from AR is accepted or denied
     */
    fun onCtrlRequestResponse(isAccepted : Boolean?){}

    /**
     * Method that gets invoked when remote cursor position from user with corresponding technician identifier has changed.
     *
     * @param posX Gives X cordinate of the pointer
     * @param posY Gives Y cordinate of the pointer
     * @param cursorType Gives pointerType, whether it is HardWare or Technician Mouse
     *
     */
    fun onCursorPositionChanged(posX : Int,posY : Int,cursorType : Int){}

    /**
     * <p>Method invoked once consecutive screens are started being shared to customers.
     *
     * @param monitorDetails details of connected device's screen
     */
    fun onMonitorDetails(monitorDetails: String){}

    /**
     * <p>Response coming from the SDK when both the parties have started the screen sharing functionality.
     * Now the technician will get a callback to render camera which will be the frame of customer device.
     *
     * @param currentMonitorIndex indicates active monitor
     */
    fun onCurrentMonitorIndex(currentMonitorIndex: Int){}

    /**
     * <p>This function will get triggered when a particular user has been disconnected from Assist-Server and returns the customer details.
     */
    fun onCustomerClosedSession(){}

    /**
     * <p>Callback method returns customer's name once the session starts.
     *
     * @param customerName     Customer's name
     */
    fun onCustomerJoinedSession(customerName: String){}

    /**
     * <p>This function informs about the validation failure while launching remote support session.
     * Error message from technician input error, session expired, invite already been accepted, etc.. are passed on here.
     *
     * @param error error message telling the reason for unsuccessful validation
     */
    fun onSessionValidationFailure(error: Any){}

    /**
     * <p>This function informs about the validation failure  while launching remote support session due to error in handling the Assist Data's response.
     * This condition will mostly occur if assist-server returns improper response.
     *
     * @param error error message telling the reason for unsuccessful validation
     */
    fun onSessionValidationError(error: Throwable?){}

    /**
     * <p>This function used to indicate the image qulaity change is applied on to the screensharing
     *
     * @param imageQuality this value denotes the quality has been changed
     */
    fun onImageQualityChanged(imageQuality: String){}

    /**
     * <p>This method will be invoked when validation success response is received from the AssistTech Data Source
     *
     * @param response Contains the data from the success response
     */
    fun onSessionValidationSuccess(response: Any){}

    /**
     * <p>Method invoked once the device type of technician side is handheld is responding screen sharing notification
     */
    fun onHandheldsScreenShareRejected(){}

    /**
     * <p>Method invoked once the device type of technician side is handheld has unenrolled their device
     */
    fun onHandheldsUnenrolledContent(){}

    /**
     * <p>Method invoked once the device type of technician side is handheld has paused screen sharing
     */
    fun onHandheldsPausedContent(){}

    /**
     * <p>Method invoked while the session mode has changed to View-only mode from full control mode.
     */
    fun onViewOnlyModeCallback(isEnabled : Boolean){}


    /**
     * <p>Method invoked when the URS has succeeded in its validation process.
     */
    fun onURSUserConfirmationAccept(){}


    /**
     * <p>Method invoked when the URS validation has failed.
     *
     * @param reason error message telling the reason for the validation failure
     */
    fun onURSUserConfirmationDenial(reason : String){}

    /**
     * <p>Method invoked on receiving the device type of technician side is handheld is notified that user needs to approve the screen sharing notification
     */
    fun onHandheldsWaitingForScreenShareNotification(){}
}
