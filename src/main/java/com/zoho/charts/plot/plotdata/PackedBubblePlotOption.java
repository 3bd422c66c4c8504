package com.zoho.charts.plot.plotdata;

public class PackedBubblePlotOption {
}
