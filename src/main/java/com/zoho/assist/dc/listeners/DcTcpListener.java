/*
 * Callback contract for TCP connection events: an error, opening, each incoming text message, and
 * closing.
 */
package com.zoho.assist.dc.listeners;

public interface DcTcpListener {
    public void onTcpError();
    public void onTcpOpen();
    public void onTcpMessage(String message);
    public void onTcpClose();
}
