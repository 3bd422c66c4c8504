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
 * While the finger is held down, selects the bar under it, following the finger as it moves.
 */
public class SingleMultiBarLongPressHandler implements ChartEventHandler {

    @Override
    public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
        if (!(shape instanceof AbstractShape) || !(((AbstractShape) shape).getData() instanceof Entry)) {
            return;
        }
        Entry entry = (Entry) ((AbstractShape) shape).getData();
        List<Entry> selected = chart.getLastSelectedEntries();
        if (selected != null && selected.size() == 1 && selected.get(0) == entry) {
            return;
        }
        List<Entry> entries = new ArrayList<>();
        entries.add(entry);
        chart.highlightEntries(entries);
        chart.invalidate();
    }
}
