package com.zoho.charts.plot.listener;

public class AxisTouchListener {
}
