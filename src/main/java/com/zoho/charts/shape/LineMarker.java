/*
 * Draws a marker as a horizontal stroke through its center, spanning the bound width. The stroke
 * is turned about that center by the marker's rotation angle, and it is dashed when dash intervals
 * are set.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class LineMarker {
	
	/**
	 * Shared by all calls and reset before each dashed draw.
	 */
	private final static Path LINE_PATH = new Path();
	
	public static void drawMarker(MarkerShape markerShape, Canvas canvas, Paint paint) {
		float centerX = markerShape.getX();
		float centerY = markerShape.getY();
		
		float boundHalfWidth = markerShape.getBoundSize().width / 2;
		
		// Only the bound width is used; for center (50, 20) and width 10 the line runs from (45,
		// 20) to (55, 20).
		float leftX = centerX - boundHalfWidth;
        float rightX = centerX + boundHalfWidth;
        
        paint.setStyle(Paint.Style.STROKE);
        
        boolean applyRotation = 0 != markerShape.getRotationAngle();
        if (applyRotation) {
            canvas.save();
            canvas.rotate(markerShape.getRotationAngle(), centerX, centerY);
        }
        
        if (markerShape.getLineDashIntervals() != null && markerShape.getLineDashIntervals().length > 0) {
        	paint.setPathEffect(new DashPathEffect(markerShape.getLineDashIntervals(), markerShape.getLineDashPhase()));
        	
        	LINE_PATH.reset();
        	LINE_PATH.moveTo(leftX, centerY);
        	LINE_PATH.lineTo(rightX, centerY);
        	
        	canvas.drawPath(LINE_PATH, paint);
        	
        } else {
        	canvas.drawLine(leftX, centerY, rightX, centerY, paint);
        }
        
        if (applyRotation) {
            canvas.restore();
        }
	}
}
