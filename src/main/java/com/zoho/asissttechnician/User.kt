package com.zoho.asissttechnician

/**
 * User object contains the information about the customer who initiated the session along with customer's name and email id.
 * It holds the values of customer details passed from the agent that initiated the session.
 */
data class User(

    /**
     * Full name of the customer who initiated the session.
     */
    val userName : String,

    /**
     * Email id of the customer who initiated the session.
     */
    val userEmail : String

)
