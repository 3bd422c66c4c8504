/*
 * Lets the user hide and restore the level markers of a dial chart by tapping, with an animated
 * transition. `execute` measures the tap's distance from the chart centre. A tap outside the dial
 * ring, while anything is hidden, restores the most recently hidden level. Any other tap hides the
 * tapped marker. Three pairs of parallel value and colour lists track the original, visible and
 * hidden levels. After each change the visible values are written into the dial entry's data and
 * colours into `plotOption`, then `filterOut` or `filterIn` rebuilds the chart and animates old
 * shapes into new ones.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.animation.MyPieCenterEvaluator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.DialHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.DialPlotObject;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialLevelHandler implements ChartEventHandler {
    ZChart chart;
    boolean enabled = true;
    /**
     * Levels now drawn, in display order; `currentColors` holds their colours at the same indices.
     */
    ArrayList<Double> currentLevelValues = new ArrayList<>();
    /**
     * Level order as given to the constructor, used as the reference order when a hidden level is
     * put back.
     */
    ArrayList<Double> originalLevelValues = new ArrayList<>();
    /**
     * Stack of hidden levels; the last one pushed is the first restored, and `removedColors` is
     * pushed and popped alongside it.
     */
    ArrayList<Double> removedLevelValues = new ArrayList<>();
    ArrayList<Integer> currentColors = new ArrayList<>();
    ArrayList<Integer> removedColors = new ArrayList<>();
    ArrayList<Integer> originalColors = new ArrayList<>();
    DialPlotOption plotOption;

    /**
     * Pairs `levels` and `levelColors` by index, so the i-th colour belongs to the i-th level in
     * every list kept here.
     */
    public DialLevelHandler(ZChart chart, DialPlotOption plotOption, List<Double> levels, int[] levelColors){
        this.chart = chart;
        this.plotOption = plotOption;
        originalLevelValues.addAll(levels);
        currentLevelValues.addAll(levels);
        for(int i : levelColors){
            originalColors.add(i);
        }
        currentColors.addAll(originalColors);
    }

    @Override
    public void execute(MotionEvent event, IShape pressedShape, ZChart chart, EventRecognizer eventRecognizer) {

        // Without a dial plot object there is nothing to toggle, so the tap is ignored.
        DialPlotObject dialPlotObject = (DialPlotObject) chart.getPlotObjects().get(ZChart.ChartType.DIAL);
        if(dialPlotObject==null){
            return;
        }
        // The first dial series shape is the dial arc itself: it is both a possible tap target and
        // the holder of the `Entry` whose `objectData` stores the level list.
        ArcShape dialArc = (ArcShape) dialPlotObject.getDialSeries().getShapeList().get(0);
        RectF contentRegFromStart = chart.getViewPortHandler().getContentRect();

        float radius = DialHelper.getRadius(plotOption,contentRegFromStart.width(),contentRegFromStart.height());
        float innerRadius = DialHelper.getInnerRadius(plotOption,contentRegFromStart.width(),contentRegFromStart.height());
        float tapDistanceFromMiddle = PieHelper.distanceToCenter(chart,event.getX(),event.getY());

        // Restore branch: the tap lies inside the hole or beyond the outer edge. Taps on the ring,
        // or any tap while nothing is hidden, fall through to the hide branch.
        if((tapDistanceFromMiddle < innerRadius || tapDistanceFromMiddle > radius) && removedLevelValues.size() > 0){ // filter in
            // Popping value and colour together keeps the two removed stacks aligned.
            double value = removedLevelValues.remove( removedLevelValues.size() - 1 );
            int removedColor = removedColors.remove(removedColors.size() - 1);
            // `indexOf` returns the first match, so repeated level values resolve to their first
            // original position.
            int ind = originalLevelValues.indexOf(value);
            if(ind == 0){
                currentLevelValues.add(0,value);
                currentColors.add(0,removedColor);
            }else{
                // Walks back through the original order to the nearest predecessor still visible,
                // then inserts just after it. Example: original [10,20,30,40], visible [10,40]
                // after hiding 20 then 30; restoring 30 skips 20 (hidden), finds 10 at index 0,
                // inserts at 1, giving [10,30,40].
                while(ind > 0){
                    int prev = currentLevelValues.indexOf( originalLevelValues.get(ind-1) );
                    if (prev != -1){
                        currentLevelValues.add(prev + 1,value);
                        currentColors.add(prev + 1,removedColor);
                        break;
                    }
                    ind--;
                }
                // Reached only when no predecessor is visible, since `break` leaves `ind` above
                // zero; the level then goes first.
                if(ind == 0){
                    currentLevelValues.add(0,value);
                    currentColors.add(0,removedColor);
                }
            }
            // Mutates the list stored in the entry in place, so the chart rebuild in `filterIn`
            // reads the new visible levels.
            List levels = (List<Double>)((Entry) dialArc.getData()).objectData.get(plotOption.levelMarkerDataIndex);
            levels.clear();
            levels.addAll(currentLevelValues);
            plotOption.levelMarkerColors = toIntArray(currentColors);
            filterIn(dialPlotObject);
        }else {

            ArcShape pressedpieShape = (ArcShape) pressedShape;

            // When the dial arc itself or nothing was pressed, the markers are hit-tested
            // directly; if several contain the point, the last one in the list wins.
            if (pressedShape == dialArc || pressedShape == null) {
                for (ArcShape pie : dialPlotObject.getLevelMarker()) {
                    if (pie.contains(event.getX(), event.getY())) { // look up the touched level marker among all of them
                        pressedpieShape = pie;
                    }
                }
            }

            if (pressedpieShape == null) {
                return;
            }

            if (currentLevelValues.contains(pressedpieShape.getValue())) {
                // The index is taken before removal so that the colour at the same position can be
                // moved to the hidden stack.
                int ind = currentLevelValues.indexOf(pressedpieShape.getValue());
                currentLevelValues.remove(pressedpieShape.getValue());
                removedLevelValues.add(pressedpieShape.getValue());
                removedColors.add(currentColors.remove(ind));
                List levels = (List<Double>)((Entry) dialArc.getData()).objectData.get(plotOption.levelMarkerDataIndex);
                levels.clear();
                levels.addAll(currentLevelValues);
                plotOption.levelMarkerColors = toIntArray(currentColors);
                filterOut(dialPlotObject);
            }
        }
    }

    /**
     * Collects the old marker shapes being hidden before the chart is rebuilt, because the rebuild
     * produces a fresh marker list without them. The surviving markers then animate from their old
     * geometry to the new one. The hidden ones shrink to zero width at their neighbour's new
     * position.
     */
    private void filterOut(DialPlotObject dialPlotObject){

        ArcShape dialSeriesShape = (ArcShape) dialPlotObject.getDialSeries().getShapeList().get(0);
        List<ArcShape> pieShapeList = dialPlotObject.getLevelMarker();

        List<ArcShape> shapesToInsert = new ArrayList<>();
        for(ArcShape pie : pieShapeList){
            // Old markers only exist for levels that were visible, so this picks just the newly
            // hidden marker(s).
            if(removedLevelValues.contains(pie.getValue())){
                shapesToInsert.add(pie);
            }
        }
        chart.notifyDataSetChanged(false);

        ArcShape newDialSeriesShape = (ArcShape) dialPlotObject.getDialSeries().getShapeList().get(0);
        List finalShapeList;
        if( dialPlotObject.getLevelMarker() != null){
            finalShapeList = dialPlotObject.getLevelMarker();
        }else{
            finalShapeList = new ArrayList();
        }

        Transformer xTransformer = chart.getXTransformer();

        // Outer radius is the pixel for value 0 plus the pixel span of one domain unit; inner
        // radius is the pixel for value 0 alone.
        float radius =	xTransformer.getPixelForValue(0) + xTransformer.getPixelRangeForDomainValue(1d);

        float innerRadius = xTransformer.getPixelForValue(0);

        RectF contentRegFromStart = chart.getViewPortHandler().getContentRect();

        PointF newCenter = new PointF(contentRegFromStart.centerX(),contentRegFromStart.centerY());
        double tempVal = 0;

        Map<IShape,Double> prevShapeToTempVal = new HashMap<>();
        Map<Double,ArcShape> nextValToNextShape = new HashMap<>();
        // map every removed slice to the value of the last kept slice before it
        for( ArcShape shape : pieShapeList) {
            if(shapesToInsert.contains(shape))
                prevShapeToTempVal.put(shape,tempVal);
            else {
                tempVal = shape.getValue();
            }
        }
        // After this, `pieShapeList` holds only surviving old shapes, in the same order as the
        // rebuilt list, so index i pairs old and new.
        pieShapeList.removeAll(shapesToInsert);

        ArrayList<Animator> allAnimators = new ArrayList<>();

        // move every kept slice to its new position
        if(finalShapeList.size()<=pieShapeList.size()){
            for(int i = 0 ; i < finalShapeList.size();i++){
                ArcShape targetShape = pieShapeList.get(i);
                ArcShape sourceShape = (ArcShape)finalShapeList.get(i);
                ObjectAnimator animation = getDialAnimator(targetShape,sourceShape);
                allAnimators.add(animation);
                // Indexed by value so each hidden shape can find where its preceding kept shape
                // ends after the rebuild.
                nextValToNextShape.put(sourceShape.getValue(),sourceShape);
            }
        }
        for(int i = 0 ; i < shapesToInsert.size();i++){
            ArcShape pie = shapesToInsert.get(i);
            // `absoluteAngle` minus `sliceAngle` is treated here as the slice's start. By default
            // the hidden slice collapses onto its own start unless a kept predecessor's new end
            // angle is known.
            float finalAngle = pie.getAbsoluteAngle()-pie.getSliceAngle();
            Double nextVal = prevShapeToTempVal.get(pie);
            if(nextVal != null && nextValToNextShape.containsKey(nextVal)){
                finalAngle = nextValToNextShape.get(nextVal).getAbsoluteAngle();
            }
            PropertyValuesHolder propAbsoluteAngle= PropertyValuesHolder.ofFloat("absoluteAngle", pie.getAbsoluteAngle(), finalAngle);
            PropertyValuesHolder propsliceAngle= PropertyValuesHolder.ofFloat("sliceAngle", pie.getSliceAngle(), 0);
            PropertyValuesHolder propinnerArcRadius= PropertyValuesHolder.ofFloat("innerArcRadius", pie.isInnerArcEnabled() ? pie.getInnerArcRadius() : 0, pie.isInnerArcEnabled() ? innerRadius : 0);
            PropertyValuesHolder propRadius= PropertyValuesHolder.ofFloat("radius", pie.getRadius(),radius);
            PropertyValuesHolder propPieCenter = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), pie.getCenter(), newCenter);

            allAnimators.add(ObjectAnimator.ofPropertyValuesHolder(pie, new PropertyValuesHolder[]{propAbsoluteAngle,propsliceAngle,propinnerArcRadius,propRadius,propPieCenter}));
        }

        // The dial arc animates from its pre-rebuild geometry to the rebuilt one.
        ObjectAnimator dialAnimator = getDialAnimator(dialSeriesShape,newDialSeriesShape);
        dialAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One invalidate per frame is enough because every animator in the set shares the
                // same start and duration.
                chart.invalidate();
            }
        });

        final List finalTempShapelist = finalShapeList;
        dialAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                chart.setTouchEnabled(false);
                // The hidden shapes are added temporarily to the live marker list so they are
                // drawn while collapsing, and are taken out again at the end.
                finalTempShapelist.addAll(shapesToInsert);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                chart.setTouchEnabled(true);
                finalTempShapelist.removeAll(shapesToInsert);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        allAnimators.add(dialAnimator);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(allAnimators);
        // `AnimatorSet.setDuration` overrides each child's duration, so all animators run in
        // lockstep for 1000 ms.
        animationSet.setDuration(1000);
        animationSet.start();

    }

    /**
     * Restores a level visually: it captures the old markers, radii and centre, rebuilds the
     * chart, and then matches new markers to old ones by value. Matched markers animate from old
     * to new geometry. The restored marker grows from zero width.
     */
    private void filterIn(DialPlotObject dialPlotObject){

        Transformer xTransformer = chart.getXTransformer();
        RectF contentRegFromStart = chart.getViewPortHandler().getContentRect();

        ArcShape dialSeriesShape = (ArcShape) dialPlotObject.getDialSeries().getShapeList().get(0);

        List<ArcShape> pieShapeList =   dialPlotObject.getLevelMarker() != null ? dialPlotObject.getLevelMarker() : new ArrayList<ArcShape>();

        float radius =	xTransformer.getPixelForValue(0) + xTransformer.getPixelRangeForDomainValue(1d);
        float innerRadius = xTransformer.getPixelForValue(0);
        // The centre is captured before the rebuild because the content rect may change with it;
        // it is re-read afterwards.
        PointF oldCenter = new PointF(contentRegFromStart.centerX(),contentRegFromStart.centerY());

        chart.notifyDataSetChanged(false);

        // shapes rebuilt by the data set change
        ArcShape newDialSeriesShape = (ArcShape) dialPlotObject.getDialSeries().getShapeList().get(0);
        List<ArcShape> finalShapelist = dialPlotObject.getLevelMarker();

        contentRegFromStart = chart.getViewPortHandler().getContentRect();
        PointF newCenter = new PointF(contentRegFromStart.centerX(),contentRegFromStart.centerY());
        List<Animator> allAnimators = new ArrayList<>();

        int pieIndex = 0;

        ArrayList<ArcShape> emptyPieInd = new ArrayList<>();
        // `pieIndex` is a cursor into the old list that advances only on a value match; unmatched
        // new shapes are the restored level(s).
        for(int i = 0; i < finalShapelist.size();i++){
            ArcShape targetShape = finalShapelist.get(i);
            ArcShape sourceShape = null;
            if(pieIndex < pieShapeList.size()){
                sourceShape = pieShapeList.get(pieIndex);
            }
            // `sourceShape` is null only when the old list is exhausted, and the `pieIndex` test
            // guards that case before `getValue()` is called.
            if (pieIndex < pieShapeList.size() && sourceShape.getValue()==targetShape.getValue()){
                ObjectAnimator animation = getDialAnimator(sourceShape,targetShape);
                allAnimators.add(animation);
                pieIndex++;
            }else {
                // A restored first marker sweeps open from its own start angle to its end. With a
                // single marker, this branch wins over the last-marker branch.
                if(i == 0){
                    PropertyValuesHolder propniceAngle = PropertyValuesHolder.ofFloat("sliceAngle", 0, targetShape.getSliceAngle());
                    PropertyValuesHolder propabsoluteAngle = PropertyValuesHolder.ofFloat("absoluteAngle",targetShape.getAbsoluteAngle()-targetShape.getSliceAngle(),  targetShape.getAbsoluteAngle());
                    PropertyValuesHolder  propRadius= PropertyValuesHolder.ofFloat("radius", radius ,targetShape.getRadius());
                    PropertyValuesHolder  propinnerArcRadius= PropertyValuesHolder.ofFloat("innerArcRadius", innerRadius ,targetShape.getInnerArcRadius());
                    PropertyValuesHolder propPieCenter = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), oldCenter, newCenter);

                    allAnimators.add(ObjectAnimator.ofPropertyValuesHolder(targetShape, new PropertyValuesHolder[]{propabsoluteAngle,propniceAngle,propRadius,propinnerArcRadius,propPieCenter}));
                }else if(i == finalShapelist.size() - 1){

                    // A restored last marker keeps its end angle and only widens. Any shapes
                    // queued in `emptyPieInd` share its radius and centre holders and swing out
                    // from its end angle.
                    targetShape = finalShapelist.get(i);
                    PropertyValuesHolder propniceAngle = PropertyValuesHolder.ofFloat("sliceAngle", 0, targetShape.getSliceAngle());
                    PropertyValuesHolder  propRadius= PropertyValuesHolder.ofFloat("radius", radius, targetShape.getRadius());
                    PropertyValuesHolder propinnerArcRadius= PropertyValuesHolder.ofFloat("innerArcRadius", innerRadius, targetShape.getInnerArcRadius());
                    PropertyValuesHolder propPieCenter = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), oldCenter, newCenter);

                    allAnimators.add(ObjectAnimator.ofPropertyValuesHolder(targetShape,new PropertyValuesHolder[] {  propniceAngle,propRadius,propinnerArcRadius,propPieCenter}));
                    for(ArcShape tempShape : emptyPieInd){
                        PropertyValuesHolder propabsoluteAngle;
                        propabsoluteAngle = PropertyValuesHolder.ofFloat("absoluteAngle",targetShape.getAbsoluteAngle(),  tempShape.getAbsoluteAngle());
                        propniceAngle= PropertyValuesHolder.ofFloat("sliceAngle", 0, tempShape.getSliceAngle());
                        allAnimators.add(ObjectAnimator.ofPropertyValuesHolder(tempShape, new PropertyValuesHolder[]{  propabsoluteAngle,propniceAngle,propRadius,propinnerArcRadius,propPieCenter}));
                    }
                }else if(sourceShape == null && pieIndex >= pieShapeList.size()){ // if there are empty slices
                    emptyPieInd.add(finalShapelist.get(i));
                }else {
                    // A restored middle marker starts at the old start angle of the next unmatched
                    // old shape, so it appears to open from its neighbour's edge.
                    PropertyValuesHolder propabsoluteAngle = PropertyValuesHolder.ofFloat("absoluteAngle",sourceShape.getAbsoluteAngle()-sourceShape.getSliceAngle(),  targetShape.getAbsoluteAngle());
                    PropertyValuesHolder propniceAngle= PropertyValuesHolder.ofFloat("sliceAngle", 0, targetShape.getSliceAngle());
                    PropertyValuesHolder  propRadius= PropertyValuesHolder.ofFloat("radius", radius ,targetShape.getRadius());
                    PropertyValuesHolder  propinnerArcRadius= PropertyValuesHolder.ofFloat("innerArcRadius", innerRadius ,targetShape.getInnerArcRadius());
                    PropertyValuesHolder propPieCenter = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), oldCenter, newCenter);

                    allAnimators.add(ObjectAnimator.ofPropertyValuesHolder(targetShape, new PropertyValuesHolder[]{  propabsoluteAngle,propniceAngle,propRadius,propinnerArcRadius,propPieCenter}));
                }
            }
        }

        allAnimators.add(getDialAnimator(dialSeriesShape,newDialSeriesShape));

        // The helper's animator carries the touch lock through its start and end callbacks,
        // keeping taps disabled while the set runs.
        Animator invalidateAnimation = CommonHelper.getInvalidateAnimator(chart);
        invalidateAnimation.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }
        });
        allAnimators.add(invalidateAnimation);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(allAnimators);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Builds an animator on `dst` that drives its five properties from `src`'s values to `dst`'s
     * own values. `ObjectAnimator` calls the setters matching each property name. The end values
     * are read now, before the first frame overwrites `dst`. Example: src slice 30, dst slice 45,
     * so `dst` animates 30 → 45.
     */
    private  ObjectAnimator getDialAnimator(ArcShape src , ArcShape dst) {
        PropertyValuesHolder propabsoluteAngle= PropertyValuesHolder.ofFloat("absoluteAngle", src.getAbsoluteAngle(), dst.getAbsoluteAngle());
        PropertyValuesHolder propsliceAngle= PropertyValuesHolder.ofFloat("sliceAngle", src.getSliceAngle(), dst.getSliceAngle());
        PropertyValuesHolder propinnerArcRadius= PropertyValuesHolder.ofFloat("innerArcRadius", src.getInnerArcRadius(),dst.getInnerArcRadius());
        PropertyValuesHolder  propRadius= PropertyValuesHolder.ofFloat("radius", src.getRadius(), dst.getRadius());
        PropertyValuesHolder propPieCenter = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), src.getCenter(), dst.getCenter());
        return ObjectAnimator.ofPropertyValuesHolder(dst, new PropertyValuesHolder[]{ propabsoluteAngle,propsliceAngle,propRadius,propinnerArcRadius,propPieCenter});

    }

    /**
     * Unboxes in list order; a null element would throw `NullPointerException` on unboxing.
     */
    private int[] toIntArray(List<Integer> integerList){
        int[] array = new int[integerList.size()];
        for(int i = 0; i < integerList.size();i++){
            array[i] = integerList.get(i);
        }
        return array;
    }

}
