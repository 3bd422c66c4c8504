package com.zoho.charts.plot.legend;

public class RangeSliderConfig {
}
