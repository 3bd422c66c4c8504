/*
 * Animator evaluator that builds a new list of path objects for every frame from a start path and
 * an end path. Each output entry takes the end path's entry at that index and pairs it with the
 * start entry at the same index, clamped to the start path's last index. Coordinates and control
 * points are blended with lerp. Only the end path's length counts, so start entries past it are
 * ignored.
 */
package com.zoho.charts.plot.utils;

import android.animation.TypeEvaluator;

import com.zoho.charts.shape.DataPathShape;

import java.util.ArrayList;

/**
 * Morphs one path into another, point by point: each point (and control point) moves in a straight
 * line. The result takes the kind of each point from the end path; when the paths differ in
 * length, the extra points start from the last point of the shorter path.
 */
public class MyDataPathShapeEvaluator implements TypeEvaluator<ArrayList<DataPathShape.PathObject>> {

    // Path objects are inner classes of DataPathShape; this instance only makes them.
    private final DataPathShape factory = new DataPathShape();

    @Override
    public ArrayList<DataPathShape.PathObject> evaluate(float fraction, ArrayList<DataPathShape.PathObject> startValue, ArrayList<DataPathShape.PathObject> endValue) {
        ArrayList<DataPathShape.PathObject> result = new ArrayList<>(endValue.size());
        for (int i = 0; i < endValue.size(); i++) {
            DataPathShape.PathObject end = endValue.get(i);
            // An empty start path pairs each end entry with itself, so every frame equals the end
            // path. With 3 start entries and 5 end entries, indices 3 and 4 both start from index
            // 2.
            DataPathShape.PathObject start = startValue.isEmpty() ? end : startValue.get(Math.min(i, startValue.size() - 1));
            float x = lerp(start.x, end.x, fraction);
            float y = lerp(start.y, end.y, fraction);
            if (end instanceof DataPathShape.CubicPathObject) {
                DataPathShape.CubicPathObject e = (DataPathShape.CubicPathObject) end;
                float c1x = e.controlX1, c1y = e.controlY1, c2x = e.controlX2, c2y = e.controlY2;
                // When the start entry has no cubic control points, the end's control points are
                // used unchanged from the first frame.
                if (start instanceof DataPathShape.CubicPathObject) {
                    DataPathShape.CubicPathObject s = (DataPathShape.CubicPathObject) start;
                    c1x = lerp(s.controlX1, c1x, fraction);
                    c1y = lerp(s.controlY1, c1y, fraction);
                    c2x = lerp(s.controlX2, c2x, fraction);
                    c2y = lerp(s.controlY2, c2y, fraction);
                }
                result.add(factory.new CubicPathObject(x, y, c1x, c1y, c2x, c2y));
            } else if (end instanceof DataPathShape.QuadPathObject) {
                DataPathShape.QuadPathObject e = (DataPathShape.QuadPathObject) end;
                float c1x = e.controlX1, c1y = e.controlY1;
                // The quad case follows the same rule: without a quad start, the end control point
                // is used as it is.
                if (start instanceof DataPathShape.QuadPathObject) {
                    DataPathShape.QuadPathObject s = (DataPathShape.QuadPathObject) start;
                    c1x = lerp(s.controlX1, c1x, fraction);
                    c1y = lerp(s.controlY1, c1y, fraction);
                }
                result.add(factory.new QuadPathObject(x, y, c1x, c1y));
            } else if (end instanceof DataPathShape.MovePathObject) {
                result.add(factory.new MovePathObject(x, y));
            } else if (end instanceof DataPathShape.LinePathObject) {
                result.add(factory.new LinePathObject(x, y));
            } else {
                // Any end entry that is none of the four kinds becomes a close command, and its
                // blended x and y go unused.
                result.add(factory.new ClosePathObject());
            }
        }
        return result;
    }

    private static float lerp(float from, float to, float fraction) {
        // A NaN start coordinate makes the value jump straight to the end coordinate, so NaN never
        // reaches the output.
        if (Float.isNaN(from)) {
            return to;
        }
        return from + (to - from) * fraction;
    }
}
