package com.zoho.charts.plot.helper;

public class WordCloudHelper {
}
