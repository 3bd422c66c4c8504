package com.zoho.charts.model.Gradient;

public class Gradient {
}
