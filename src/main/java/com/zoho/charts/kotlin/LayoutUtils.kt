/*
 * Math helpers for chart layout: a constant-function builder, angle constants, and arc functions
 * clamped so inputs outside [-1, 1] give limit angles instead of NaN.
 */
package com.zoho.charts.kotlin

fun <T, D> const(constantValue: T): ((D)-> T) = {
    constantValue
}

val epsilon = 1e-12
val pi = Math.PI
// Full circle in degrees
val tau = 360.0
val halfPi = pi /2
fun acos(x: Double)=when {
    x > 1 -> 0.0
    x < -1 -> pi
    else -> Math.acos(x)
}

fun asin(x: Double) = when {
    x >= 1 -> halfPi
    x <= -1 -> -halfPi
    else -> Math.asin(x)
}
