/*
 * Implements a two-thumb range slider as a RelativeLayout holding a tracker view and two ThumbView
 * children. init creates the children, but they are sized and added only once a pre-draw pass sees
 * a measured size. Data either forms a linear numeric scale bounded by the first and last list
 * elements, or a non-linear scale where each element owns a slot of width one, running from 0 to
 * the list size. The thumb values value1 and value2 are kept unordered and clamped to the bounds.
 * updateFromThumbView and updateFromTrackerView turn pixel deltas into value deltas, move the
 * thumbs through layout margins and report the selection to the configured listener. In non-linear
 * mode the end-of-drag animations snap thumbs to slot centres, and onDraw paints one label per
 * value, or only the min and max.
 */
package com.zoho.charts.plot.legend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zoho.charts.model.property.Range;
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator;
import com.zoho.charts.plot.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import static com.zoho.charts.plot.utils.Utils.convertDpToPixel;
import static java.lang.Math.ceil;
import static java.lang.Math.floor;
import static java.lang.Math.max;
import static java.lang.Math.min;

/*
* Range slider has two ValueIndicator which can be used to update the value to search.
* */
public class RangeSlider extends RelativeLayout {

    /**
     * Listener interface which be implemented by other
     * whoever wants to listen when ever the thumbs in slider moved
     * This listener be notified
     */
    public interface RangeSliderActionListener {
        /**
         * This interface method will pass the change value to the implemented class
         * @param selectedValues - updated value which being dragged
         */
        void rangeSelected(List<Object> selectedValues);
    }

    /**
     * Each Thumb view of RangeSlider can have custom view,
     * if implemented
     */
    public interface IThumbRenderer {
        /**
         * Create the custom draw on thumb view
         * @canvas : canvas of thumb view
         * @rangeSlider : rangeSlider in which thumbview is added in
         * Make sure the before draw and after draw , you have called
         * canvas.save() and canvas.restore()
         */
        void draw(Canvas canvas,RangeSlider rangeSlider);
    }

    /**
     * drawLabels calls format once per label, passing the label object, its index in the label
     * list as valueSet, and this slider; the returned string is drawn as is.
     */
    public interface RangeSliderLabelFormatter{
        /**
         * This will be used to format the min,max value and upper and lower value
         */
        String format(Object obj,int valueSet,RangeSlider rangeSlider);
    }

    /**
     * Source data; its first element decides linear mode, and in linear mode its first and last
     * elements give the bounds.
     */
    private List<Object> values;

    private RangeSliderConfig rangeSliderConfig = new RangeSliderConfig();

    /**
     * Bounds of the value scale: the numeric first and last elements in linear mode, otherwise 0
     * and the element count.
     */
    private double maxValue;
    private double minValue;

    /**
     * Values of thumbView1 and thumbView2. They are not kept ordered, so the thumbs may cross, and
     * getLowerValue and getUpperValue order them when needed.
     */
    private double value1;
    private double value2;

    private TrackerView trackerView;
    private ThumbView thumbView1,thumbView2;

    private boolean isLinear = true;

    private int colors[];

    /**
     * Reused result list: getSelectedRange() clears and refills this same instance on each call,
     * so a listener holding it sees it change on the next selection.
     */
    List<Object> selectedObjects = new ArrayList<>();

    /**
     * Paint used to draw the labels
     */
    private final Paint dummyLabelPaint = new Paint();

    /**
     * Every constructor runs init, which creates the children but defers attaching them until the
     * view has been measured.
     */
    public RangeSlider(Context context) {
        super(context);
        init();
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setValue1(double value1) {
        this.value1 = value1;
    }

    public double getValue1() {
        return value1;
    }

    public void setValue2(double value2) {
        this.value2 = value2;
    }

    public double getValue2() {
        return value2;
    }

    public void setColors(int[] colors){
        this.colors = colors;
    }

    public int[] getColors(){
        return colors;
    }

    public void setRangeSliderConfig(RangeSliderConfig config){
        this.rangeSliderConfig = config;
    }

    public RangeSliderConfig getRangeSliderConfig(){
        // A null config set through the setter is replaced here with a default one on first
        // access.
        if(this.rangeSliderConfig == null) this.rangeSliderConfig = new RangeSliderConfig();
        return this.rangeSliderConfig;
    }

    /**
     * Will decide whether the ui is linear or non linear based on value
     * @param linear
     */
    public void setLinear(boolean linear) {
        // Changing the mode recomputes the bounds and resets both thumbs to the outer extent via
        // updateMinMax.
        isLinear = linear;
        updateMinMax();
    }

    public boolean isLinear() {
        return isLinear;
    }

    public void setValues(List<Object> values){
        // When the list is non-empty, updateLinearBasedOnData replaces any earlier setLinear call
        // with a mode derived from the first element, and both thumbs reset to the full range.
        this.values = values;
        updateLinearBasedOnData();
        updateMinMax();
    }

    public List<Object> getValues(){
        return this.values;
    }

    private void updateLinearBasedOnData(){
        if(values != null && !values.isEmpty()){
            Object obj = values.get(0);
            // Only a Double or Float first element means linear; Integer, Long, Range or String
            // data is treated as non-linear slots.
            setLinear(obj instanceof Double || obj instanceof Float);
        }
    }

    /**
     * Linear data uses the first and last elements as the bounds and reads them as numbers, so a
     * linear list must be sorted ascending and hold Double or Float values.
     */
    private void updateMinMax() {
        if(values != null && !values.isEmpty()){
            if (isLinear()) {
                setMinValue(((Number) values.get(0)).doubleValue());
                setMaxValue(((Number) values.get(values.size() - 1)).doubleValue());
                setValue1(getMinValue());
                setValue2(getMaxValue());
            } else {
                // Non-linear: element i occupies [i, i+1), and the thumbs start at the first and
                // last slot centres; for example, 4 values give bounds 0..4 and thumbs at 0.5 and
                // 3.5.
                setMinValue(0);
                setMaxValue(values.size());
                setValue1(getMinValue() + .5d);
                setValue2(getMaxValue() - .5d);
            }
        }
    }

    private void init(){

        // Needed so that onDraw, and with it drawLabels, runs on this ViewGroup.
        setWillNotDraw(false);

        trackerView = new TrackerView(this,getContext());
        trackerView.setOnTouchListener(new TrackerViewActionListener(this));
        // Thumb renderers are read from the config present at this moment; a config passed later
        // through setRangeSliderConfig does not reach these views.
        thumbView1 = new ThumbView(this,rangeSliderConfig.getCustomThumbRenderer(),getContext());
        thumbView1.setOnTouchListener(new ThumbViewActionListener(this));
        thumbView2 = new ThumbView(this,rangeSliderConfig.getCustomThumbRenderer(),getContext());
        thumbView2.setOnTouchListener(new ThumbViewActionListener(this));

        // The children need the measured size to compute the tracker length, so adding them waits
        // for the first pre-draw with a non-zero size.
        addViewInParentOnLayout(this);
    }

    /**
     * Draw the labels on the top or below the slider view
     */
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawLabels(canvas);
    }

    private void callListener(){
        if(rangeSliderConfig.getRangeSliderActionListener() == null) return;
        // Passes the shared selectedObjects list.
        rangeSliderConfig.getRangeSliderActionListener().rangeSelected(getSelectedRange());
    }

    /**
     * Get the range of data inside the two thumbview at the time of
     * calling this method
     */
    public void getSelectedRange(List<Object> selectedObjects) {
        // Linear mode yields exactly two numbers, the lower and the upper thumb value; non-linear
        // mode yields every element whose slot lies between the floored thumb values.
        selectedObjects.clear();
        if(isLinear()){
            selectedObjects.add(getLowerValue());
            selectedObjects.add(getUpperValue());
        }else{
            // Example: with 4 values and thumbs at 0.5 and 4.0, the indices are 0 and 4; 4 is not
            // below the max of 4, so it becomes 3 and elements 0..3 are added. The clamps stop a
            // thumb sitting exactly on max from indexing past the end.
            int selectedIndex1 = (int) floor(getLowerValue());
            int selectedIndex2 = (int) floor(getUpperValue());
            if(selectedIndex1 < (int) getMinValue()){
                selectedIndex1 = (int) getMinValue();
            }
            if(selectedIndex2 >= (int) getMaxValue()){
                selectedIndex2 = (int) getMaxValue() - 1;
            }
            for(int i = selectedIndex1;i <= selectedIndex2;i++){
                selectedObjects.add(getValues().get(i));
            }
        }
    }
    public List<Object> getSelectedRange() {
        getSelectedRange(selectedObjects);
        return selectedObjects;
    }

    /**
     * We can select  both the view together by dragging the
     * trackerview, this method will get called when drag the
     * trackerview
     * @differenceInPixel
     */
    public void updateFromTrackerView(int differenceInPixel){
        int trackerViewLength = getTrackerLength();
        // Pixels to value units: a range of 0..10 over a 200 px tracker turns -30 px into -1.5.
        double diffFromOrigin = (maxValue - minValue) * differenceInPixel / (double)trackerViewLength;
        double currentMinVal = getLowerValue();
        double currentMaxVal = getUpperValue();

        if(diffFromOrigin < 0){ /*(-ve) - Dragging view is moving backward*/
            // Backward: the lower thumb leads. If its candidate value falls below minValue, the
            // upper thumb moves only as far as the lower one really moved, which keeps the gap.
            // Example: lower 1, upper 4 and diff -1.5 give candidate -0.5, bounded to 0; the lower
            // thumb goes to 0 and the upper moves by -1 to 3.
            double maxVal = diffFromOrigin + currentMinVal;
            double boundedMaxVal = boundValue(maxVal,minValue,maxValue);

            updateLowerValueWithDiff(diffFromOrigin);
            if(maxVal < minValue){
                updateUpperValueWithDiff(-(currentMinVal - boundedMaxVal));
            }else{
                updateUpperValueWithDiff(diffFromOrigin);
            }
        }else{ /*(+ve) - Dragging view is moving forward*/
            // Forward: mirrors the backward case with the upper thumb leading. Example in 0..10:
            // lower 6, upper 9 and diff 2 give candidate 11, bounded to 10; the upper thumb goes
            // to 10 and the lower moves by 1 to 7.
            double minVal = diffFromOrigin + currentMaxVal;
            double boundedMinVal = boundValue(minVal,currentMinVal,maxValue);

            // The leading thumb is updated before the trailing one; both helpers pick the thumb by
            // comparing against the current values, so reordering these calls changes which thumb
            // gets which diff.
            updateUpperValueWithDiff(diffFromOrigin);
            if(minVal > maxValue){
                updateLowerValueWithDiff(boundedMinVal - currentMaxVal);
            }else{
                updateLowerValueWithDiff(diffFromOrigin);
            }
        }
        // The margins are recomputed from the new values before the listener sees the selection.
        updateThumbViews();
        callListener();
    }

    /**
     * We can select only one of the thumb which being dragged, this method will get called when drag the
     * thumbview
     * @differenceInPixel
     */
    public void updateFromThumbView(View thumb,int differenceInPixel){
        int trackerViewLength = getTrackerLength();
        double diffFromOrigin = (maxValue - minValue) * differenceInPixel / (double)trackerViewLength;

        // Only the touched thumb moves, clamped to the bounds; it may pass the other thumb because
        // the two values are unordered.
        if(thumb == thumbView1){
            updateValue1WithDiff(diffFromOrigin);
        } else {
            updateValue2WithDiff(diffFromOrigin);
        }
        
        updateThumbViews();
        callListener();
    }

    /**
     * For reEnforcing animate the view,
     * @param thumbView
     */
    public void animateThumbOnEnd(View thumbView){
        // Snapping applies only to non-linear slots.
        if(isLinear()) return;

        double currentVal = getUpperValue();
        boolean animatingLower = false;

        // A released thumb whose value equals the current lower value is snapped as the lower
        // thumb; any other thumb is snapped as the upper one.
        if(thumbView == thumbView1){
            if(getValue1() != getLowerValue()){
                animatingLower = false;
            }else{
                animatingLower = true;
                currentVal = getLowerValue();
            }
        }else{
            if(getValue2() != getLowerValue()){
                animatingLower = false;
            }else{
                animatingLower = true;
                currentVal = getLowerValue();
            }
        }

        double valueToAnimate;
        // The lower thumb snaps down to its slot centre and the upper one snaps up, so 1.8 becomes
        // 1.5 and 2.2 becomes 2.5. The target is stored at once, clamped, through the replace
        // helpers, then read back so the animation ends exactly on it.
        if(animatingLower){
            valueToAnimate = floor(currentVal) + .5f;
            replaceLowerValue(valueToAnimate);
            valueToAnimate = getLowerValue();
        }else{
            valueToAnimate = ceil(currentVal) - .5f;
            replaceUpperValue(valueToAnimate);
            valueToAnimate = getUpperValue();
        }

        // Starts from the pre-snap value and writes into the released thumb's own field on each
        // frame, repositioning the thumbs over 500 ms.
        ValueAnimator anim = ValueAnimator.ofFloat((float) currentVal, (float) valueToAnimate);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if(thumbView == thumbView1){
                    value1 = val;
                }else{
                    value2 = val;
                }
                updateThumbViews();
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    public void animateBothThumbOnEnd(){
        if(isLinear()) return;

        ValueAnimator anim2,anim3;

        double currentUpperVal = getUpperValue();
        double currentLowerVal = getLowerValue();

        // The flags record which field holds the upper value at the start; when both values are
        // equal, both flags are true.
        boolean valueIsUpper = currentUpperVal == value1,valueIsLower = currentUpperVal == value2;

        double valueToAnimate1 = currentLowerVal,valueToAnimate2 = currentUpperVal;

        // If the upper thumb is at the end, it is pulled back to the start of the last slot, and
        // the lower thumb moves back one unit, but not below minValue.
        if(currentUpperVal >= maxValue){
            valueToAnimate2 = maxValue - 1;
            valueToAnimate1 = max(currentLowerVal - 1,minValue);
        }

        // If the lower target is at or below minValue, it is pinned to minValue, and the upper
        // target is rounded up but kept no higher than the start of the last slot.
        if(valueToAnimate1 <= minValue){
            valueToAnimate1 = minValue;
            valueToAnimate2 = min(ceil(valueToAnimate2),maxValue - 1);
        }

        // Both targets are floored to a slot start and then centred by adding 0.5. Examples with 5
        // values: lower 1.3 and upper 3.6 become 1.5 and 3.5; lower 2.2 and upper 5.0 become 1.5
        // and 4.5; lower 0 and upper 2.8 become 0.5 and 3.5.
        if(valueToAnimate1 > minValue) {
            valueToAnimate1 = floor(valueToAnimate1);
        }

        if(valueToAnimate2 < maxValue) {
            valueToAnimate2 = floor(valueToAnimate2);
        }
        valueToAnimate2 = valueToAnimate2 + .5f;

        replaceLowerValue(valueToAnimate1 + .5f);
        valueToAnimate1 = getLowerValue();
        replaceUpperValue(valueToAnimate2);
        valueToAnimate2 = getUpperValue();

        // anim1 carries the lower value and anim2 the upper one, each writing into the field the
        // flags select; anim3 only repositions the thumbs on each frame, and the set calls the
        // listener once when all three have ended.
        ValueAnimator anim1 = ValueAnimator.ofFloat((float) currentLowerVal, (float) valueToAnimate1);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if(!valueIsUpper)
                    value1 = val;
                if(!valueIsLower)
                    value2 = val;
            }
        });

        anim2 = ValueAnimator.ofFloat((float) currentUpperVal, (float) valueToAnimate2);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
               if(valueIsUpper)
                    value1 = val;
               if(valueIsLower)
                    value2 = val;
            }
        });

        anim3 = ValueAnimator.ofFloat(0, 1);
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateThumbViews();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1,anim2,anim3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callListener();
            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Update the Thumb Views based on the value
     */
    private void updateThumbViews(){
        // Both thumbs are placed from the current values, then the tracker view is invalidated so
        // it repaints.
        int thumbView1Position = getThumbPosition(value1);
        int thumbView2Position = getThumbPosition(value2);

        updateThumbViewPosition(thumbView1,thumbView1Position);
        updateThumbViewPosition(thumbView2,thumbView2Position);

        trackerView.invalidate();
    }

    /**
     * Set the layout params of thumb view
     */
    private void updateThumbViewPosition(View thumbView, int position){

        // Subtracting half the thumb width puts the thumb's centre, not its leading edge, on the
        // value's pixel; vertical sliders use the top margin instead of the left one.
        int trackerXPos = getTrackerStartPoint();

        RelativeLayout.LayoutParams onDrawParam = (LayoutParams) thumbView.getLayoutParams();
        if(rangeSliderConfig.isVertical()){
            onDrawParam.setMargins(0, trackerXPos + position - getThumbWidthInPixels() / 2, 0, 0);
        }else{
            onDrawParam.setMargins(trackerXPos + position - getThumbWidthInPixels() / 2, 0, 0, 0);
        }
        thumbView.setLayoutParams(onDrawParam);
    }

    /**
     * Get the position in pixel for thumb view to keep it right according to the
     * value
     */
    public int getThumbPosition(double value){
        double trackerLengthDouble = (double) getTrackerLength();
        double minValDouble = minValue;
        double maxValDouble = maxValue;

        // Maps a value linearly into 0..trackerLength; for a range of 0..10 and a 200 px tracker,
        // value 2.5 gives 50. The int cast truncates toward zero.
        return (int) (trackerLengthDouble * (value - minValDouble) / (maxValDouble - minValDouble));
    }

    /**
     * Wait until the layout is measured and add the tracker view and indicator views
     * @param relativeLayout
     */
    private void addViewInParentOnLayout(RelativeLayout relativeLayout) {
        relativeLayout.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = relativeLayout.getMeasuredHeight();
                int width = relativeLayout.getMeasuredWidth();

                // Returning true lets the current draw pass go ahead. The listener stays
                // registered until a pass sees a non-zero size, then removes itself so the
                // children are built only once.
                if(height > 0 && width > 0) {
                    relativeLayout.getViewTreeObserver().removeOnPreDrawListener( this );
                    addComponentsToRelativeLayout();
                }
                return true;
            }
        } );
    }

    private void addComponentsToRelativeLayout(){
        // Clears earlier children so that a rebuild does not add them twice.
        removeAllViews();

        if(!rangeSliderConfig.isVerticalForced()){
            // Unless the orientation is forced, a slider taller than it is wide becomes vertical.
            rangeSliderConfig.isVertical = getHeight() > getWidth();
        }

        int smallSide = getWidth();
        if(rangeSliderConfig.isVertical())
            smallSide = getHeight();

        // The tracker spans trackerLengthPercent of the side along the slider and is centred; a
        // width of 400 and 0.8 give a 320 px tracker starting at 40.
        int startPointWidth = (smallSide - (int) (rangeSliderConfig.getTrackerLengthPercent() * smallSide)) / 2;
        RelativeLayout.LayoutParams trackerLayoutParams = new RelativeLayout.LayoutParams((int) (rangeSliderConfig.getTrackerLengthPercent() * smallSide),(int) convertDpToPixel(rangeSliderConfig.getTrackerHeightDP()));
        trackerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams thumbViewLayoutParams1 = new RelativeLayout.LayoutParams(getThumbWidthInPixels(),getThumbHeightInPixels());
        // The initial margins put the thumb centres at the tracker ends; updateThumbViews at the
        // end then moves them to the real values.
        thumbViewLayoutParams1.setMargins(startPointWidth - getThumbWidthInPixels() / 2, 0, 0, 0);
        thumbViewLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams thumbViewLayoutParams2 = new RelativeLayout.LayoutParams(getThumbWidthInPixels(),getThumbHeightInPixels());
        thumbViewLayoutParams2.setMargins(startPointWidth + trackerLayoutParams.width - getThumbWidthInPixels() / 2, 0, 0, 0);
        thumbViewLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        // The vertical layout swaps width and height, and uses top margins with horizontal
        // centring.
        if(rangeSliderConfig.isVertical()){
            trackerLayoutParams = new RelativeLayout.LayoutParams((int) convertDpToPixel(rangeSliderConfig.getTrackerHeightDP()),(int) (rangeSliderConfig.getTrackerLengthPercent() * smallSide));
            trackerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            thumbViewLayoutParams1 = new RelativeLayout.LayoutParams(getThumbHeightInPixels(),getThumbWidthInPixels());
            thumbViewLayoutParams1.setMargins(0, startPointWidth - getThumbWidthInPixels() / 2, 0, 0);
            thumbViewLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

            thumbViewLayoutParams2 = new RelativeLayout.LayoutParams(getThumbHeightInPixels(), getThumbWidthInPixels());
            thumbViewLayoutParams2.setMargins(0, startPointWidth + trackerLayoutParams.height - getThumbWidthInPixels() / 2, 0, 0);
            thumbViewLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        trackerView.setLayoutParams(trackerLayoutParams);
        thumbView1.setLayoutParams(thumbViewLayoutParams1);
        thumbView2.setLayoutParams(thumbViewLayoutParams2);

        addView(trackerView);
        addView(thumbView1);
        addView(thumbView2);

        updateThumbViews();
    }

    /**
     * Give the tracker length
     * @return tracker view length
     */
    public int getTrackerLength(){
        // Reads the tracker's layout params, so it is valid only after
        // addComponentsToRelativeLayout has set them; the orientation chooses height or width.
        RelativeLayout.LayoutParams params = (LayoutParams) trackerView.getLayoutParams();
        if(rangeSliderConfig.isVertical()){
            return params.height;
        }else{
            return params.width;
        }
    }

    /**
     * Give the tracker start point
     * @return tracker view start drawing point, this will be used for view layout parameters
     */
    public int getTrackerStartPoint(){
        int trackerViewLength = getTrackerLength();

        int width = getWidth();

        // Uses the same centring as addComponentsToRelativeLayout, measured on the current size.
        return ((rangeSliderConfig.isVertical()?getHeight():width) - trackerViewLength) / 2;
    }

    private void updateUpperValueWithDiff(double diff){
        // Picks the thumb holding the upper value. On a tie, getUpperValue returns value2, which
        // equals value1, so value1 is picked; the lower helper also picks value1 on a tie.
        if(getUpperValue() == value1){
            updateValue1WithDiff(diff);
        }else{
            updateValue2WithDiff(diff);
        }
    }

    private void updateLowerValueWithDiff(double diff){
        if(getLowerValue() == value1){
            updateValue1WithDiff(diff);
        }else{
            updateValue2WithDiff(diff);
        }
    }

    /**
     * Uses the same selection rule as the diff helpers, but sets an absolute value.
     */
    private void replaceUpperValue(double upValue){
        if(getUpperValue() == value1){
            replaceValue1(upValue);
        }else{
            replaceValue2(upValue);
        }
    }

    private void replaceLowerValue(double lowerValue){
        if(getLowerValue() == value1){
            replaceValue1(lowerValue);
        }else{
            replaceValue2(lowerValue);
        }
    }

    private void updateValue1WithDiff(double diff){
        // replaceValue1 clamps the sum to [minValue, maxValue], so a drag past either end stops
        // there.
        value1 =  value1 + diff;
        replaceValue1(value1);
    }

    private void updateValue2WithDiff(double diff){
        value2 =  value2 + diff;
        replaceValue2(value2);
    }

    private void replaceValue1(double val){
        value1 =  boundValue(val, minValue, maxValue);
    }

    private void replaceValue2(double val){
        value2 =  boundValue(val, minValue, maxValue);
    }

    private double boundValue(double val,double minVal,double maxVal){
        // Clamps val into [minVal, maxVal]; if minVal exceeds maxVal, the result is maxVal.
        return Math.min(Math.max(val, minVal), maxVal);
    }

    /**
     * Get the lower value between two value
     */
    public double getLowerValue(){
        // On a tie, value1 counts as the lower value, while getUpperValue returns value2.
        if(value1 <= value2) return value1;
        else return value2;
    }

    /**
     * Get the upper value between two value
     */
    public double getUpperValue(){
        if(value2 >= value1) return value2;
        else return value1;
    }

    public int getThumbWidthInPixels(){
        // Converts the configured dp size to pixels and truncates it to a whole number.
        return (int) convertDpToPixel(rangeSliderConfig.getThumbWidthDP());
    }

    public int getThumbHeightInPixels(){
        return (int) convertDpToPixel(rangeSliderConfig.getThumbHeightDP());
    }

    public void drawLabels(Canvas canvas){
        // Nothing is drawn until values are set. Range elements are shown as "from-to".
        if(getValues() == null) return;
        // Labels start as a copy of the values. Range elements become "from-to" strings, and in
        // linear mode with min/max labels enabled, only the two bounds are drawn.
        List labels = new ArrayList(getValues());
        if(getValues().size() > 0 && getValues().get(0) instanceof Range){
            labels.clear();
            for(Range range : (List<Range>) (List) getValues()){
                labels.add(range.from + "-" + range.to);
            }
        }
        if(rangeSliderConfig.isShowMinMaxLabels() && isLinear()){
            labels = new ArrayList();
            labels.add(getMinValue());labels.add(getMaxValue());
        }
        for(int i = 0;i < labels.size();i++){
            double value;
            // Linear labels sit at their numeric value; non-linear labels sit at the centre of
            // slot i.
            if(isLinear()) value = ((Number) labels.get(i)).doubleValue();
            else value = i + .5f;
            int thumbX = getThumbPosition(value) + getTrackerStartPoint();

            String label = rangeSliderConfig.getRangeSliderLabelFormatter().format(labels.get(i), i, this);

            // Cross-axis position: with a height of 100 and a 10 px tracker, (100 - 10) / 2 + 10 =
            // 55, the far edge of the centred tracker in horizontal layout. The vertical layout
            // uses (width - 10) / 2, the tracker's near edge.
            int startPosition = (int) convertDpToPixel(rangeSliderConfig.getTrackerHeightDP());

            int thumbY = getHeight() - startPosition;
            if(rangeSliderConfig.isVertical()){
                thumbY = getWidth() - startPosition;
            }
            thumbY = thumbY / 2;

            if(rangeSliderConfig.isVertical()){
                thumbY = 0 + thumbY;
            }else{
                thumbY = startPosition + thumbY + 0;
            }

            MPPointF anchor = new MPPointF(0, 0);
            // The first label, the last one (or one equal to maxValue) and the rest each get their
            // own anchor. Non-linear mode then gives every label one shared anchor, because each
            // sits in the middle of its slot.
            if(rangeSliderConfig.isVertical()){
                if(i == 0){
                    anchor.x = 1;anchor.y = 0;
                }else if(i == labels.size() - 1 || value == getMaxValue()){
                    anchor.x = 1;anchor.y = 1f;
                }else{
                    anchor.x = 1;anchor.y = .5f;
                }
            }else{
                if(i == 0){
                    anchor.x = 0;anchor.y = 0;
                }else if(i == labels.size() - 1 || value == getMaxValue()){
                    anchor.x = 1f;anchor.y = 0;
                }else{
                    anchor.x = .5f;anchor.y = 0;
                }
            }

            if(!isLinear()){
                if(rangeSliderConfig.isVertical()){
                    anchor.x = 1;anchor.y = 0.5f;
                }else{
                    anchor.x = .5f;anchor.y = 0;
                }
            }

            // The shared paint is reset and reconfigured for every label. In vertical mode x and y
            // are swapped and the text is rotated 90 degrees.
            dummyLabelPaint.reset();
            dummyLabelPaint.setTypeface(rangeSliderConfig.getLabelFont());
            dummyLabelPaint.setTextSize(convertDpToPixel(rangeSliderConfig.getLabelSizeInDP()));
            dummyLabelPaint.setColor(rangeSliderConfig.getLabelColor());

            TextShapeGenerator.generateShapeForTextAt(label, rangeSliderConfig.isVertical()?thumbY:thumbX, rangeSliderConfig.isVertical()?thumbX:thumbY, anchor, rangeSliderConfig.isVertical() ? 90:0,Float.NaN,dummyLabelPaint).draw(canvas,dummyLabelPaint);
        }
    }
}
