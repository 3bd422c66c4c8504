/*
 * Process-wide mutable flags held in a singleton. Whatever sets one is seen by every reader until
 * it is set again, and nothing here groups or resets them.
 */
package com.zoho.asissttechnician.model

/**
 * Modifier keys held for the next key events. The plain flags are set from the on-screen special
 * keys, the isKeyboard* ones from a hardware keyboard, and the *Locked ones keep a key down until
 * it is released again.
 */
object KeyboardVariables {
    var isShiftKey = false
    var isControlKey = false
    var isAltKey = false
    var isOptionKey = false
    var isCommandKey = false
    var isWindowsKey = false

    var isKeyboardShiftKey = false
    var isKeyboardControlKey = false
    var isKeyboardAltKey = false
    var isKeyboardOptionKey = false
    var isKeyboardCommandKey = false
    var isKeyboardWindowsKey = false

    var isShiftKeyLocked = false
    var isControlKeyLocked = false
    var isAltKeyLocked = false
    var isOptionKeyLocked = false
    var isCommandKeyLocked = false
    var isWindowsKeyLocked = false

    /**
     * Kept apart from the three modifier groups, with no hardware or locked twin.
     */
    var isCapsLockOn = false
}
