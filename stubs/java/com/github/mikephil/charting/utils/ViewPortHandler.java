/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.utils;

/** The area of a chart that its data is drawn in (passed to formatters; none reads it). */
public class ViewPortHandler {
}
