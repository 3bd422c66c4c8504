/*
 * Models a circular arc or pie slice by center, radius and angles in degrees, with 90 degrees
 * pointing toward larger y. In the clockwise case the slice ends at startAngle plus absoluteAngle
 * and reaches sliceAngle back from there. Drawing is handed to a swappable renderer, while the
 * class itself answers bound and hit-test queries. getBound combines the two edge points and the
 * center with the circle's extreme points at 0, 90, 180 and 270 degrees, each added only when
 * contains(float) reports that angle inside the slice. contains(float, float) turns a touch point
 * into an angle in the same convention and reuses that test.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.Renderer.RendererUtils;

public class ArcShape extends AbstractShape {

    /**
     * Defaults to a static renderer constant shared by all instances; draw does nothing but
     * delegate to it.
     */
    private IShapeRenderer renderer = RendererUtils.ARC_SHAPE_RENDERER;
    private PointF center;
    private float radius;
    private float startAngle;
    private float sliceAngle;
    /**
     * An offset added to startAngle both in getBound and in contains(float).
     */
    private float absoluteAngle;
    private float innerArcRadius;
    private boolean innerArcEnabled;
    private boolean isClockWise = true;
    private boolean closeArc = true; //draw line between the start angle and end angle
    private boolean isEndCurved = false;
    private float sliceSpace = 0f;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSliceAngle() {
        return sliceAngle;
    }

    public void setSliceAngle(float sliceAngle) {
        this.sliceAngle = sliceAngle;
    }

    public float getAbsoluteAngle() {
        return absoluteAngle;
    }

    public void setAbsoluteAngle(float absoluteAngle) {
        this.absoluteAngle = absoluteAngle;
    }

    public float getInnerArcRadius() {
        return innerArcRadius;
    }

    public void setInnerArcRadius(float innerArcRadius) {
        this.innerArcRadius = innerArcRadius;
    }

    public boolean isInnerArcEnabled() {
        return innerArcEnabled;
    }

    public void setInnerArcEnabled(boolean innerArcEnabled) {
        this.innerArcEnabled = innerArcEnabled;
    }

    public boolean isClockWise() {
        return isClockWise;
    }

    public void setClockWise(boolean clockWise) {
        isClockWise = clockWise;
    }

    public boolean isCloseArc() {
        return closeArc;
    }

    public void setCloseArc(boolean closeArc) {
        this.closeArc = closeArc;
    }

    public boolean isEndCurved() {
        return isEndCurved;
    }

    public void setEndCurved(boolean endCurved) {
        isEndCurved = endCurved;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public IShapeRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IShapeRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        renderer.render(this, canvas, paint);
    }

    @Override
    public RectF getBound() {
        RectF bounds;
        // Wraps only sums above 360, so exactly 360 is kept and negative sums stay negative.
        // Math.cos and Math.sin accept either.
        float startAngle = getStartAngle() + getAbsoluteAngle();
        if (startAngle > 360 ) {
            startAngle = startAngle % 360;
        }
        // Index 0 is the edge at startAngle minus sliceAngle, index 1 the edge at startAngle, and
        // index 2 the center, which is included because the slice outline reaches it.
        float x[] = new float[3];
        float y[] = new float[3];
        x[0] = this.center.x + (this.radius * (float) Math.cos(Math.toRadians(startAngle - getSliceAngle())));
        x[1] = this.center.x + (this.radius * (float) Math.cos(Math.toRadians(startAngle)));
        x[2] = this.center.x;
        y[0] = this.center.y + (this.radius * (float) Math.sin(Math.toRadians(startAngle - getSliceAngle())));
        y[1] = this.center.y + (this.radius * (float) Math.sin(Math.toRadians(startAngle)));
        y[2] = this.center.y;
        float maxX = x[0];
        float minX = x[0];
        float maxY = y[0];
        float minY = y[0];
        // A value not above the current minimum becomes the new minimum. Any other value can only
        // raise the maximum.
        for (int i = 1; i < 3; i++) {
            if (minX < x[i]) {
                if (maxX < x[i]) {
                    maxX = x[i];
                }
            } else {
                minX = x[i];
            }
            if (minY < y[i]) {
                if (maxY < y[i]) {
                    maxY = y[i];
                }
            } else {
                minY = y[i];
            }
        }

        // Worked example: center (100,100), radius 50, startAngle 90, slice 90, clockwise. The
        // edges fall at (150,100) and (100,150). Angles 0 and 90 lie inside the slice, but 180 and
        // 270 do not. The result is left 100, top 100, right 150, bottom 150.
        float right;
        if (contains(0)) {
            right = this.center.x + this.radius;
        } else {
            right = maxX;
        }
        float bottom;
        if (contains(90)) {
            bottom = this.center.y + this.radius;
        } else {
            bottom = maxY;
        }
        float left;
        if (contains(180)) {
            left = this.center.x - this.radius;
        } else {
            left = minX;
        }
        float top;
        if (contains(270)) {
            top = this.center.y - this.radius;
        } else {
            top = minY;
        }
        bounds = new RectF();
        bounds.left = left;
        bounds.right = right;
        bounds.top = top;
        bounds.bottom = bottom;
        return bounds;
    }

    @Override
    public boolean contains(float x, float y) {

        PointF center = getCenter();
        // Only points strictly inside the outer radius qualify; innerArcRadius is not consulted
        // here.
        if (Math.pow(x - center.x, 2) + Math.pow(y - center.y, 2) < Math.pow(radius, 2)) {
            double deltaX = x - center.x;
            double deltaY = y - center.y;
            double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
            // acos of deltaY over distance measures from the downward axis, in 0..180. Points
            // right of center are mirrored to 360 minus that value, and adding 90 then maps below
            // to 90, left to 180, above to 270 and right to 360.
            float angle = (float) Math.toDegrees(Math.acos(deltaY / distance));
            if (x > center.x) {
                angle = 360 - angle;
            }
            return contains(angle + 90);
        }
        return false;
    }

    /**
     * Tests whether an angle in degrees falls within the slice's span. The argument is wrapped
     * only when it is above 360, so 360 itself stays 360.
     */
    public boolean contains(float startAnglemod) {

        if (startAnglemod > 360 ) {
            startAnglemod = startAnglemod % 360;
        }

        float s, e;
        // In the clockwise case the span runs from s, which is the end angle minus sliceAngle, to
        // e, which is startAngle + absoluteAngle. Java's % keeps the dividend's sign, hence the
        // +360 correction for negatives below.
        s = (this.startAngle + this.absoluteAngle - this.sliceAngle) % 360;
        if (!isClockWise) {
            s = this.startAngle - (this.absoluteAngle - this.sliceAngle);
        }
        if (s < 0) {
            s = (s + 360) % 360;
        }
        e = (this.startAngle + this.absoluteAngle) % 360;
        if (!isClockWise) {
            e = s - this.sliceAngle;
        }
        if (e < 0) {
            e = (e + 360) % 360;
        }
        if (isClockWise) {
            if (this.sliceAngle >= 0) {
                // When the span crosses 0, s exceeds e and the match splits in two. For example,
                // startAngle 30 and slice 60 give s 330 and e 30, so 350 and 10 match but 180 does
                // not.
                if (s > e) {
                    return ((startAnglemod >= s) && (startAnglemod <= 360)) || ((startAnglemod >= 0) && (startAnglemod <= e));
                } else {
                    return ((startAnglemod >= s) && (startAnglemod <= e));
                }
            } else {
                // With a negative slice, s lies past e, so matches fall between e and s. The first
                // branch handles the case where s plus sliceAngle drops below 0 and the range
                // wraps through 360.
                if (s >= 0 && s + this.sliceAngle < 0) {
                    return (((startAnglemod >= 0) && (startAnglemod <= s))
                            || (startAnglemod >= s + this.sliceAngle + 360));
                } else {
                    return ((startAnglemod <= s) && (startAnglemod >= e));
                }
            }
        } else {
            // Counter-clockwise arcs repeat the clockwise tests with the sign of sliceAngle
            // reversed.
            if (this.sliceAngle < 0) {
                if (s > e) {
                    return ((startAnglemod >= s) && (startAnglemod <= 360)) || ((startAnglemod >= 0) && (startAnglemod <= e));
                } else {
                    return ((startAnglemod >= s) && (startAnglemod <= e));
                }
            } else {
                if (s >= 0 && s - this.sliceAngle < 0) {
                    return (((startAnglemod >= 0) && (startAnglemod <= s))
                            || (startAnglemod >= s - this.sliceAngle + 360));
                } else {
                    return ((startAnglemod <= s) && (startAnglemod >= e));
                }
            }
        }
    }
}
