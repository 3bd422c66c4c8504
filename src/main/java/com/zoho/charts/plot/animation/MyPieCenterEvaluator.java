package com.zoho.charts.plot.animation;

public class MyPieCenterEvaluator {
}
