/*
 * scale starts at 1, meaning no change yet; the two span fields start at 0.
 */
package com.zoho.charts.plot.recognizer;

/**
 * A pinch: the scale factor since the last event and the span between the fingers.
 */
public class PinchEventRecognizer extends EventRecognizer {

    public float scale = 1f;
    public float spanX;
    public float spanY;
}
