package com.zoho.charts.plot.tooltip;

public class TooltipTapGesture {
}
