/*
 * Draws one arc shape, either a ring or pie slice, by building a single Path and then filling
 * and/or stroking it. The outer arc is added first, then an optional end cap and the inner arc are
 * traced back the other way, then an optional start cap before the path is closed. Angles use
 * android Path conventions, in degrees. The slice gap is converted from a length into an angle for
 * each radius. The Path and RectF fields are reused by every call, so one instance builds one
 * shape at a time.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zoho.charts.model.Gradient.LinearGradient;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;

class ArcShapeRenderer implements IShapeRenderer {

    /**
     * Reset and rebuilt on each render call rather than allocated per shape.
     */
    private final Path path = new Path();
    private final RectF outerArcBound = new RectF();
    private final RectF innerArcBound = new RectF();
    private final RectF borderBound =  new RectF();

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {

        final ArcShape arcShape = ((ArcShape) shape);

        // A disabled shape draws nothing, not even its sub shapes.
        if(!arcShape.isEnabled())
            return;

        // The paint is shared between shapes, so any shader or style left by an earlier shape is
        // cleared before this one's settings are applied.
        paint.reset();

        RendererUtils.preparePaint(arcShape, paint);

        path.reset();
        final float radius = arcShape.getRadius();

        final PointF center = arcShape.getCenter();

        // Turns the gap length into an angle at this radius: length / (radius × π/180). For a gap
        // of 10 at radius 100 that is 10 / 1.745 ≈ 5.73°.
        float sliceSpaceOuterAngle = arcShape.getSliceSpace() / (radius * 0.017453292f);


        float startAngleOuter = (arcShape.getStartAngle());
        // The slice begins (absoluteAngle − sliceAngle) past the start angle and is moved in by
        // half the gap. With start 0, absolute 120, slice 90 and a 5.73° gap, the outer arc starts
        // at 30 + 2.865 = 32.865°.
        float sweepAngleOuter = (arcShape.getAbsoluteAngle() - arcShape.getSliceAngle()) + sliceSpaceOuterAngle / 2;
        startAngleOuter += sweepAngleOuter;

        if (!arcShape.isClockWise()) {
            // Counter-clockwise slices mirror the offset to the other side of the start angle,
            // still moved in by half the gap.
            startAngleOuter = arcShape.getStartAngle() + -(arcShape.getAbsoluteAngle() - arcShape.getSliceAngle() - sliceSpaceOuterAngle / 2);
        }

        // Draw outer circle
        outerArcBound.set(arcShape.getCenter().x - radius, arcShape.getCenter().y - radius, arcShape.getCenter().x + radius, arcShape.getCenter().y + radius);
        // A slice of exactly ±360 becomes a whole circle with no gap, in the direction that
        // matches its sign.
        if (arcShape.getSliceAngle() == 360f) {
            path.addCircle(arcShape.getCenter().x, arcShape.getCenter().y, radius, Path.Direction.CW);
        }else if (arcShape.getSliceAngle() == -360f){
            path.addCircle(arcShape.getCenter().x, arcShape.getCenter().y, radius, Path.Direction.CCW);
        } else {
            // The gap shrinks the sweep toward zero for either sign. A 90° slice with a 5.73° gap
            // sweeps 84.27°, and a −90° slice sweeps −84.27°.
            float sweepAngleOut = arcShape.getSliceAngle() + (arcShape.getSliceAngle() >= 0 ? (-sliceSpaceOuterAngle ) : sliceSpaceOuterAngle);

            if (!arcShape.isClockWise()) {
                sweepAngleOut = -sweepAngleOut;
            }
            path.addArc(outerArcBound, startAngleOuter, sweepAngleOut);
        }



        // The inner edge computes its own gap angle, because the same gap length spans a wider
        // angle on a smaller radius. A gap of 10 at inner radius 50 gives 11.46°.
        if (arcShape.isInnerArcEnabled()) {

            if (arcShape.getSliceAngle() == 360f) {
                // If the sweep angle is a full circle, then the inner path need to be added in the opposite direction to remove the area.
                path.addCircle(arcShape.getCenter().x, arcShape.getCenter().y, arcShape.getInnerArcRadius(), Path.Direction.CCW);
            }else if (arcShape.getSliceAngle() == -360f){
                // Wound opposite to the outer circle, so the inner disc is cut out of the fill.
                path.addCircle(arcShape.getCenter().x, arcShape.getCenter().y, arcShape.getInnerArcRadius(), Path.Direction.CW);
            } else {

                innerArcBound.set(arcShape.getCenter().x - arcShape.getInnerArcRadius(), arcShape.getCenter().y - arcShape.getInnerArcRadius(), arcShape.getCenter().x + arcShape.getInnerArcRadius(), arcShape.getCenter().y + arcShape.getInnerArcRadius());


                float sliceSpaceInnerAngle = arcShape.getSliceSpace() / (arcShape.getInnerArcRadius() * 0.017453292f);


                float startAngle = (arcShape.getStartAngle());
                float sweepAngleInner = (arcShape.getAbsoluteAngle() - arcShape.getSliceAngle()) + sliceSpaceInnerAngle / 2.f;
                startAngle += sweepAngleInner;

                if (!arcShape.isClockWise()) {
                    startAngle = arcShape.getStartAngle() + -(arcShape.getAbsoluteAngle() - arcShape.getSliceAngle() - sliceSpaceInnerAngle / 2.f);
                }

                float sweepAngleIn = arcShape.getSliceAngle() + (arcShape.getSliceAngle() >= 0 ? (-sliceSpaceInnerAngle ) : sliceSpaceInnerAngle);

                // This is where the outer arc ended, so the path continues from there onto the
                // inner edge.
                float innerEndAngle = startAngle + sweepAngleIn;

                if (!arcShape.isClockWise()) {
                    innerEndAngle = startAngle - sweepAngleIn;
                }
                // A rounded end is a half circle centred on the mid radius at the end angle. Its
                // radius is half the ring thickness, so it starts on the outer edge and, after
                // 180°, lands on the inner edge. The pooled points are handed back after use.
                if (arcShape.isEndCurved()) {
                    MPPointF innerLineEndPoint = MPPointF.getInstance();
                    MPPointF centerPoint = MPPointF.getInstance(center.x, center.y);
                    float radiusToDrawBorder = (arcShape.getInnerArcRadius() + radius) / 2.f;

                    Utils.getPosition(centerPoint, radiusToDrawBorder, innerEndAngle, innerLineEndPoint);

                    borderBound.set(innerLineEndPoint.x - (radius - radiusToDrawBorder), innerLineEndPoint.y - (radius - radiusToDrawBorder), innerLineEndPoint.x + (radius - radiusToDrawBorder), innerLineEndPoint.y + (radius - radiusToDrawBorder));
                    path.arcTo(borderBound, innerEndAngle, arcShape.getSliceAngle() >= 0 ? 180.f : -180.f);
                    MPPointF.recycleInstance(innerLineEndPoint);
                    MPPointF.recycleInstance(centerPoint);

                } else {
                    // Without a rounded end, a straight line joins the outer end to the inner edge
                    // at the same angle.
                    path.lineTo(center.x + arcShape.getInnerArcRadius() * (float) Math.cos((innerEndAngle * 0.017453292f)), center.y + arcShape.getInnerArcRadius() * (float) Math.sin((innerEndAngle * 0.017453292f)));
                }


                // The inner arc is traced backwards from the end angle with the sweep reversed, so
                // it ends at the slice's start side.
                if (arcShape.isClockWise()) {
                    path.arcTo(innerArcBound, innerEndAngle, -sweepAngleIn);
                } else {
                    path.arcTo(innerArcBound, innerEndAngle, sweepAngleIn);
                }
            }
        } else {
            // Without an inner arc, a closed slice is drawn to the center
            if (Math.abs(arcShape.getSliceAngle()) != 360f && arcShape.isCloseArc())
                path.lineTo(center.x, center.y);
        }

        if (arcShape.isCloseArc()) {
            // The start cap sweeps the other way round from the end cap, so it runs from the inner
            // edge back out to where the outer arc began. It is centred at the outer start angle.
            if (arcShape.isEndCurved()) {
                MPPointF innerLineEndPoint = MPPointF.getInstance();
                MPPointF centerPoint = MPPointF.getInstance(center.x, center.y);
                float radiusToDrawBorder = (arcShape.getInnerArcRadius() + radius) / 2.f;

                Utils.getPosition(centerPoint, radiusToDrawBorder, startAngleOuter, innerLineEndPoint);

                borderBound.set(innerLineEndPoint.x - (radius - radiusToDrawBorder), innerLineEndPoint.y - (radius - radiusToDrawBorder), innerLineEndPoint.x + (radius - radiusToDrawBorder), innerLineEndPoint.y + (radius - radiusToDrawBorder));
                path.arcTo(borderBound, startAngleOuter, arcShape.getSliceAngle() >= 0 ? -180.f : 180.f);
                MPPointF.recycleInstance(innerLineEndPoint);
                MPPointF.recycleInstance(centerPoint);

            }
            // Close joins the last point to the start of the outer arc.
            path.close();
        }


        Paint.Style style = arcShape.getStyle();

        // Both fill styles fill here, and the stroke below handles the outline part. A linear
        // gradient is sized to the shape's own bound, and any other gradient to the full outer
        // circle's square.
        if ((style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE)) {
            paint.setStyle(Paint.Style.FILL);
            if (arcShape.getGradient() != null) {
                if (arcShape.getGradient() instanceof LinearGradient) {
                    paint.setShader(arcShape.getGradient().applyGradient(arcShape.getBound(), arcShape.getColor()));
                } else {
                    paint.setShader(arcShape.getGradient().applyGradient(outerArcBound, arcShape.getColor()));
                }
            }
            canvas.drawPath(path, paint);
        }


        if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            // The fill shader is cleared so the outline is drawn in the stroke colour. The alpha
            // is set after the colour because setting the colour also replaces the alpha.
            paint.setShader(null);
            paint.setColor(arcShape.getStrokeColor());
            paint.setAlpha(arcShape.getStrokeAlpha());
            canvas.drawPath(path, paint);
        }
        if (arcShape.getSubShapes() != null) {
            // Sub shapes are drawn after the arc, on top of it, with the same paint.
            for (IShape subShape : arcShape.getSubShapes()) {
                subShape.draw(canvas, paint);
            }
        }
    }
}
