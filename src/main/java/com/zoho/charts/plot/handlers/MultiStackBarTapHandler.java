package com.zoho.charts.plot.handlers;

public class MultiStackBarTapHandler {
}
