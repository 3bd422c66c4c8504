/*
 * Root of every plot option class. Its defaults, a null gradient and a colour index of -1, pass
 * unchanged to subclasses that don't set them.
 */
package com.zoho.charts.plot.plotdata;

import com.zoho.charts.model.Gradient.Gradient;

/**
 * Options every plot type has: the gradient its shapes are filled with, and the index of the
 * entry value the color axis colors by (-1 for none).
 */
public abstract class IPlotOptions {

    public Gradient gradient = null;

    public int colourIndex = -1;
}
