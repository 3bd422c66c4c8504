package com.zoho.charts.model.datasetoption;

public class PackedBubbleDataSetOption {
}
