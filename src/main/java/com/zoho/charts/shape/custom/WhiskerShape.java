package com.zoho.charts.shape.custom;

public class WhiskerShape {
}
