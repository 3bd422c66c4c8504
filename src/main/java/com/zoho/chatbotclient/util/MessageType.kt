/*
 * Maps status strings to message types; getMessageType needs an exact match on type and falls back
 * to NEUTRAL for any unknown string.
 */
package com.zoho.chatbotclient.util

enum class MessageType(val type:String ){
    SUCCESS("success"),
    FAILURE("failure"),
    NEUTRAL("neutral");

    companion object{
        fun getMessageType(type:String):MessageType{
             values().forEach {
                 if(it.type == type)
                     return it
            }
            return NEUTRAL
        }
    }
}
