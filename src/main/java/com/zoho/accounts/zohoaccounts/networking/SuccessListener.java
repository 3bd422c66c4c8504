/*
 * Single-method callback that receives the response when an IAMAsyncRequest succeeds.
 */
package com.zoho.accounts.zohoaccounts.networking;

/**
 * Receives the response of an {@link IAMAsyncRequest} that went through.
 */
public interface SuccessListener {
    void onSuccess(IAMResponse response);
}
