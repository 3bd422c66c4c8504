/*
 * Describes a chart marker by its center, bound size, kind, dash settings, rotation and an
 * optional custom renderer, and draws it with the routine that matches its kind. draw resets the
 * paint, applies any gradient over the bound, runs the parent's draw, picks the routine by type
 * and then draws each sub-shape with the same paint. copy carries these settings over to another
 * marker.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;

public class MarkerShape extends AbstractShape {

	private FSize boundSize = new FSize();
	private float x, y;
	private MarkerType type = MarkerType.CIRCLE;
	
	private float lineDashPhase = 0f;
	private float[] lineDashIntervals;
	
	private float rotationAngle = 0f;
	
	private IMarkerShapeRenderer customMarkerRenderer;

	public enum MarkerType {
		STAR, CIRCLE, LINE, CUSTOM
	}

	public MarkerType getType() {
		return type;
	}

	public void setType(MarkerType type) {
		this.type = type;
	}

	public FSize getBoundSize() {
		return boundSize;
	}

	public void setBoundSize(FSize boundSize) {
		this.boundSize = boundSize;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
	
	public void setLineDashPhase(float lineDashPhase) {
		this.lineDashPhase = lineDashPhase;
	}

	public float getLineDashPhase() {
		return lineDashPhase;
	}

	public void setLineDashIntervals(float[] lineDashIntervals) {
		this.lineDashIntervals = lineDashIntervals;
	}
	
	public float[] getLineDashIntervals() {
		return lineDashIntervals;
	}

	public void setRotationAngle(float rotationAngle) {
		this.rotationAngle = rotationAngle;
	}
	
	public float getRotationAngle() {
		return rotationAngle;
	}
	
	public void setCustomMarkerRenderer(IMarkerShapeRenderer customMarkerRenderer) {
		this.customMarkerRenderer = customMarkerRenderer;
	}
	
	public IMarkerShapeRenderer getCustomMarkerRenderer() {
		return customMarkerRenderer;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// A disabled marker draws nothing, its sub-shapes included.
		if (!isEnabled()) {
			return;
		}

		// The reset clears settings left on this paint by earlier use, so the gradient and the
		// later setters start from defaults.
		paint.reset();
		if (gradient != null) {
			paint.setShader(gradient.applyGradient(getBound(), getColor()));
		}

		super.draw(canvas, paint);

		switch (type) {
		case STAR:
			StarMarker.drawMarker(this, canvas, paint);
			break;
		case LINE:
			LineMarker.drawMarker(this, canvas, paint);
			break;
		case CIRCLE:
			CircleMarker.drawMarker(this, canvas, paint);
			break;
		// With no custom renderer set, a CUSTOM marker draws only its sub-shapes.
		case CUSTOM:
			if (getCustomMarkerRenderer() != null) {
				getCustomMarkerRenderer().drawMarker(this, canvas, paint);
			}
			break;
		default:
			break;
		}

		if (getSubShapes() != null) {
			for (IShape subShape : getSubShapes()) {
				subShape.draw(canvas, paint);
			}
		}
	}

	public MarkerShape copy() {
		MarkerShape markerShape = new MarkerShape();
		copy(markerShape);
		return markerShape;
	}

	public void copy(MarkerShape markerShape) {
		super.copy(markerShape);
		markerShape.x = this.getX();
		markerShape.y = this.getY();
		// The bound size gets its own FSize, but both markers share the same dash array and
		// renderer, so a change to an element of the array shows in each.
		markerShape.boundSize = new FSize(this.getBoundSize().width, this.getBoundSize().height);
		markerShape.type = getType();
		markerShape.lineDashPhase = getLineDashPhase();
		markerShape.lineDashIntervals = getLineDashIntervals();
		markerShape.rotationAngle = getRotationAngle();
		markerShape.customMarkerRenderer = getCustomMarkerRenderer();
	}

	@Override
	public RectF getBound() {
		// The rectangle is centered on x and y; for x 10, y 20 and size 8 by 4 it is (6, 18, 14,
		// 22).
		return new RectF(x - boundSize.width / 2, y - boundSize.height / 2, x + boundSize.width / 2, y
				+ boundSize.height / 2);
	}
}
