/*
 * Handles taps on a sankey chart by doing its own hit test against the nodes, then the links. It
 * highlights the tapped node with every visible link touching it, or the tapped link with its two
 * end nodes, and dims everything else. Tapping the same set again, or tapping empty space,
 * restores the opacities from SankeyPlotOption. The chart's selected entries carry the current
 * highlight from one tap to the next, which makes the toggle possible.
 */
package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.SankeyHelper;
import com.zoho.charts.plot.plotdata.SankeyPlotOption;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.SankeyPlotObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SankeyTapHandler implements ChartEventHandler {
    /**
     * Alpha values from 0 to 255 for dimmed links and nodes. They are protected so that subclasses
     * can tune them.
     */
    protected int nonHighlightLinkAlpha = 10;
    protected int nonHighlightNodeAlpha = 50;

    @Override
    public void execute(MotionEvent event, IShape shape, ZChart zchart, EventRecognizer eventRecognizer) {

        SankeyPlotObject plotObject = (SankeyPlotObject) zchart.getPlotObjects().get(ZChart.ChartType.SANKEY);

        // Work happens only when no shape was passed in; a tap that arrives with a shape does
        // nothing.
        if (shape == null) {

            List<Entry> entryList = new ArrayList<Entry>();
            Set<String> nodeSet = new HashSet<String>();
            DataSet dataSet = zchart.getData().getDataSetByType(ZChart.ChartType.SANKEY).get(0);
            String nodeLabel = null;
            // Nodes are tested before links, so a node wins where the two overlap; the first node
            // containing the point is used.
            for (BarShape nodeShape : plotObject.getNodeShapes()) {
                if ((nodeShape).contains(event.getX(), event.getY())) {
                    nodeLabel = nodeShape.getLabel();
                    nodeSet.add(nodeLabel);
                    break;
                }
            }
            if (nodeLabel != null) {
                List<Entry> linkList = dataSet.getValues();
                // Example: tapping node A with visible links A to B and C to A selects both links
                // and the nodes {A, B, C}. Hidden links are skipped.
                for (Entry entry : linkList) {
                    if(entry.isVisible) {
                        if (entry.getxString() != null && entry.getxString().equals(nodeLabel)) {
                            entryList.add(entry);
                            nodeSet.add(entry.getyString());
                        } else if (entry.getyString() != null && entry.getyString().equals(nodeLabel)) {
                            entryList.add(entry);
                            nodeSet.add(entry.getxString());
                        }
                    }
                }
            } else {
                DataPathShape linkShape = SankeyHelper.getTouchedLink(plotObject.getSankeyPlotSeries().getShapeList(), event.getX(), event.getY());
                if (linkShape != null) {
                    Entry entry = (Entry) linkShape.getData();
                    entryList.add(entry);
                    nodeSet.add(entry.getxString());
                    nodeSet.add(entry.getyString());
                } else {
                    // A tap on empty space clears any highlight and ends here.
                    if (zchart.getLastSelectedEntries() != null) {
                        resetHighlighter(zchart);
                    }
                    return;
                }

            }

            // List.equals compares in order. Tapping the same node again rebuilds the list in
            // data-set order, so it matches and the highlight is reset.
            if (zchart.getLastSelectedEntries() != null && zchart.getLastSelectedEntries().equals(entryList)) {
                resetHighlighter(zchart);
            } else {
                highlightEntries(zchart, entryList, nodeSet);

            }
        }

    }

    /**
     * Nodes are kept by label and links by data; contains uses equals. The entries are then stored
     * as the chart selection for the next toggle.
     */
    protected void highlightEntries(ZChart chart, List<Entry> entries, Set<String> nodeList) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        List<IShape> shapeList = sankeyPlotObject.getSankeyPlotSeries().getShapeList();

        for (BarShape barShape : sankeyPlotObject.getNodeShapes()) {
            if (!nodeList.contains(barShape.getLabel())) {
                barShape.setAlpha(nonHighlightNodeAlpha);
            } else {
                barShape.setAlpha(255);
            }
        }

        for (IShape iShape : shapeList) {
            AbstractShape shape = (AbstractShape) iShape;
            if (!entries.contains(shape.getData())) {
                shape.setAlpha(nonHighlightLinkAlpha);
            } else {
                shape.setAlpha(255);
            }
        }
        chart.selectEntry(entries);
        chart.invalidate();
    }

    /**
     * Opacities go back to the configured node and link values rather than to 255, and the
     * selection is cleared.
     */
    protected void resetHighlighter(ZChart chart) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        List<IShape> shapeList = sankeyPlotObject.getSankeyPlotSeries().getShapeList();
        SankeyPlotOption sankeyPlotOption = (SankeyPlotOption) chart.getPlotOptions().get(ZChart.ChartType.SANKEY);

        for (BarShape bar : sankeyPlotObject.getNodeShapes()) {
            bar.setAlpha(sankeyPlotOption.nodeOpacity);
        }
        for (IShape iShape : shapeList) {
            AbstractShape shape = (AbstractShape) iShape;
            shape.setAlpha(sankeyPlotOption.linkOpacity);
        }
        chart.selectEntry(null);
        chart.invalidate();
    }
}
