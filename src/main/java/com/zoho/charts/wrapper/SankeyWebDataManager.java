package com.zoho.charts.wrapper;

public class SankeyWebDataManager {
}
