/*
 * Callback contract for request stages; SimpleRequestProcessor supplies an empty onError.
 */
package com.zoho.assist.util;

public interface RequestProcessorListener {

    void onSuccess(String message);
    void onError();
    void onLoading();

    abstract class SimpleRequestProcessor implements RequestProcessorListener{
        public void onError() {}
    }
}
