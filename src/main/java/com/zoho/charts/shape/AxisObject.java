/*
 * Groups every shape that makes up one chart axis and draws or hit-tests them as a unit: axis
 * line, tick labels, major and minor tick marks, grid lines, limit lines, a title and a base line.
 * Any group left null is skipped. draw paints every group except grid lines, which appear only
 * through drawGridLines and so need their own call. getShapeForTouchPoint checks tick labels, then
 * the title, then limit-line labels, and returns the first hit.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zoho.charts.plot.utils.Utils;

import java.util.List;

public class AxisObject implements IPlotObject {

    private List<IShape> tickLabelShapes = null;

    private List<IShape> tickMarkShapes = null;

    private List<IShape> minorTickMarkShapes = null;

    private List<IShape> gridLineShapes = null;

    private IShape axisLine = null;

    private List<IShape> limitLineShapes = null;

    private TextShape axisTitle = null;

    private IShape baseLine = null;

    /**
     * Stored as given; nothing in this class computes or updates it.
     */
    private RectF bound;

    private Object data = null;

    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<IShape> getTickLabelShapes() {
        return tickLabelShapes;
    }

    public void setTickLabelShapes(List<IShape> tickLabelShapes) {
        this.tickLabelShapes = tickLabelShapes;
    }

    public List<IShape> getTickMarkShapes() {
        return tickMarkShapes;
    }

    public void setTickMarkShapes(List<IShape> tickMarkShapes) {
        this.tickMarkShapes = tickMarkShapes;
    }

    public List<IShape> getMinorTickMarkShapes() {
        return minorTickMarkShapes;
    }

    public void setMinorTickMarkShapes(List<IShape> minorTickMarkShapes) {
        this.minorTickMarkShapes = minorTickMarkShapes;
    }

    public IShape getAxisLine() {
        return axisLine;
    }

    public void setAxisLine(IShape axisLine) {
        this.axisLine = axisLine;
    }

    public List<IShape> getGridLineShapes() {
        return gridLineShapes;
    }

    public void setGridLineShapes(List<IShape> gridLineShapes) {
        this.gridLineShapes = gridLineShapes;
    }

    public List<IShape> getLimitLineShapes() {
        return limitLineShapes;
    }

    public void setLimitLineShapes(List<IShape> limitLineShapes) {
        this.limitLineShapes = limitLineShapes;
    }

    public TextShape getAxisTitle() {
        return axisTitle;
    }

    public void setAxisTitle(TextShape axisTitle) {
        this.axisTitle = axisTitle;
    }

    public IShape getBaseLine() {
        return baseLine;
    }

    /**
     * Accepts only a LineShape, although the field and the getter use IShape.
     */
    public void setBaseLine(LineShape baseLine) {
        this.baseLine = baseLine;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Groups are drawn in this fixed order, so later ones paint over earlier ones, and the
        // base line ends up on top.
        if (axisLine != null) {
            axisLine.draw(canvas, paint);
        }
        if (tickLabelShapes != null) {
            for (IShape i : tickLabelShapes) {
                i.draw(canvas, paint);
            }
        }
        if (tickMarkShapes != null) {
            for (IShape i : tickMarkShapes) {
                i.draw(canvas, paint);
            }
        }
        if (minorTickMarkShapes != null) {
            for (IShape i : minorTickMarkShapes) {
                i.draw(canvas, paint);
            }
        }
        if (limitLineShapes != null) {
            for (IShape i : limitLineShapes) {
                i.draw(canvas, paint);
            }
        }
        if (axisTitle != null) {
            axisTitle.draw(canvas, paint);
        }
        if (baseLine != null) {
            baseLine.draw(canvas, paint);
        }
    }

    /**
     * draw leaves grid lines out, so callers must invoke this separately to show them.
     */
    public void drawGridLines(Canvas canvas, Paint paint) {
        if (this.gridLineShapes != null) {
            for (IShape iShape : this.gridLineShapes) {
                iShape.draw(canvas, paint);
            }
        }
    }

    public RectF getBound() {
        return bound;
    }

    public void setBound(RectF bound) {
        this.bound = bound;
    }

    @Override
    public IShape getShapeForObject(Object data) {
        // Always returns null, so lookups by data object never find an axis shape.
        return null;
    }

    public IShape getShapeForTouchPoint(MotionEvent motionEvent) {
        if (this.tickLabelShapes != null) {
            // Each tick label runs its own contains test, and the first hit is returned even if a
            // later label also overlaps the point.
            for (IShape shape : tickLabelShapes) {
                if (shape.contains(motionEvent.getX(), motionEvent.getY())) {
                    return shape;
                }
            }

        }
        if (this.axisTitle != null) {
            // The title is hit-tested by its bounding rectangle rather than its own contains. Its
            // getBound must therefore return a non-null rectangle.
            if (this.axisTitle.getBound().contains(motionEvent.getX(), motionEvent.getY())) {
                return this.axisTitle;
            }
        }

        if (this.limitLineShapes != null && !this.limitLineShapes.isEmpty()) {
            for (IShape shape : limitLineShapes) {
                // Each limit line must keep its label as a TextShape at sub-shape index 1. Lines
                // with fewer than two sub-shapes are skipped, and a non-text shape at that index
                // makes the cast throw.
                List<IShape> subShapes = shape.getSubShapes();
                if (subShapes != null && !subShapes.isEmpty() && subShapes.size() >= 2) {
                    TextShape labelShape = (TextShape) subShapes.get(1);
                    if (Utils.contains(labelShape, motionEvent.getX(), motionEvent.getY())) {
                        return labelShape;
                    }
                }
            }
        }
        return null;
    }
}
