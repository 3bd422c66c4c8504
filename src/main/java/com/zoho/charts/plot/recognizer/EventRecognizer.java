/*
 * Base gesture data passed to handlers; subclasses add the figures for their kind of gesture.
 */
package com.zoho.charts.plot.recognizer;

import com.zoho.charts.plot.listener.GestureState;

/**
 * State of a gesture handed to a chart event handler.
 */
public class EventRecognizer {

    /**
     * Null until the recognizer that owns it sets a phase.
     */
    public GestureState state;
}
