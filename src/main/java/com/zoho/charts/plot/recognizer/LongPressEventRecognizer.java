/*
 * Adds the x and y offsets to the base phase; both start at 0.
 */
package com.zoho.charts.plot.recognizer;

/**
 * A long press and the finger's move since it began.
 */
public class LongPressEventRecognizer extends EventRecognizer {

    public float distanceX;
    public float distanceY;
}
