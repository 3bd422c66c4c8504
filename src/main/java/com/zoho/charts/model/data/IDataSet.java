package com.zoho.charts.model.data;

public interface IDataSet<T> {
}
