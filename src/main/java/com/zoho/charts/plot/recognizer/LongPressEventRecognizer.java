package com.zoho.charts.plot.recognizer;

public class LongPressEventRecognizer {
}
