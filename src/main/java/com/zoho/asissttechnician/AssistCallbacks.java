/*
 * Callbacks an implementer receives for client authentication and validation results, session key
 * updates, and the start of an API call.
 */
package com.zoho.asissttechnician;

public interface AssistCallbacks {

    public void onClientAuthenticationCallback(AssistTechnician.ClientAuthenticationAPICallback statusCode, Object object, String sessionKey);

    public void onValidationCallback(AssistTechnician.ValidationAPICallback statusCode, Object object, String message);

    public void setSessionKey(String sessionKey);

    public void onApiCallBegin();
}
