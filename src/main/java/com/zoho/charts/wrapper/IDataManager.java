package com.zoho.charts.wrapper;

public interface IDataManager {
}
