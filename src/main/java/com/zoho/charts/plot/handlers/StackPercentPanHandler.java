/*
 * Turns scroll gestures on a stacked bar or marimekko plot into one of two things: plain panning,
 * or a "drill" drag along the value axis that reshapes bars live and then commits or springs back
 * when the finger lifts. BEGIN clears per-gesture state, and the first UPDATE fixes the gesture's
 * orientation until END. While drilling, prepareInitialValues snapshots every bar's value-axis
 * position and length into maps keyed by Entry. The filter or drill helpers then build target maps
 * once per gesture, and BarHelper.interpolateYHeightValues blends from the snapshot toward those
 * targets by the drag fraction. With a data set selected, the drag filters that data set in or
 * out; otherwise it drills into or out of the touched column. END either commits through chart
 * data changes or animates the fraction back to 0 with touch disabled.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.Constants;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MariMekkoPlotObject;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps gesture state in fields across calls, so one instance should serve one chart's scroll
 * events in BEGIN, UPDATE, END order.
 */
public class StackPercentPanHandler extends SimplePanHandler{
    /**
     * Touch position recorded at BEGIN and compared with the first UPDATE to choose the gesture's
     * orientation.
     */
    private float previousX;
    private float previousY;
    /**
     * Absolute movement since BEGIN, used only to pick the orientation; yDist is later reused for
     * the per-event drag distance.
     */
    private float xDist;
    private float yDist;
    /**
     * NONE until the first UPDATE decides; reset to NONE at both BEGIN and END so each gesture
     * chooses afresh.
     */
    private Constants.Action panOrientation = Constants.Action.NONE;
    private ZChart barChart;
    private BarShape selectedShape;
    private DataSet selectedDataSet;
    /**
     * Running drag along the value axis: negative means filter or drill in, positive means out. It
     * is clamped to plus or minus the active threshold and zeroed at END.
     */
    private float totYDist = 0;
    /**
     * The default thresholds are replaced by 60% of the content height only when a drill starts
     * with no selected data set; otherwise the previous value stays.
     */
    private float distToFilter = 500f;
    private float distToDrill = 700f;
    /**
     * Half of the touched bar's breadth along the category axis, sign kept; the other bars shrink
     * from this size during drill-in.
     */
    private float origHalfWid = 0f;
    /**
     * Becomes false once the drag reaches its limit, so the fully clamped frame is applied once
     * rather than on every further move. It becomes true again as soon as the drag falls back
     * under the limit.
     */
    private boolean allowBarPan = true;
    /**
     * -1 on rotated charts, so the recognizer's X distance there is read with the sign opposite to
     * the Y distance on unrotated charts.
     */
    private int invertYDist = 1;
    /**
     * Shapes sharing the touched bar's x value; findXBarShapes can return null when nothing
     * matches.
     */
    private ArrayList<BarShape> sameXBarShapes = new ArrayList<>();
    /**
     * Filled only on the first BEGIN, from the first data set's values, and never refreshed
     * afterwards.
     */
    private Entry[] entryArray = null;
    /**
     * Snapshot of each entry's value-axis pixel start and length taken when a drill begins; every
     * interpolation and target computation starts from these maps.
     */
    private final HashMap<Entry, Float> intialYPx = new HashMap<>();
    private final HashMap<Entry, Float> intialHeight = new HashMap<>();
    /**
     * Data sets of chartType, re-read at every BEGIN and used to find colours, visibility and the
     * sets to remove.
     */
    private ArrayList<DataSet> dataSetForBar = new ArrayList<>();
    /**
     * Guards UPDATE and END so they act only after BEGIN ran. Once BEGIN has run, shapeless events
     * also reach the switch instead of the plain-pan fallback.
     */
    private boolean isBeginHandled = false;
    /**
     * Selects which plot series and data sets the handler works on; BAR unless the constructor
     * sets another type.
     */
    protected ZChart.ChartType chartType = ZChart.ChartType.BAR;

    public StackPercentPanHandler(){}

    /**
     * Lets the same handler drive another chart type, such as MARIMEKKO, which getPlotSeries also
     * understands.
     */
    public StackPercentPanHandler(ZChart.ChartType chartType){
        this.chartType=chartType;
    }

    @Override
    public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
        // Caches the chart so the private helpers and animation callbacks can reach it without a
        // parameter.
        if(barChart == null || barChart != chart){
            barChart = chart;
        }

        //Without a shape and before BEGIN, fall back to plain panning
        if(shape == null && !isBeginHandled){
            // A drag that starts away from any bar behaves as an ordinary pan through
            // SimplePanHandler.
            super.execute(event, shape, chart, recognizer);
            return;
        }

        // The cast assumes scroll events always come with a ScrollEventRecognizer; its state
        // drives the switch.
        ScrollEventRecognizer scrollRecognizer = (ScrollEventRecognizer) recognizer;
        // getPlotSeries never returns null, so the code below can iterate shapes without a null
        // check.
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        switch (scrollRecognizer.state) {
            case BEGIN:
                 selectedShape = null;
                 panOrientation = Constants.Action.NONE;
                 // Data sets are re-read here so the filter and drill steps see the chart's
                 // current sets.
                 dataSetForBar = barChart.getData().getDataSetByType(chartType);
                 if(entryArray==null){
                     entryArray = new Entry[dataSetForBar.get(0).getValues().size()];
                     dataSetForBar.get(0).getValues().toArray(entryArray);
                 }
                 // A selection made earlier, for example by a tap, turns this gesture into a
                 // filter of that data set; with no selection, the previous field value is kept.
                 if (barChart.getLastSelectedDataSet() != null) {
                     selectedDataSet = barChart.getLastSelectedDataSet();
                 }

                 previousX = event.getX();
                 previousY = event.getY();

                 // The helpers build their target maps only when the maps are empty, so clearing
                 // them here makes targets come from this gesture's layout and not the last one.
                 filterInYPxValues.clear();
                 filterInHeightValues.clear();
                 filterOutYPxValues.clear();
                 filterOutHeightValues.clear();

                 drillInYPxValues.clear();
                 drillInHeightValues.clear();
                 drillOutYPxValues.clear();
                 drillOutHeightValues.clear();

                 // Rotation is sampled once per gesture; the handler assumes it does not change
                 // during the drag.
                 invertYDist = barChart.isRotated() ? -1 : 1;
                 isBeginHandled = true;
                 break;
            case UPDATE:
                if(!isBeginHandled) {
                    return;
                }

                // The orientation is decided on the first UPDATE only and stays fixed until END,
                // so a drag cannot switch from panning to drilling midway.
                if (panOrientation == Constants.Action.NONE) {
                    xDist = Math.abs(previousX - event.getX());
                    yDist = Math.abs(previousY - event.getY());

                    // Unrotated example: moving 5 px sideways and 20 px down gives DRILL, while 20
                    // px sideways and 5 px down gives PAN. On rotated charts the roles swap, and
                    // equal distances give DRILL unrotated and PAN rotated.
                    panOrientation = getRequiredActionType(xDist, yDist);

                    if (panOrientation == Constants.Action.DRILL && shape != null) {
                        // Sub-shapes are hidden while bars are reshaped; every animate-back and
                        // grow-in step turns them on again when it finishes.
                        series.setDrawSubShapes(false);
                        // The snapshot must be taken before any shape moves, because targets and
                        // interpolation are measured from it.
                        prepareInitialValues();
                        selectedShape = (BarShape) shape;

                        // Column shapes, thresholds and bar width are needed only for drilling, so
                        // they are computed only when no data set is selected.
                        if (selectedDataSet == null) {
                            sameXBarShapes = findXBarShapes(((Entry) selectedShape.getData()).getX());

                            // Example: a 1000 px content area gives 600 px for both thresholds, so
                            // dragging 600 px completes the action.
                            distToDrill = BarHelper.getHeight(barChart.isRotated(), barChart.getViewPortHandler().getContentRect()) *0.6f;
                            distToFilter = BarHelper.getHeight(barChart.isRotated(), barChart.getViewPortHandler().getContentRect()) *0.6f;

                            origHalfWid = getOrigBarWidthHalf(selectedShape);
                        }
                    }

                }

                if(panOrientation == Constants.Action.DRILL && selectedShape!=null) {

                    // Each event adds its own scroll distance along the value axis, so totYDist
                    // follows the finger across the whole drag.
                    yDist = (barChart.isRotated() ? scrollRecognizer.distanceX : scrollRecognizer.distanceY) * invertYDist;
                    totYDist += yDist;
                    if(selectedDataSet!=null) {
                        // Below the threshold the effect scales with the drag; for example,
                        // totYDist -250 against 500 gives fraction 0.5 of the filter-in movement.
                        if (totYDist < 0f && Math.abs(totYDist) < distToFilter) {
                            float fraction = Math.abs(totYDist / distToFilter);
                            filterInDataSetBars(selectedDataSet, fraction);
                            allowBarPan = true;
                        } else if (totYDist < 0f && Math.abs(totYDist) >= distToFilter) {
                            totYDist = -distToFilter;
                            if(allowBarPan) {
                                filterInDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                            }
                            allowBarPan = false;
                        } else if (totYDist > 0 && totYDist < distToFilter) {
                            filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                            allowBarPan = true;
                        } else if (totYDist >= distToFilter) {
                            totYDist = distToFilter;
                            if(allowBarPan) {
                                filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                            }
                            allowBarPan = false;
                        }
                    }else{

                        // With no data set selected, a negative drag pulls the touched column's
                        // bars toward their drill-in targets.
                        if (totYDist < 0f) {
                            if (Math.abs(totYDist) < distToDrill) {
                                drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                allowBarPan = true;
                            } else if (Math.abs(totYDist) >= distToDrill) {
                                yDist = distToDrill-Math.abs(totYDist);
                                totYDist = -distToDrill;
                                if(allowBarPan) {
                                    drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                }
                                allowBarPan = false;
                            }
                            //Other bars shrink while drilling in
                            float scale = 1.0f - Math.abs(totYDist / distToDrill);
                            changeBarWidth(sameXBarShapes, origHalfWid*scale);
                        } else if (totYDist > 0 && totYDist < distToDrill) {
                            // A positive drag collapses the touched column toward its outer edge
                            // in proportion to the drag.
                            drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                            allowBarPan = true;
                        } else if (totYDist >= distToDrill) {
                            totYDist = distToDrill;
                            if(allowBarPan) {
                                drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                            }
                            allowBarPan = false;
                        }
                    }
                    // A single redraw per event covers all the shape changes made above.
                    barChart.invalidate();
                }else if(panOrientation == Constants.Action.PAN){
                    // Panning hands the scroll to the chart, and plotAffected lets it react to the
                    // new viewport before redrawing.
                    barChart.scrollPlot(event, scrollRecognizer);
                    barChart.plotAffected();
                    barChart.invalidate();
                }
                break;
            case END:
                if(!isBeginHandled) {
                    return;
                }

                // END either commits the action or animates the bars back from the current
                // fraction to 0.
                if(panOrientation==Constants.Action.DRILL) {
                    if(selectedDataSet!=null){
                        if(totYDist < 0){
                           // Filter-in commits when the drag ends within 100 px of the threshold
                           // and more than one data set is visible. Example: threshold 500 and
                           // totYDist -420 give -80, which is greater than -100, so it commits.
                           if(Math.abs(totYDist)-distToFilter > -100 && chart.getData().getVisibleDataSetCount(dataSetForBar) > 1){
                               filterInDataSet(selectedDataSet);
                               selectedDataSet=null;
                               barChart.selectDataSet(null);
                           }else{
                               // The spring-back starts from where the drag stopped, so a release
                               // at half the threshold animates from 0.5 to 0.
                               float startFraction = Math.abs(totYDist / distToFilter);
                               float endFraction = 0f;
                               barChart.selectDataSet(null);
                               animateDataSetBack(selectedDataSet, filterInYPxValues, filterInHeightValues, startFraction, endFraction);
                           }
                        }else if(totYDist > 0){
                            // Filter-out commits only at the full threshold, removing the data set
                            // over 600 ms, and only while another data set would stay visible.
                            if(totYDist >= distToFilter && chart.getData().getVisibleDataSetCount(dataSetForBar) > 1){
                                barChart.removeDataSet(selectedDataSet, 600);
                                selectedDataSet=null;
                                barChart.selectDataSet(null);
                            }else{
                                float startFraction = Math.abs(totYDist / distToFilter);
                                float endFraction = 0f;
                                barChart.selectDataSet(null);
                                animateDataSetBack(selectedDataSet, filterOutYPxValues, filterOutHeightValues, startFraction, endFraction);
                            }
                        }
                    }else{
                        // Drill-in or drill-out is committed only when the drag reached the full
                        // distToDrill; otherwise the column animates back.
                        if(sameXBarShapes!=null) {
                            if(totYDist < 0) {
                                if (Math.abs(totYDist) >= distToDrill) {
                                    drillInEntries(sameXBarShapes);
                                } else {
                                    float startFraction = Math.abs(totYDist / distToDrill);
                                    float endFraction = 0f;
                                    // The true flag makes the spring-back also restore the breadth
                                    // of the bars that shrank while drilling in.
                                    animateEntriesBack(sameXBarShapes, drillInYPxValues, drillInHeightValues, startFraction, endFraction, true);
                                }
                            }else if(totYDist > 0){
                                if(totYDist >= distToDrill){
                                    drillOutEntries(sameXBarShapes);
                                    barChart.selectDataSet(null);
                                }else{
                                    float startFraction = Math.abs(totYDist / distToDrill);
                                    float endFraction = 0f;
                                    animateEntriesBack(sameXBarShapes, drillOutYPxValues, drillOutHeightValues, startFraction, endFraction, false);
                                }
                            }

                        }
                    }

                }else{
                        // Panning, or a gesture that never chose an orientation, gets one last
                        // scroll with the END event.
                        barChart.scrollPlot(event, scrollRecognizer);
                        barChart.plotAffected();
                        barChart.invalidate();
                }

                // These resets make the next BEGIN start from zero drag, with orientation still
                // undecided.
                totYDist = 0;
                panOrientation = Constants.Action.NONE;
                isBeginHandled = false;
                break;
        }
    }

    /**
     * Springs a filter preview back to its snapshot: recolours the other bars, disables touch, and
     * animates the fraction from startFraction to endFraction over 400 ms.
     */
    private void animateDataSetBack(DataSet dataSet, HashMap<Entry, Float> yPxValues, HashMap<Entry, Float> heightValues, float startFraction, float endFraction){
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        barChart.selectDataSet(null);
        // Touch stays disabled until the last animation frame, so a new gesture cannot start from
        // half-moved shapes.
        barChart.setTouchEnabled(false);

        // Bars outside the data set get their own data set's colour again, read by the entry's
        // index in that set.
        for(IShape shape : series.getShapeList() ){
            BarShape barShape = (BarShape) shape;
            if(!dataSet.contains((Entry) barShape.getData())){
                DataSet set = barChart.getData().getDataSetForEntry(dataSetForBar, (Entry) barShape.getData());
                barShape.setColor(set.getColor(set.getEntryIndex((Entry) barShape.getData())));
            }
        }

        ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList() ){
            barShapes.add((BarShape) shape);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startFraction, endFraction);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reuses the drag's interpolation, with the fraction running down from where the
                // drag stopped to endFraction, which is 0 in every call here.
                BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, yPxValues, heightValues, (float) animation.getAnimatedValue());

                // On the final frame the target map and selection are dropped, and touch and
                // sub-shapes come back.
                if(animation.getAnimatedFraction() == 1){
                    selectedDataSet = null;
                    yPxValues.clear();
                    heightValues.clear();
                    barChart.setTouchEnabled(true);
                    series.setDrawSubShapes(true);
                }
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    /**
     * Springs the touched column back over 400 ms. When increaseWid is true, the other bars regrow
     * as well, so the drill-in shrink is undone.
     */
    private void animateEntriesBack(ArrayList<BarShape> barShapes, HashMap<Entry, Float> yPxValues, HashMap<Entry, Float> heightValues,  float startFraction, float endFraction, boolean increaseWid){
        barChart.setTouchEnabled(false);
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startFraction, endFraction);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, yPxValues, heightValues, (float) animation.getAnimatedValue());

                if(increaseWid) {
                    // The breadth follows the falling fraction; for example, fraction 0.25 gives
                    // 0.75 of origHalfWid, and fraction 0 gives the full breadth.
                    changeBarWidth(barShapes, origHalfWid * (1-fraction));
                }

                if(animation.getAnimatedFraction() == 1){
                    yPxValues.clear();
                    heightValues.clear();
                    barChart.setTouchEnabled(true);
                    series.setDrawSubShapes(true);
                }
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    /**
     * Grows every bar from zero length at its base to its laid-out position over 700 ms, all
     * together, after the drill-in relayout.
     */
    private void animateAllNewBars(){
        barChart.setTouchEnabled(false);
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        for(IShape shape : series.getShapeList() ){
            BarShape barShape = (BarShape) shape;
            final BarShape iteratedShape = barShape;
            final boolean rotated = barChart.isRotated();
            float height = BarHelper.getHeight(rotated, iteratedShape);
            float startY = BarHelper.getY(rotated, iteratedShape);
            float endY = startY;

            // y runs from the base (start plus length) to the laid-out start while the length runs
            // from 0, so the base edge stays fixed.
            PropertyValuesHolder heightHolder = PropertyValuesHolder.ofFloat("height", 0, height);
            PropertyValuesHolder widthHolder = PropertyValuesHolder.ofFloat("y", startY + height, endY);
            ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(widthHolder, heightHolder);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BarHelper.setY(rotated, iteratedShape, (float) animation.getAnimatedValue("y"));
                    BarHelper.setHeight(rotated, iteratedShape, (float) animation.getAnimatedValue("height"));
                    barChart.invalidate();

                    // Each bar's animator runs this at its own end, restoring touch and
                    // sub-shapes.
                    if(animation.getAnimatedFraction() == 1){
                        barChart.setTouchEnabled(true);
                        series.setDrawSubShapes(true);
                    }
                }
            });
            animators.add(valueAnimator);
        }
        set.playTogether(animators);
        set.setDuration(700);
        set.start();
    }

    /**
     * Commits a filter-in so the selected data set is the only one left visible. Columns holding
     * none of its bars fade from alpha 0xff to 0 over 400 ms first, and then every other visible
     * data set is removed.
     */
    private void filterInDataSet(DataSet dataSet){
        ArrayList<BarShape> unFilteredShapes = new ArrayList<>();
        Collection<String> allKeys = barChart.getData().getXUniqueStrings().values();
        for (String xString : allKeys) {
            // Columns with no shapes are skipped; BarHelper.findXBarShapes may return null.
            ArrayList<BarShape> barShapes = BarHelper.findXBarShapes(barChart, xString, chartType);
            if(barShapes==null)
                continue;

            boolean isShapesOfDataSetVisible = false;
            for(BarShape shape : barShapes){
                if(dataSet.contains((Entry) shape.getData())){
                    isShapesOfDataSetVisible = true;
                    break;
                }
            }

            // A column counts as "unfiltered" only if none of its bars belongs to the data set,
            // and only those columns fade out.
            if(!isShapesOfDataSetVisible){
                unFilteredShapes.addAll(barShapes);
            }
        }

        if(!unFilteredShapes.isEmpty()) {
            ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(unFilteredShapes, barChart, 0xff, 0);
            valueAnimator.setDuration(400);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    List<DataSet> list = new ArrayList<>();
                    for(DataSet set : dataSetForBar){
                        if(set!=dataSet && set.isVisible()){
                            list.add(set);
                        }
                    }
                    barChart.selectDataSet(null);
                    // Removal waits for the fade to end, so the columns disappear before the
                    // layout changes.
                    CommonHelper.removeDataSets(barChart, list, 600);
                }
            });
            valueAnimator.start();
        }else{
            List<DataSet> list = new ArrayList<>();
            for(DataSet set : dataSetForBar){
                if(set!=dataSet && set.isVisible()){
                    list.add(set);
                }
            }
            barChart.selectDataSet(null);
            // With nothing to fade, the other sets are removed at once, with an 800 ms duration
            // instead of 600.
            CommonHelper.removeDataSets(barChart, list, 800);
        }
    }

    /**
     * Turns the touched column into the whole chart: each data set keeps only its entry from that
     * column, and sets with no bar there are hidden. The chart is then switched to unstacked bars
     * and re-laid out.
     */
    private void drillInEntries(ArrayList<BarShape> barShapes){
        for(DataSet set : this.dataSetForBar){
            boolean isFound = false;
            for(BarShape shape : barShapes){
                Entry entry = (Entry) shape.getData();
                if(set.contains(entry)){
                   isFound = true;
                   List<Entry> entries = new ArrayList<>();
                   entries.add(entry);
                   // setValues replaces the data set's values with this one entry, so the other
                   // entries of the set leave the chart data.
                   set.setValues(entries);
                   break;
                }
            }

            if(!isFound){
                set.setVisible(false);
            }
        }
        // New handlers are installed, so later gestures on this chart no longer reach this
        // handler.
        barChart.scrollEventListener.handler = new SingleMultiBarPanHandler();
        barChart.tapEventListener.handler = new MultiStackBarTapHandler();
        barChart.pinchEventListener.handler = new PinchEventHandler();
        barChart.longPressEventListener.handler = new SingleMultiBarLongPressHandler();

        // Fixed pixel widths and spacing, with stacking off, make the few remaining bars draw side
        // by side.
        BarPlotOptions options = (BarPlotOptions) barChart.getPlotOptions().get(chartType);
        options.barMaxWidPx = 170f;
        options.barMinWidPx = 100f;
        options.barSpacePx = 10f;
        options.isStack = false;

        barChart.selectDataSet(null);
        barChart.notifyDataSetChanged(true);
        // The grow-in animation runs after notifyDataSetChanged, so it reads the new layout's
        // positions.
        animateAllNewBars();
    }

    /**
     * Commits a drill-out by removing the touched column's entries, plus the same-x entries of
     * hidden data sets, over 800 ms.
     */
    private void drillOutEntries(ArrayList<BarShape> barShapes){
        ArrayList<Entry> entriesToRemove = new ArrayList<>();
        for(BarShape shape : barShapes){
            Entry entry = (Entry) shape.getData();
            entriesToRemove.add(entry);
        }

        if(entriesToRemove.size() > 0){
            // The first entry's x string stands for the whole column, since every shape in the
            // list was matched by the same x value.
            String xString = entriesToRemove.get(0).getxString();
            ArrayList<DataSet> dataSets = barChart.getData().getDataSetByType(chartType);
            for(int i = 0; i < dataSets.size(); i++){
               DataSet set =  dataSets.get(i);
               if(!set.isVisible()){
                   entriesToRemove.addAll(set.getAllEntriesForXString(xString));
               }
            }
        }

        barChart.removeEntries(entriesToRemove, 800);
    }

    /**
     * Drill target positions and lengths, keyed by entry, are built once per gesture and cleared
     * at BEGIN and when an animation ends.
     */
    private final HashMap<Entry, Float> drillInYPxValues = new HashMap<>();
    private final HashMap<Entry, Float> drillInHeightValues = new HashMap<>();
    private final HashMap<Entry, Float> drillOutYPxValues = new HashMap<>();
    private final HashMap<Entry, Float> drillOutHeightValues = new HashMap<>();

    /**
     * Collects the shapes whose entry x equals xValue exactly, and returns null rather than an
     * empty list when none match.
     */
    private ArrayList<BarShape> findXBarShapes(double xValue){
        ArrayList<BarShape> barShapes = null;
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        for(IShape shape : series.getShapeList()){
            BarShape barShape = (BarShape) shape;
            Entry entry = (Entry) barShape.getData();
            if(entry.getX() == xValue){
                if(barShapes == null){
                    barShapes = new ArrayList<>();
                }
                barShapes.add(barShape);
            }
        }
        return barShapes;
    }

    /**
     * Resizes every bar outside except around its own centre along the category axis. Example:
     * centerX 100 and halfWid 10 give x 90 and width 20.
     */
    private void changeBarWidth(ArrayList<BarShape> except, float halfWid){
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        for(IShape shape : series.getShapeList()){
            BarShape barShape = (BarShape) shape;
            if(!except.contains(barShape)){
                if(barChart.isRotated()) {
                    float midY = barShape.centerY();
                    barShape.setY(midY - halfWid);
                    barShape.setHeight(halfWid*2);

                    // If halfWid has the opposite sign to origHalfWid, the bar would turn inside
                    // out, so it is collapsed to zero breadth at its centre instead. For example,
                    // positive origHalfWid and halfWid -5 give x 105, which is past 100, so the
                    // bar collapses.
                    if(origHalfWid < 0) {
                        if (barShape.getY() < midY) {
                            barShape.setY(midY);
                            barShape.setHeight(0);
                        }
                    }else {
                        if (barShape.getY() > midY) {
                            barShape.setY(midY);
                            barShape.setHeight(0);
                        }
                    }
                }else{
                    float midX = barShape.centerX();
                    barShape.setX(midX - halfWid);
                    barShape.setWidth(halfWid*2);
                    if(origHalfWid < 0) {
                        if (barShape.getX() < midX) {
                            barShape.setX(midX);
                            barShape.setWidth(0);
                        }
                    }else {
                        if (barShape.getX() > midX) {
                            barShape.setX(midX);
                            barShape.setWidth(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the drill-in targets once and then interpolates toward them. The whole column shifts
     * by distToDrill toward the far end of the value axis, while its base-most bar stretches to
     * keep its base edge.
     */
    private void drillInXBars(ArrayList<BarShape> xBarShapes, float fraction){

        if (drillInYPxValues.isEmpty() && drillInHeightValues.isEmpty()) {
            BarShape leastShape=null;
            float leastPxVal=0;
            if (barChart.isRotated()){
                leastPxVal=Float.MAX_VALUE;
            } else {
                leastPxVal=-Float.MAX_VALUE;
            }


            // Unrotated, the base-most bar is the one with the largest bottom (y plus height);
            // rotated, it is the one with the smallest x.
            for (BarShape shape : xBarShapes) {
                if(leastShape==null){
                    leastShape=shape;
                }
                float yVal=0;
                if(barChart.isRotated()){
                    yVal=shape.getX();
                } else {
                    yVal = shape.getY()+shape.getHeight();
                }
                if(!barChart.isRotated() && yVal>leastPxVal){
                    leastShape=shape;
                    leastPxVal=yVal;
                } else if(barChart.isRotated() && yVal<leastPxVal){
                    leastShape=shape;
                    leastPxVal=yVal;
                }
            }


            if (barChart.isRotated()) {
                for (BarShape shape : xBarShapes) {
                    if (shape.getData() == leastShape.getData()) {
                        Entry entry = (Entry) shape.getData();
                        if (shape.getWidth() > 0) {
                            drillInYPxValues.put(entry, intialYPx.get(entry));
                            drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                        } else {
                            drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);
                            drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                        }
                    } else {
                        Entry entry = (Entry) shape.getData();
                        drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);
                        drillInHeightValues.put(entry, intialHeight.get(entry));
                    }
                }
            } else {
                for (BarShape shape : xBarShapes) {
                    if (shape.getData() == leastShape.getData()) {
                        Entry entry = (Entry) shape.getData();
                        if (shape.getHeight() < 0) {
                            drillInYPxValues.put(entry, intialYPx.get(entry));
                            drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                        } else {
                            // Example with distToDrill 600: a base bar at y 400 with height 100
                            // targets y -200 and height 700, so its bottom stays at 500, while a
                            // bar above it at y 300 targets y -300.
                            drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);
                            drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                        }
                    } else {
                        Entry entry = (Entry) shape.getData();
                        drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);
                        drillInHeightValues.put(entry, intialHeight.get(entry));
                    }
                }

            }
        }
        BarHelper.interpolateYHeightValues(barChart, sameXBarShapes, intialYPx, intialHeight, drillInYPxValues, drillInHeightValues, fraction);

    }

    /**
     * Builds drill-out targets once: every bar in the column collapses to zero length at the
     * column's outer edge, which is the largest bottom unrotated and the smallest start rotated.
     */
    private void drillOutXBars(ArrayList<BarShape> xBarShapes, float fraction){
        float maxPxVal = Float.MAX_VALUE;

        if(barChart.isRotated()){
            maxPxVal = Float.MAX_VALUE;
        }else{
            maxPxVal = -Float.MAX_VALUE;
        }

        if (drillOutYPxValues.isEmpty() && drillOutHeightValues.isEmpty()) {
            for (BarShape barShape : xBarShapes) {
                float val = 0;
                if(barChart.isRotated()){
                    val = intialYPx.get(barShape.getData());
                }else{
                    val = intialYPx.get(barShape.getData()) + intialHeight.get(barShape.getData());
                }
                if(!barChart.isRotated() && val>maxPxVal){
                    maxPxVal = val;
                }else if(barChart.isRotated() && val<maxPxVal){
                    maxPxVal = val;
                }
            }

            // Example: bars at y 300 and 400, each 100 tall, give an edge of 500, so both target y
            // 500 with height 0.
            for (BarShape barShape : xBarShapes) {
                Entry entry = (Entry) barShape.getData();
                drillOutYPxValues.put(entry, maxPxVal);
                drillOutHeightValues.put(entry, 0f);
            }
        }

        BarHelper.interpolateYHeightValues(barChart, xBarShapes, intialYPx, intialHeight, drillOutYPxValues, drillOutHeightValues, fraction);
    }

    /**
     * Filter target maps are built once per gesture and cleared at BEGIN and at the end of
     * animateDataSetBack.
     */
    private final HashMap<Entry, Float> filterInYPxValues = new HashMap<>();
    private final HashMap<Entry, Float> filterInHeightValues = new HashMap<>();
    private final HashMap<Entry, Float> filterOutYPxValues = new HashMap<>();
    private final HashMap<Entry, Float> filterOutHeightValues = new HashMap<>();

    /**
     * Builds filter-in targets once: in each column, the selected data set's bar expands to span
     * the column's full extent, and the other bars collapse to zero length at the top or bottom
     * edge. Columns without such a bar get no targets.
     */
    private void filterInDataSetBars(DataSet dataSet, float fraction){
        if(filterInYPxValues.isEmpty() && filterInHeightValues.isEmpty()){
            Collection<String> allKeys = barChart.getData().getXUniqueStrings().values();
            for (String xString : allKeys) {
                ArrayList<BarShape> barShapes = BarHelper.findXBarShapes(barChart, xString, chartType);
                if(barShapes != null){
                    float filterInTopYPx = getMinYPxOrMaxYPxForBarShapes(barShapes, true);
                    float filterInBottomYPx = getMinYPxOrMaxYPxForBarShapes(barShapes, false);
                    BarShape barToDraw = null;
                    for(BarShape shape : barShapes){
                        if(dataSet.contains((Entry) shape.getData())){
                            barToDraw = shape;
                            break;
                        }
                    }
                    if(barToDraw!=null){
                        for(BarShape shape : barShapes){
                            Entry entry =  (Entry) shape.getData();
                            if(entry == barToDraw.getData()){
                                if( intialHeight.get(entry) < 0){
                                    // A negative snapshot length means the bar is stored from its
                                    // bottom edge, so its target starts at the bottom with a
                                    // negative span.
                                    filterInYPxValues.put(entry, filterInBottomYPx);
                                    filterInHeightValues.put(entry, filterInTopYPx - filterInBottomYPx);
                                }else{
                                    // Example: a column spanning 100 to 500 px gives the selected
                                    // bar y 100 and height 400.
                                    filterInYPxValues.put(entry, filterInTopYPx);
                                    filterInHeightValues.put(entry, filterInBottomYPx - filterInTopYPx);
                                }
                            }else {
                                // Bars that start before the selected one collapse at the top
                                // edge, and the rest collapse at the bottom edge.
                                if (BarHelper.getY(barChart.isRotated(), shape) < BarHelper.getY(barChart.isRotated(), barToDraw)) {
                                    filterInYPxValues.put(entry, filterInTopYPx);
                                    filterInHeightValues.put(entry, 0f);
                                } else {
                                    filterInYPxValues.put(entry, filterInBottomYPx);
                                    filterInHeightValues.put(entry, 0f);
                                }
                            }
                        }
                    }
                }
            }
        }

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        ArrayList<BarShape> all = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()){
            all.add((BarShape) shape);
        }
        BarHelper.interpolateYHeightValues(barChart, all, intialYPx, intialHeight, filterInYPxValues, filterInHeightValues, fraction);
    }

    /**
     * Builds filter-out targets once: the other bars restack by percentage without the filtered
     * data set, and the filtered bars collapse to zero length.
     */
    private void filterOutDataSetBars(DataSet filteredOutDataSet, float fraction){
        if(filterOutYPxValues.isEmpty() && filterOutHeightValues.isEmpty()){
            // The result is true whenever the data set's y axis is inverted, whether or not the
            // chart is rotated.
            boolean isInverted = barChart.getYAxis(filteredOutDataSet.getAxisIndex()).isInverted() && !barChart.isRotated() ||  barChart.getYAxis(filteredOutDataSet.getAxisIndex()).isInverted() && barChart.isRotated();
            Collection<String> allKeys = barChart.getData().getXUniqueStrings().values();
            ArrayList<Entry> barToDraw = new ArrayList<>();
            for (String xString : allKeys) {
                ArrayList<BarShape> barShapes = BarHelper.findXBarShapes(barChart, xString, chartType);
                if(barShapes != null){
                    double totalX = 0;
                    for(BarShape shape : barShapes){
                        double vals = ((Entry) shape.getData()).getY();
                        // NaN and negative values count as 0, so they add nothing to the column
                        // total and get no target.
                        vals = Double.isNaN(vals) || vals < 0 ? 0 : vals;
                        totalX += vals;
                    }

                    barToDraw.clear();
                    double prevX = 0d;
                    for(BarShape shape : barShapes){
                        Entry entry =  (Entry) shape.getData();
                        double yVal = entry.getY();
                        yVal = Double.isNaN(yVal) || yVal < 0 ? 0 : yVal;

                        boolean isZeroValue = yVal == 0 || totalX == 0;
                        double percentage = (isZeroValue) ? 0 : (yVal / totalX) * 100;

                        if(filteredOutDataSet.contains(entry)){
                            barToDraw.add(entry);
                        }else{
                            // Example: values 20, 30 and 50 with 30 filtered give a total of 100.
                            // The 20 lands at the pixel for 20, and the 50 at the pixel for 70,
                            // because only kept bars advance prevX.
                            if(percentage > 0){
                                float y;
                                if(isInverted){
                                    y = barChart.getYTransformer(filteredOutDataSet.getAxisIndex()).getPixelForValue(prevX);
                                }else{
                                    y = barChart.getYTransformer(filteredOutDataSet.getAxisIndex()).getPixelForValue(prevX + percentage);
                                }
                                filterOutYPxValues.put(entry, y);
                                // Kept bars move to their new stacked position but keep their
                                // snapshot length.
                                filterOutHeightValues.put(entry, intialHeight.get(entry));
                                prevX+=percentage;
                            }
                        }
                    }

                    // Filtered bars collapse at the outer edge of their own bars: the largest end
                    // for values on one side of zero, and the smallest start for the rest.
                    float filterInBottomYPx = -Float.MAX_VALUE;
                    float filterInTopYPx = Float.MAX_VALUE;
                    for(Entry entry : barToDraw){
                        float yValue;
                        if(isInverted){
                            if(entry.getY() < 0) {
                                yValue = intialYPx.get(entry) + intialHeight.get(entry);
                                if (yValue > filterInBottomYPx) {
                                    filterInBottomYPx = yValue;
                                }
                            }else{
                                yValue = intialYPx.get(entry);
                                if (yValue < filterInTopYPx) {
                                    filterInTopYPx = yValue;
                                }
                            }
                        }else{
                            if(entry.getY() > 0) {
                                yValue = intialYPx.get(entry) + intialHeight.get(entry);
                                if (yValue > filterInBottomYPx) {
                                    filterInBottomYPx = yValue;
                                }
                            }else{
                                yValue = intialYPx.get(entry);
                                if (yValue < filterInTopYPx) {
                                    filterInTopYPx = yValue;
                                }
                            }
                        }
                    }
                    for(Entry entry : barToDraw){
                        if(isInverted){
                            if(entry.getY() < 0) {
                                filterOutYPxValues.put(entry, filterInBottomYPx);
                            }else{
                                filterOutYPxValues.put(entry,  filterInTopYPx);
                            }
                        }else{
                            if(entry.getY() > 0) {
                                filterOutYPxValues.put(entry, filterInBottomYPx);
                            }else{
                                filterOutYPxValues.put(entry,  filterInTopYPx);
                            }
                        }
                        filterOutHeightValues.put(entry, 0f);
                    }
                }
            }
        }


        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        ArrayList<BarShape> all = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()){
            all.add((BarShape) shape);
        }
        BarHelper.interpolateYHeightValues(barChart, all, intialYPx, intialHeight, filterOutYPxValues, filterOutHeightValues, fraction);
    }

    /**
     * Returns the column's smallest start or largest end in pixels from the snapshot, using the
     * real edge of bars with negative length. Example: y 300 with height -100 covers 200 to 300,
     * so 200 is the smallest start.
     */
    private float getMinYPxOrMaxYPxForBarShapes(ArrayList<BarShape> barShapes, boolean getMin){
        float px = getMin ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for(BarShape shape : barShapes){
            Entry entry = (Entry) shape.getData();
            float y = intialYPx.get(entry);
            float height = intialHeight.get(entry);
            if(getMin) {
                if(height < 0){
                    y+=height;
                }
                if (y < px) {
                    px = y;
                }
            }else{
                if(!(height < 0)){
                    y+=height;
                }
                if (y > px) {
                    px = y;
                }
            }
        }

        return px;
    }

    /**
     * Rebuilds the snapshot from the current shapes; this must run before any target map is built
     * or interpolation starts.
     */
    private void prepareInitialValues(){
        intialYPx.clear();
        intialHeight.clear();
        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);
        for(IShape shape : series.getShapeList() ) {
            BarShape barShape = (BarShape) shape;
            Entry entry = (Entry) barShape.getData();
            intialYPx.put(entry, BarHelper.getY(barChart.isRotated(),barShape));
            intialHeight.put(entry, BarHelper.getHeight(barChart.isRotated(),barShape));
        }
    }

    /**
     * Picks DRILL when the finger moves more along the value axis than along the category axis,
     * and PAN otherwise.
     */
    private Constants.Action getRequiredActionType(float xDist, float yDist){
        if(barChart.isRotated()){
            return xDist > yDist ? Constants.Action.DRILL : Constants.Action.PAN;
        }else{
            return xDist > yDist ? Constants.Action.PAN : Constants.Action.DRILL;
        }
    }

    /**
     * Takes the bar's breadth along the category axis and keeps its sign, which changeBarWidth
     * uses to detect bars turning inside out.
     */
    private float getOrigBarWidthHalf(BarShape shape){
        float origWid = BarHelper.getWidth(barChart.isRotated(),shape);
        float optimalWid = origWid / 2;
        return optimalWid;
    }

    /**
     * Returns the series for BAR or MARIMEKKO when its plot object, series and shape list all
     * exist. Otherwise it returns a newly created PlotSeries, so callers never receive null.
     */
    protected static PlotSeries getPlotSeries(IPlotObject iPlotObject, ZChart.ChartType chartType) {
        switch (chartType) {
            case BAR:
                BarPlotObject barPlotObject = (BarPlotObject) iPlotObject;
                return (barPlotObject != null && barPlotObject.getBarSeries() != null && barPlotObject.getBarSeries().getShapeList() != null) ? barPlotObject.getBarSeries() : new PlotSeries();
            case MARIMEKKO:
                MariMekkoPlotObject mariMekkoPlotObject = (MariMekkoPlotObject) iPlotObject;
                return (mariMekkoPlotObject != null && mariMekkoPlotObject.getMariMekkoSeries()!=null && mariMekkoPlotObject.getMariMekkoSeries().getShapeList()!=null)?mariMekkoPlotObject.getMariMekkoSeries():new PlotSeries();
            default:
                return new PlotSeries();
        }
    }

}
