/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.components;

/** The row of colour keys with their labels under a chart. */
public class Legend extends ComponentBase {
}
