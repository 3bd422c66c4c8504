package com.zoho.charts.plot.formatter;

public class DefaultValueFormatter {
}
