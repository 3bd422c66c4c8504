package com.zoho.charts.plot.jobs;

public abstract class AnimatedViewPortJob {
}
