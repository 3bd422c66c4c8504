package com.zoho.charts.plot.legend;

public interface OnItemClickListener {
}
