/*
 * Two callbacks, one for a delete key press and one for an enter key press.
 */
package com.zoho.assist.listeners;

public interface DeleteAndEnterKeyListener {
    void onDeleteKeyPressed();
    void onEnterKeyPressed();
}
