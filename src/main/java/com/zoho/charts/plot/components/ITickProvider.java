package com.zoho.charts.plot.components;

public interface ITickProvider {
}
