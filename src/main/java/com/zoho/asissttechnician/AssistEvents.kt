package com.zoho.asissttechnician

/**
 *    <p>This is a base interface for specific event implementations of the Assist SDK. All the
 *    interfaces representing individual events are extended from this interface and used
 *    specifically as per the requirement.
 */
interface AssistEvents{

}
