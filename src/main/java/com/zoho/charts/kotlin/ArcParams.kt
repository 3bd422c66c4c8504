package com.zoho.charts.kotlin

/**
 * One arc laid out by [PieGenerator]: its start and end angle in degrees, the pad angle, the value,
 * its position in the input and the datum it was made from.
 */
class ArcParams<D>(val startAngle: Double, val endAngle: Double, val padAngle: Double, val value: Double?, val index: Int?, val data: D?)
