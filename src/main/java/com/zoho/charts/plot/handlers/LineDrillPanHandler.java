/*
 * Lets the user drag one point of a line series along the value axis and deletes its x value on
 * release. BEGIN turns the touch into data values, finds the entry, and picks the path object that
 * lies exactly at that entry's pixel position. It also picks the matching area-fill point and
 * marker. UPDATE shifts those by the scroll distance, vertically or horizontally on rotated
 * charts. END removes every visible line entry at the selected x. The selected objects are kept in
 * fields between calls.
 */
package com.zoho.charts.plot.handlers;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.LineAreaHelper;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;

import java.util.ArrayList;

public class LineDrillPanHandler implements ChartEventHandler {


    /**
     * Line point, area-fill point and marker moved during the drag; any of them may stay null when
     * no match was found.
     */
    DataPathShape.PathObject selectedPathObject = null;
    DataPathShape.PathObject selectedAreaPathObject = null;
    MarkerShape selectedMarkerShape = null;
    /**
     * Entry found at BEGIN; its x value decides what END deletes.
     */
    Entry selectedXEntry;
    float origX = 0, origY = 0;

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart chart, EventRecognizer recognizer) {

        switch (recognizer.state) {

            case BEGIN:
                if (shape != null) {
                    DataPathShape dataPathShape = (DataPathShape) shape;
                    DataSet dataSet = (DataSet) dataPathShape.getData();
                    double[] pixels = new double[2];
                    // On rotated charts the axes swap, so the x value comes from the touch y and
                    // the y value from the touch x.
                    if (chart.isRotated()) {
                        pixels[0] = chart.getXTransformer().getValueForPixel(e.getY());
                        pixels[1] = chart.getYTransformer(dataSet.getAxisIndex()).getValueForPixel(e.getX());
                    } else {
                        pixels[0] = chart.getXTransformer().getValueForPixel(e.getX());
                        pixels[1] = chart.getYTransformer(dataSet.getAxisIndex()).getValueForPixel(e.getY());
                    }

                    // May return null, in which case nothing is selected and END deletes nothing.
                    Entry selectedEntry = dataSet.getEntryForXValue(pixels[0],pixels[1]);
                    selectedXEntry = selectedEntry;
                    if(selectedEntry != null) {
                        // The pixels are kept in unrotated (x-axis, y-axis) order, and isTouched
                        // swaps them for rotated charts.
                        float[] selectedPixels = new float[]{chart.getXTransformer().getPixelForValue(selectedEntry.getX()),chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(selectedEntry.getY())};

                        for (DataPathShape.PathObject pathObject : dataPathShape.listOfPath) {
                            // Exact float equality, so only a path object placed at exactly the
                            // transformed pixel matches.
                            if(isTouched(pathObject, selectedPixels[0], selectedPixels[1], chart.isRotated())){

                                for(IShape subShape : dataPathShape.getSubShapes()){
                                    if(subShape instanceof MarkerShape){
                                        MarkerShape markerShape = (MarkerShape)subShape;
                                        // Markers are matched by reference to the selected entry,
                                        // not by equal values.
                                        if(markerShape.getData() == selectedEntry){
                                            this.selectedMarkerShape = markerShape;
                                            break;
                                        }
                                    }
                                }

                                DataPathShape areaShape = LineAreaHelper.getFillShapeFromDataPathShape(dataPathShape);

                                if(areaShape != null){
                                    for(DataPathShape.PathObject pathObjectArea : areaShape.listOfPath){
                                        // The fill point is the one whose coordinates equal the
                                        // line point exactly, so both move together.
                                        if(pathObjectArea.x == pathObject.x && pathObjectArea.y == pathObject.y){
                                            this.selectedAreaPathObject = pathObjectArea;
                                            break;
                                        }
                                    }
                                }

                                this.selectedPathObject = pathObject;
                                this.origX = selectedPathObject.x;
                                this.origY = selectedPathObject.y;
                                break;

                            }
                        }

                    }



                }
                break;
            case UPDATE:
                if(selectedPathObject != null){
                    // UPDATE needs a ScrollEventRecognizer; its distance is added on each event as
                    // an increment, not as a total offset.
                    ScrollEventRecognizer scrollEventRecognizer = (ScrollEventRecognizer)recognizer;
                    float updatePixels = chart.isRotated() ? scrollEventRecognizer.distanceX : scrollEventRecognizer.distanceY;
                    updatePathObjectForDrill(selectedPathObject, updatePixels, chart.isRotated());
                    if(selectedAreaPathObject != null){
                        updatePathObjectForDrill(selectedAreaPathObject, updatePixels, chart.isRotated());
                    }
                    if(selectedMarkerShape != null){
                        updatePathObjectForDrill(selectedMarkerShape, updatePixels, chart.isRotated());
                    }

                }

                break;

            case END:
                // Deletion follows any release after an entry was found, however short the drag.
                if(selectedXEntry != null){

                    ArrayList<Entry> deletedEntries = new ArrayList<Entry>();
                    // Entries at the same x value are collected from every visible line dataset,
                    // not only the touched one.
                    for(DataSet dataSet : chart.getData().getDataSetByType(ZChart.ChartType.LINE)){
                        if(dataSet.isVisible()) {
                            deletedEntries.addAll(dataSet.getVisibleEntriesForXValue(selectedXEntry.getX()));
                        }
                    }

                    CommonHelper.removeEntries(chart,deletedEntries,1000L);

                    // Cleared so a later END without a fresh selection deletes nothing.
                    selectedXEntry=null;

                }
                break;


        }

        // Redrawn after every state, including a BEGIN that found nothing.
        chart.invalidate();

    }

    /**
     * On rotated charts the path x is compared with the y pixel and the path y with the x pixel.
     */
    private boolean isTouched(DataPathShape.PathObject pathObject, float xPixel, float yPixel, boolean isRotated) {

        if (isRotated) {
            if (pathObject.x == yPixel && pathObject.y == xPixel){
                return true;
            }
        }else{
            if (pathObject.x == xPixel && pathObject.y == yPixel){
                return true;
            }
        }

        return false;
    }

    /**
     * Only the value-axis coordinate moves: x on rotated charts, y otherwise.
     */
    private void updatePathObjectForDrill(DataPathShape.PathObject pathObject, float updatePixels, boolean isRotated){
        if(isRotated){
            pathObject.x += updatePixels;
        }else{
            pathObject.y += updatePixels;
        }
    }

    private void updatePathObjectForDrill(MarkerShape markerShape, float updatePixels, boolean isRotated){
        if(isRotated){
            markerShape.setX(markerShape.getX() + updatePixels);
        }else{
            markerShape.setY(markerShape.getY() + updatePixels);
        }
    }

    /**
     * Touch is disabled, y moves from its current value to the target over 500 ms, and touch is
     * enabled again on the frame where the fraction reaches 1. The overload is chosen by the
     * argument's declared type.
     */
    private void animate(final ZChart chart, final DataPathShape.LinePathObject selectedPathObject, float to){
        chart.setTouchEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(selectedPathObject.y, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                selectedPathObject.y = animatedValue;
                chart.invalidate();
                if (animation.getAnimatedFraction() == 1.0) {
                    chart.setTouchEnabled(true);
                }
            }

        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    private void animate(final ZChart chart, final DataPathShape.MovePathObject selectedPathObject, float to){
        chart.setTouchEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(selectedPathObject.y, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                selectedPathObject.y = animatedValue;
                chart.invalidate();
                if (animation.getAnimatedFraction() == 1.0) {
                    chart.setTouchEnabled(true);
                }
            }

        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    private void animate(final ZChart chart, final DataPathShape.PathObject selectedPathObject, float to){
        chart.setTouchEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(selectedPathObject.y, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                selectedPathObject.y = animatedValue;
                chart.invalidate();
                if (animation.getAnimatedFraction() == 1.0) {
                    chart.setTouchEnabled(true);
                }
            }

        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

}
