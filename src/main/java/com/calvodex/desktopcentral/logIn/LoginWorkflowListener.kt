/*
 * Callback that LoginActionHandler.login invokes when its login flow completes.
 */
package com.calvodex.desktopcentral.logIn

interface LoginWorkflowListener {

    fun onLoginFlowCompleted()
}
