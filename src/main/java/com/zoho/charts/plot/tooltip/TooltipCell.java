package com.zoho.charts.plot.tooltip;

public class TooltipCell {
}
