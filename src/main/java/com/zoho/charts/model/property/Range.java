package com.zoho.charts.model.property;

public class Range {
}
