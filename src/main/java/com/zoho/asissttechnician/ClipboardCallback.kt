package com.zoho.asissttechnician

/**
 *
 * <p>ClipboardCallback interface represents the callback function for handling clipboard events.
 * This interface specifically defines the method to be implemented by the caller to receive
 * the copied text from Technician device system clipboard when a CTRL+C or CTRL+X
 * keyboard shortcut is pressed during a remote support session.
 */
interface ClipboardCallback : AssistEvents {

    /**
     * <p>Method called when the technician triggers a CTRL+C or CTRL+X keyboard shortcut.
     * Selected text is automatically copied to the system clipboard and
     * the same text is provided to the implementing caller through this method.
     *
     * @param copiedText Text that has been copied to the clipboard
     */
    fun onClipboardCopy(copiedText:String)
}
