/*
 * Declares no fields, so Gson keeps nothing from the mapped object.
 */
package com.zoho.assist.model.settings

class Info593867000000017009
