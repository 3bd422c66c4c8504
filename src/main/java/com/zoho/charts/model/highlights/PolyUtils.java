/*
 * Builds polygons from straight and quadratic-curve vertices and tests whether a point lies inside
 * them. Polygon.Builder collects vertices in order and flattens each curve into a fixed number of
 * straight steps, starting from the previous vertex. build() hands a Polygon its own copy of the
 * list. contains then runs an even-odd crossing test over every side, including the side from the
 * last vertex back to the first.
 */
package com.zoho.charts.model.highlights;

import java.util.ArrayList;
import java.util.List;

/**
 * Point-in-polygon testing for shapes made of straight and quadratic segments.
 */
public class PolyUtils {

    public static class Point {
        public final float x;
        public final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * End point (x, y) of a quadratic segment with its control point.
     */
    public static class QuadPoint extends Point {
        public final float controlX;
        public final float controlY;

        public QuadPoint(float x, float y, float controlX, float controlY) {
            super(x, y);
            this.controlX = controlX;
            this.controlY = controlY;
        }
    }

    /**
     * A closed polygon; curves are flattened into short straight sides.
     */
    public static class Polygon {

        /**
         * Each curve adds this many vertices; more steps follow the curve more closely but give
         * more sides to test.
         */
        private static final int CURVE_STEPS = 10;

        private final List<Point> vertices;

        private Polygon(List<Point> vertices) {
            this.vertices = vertices;
        }

        /**
         * Even-odd ray casting: a ray to the right of the point crosses the sides an odd number
         * of times when the point is inside.
         */
        public boolean contains(Point point) {
            boolean inside = false;
            int n = vertices.size();
            // j trails i by one and starts at the last vertex, so the pair (n - 1, 0) closes the
            // shape without repeating the first vertex; with no vertices the loop never runs and
            // the result is false.
            for (int i = 0, j = n - 1; i < n; j = i++) {
                Point a = vertices.get(i);
                Point b = vertices.get(j);
                // The first test keeps only sides that straddle the point's height, which excludes
                // horizontal sides and keeps b.y - a.y from being zero. The second test computes
                // the side's x at that height and counts the side when the point lies left of it.
                // Example: side (0,0)-(0,10) and point (-1,5) give a crossing x of 0, and -1 < 0
                // flips inside.
                if ((a.y > point.y) != (b.y > point.y)
                        && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
            return inside;
        }

        public static class Builder {

            private final List<Point> vertices = new ArrayList<>();
            private boolean closed = false;

            public Builder addVertex(Point point) {
                // After close(), new vertices are silently ignored, and so are curves.
                if (!closed) {
                    vertices.add(point);
                }
                return this;
            }

            /**
             * Adds a quadratic curve from the last vertex to the given end point.
             */
            public Builder addCurve(QuadPoint point) {
                if (closed) {
                    return this;
                }
                // Without a start vertex a curve cannot be flattened, so only its end point is
                // added.
                if (vertices.isEmpty()) {
                    vertices.add(new Point(point.x, point.y));
                    return this;
                }
                Point start = vertices.get(vertices.size() - 1);
                // Steps start at 1 because t = 0 would repeat the start vertex; the last step
                // gives t = 1, the end point itself.
                for (int step = 1; step <= CURVE_STEPS; step++) {
                    float t = step / (float) CURVE_STEPS;
                    float u = 1 - t;
                    // Quadratic Bezier: u^2 times start, plus 2ut times control, plus t^2 times
                    // end. Example: start (0,0), control (10,10) and end (20,0) at t = 0.5 give
                    // (10,5).
                    float x = u * u * start.x + 2 * u * t * point.controlX + t * t * point.x;
                    float y = u * u * start.y + 2 * u * t * point.controlY + t * t * point.y;
                    vertices.add(new Point(x, y));
                }
                return this;
            }

            public Builder close() {
                // Only stops further additions; contains already treats the shape as closed
                // through its wrap-around side whether or not this is called.
                closed = true;
                return this;
            }

            public Polygon build() {
                // Copies the list, so builder calls made later do not change a polygon that is
                // already built.
                return new Polygon(new ArrayList<>(vertices));
            }
        }
    }
}
