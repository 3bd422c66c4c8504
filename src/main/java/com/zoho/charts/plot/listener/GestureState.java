package com.zoho.charts.plot.listener;

public enum GestureState {
}
