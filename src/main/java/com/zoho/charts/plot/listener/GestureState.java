/*
 * Phase values carried in EventRecognizer.state to chart event handlers.
 */
package com.zoho.charts.plot.listener;

/**
 * Phase of a continuous gesture.
 */
public enum GestureState {
    BEGIN,
    UPDATE,
    END
}
