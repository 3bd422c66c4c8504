/*
 * Plain Exception subclass that carries an optional message and no cause.
 */
package com.zoho.applock

class DefaultKeyIsNullException(errorMessage : String?) : Exception(errorMessage) {

}
