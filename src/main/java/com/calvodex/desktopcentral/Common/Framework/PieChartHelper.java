/*
 * Animates a pie chart's slices so they grow from zero the first time the chart is about to draw.
 * A one-shot pre-draw listener finds the pie plot object and builds one animator per arc shape. It
 * then runs them all together in one AnimatorSet of the given duration. Touch and sub-shape
 * drawing are switched off for the run, and the caller's listener, if given, receives the set's
 * events.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

import java.util.List;

public class PieChartHelper
{  
	/**
	 * totalDuration is applied to every slice animator rather than split among them, because all
	 * slices play at once.
	 */
	public static void performInitialAnimation(ZChart chart, Animator.AnimatorListener animatorListener, long totalDuration)
	{
        chart.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                	
                	// Kept in a field so the start and end callbacks below reach the same series
                	// that was animated.
                	PiePlotObject plotObject;
                    
                    @Override
                    public boolean onPreDraw() {
                    	
                        // Removed first so the setup runs only once, whichever branch returns
                        // below.
                        chart.getViewTreeObserver().removeOnPreDrawListener(this);
                        plotObject = (PiePlotObject)chart.getPlotObjects().get(ZChart.ChartType.PIE);
    	            	if (plotObject !=null)
    	            	{
    	            		if (plotObject.getPieSeries() !=null && plotObject.getPieSeries().getShapeList() != null)
    	            		{
    	            			List<IShape> shapeList = plotObject.getPieSeries().getShapeList();
	            				int shapeListSize = shapeList.size();
	            				ObjectAnimator[] objectAnimators = new ObjectAnimator[shapeListSize];
    	            			for (int i=0;i < shapeList.size() ; i++)
    	            			{
    	            				// Each shape is cast to ArcShape, so the pie series must hold
    	            				// only arc shapes or a ClassCastException is thrown.
    	            				ArcShape arcShape = (ArcShape)shapeList.get(i);
    	            				// ObjectAnimator sets these by name through the shape's
    	            				// setSliceAngle and setAbsoluteAngle; for a slice at 180 with
    	            				// angle 90, the values rise from 0 to 180 and from 0 to 90.
    	            				PropertyValuesHolder angleHolder = PropertyValuesHolder.ofFloat("sliceAngle", 0, arcShape.getSliceAngle());
    	            				PropertyValuesHolder startAngleHolder = PropertyValuesHolder.ofFloat("absoluteAngle", 0, arcShape.getAbsoluteAngle());
        	                        objectAnimators[i] = ObjectAnimator
        	                                .ofPropertyValuesHolder(arcShape,startAngleHolder,angleHolder);
    	            			}

		                        if(objectAnimators.length>0) {
		                            // All animators start together with one duration, so a single
		                            // update listener on the last one invalidates the chart once
		                            // per frame for every slice.
		                            objectAnimators[objectAnimators.length-1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            chart.invalidate();
                                        }
                                    });
		                            // Touch and sub shapes stay off while the slices animate in
		                            objectAnimators[0].addListener(new AnimatorListenerAdapter(){
		                            	@Override
		                            	public void onAnimationStart(Animator animation)
		                            	{
		                            		chart.setTouchEnabled(false);
		                            		plotObject.getPieSeries().setDrawSubShapes(false);
		                            	}
		                            	@Override
		                            	public void onAnimationEnd(Animator animation)
		                            	{
		                            		chart.setTouchEnabled(true);
		                            		plotObject.getPieSeries().setDrawSubShapes(true);
		                            	}
		                            });
                                    // The caller's listener is attached to the whole set, so its
                                    // end callback fires after every slice has finished.
                                    AnimatorSet animatorSet = new AnimatorSet();
		                            if(animatorListener !=null) { 
									  	animatorSet.addListener(animatorListener);
								    }
		                            animatorSet.playTogether(objectAnimators);
		                            // Setting the duration on the set overrides each child
		                            // animator's own duration.
		                            animatorSet.setDuration(totalDuration);
		                            animatorSet.start();
		                        }
		                        else
		                        {
		                            // Returning false cancels this draw pass; with no slices,
		                            // nothing is animated.
		                            return false;
		                        }
    	            		}
    	            		else
    	            		{
    	            			// This frame is skipped and a redraw is requested, but the
    	            			// listener is already removed, so no animation follows.
    	            			chart.invalidate();
    	            			return false;
    	            		}
    	                }
    	            	else
    	            	{
    	            		chart.invalidate();
    	            		return false;
    	            	}
                        
                        // Returning true lets the current draw pass go ahead.
                        return true;
                    }
                });
        
	}
}
