/*
 * Picks the slice of a bubble pie that a touch falls in. Among the highlights on the chosen axis
 * at the shared closest x, it keeps the ones whose bubble center is nearest the touch. Entries
 * that share that exact center pixel are grouped as the slices of one pie. It then measures the
 * touch's angle around that center and lays out the group's arcs with the shared pie generator,
 * set up from the plot options. It returns the highlight of the arc that contains the angle, or
 * null.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.kotlin.ArcParams;
import com.zoho.charts.kotlin.PieGenerator;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.BubblePieShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.BubblePiePlotOption;
import com.zoho.charts.plot.utils.MPPointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BubblePieHighlighter extends ChartHighlighter {

    /**
     * Shared by all instances and reconfigured from the plot options on every call, so it holds
     * the settings of the most recent call.
     */
    private static final PieGenerator<Entry> PIE_GENERATOR = new PieGenerator<>();


    public BubblePieHighlighter(ZChart mChart) {
        super(mChart);
    }

    @Override
    public Highlight getClosestHighlightByPixel(List<Highlight> closeHilight, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {
        BubblePiePlotOption bubblePiePlotOption = (BubblePiePlotOption) mChart.getPlotOptions().get(ZChart.ChartType.BUBBLE_PIE);
        BubblePieShapeGenerator.setupPieGenerator(PIE_GENERATOR, bubblePiePlotOption);


        List<Entry> sortedEntres = new ArrayList<>();
        MPPointF closeHilightXYPx = MPPointF.getInstance(0, 0);

        // Local best center distance; the inherited xDistance field is not touched.
        float xDistance = Float.MAX_VALUE;
        Map<Entry, Highlight> entryHighlightMap = new HashMap<>(closeHilight.size());
        for (Highlight h : closeHilight) {
            if (axis != null && h.getAxis() != axis) continue;

            Entry closestEntryForSet = closestEntryForSetMap.get(h.getDataSetIndex()).get(h.getDataIndex());
            if (closestEntryForSet.getX() != neededX) {
                continue;
            }

            double yValue = closestEntryForSet.getY();
            Double pieValue = (Double) closestEntryForSet.objectData.get(bubblePiePlotOption.pieValIndex);
            // Entries with no y value or no pie value cannot form a slice and are skipped.
            if (Double.isNaN(yValue) || Double.isNaN(pieValue)) {
                continue;
            }

            float xDiff = getDistanceFromCenter(x, y, h.getXPx(), h.getYPx());
            // A strictly nearer center starts a new group; a highlight at exactly the same center
            // pixel joins the current group. The map is not cleared, but only grouped entries come
            // back from the pie layout, so stale keys are never looked up.
            if (xDiff < xDistance) {
                closeHilightXYPx.x = h.getXPx();
                closeHilightXYPx.y = h.getYPx();
                sortedEntres.clear();
                sortedEntres.add(closestEntryForSet);
                entryHighlightMap.put(closestEntryForSet, h);
                xDistance = xDiff;
            } else if (h.getXPx() == closeHilightXYPx.x && h.getYPx() == closeHilightXYPx.y) {
                sortedEntres.add(closestEntryForSet);
                entryHighlightMap.put(closestEntryForSet, h);
            }
        }


        // The touch angle is taken around the winning center, in the same 0 to 360 range the arc
        // angles are mapped into below.
        float angleForPoint = getAngleForPoint(closeHilightXYPx, x, y);
        MPPointF.recycleInstance(closeHilightXYPx);

        Entry[] entriesArray = sortedEntres.toArray(new Entry[0]);
        ArcParams[] params = PIE_GENERATOR.render(entriesArray);

        // Reduces the rotation to within one turn; the result keeps the sign of mRotationAngle,
        // which the later +360 step allows for.
        float rotationAngle = bubblePiePlotOption.mRotationAngle % 360;
        // A single slice covers the whole bubble, so no angle test is needed.
        if (params.length == 1) {
            return entryHighlightMap.get(params[0].getData());
        } else {
            for (int j = 0, pieParamsLength = params.length; j < pieParamsLength; j++) {
                ArcParams param = params[j];
                // An arc spanning the full mMaxAngle takes every touch.
                if ((param.getEndAngle() - param.getStartAngle()) == bubblePiePlotOption.mMaxAngle) {
                    return entryHighlightMap.get(param.getData());
                } else {
                    double startAngle = (param.getStartAngle() + rotationAngle) % 360;
                    // Adding 360 before the modulo maps negative angles into 0 to 360, e.g. -30
                    // becomes 330.
                    double adjSA = (startAngle + 360) % 360;
                    double endAngle = (param.getEndAngle() + rotationAngle) % 360;
                    double adjEA = (endAngle + 360) % 360;
                    double startAngle1 = param.getStartAngle();
                    double endAngle1 = param.getEndAngle();

                    boolean positivePath = startAngle1 >= 0d && endAngle1 >= 0d;
                    if (positivePath) {
                        // For arcs laid out with non-negative angles, a start above the end means
                        // the arc wraps past 0: with start 300 and end 30, a touch at 10 degrees
                        // matches.
                        if (adjSA > adjEA && (angleForPoint >= adjSA || angleForPoint <= adjEA)) {
                            return entryHighlightMap.get(param.getData());
                        } else if (angleForPoint >= adjSA && angleForPoint <= adjEA) {
                            return entryHighlightMap.get(param.getData());
                        }
                    } else {
                        // An arc with a negative angle runs the other way, so both tests are
                        // mirrored.
                        if (adjSA < adjEA && (angleForPoint <= adjSA || angleForPoint >= adjEA)) {
                            return entryHighlightMap.get(param.getData());
                        } else if (angleForPoint <= adjSA && angleForPoint >= adjEA) {
                            return entryHighlightMap.get(param.getData());
                        }
                    }
                }
            }
        }


        return null;
    }

    /**
     * Returns the touch angle around the center in degrees, clockwise on screen from the positive
     * x direction. acos of ty over the length gives 0 to 180 measured from straight down; the
     * right side is mirrored to 360 minus that, and adding 90 shifts the zero. A touch straight
     * below gives acos(1) = 0, plus 90 = 90; straight above gives 180 + 90 = 270.
     */
    private float getAngleForPoint(MPPointF closeHilightXYPx, float x, float y) {

        double tx = (double) (x - closeHilightXYPx.x), ty = (double) (y - closeHilightXYPx.y);

        double length = Math.sqrt(tx * tx + ty * ty);

        double r = Math.acos(ty / length);


        float angle = (float) Math.toDegrees(r);

        if (x > closeHilightXYPx.x) {
            angle = 360f - angle;
        }

        angle = angle + 90f;
        if (angle > 360f) {
            angle = angle - 360f;

        }

        return angle;
    }


    /**
     * Straight-line pixel distance from the touch to a bubble center.
     */
    private float getDistanceFromCenter(float x, float y, float xPx, float yPx) {
        float x1 = (x - (xPx));
        float y1 = (y - yPx);
        return (float) Math.hypot(x1, y1);
    }
}
