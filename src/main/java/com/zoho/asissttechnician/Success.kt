/*
 * Success variant of ConnectionStatus, exposing one constant read-only success string.
 */
package com.zoho.asissttechnician

class Success : ConnectionStatus(){
    val success: String = "a"
}
