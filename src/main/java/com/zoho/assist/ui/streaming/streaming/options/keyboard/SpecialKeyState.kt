/*
 * Three states a special key can be in, from released, to pressed once, to held.
 */
package com.zoho.assist.ui.streaming.streaming.options.keyboard

/**
 * State of a special (modifier) key on the on-screen keyboard bar: released, pressed for the next
 * key, or locked down.
 */
enum class SpecialKeyState {
    UP, DOWN, LOCK
}
