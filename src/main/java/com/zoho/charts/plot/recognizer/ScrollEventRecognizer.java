/*
 * Distances and velocities all start at 0 until the handler fills them in.
 */
package com.zoho.charts.plot.recognizer;

/**
 * A scroll or fling: the distance moved since the last event and the fling velocity.
 */
public class ScrollEventRecognizer extends EventRecognizer {

    public float distanceX;
    public float distanceY;
    public float velocityX;
    public float velocityY;
}
