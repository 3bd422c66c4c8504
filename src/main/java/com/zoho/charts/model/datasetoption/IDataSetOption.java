package com.zoho.charts.model.datasetoption;

public abstract class IDataSetOption {
}
