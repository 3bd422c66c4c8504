/*
 * Opacities use the 0-255 alpha scale: nodes default to fully opaque (255) and links to 120. Link
 * padding is in dp.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the sankey diagram: node and link opacity (0-255) and the padding between links.
 */
public class SankeyPlotOption extends IPlotOptions {

    public int nodeOpacity = 255;
    public int linkOpacity = 120;
    public float linkPaddingInDp = 0f;
}
