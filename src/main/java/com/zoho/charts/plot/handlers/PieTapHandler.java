/*
 * Toggles the highlight of a single pie slice on each tap. The field `previous` remembers the
 * slice highlighted last. Tapping a different slice moves the highlight to it, while tapping the
 * same slice or an empty spot clears it. When the handler has no memory but the chart has a
 * selection, the slice is recovered from the chart's first selected entry.
 */
package com.zoho.charts.plot.handlers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.List;

public class PieTapHandler implements ChartEventHandler {

    private ArcShape previous;
    private ObjectAnimator sliceIn;
    private ObjectAnimator sliceOut;
    private ValueAnimator sliceInOut;
    private ZChart pieChart = null;
    private final int shift = 40;

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {

        // Rebinds to whichever chart sent the event, so one instance can follow a change of chart.
        if (this.pieChart == null || this.pieChart  != zChart) {
            this.pieChart = zChart;
        }



        ArcShape arcShape = (ArcShape) shape;
        // A null list means nothing is selected, and the branches below treat it that way.
        List<Entry> selectedEntries = this.pieChart.getLastSelectedEntries();

        if (shape != null) {
            if (selectedEntries == null) {
                previous = arcShape;
                List<Entry> entries = new ArrayList<Entry>();
                entries.add((Entry) previous.getData());
                this.pieChart.highlightEntries(entries);

            } else {
                // The handler may have no memory while the chart has a selection, for example one
                // made elsewhere. The slice for the first selected entry stands in for it.
                if (previous == null) {
                    previous = (ArcShape) this.pieChart.getShapeForObject(selectedEntries.get(0));
                }
                // Slices are compared by data reference, so only the very same entry counts as
                // tapping the highlighted slice again.
                if (arcShape.getData() != previous.getData()) {
                    previous = arcShape;
                    List<Entry> entries = new ArrayList<Entry>();
                    entries.add((Entry) previous.getData());
                    this.pieChart.highlightEntries(entries);

                } else {
                    previous = null;
                    this.pieChart.highlightEntries(null);
                }
            }
        } else if (selectedEntries != null) {
            previous = (ArcShape) this.pieChart.getShapeForObject(selectedEntries.get(0));
            previous = null;
            this.pieChart.highlightEntries(null);
        }
    }


    private void sliceIn(final ArcShape arcShape, long duration) {

    }

    private void sliceInOut(final ArcShape current, final ArcShape previous, long duration) {
    }

    private void sliceOut(final ArcShape previous, final long duration) {

    }

    /**
     * end() jumps each running animator to its final value rather than leaving it mid-way.
     */
    private void endRunningAnimation() {
        if (sliceIn != null && sliceIn.isRunning()) {
            sliceIn.end();
        }
        if (sliceOut != null && sliceOut.isRunning())
            sliceOut.end();
        if (sliceInOut != null && sliceInOut.isRunning())
            sliceInOut.end();
    }
}
