package com.zoho.charts.plot.components;

public class ComponentBase {
}
