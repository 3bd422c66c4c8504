package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the tapped bar's entry; tapping it again, or tapping outside the bars, clears the
 * selection.
 */
public class MultiStackBarTapHandler implements ChartEventHandler {

    @Override
    public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
        List<Entry> selected = chart.getLastSelectedEntries();
        if (shape instanceof AbstractShape && ((AbstractShape) shape).getData() instanceof Entry) {
            Entry entry = (Entry) ((AbstractShape) shape).getData();
            if (selected != null && selected.size() == 1 && selected.get(0) == entry) {
                chart.highlightEntries(null);
            } else {
                List<Entry> entries = new ArrayList<>();
                entries.add(entry);
                chart.highlightEntries(entries);
            }
        } else if (selected != null) {
            chart.highlightEntries(null);
        }
        chart.invalidate();
    }
}
