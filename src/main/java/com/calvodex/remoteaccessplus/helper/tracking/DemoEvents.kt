package com.calvodex.remoteaccessplus.helper.tracking

/**
 * String constants for demo login attempts and their results, plus form submission and its
 * failure; the form has no success value.
 */
object DemoEvents {
    const val DEMO_LOGIN = "Demo_Login"
    const val DEMO_LOGIN_SUCCESS = "Demo_Login_Success"
    const val DEMO_LOGIN_FAILURE = "Demo_Login_Failure"
    const val FORM_SUBMIT = "Form_Submit"
    const val FORM_SUBMIT_FAILURE = "Form_Submit_Failure"
}
