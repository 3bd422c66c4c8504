package com.zoho.charts.plot.jobs;

public class MoveViewJob {
}
