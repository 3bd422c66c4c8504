package com.zoho.asissttechnician.model

/**
 * One entry of the "notifications" list in the gateway's general settings.
 */
class Notification
