/*
 * Lays out pie slices one after another from startAngle. render builds each ArcParams from the
 * slice's start angle, end angle, pad, value, index and datum, and the four lambda properties
 * supply the values and angles.
 */
package com.zoho.charts.kotlin

open class PieGenerator<D> {
    var value:(D) -> Double = const(0.0)
    var startAngle: (Array<D>) -> Double = const(0.0)
    var endAngle: (Array<D>) -> Double = const(tau)
    var padAngle: (Array<D>) -> Double = const(0.0)

    fun render(data: Array<D>) : Array<ArcParams<D>> {
        val numberOfArcs = data.size
        val index = Array(numberOfArcs) { 0 }
        val arcs = Array<ArcParams<D>>(numberOfArcs) { ArcParams(0.0,0.0,0.0,null, null,null) }
        val values = Array(numberOfArcs) { 0.0 }
        var a = startAngle(data)
        var da = Math.min(tau, Math.max(-tau, endAngle(data) - a))
        // The pad is capped at each arc's share of the span, so padding can never use up more than
        // the whole span.
        var p = Math.min(Math.abs(da) / numberOfArcs, padAngle(data))
        var pa = if(da<0) -p else p
        var sum = 0.0
        var k = 0.0

        (0 until numberOfArcs).forEach{i ->
            index[i] = i
            values[i] = value(data[i])
            sum += Math.abs(values[i])
        }

        when {
            sum > 0 -> {
                // k turns absolute values into degrees of the span left after padding. For values
                // 1 and 3 over 360 with no pad, k = 90, giving arcs 0–90 and 90–360. If the sum is
                // zero, k stays 0 and arcs get only padding.
                k = (da - numberOfArcs * pa) / sum
            }
        }

        (0 until numberOfArcs).forEach{i ->
            var v = values[index[i]]
            val a0 = a
            a += Math.abs(v) * k + pa
            arcs[index[i]] = ArcParams(a0, a, p, v, i, data[index[i]])
        }

        return arcs
    }
}
