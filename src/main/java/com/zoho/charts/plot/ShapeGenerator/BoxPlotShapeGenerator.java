/*
 * Turns box plot data sets into shapes: one box per entry spanning its two y values, plus optional
 * median lines, whisker caps and value labels. generatePlotSeries reads the plot options and walks
 * each visible box plot data set against the chart's precomputed y values. It converts domain
 * values to pixels with the x transformer and each axis's y transformer, then publishes the box,
 * median, whisker and label lists on the BoxPlotObject. Rotated charts swap the roles of x and y
 * throughout. Labels come from generateLabelForBar, which picks an edge and an anchor from the
 * value's sign and the axis direction, using shared static paint state.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.AxisChartDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarRangePlotOption;
import com.zoho.charts.plot.plotdata.BoxPlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.custom.WhiskerShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends TextShapeGenerator so each label can be built with its generateShapeForTextAt; every
 * member is static and called on the class.
 */
@Deprecated
public class BoxPlotShapeGenerator extends TextShapeGenerator {
	/**
	 * Shared static scratch objects: the paint is reconfigured per data set and the rect is
	 * overwritten per label, so this generator is not reentrant across threads.
	 */
	private static final Paint LABEL_PAINT = new Paint();
	/**
	 * Receives the measured text bounds in generateLabelInside before the fit check.
	 */
	private static final Rect LABEL_BOUND = new Rect();
	/**
	 * Filled by Utils.getSizeOfRotatedRectangleByDegrees with the label's size after rotation.
	 */
	private static final FSize LABEL_SIZE = FSize.getInstance(0, 0);
	/**
	 * Holds the rect of whichever box, median or whisker is being labelled. It is rewritten before
	 * each generateLabelForBar call, which reads it at once to place the label.
	 */
	private static final RectF LABEL_RECT = new RectF();

	/**
	 * Does the same work as generatePlotSeries; both write their result into the plot object
	 * instead of returning it.
	 */
	public static void generatePlotShapes(ZChart zChart) {
		generatePlotSeries(zChart);
	}

	public static void generatePlotSeries(ZChart zChart) {
		BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);
		// Without a registered box plot object there is nowhere to store shapes, so nothing is
		// built or cleared.
		if(boxPlotObject == null){ return;}

		BoxPlotOptions boxPlotOption = (BoxPlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.BOXPLOT);
		// Falls back to default options so the option reads below never see null.
		if(boxPlotOption == null){
			boxPlotOption = new BoxPlotOptions();
		}
		
		// Used only to decide whether any data exists; the main loop walks all data sets by their
		// index in the chart data.
		List<DataSet> boxPlotDataSets = zChart.getData().getDataSetByType(ZChart.ChartType.BOXPLOT);

		PlotSeries plotSeries = new PlotSeries();
		ArrayList<IShape> boxPlotShapes = new ArrayList<>();
		ArrayList<LineShape> medianShapes = new ArrayList<>();
		ArrayList<WhiskerShape> maxWhiskerShapes = new ArrayList<>();
		ArrayList<IShape> subShapes = new ArrayList<>();
		ArrayList<IShape> componentLabelShapes = new ArrayList<>();
		boolean noData = true;
		// One non-empty box plot data set is enough to continue; an empty list leaves noData true.
		for(DataSet dataSet : boxPlotDataSets){
			if(!dataSet.isEmpty()){
				noData = false;
				break;
			}
		}
		if(noData) {
			// Only the empty box list is published here; the plot object's median, whisker and
			// label lists are left as they were.
			plotSeries.setShapeList(boxPlotShapes);
			boxPlotObject.setBoxPlotSeries(plotSeries);
			return;
		}
		// Any exception aborts the remaining data sets, but the shapes gathered so far are still
		// published after the catch, so a partial series can be shown.
		try {
			Transformer xTransformer = zChart.getXTransformer();
			Transformer transformer;
			// Value that replaces a missing upper or lower y value below; 0 when the chart has no
			// baseline.
			double baseValue = zChart.getBaseLine() != null ? zChart.getBaseLine().value : 0;
			// Half the box width in domain units; e.g. fBarWidth 0.6 puts a box from x - 0.3 to x
			// + 0.3.
			float halfBarWidth = boxPlotOption.fBarWidth / 2;
			boolean isRotated = zChart.isRotated();
			HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = zChart.getFinalYDataValues();
			ViewPortHandler viewPortHandler = zChart.getViewPortHandler();
			double lowValue, highValue, minWhiskerValue, maxWhiskerValue;
			// Space between a label and the edge it is placed against: 4 dp converted to pixels.
			float labelGap = Utils.convertDpToPixel(4);
			// Each part needs its switch on and a non-negative index into the entry's objectData,
			// where its value is read.
			boolean isMedianEnabled = boxPlotOption.isMedianEnabled && boxPlotOption.medianDataIndex >= 0;
			boolean isMaxWhiskersEnabled = boxPlotOption.isWhiskersEnabled && boxPlotOption.maxWhiskersDataIndex >= 0;
			boolean isMinWhiskersEnabled = boxPlotOption.isWhiskersEnabled && boxPlotOption.minWhiskersDataIndex >= 0;
			BarRangePlotOption.ShowType whiskersShowOn = boxPlotOption.whiskerShowOn;
			// In overlay mode the whiskers connect to the median line, and need both ends
			boolean containsWhiskers;
			if(whiskersShowOn == BarRangePlotOption.ShowType.OVERLAY){
				if(isMaxWhiskersEnabled && isMinWhiskersEnabled && boxPlotOption.medianDataIndex >= 0){
					containsWhiskers = true;
				} else {
					// Without both whisker ends and a median in overlay mode, both whiskers are
					// turned off rather than drawing a single one.
					containsWhiskers = isMaxWhiskersEnabled = isMinWhiskersEnabled = false;
				}
			} else {
				containsWhiskers = false;
			}
			// Passed as showOutsideRect for the upper label and negated for the lower one, so
			// exactly one of the two is asked to go outside the box.
			boolean drawValueOnTop = boxPlotOption.isDrawValueAboveBar();
			// Pixel width of one domain unit scaled by bar width plus spacing; e.g. 40px per unit
			// with fBarWidth 0.6 and fBarSpace 0.4 gives 40px.
			float barWidthPx = xTransformer.getPixelRangeForDomainValue(1) * (boxPlotOption.fBarWidth + boxPlotOption.fBarSpace);
			// Half-length of a whisker cap, since caps run from centerX minus to centerX plus
			// this; e.g. 40px with whiskersBandWidth 0.5 gives 10px.
			float maxWhiskerWidth = barWidthPx * (boxPlotOption.whiskersBandWidth / 2f);
			// Walks the whole chart data so that dataSetIndex is the same key looked up in
			// finalYDataValues.
			for(int dataSetIndex = 0; dataSetIndex < zChart.getData().getDataSetCount() ; dataSetIndex++){
				DataSet boxPlotDataSet = zChart.getData().getDataSetByIndex(dataSetIndex);
				// Other chart types share the data list, so they are skipped along with empty box
				// plot data sets.
				if(boxPlotDataSet.chartType != ZChart.ChartType.BOXPLOT || boxPlotDataSet.isEmpty()) {
					continue;
				}
				boolean drawValueEnabled = boxPlotDataSet.isDrawValuesEnabled();
				// Inversion is per axis; it decides which edge the labels of positive values go
				// to.
				boolean isInverted = zChart.isInverted(boxPlotDataSet.getAxisIndex());

				// Paint is set before the visibility check, so the label style tracks the last
				// data set walked, hidden ones included.
				LABEL_PAINT.setTextSize(boxPlotDataSet.getValueTextSize());
				LABEL_PAINT.setColor(boxPlotDataSet.getValueTextColor());
				LABEL_PAINT.setTypeface(boxPlotDataSet.getValueTypeface());
				if(!boxPlotDataSet.isVisible()) {
					continue;
				}
				// Each data set maps its y values through the transformer of its own axis.
				transformer = zChart.getYTransformer(boxPlotDataSet.getAxisIndex());
				// Throws NullPointerException if the axis has no entry in finalYDataValues; that
				// is caught below and ends generation.
				LinkedHashMap<Integer, double[]> valuesForDataSet = finalYDataValues.get(boxPlotDataSet.getAxisIndex()).get(dataSetIndex);
				// A data set with no computed values for its axis is skipped.
				if(valuesForDataSet == null){
					continue;
				}
				ValueFormatter valueFormatter = boxPlotDataSet.getValueFormatter();
				// The option may be absent; shapeRenderer then stays null and the boxes keep the
				// default renderer.
				AxisChartDataSetOption boxPlotDataSetOption = (AxisChartDataSetOption) boxPlotDataSet.getDataSetOption();
				IShapeRenderer shapeRenderer = null;
				if (boxPlotDataSetOption != null) {
					shapeRenderer = boxPlotDataSetOption.shapeRenderer;
				}

				// Keys are entry indexes in insertion order, and each array holds that entry's
				// computed x and y bounds.
				for(int index : valuesForDataSet.keySet()) {
					double[] values = valuesForDataSet.get(index);
					// A negative key has no entry to draw.
					if(index < 0) {
						continue;
					}
					Entry entry = boxPlotDataSet.getEntryForIndex(index);
					// values holds x at index 0, max y at index 1 and min y at index 2.
					double xValue = values[0];
					// An index with no entry, or with a NaN x, cannot be placed on the category
					// axis.
					if(entry == null)
						continue;
					if(Double.isNaN(xValue))
						continue;
					// Example: x 3 with halfBarWidth 0.3 spans 2.7 to 3.3 before conversion to
					// pixels.
					lowValue = xValue - halfBarWidth;
					highValue = xValue + halfBarWidth;
					float left = xTransformer.getPixelForValue(lowValue);
					float right = xTransformer.getPixelForValue(highValue);
					// Sorts the pair so left <= right even when the x axis is inverted; right is
					// set to the old left.
					if (left > right) {
						float x = left;
						left = right;
						right = left + (x - left);
					}
					// The box's extent along the category axis in pixels; it cannot be negative
					// after the sort above.
					float barSize = (right - left);
					BarShape barShape = new BarShape();
					// Read by position, so values[1] need not be the larger; the pixel sort below
					// and Math.max and Math.min in the labels handle either order.
					double maxYValue = values[1];
					double minYValue = values[2];
					float rectTop, rectBottom;
					// When either bound is NaN the missing one falls back to the baseline, but no
					// box is placed or labelled; an empty BarShape is still added below.
					if (Double.isNaN(maxYValue) || Double.isNaN(minYValue)) {
						// Example: max NaN and min 5 with no baseline give rectTop the pixel of 0
						// and rectBottom the pixel of 5; the whiskers below still use these as
						// join points.
						if(Double.isNaN(maxYValue)) maxYValue = baseValue;
						rectTop = transformer.getPixelForValue(maxYValue);
						if(Double.isNaN(minYValue)) minYValue = baseValue;
						rectBottom = transformer.getPixelForValue(minYValue);
					} else {
						rectTop = transformer.getPixelForValue(maxYValue);
						rectBottom = transformer.getPixelForValue(minYValue);
						// Local copies, so the sort leaves rectTop and rectBottom as the pixels of
						// values[1] and values[2] for the whiskers.
						float barTop = rectTop;
						float barBottom = rectBottom;
						// Pixel y grows downward, so the larger value can map to the smaller
						// pixel; the pair is sorted so barHeight is never negative.
						if (barBottom < barTop) {
							float y = barTop;
							barTop = barBottom;
							barBottom = barTop + (y - barTop);
						}
						float barHeight = barBottom - barTop;
						// Since barSize is not negative here, barStart is always left and barEnd
						// is left + barSize.
						float barStart = barSize < 0 ? left + barSize : left;
						float barEnd = barSize < 0 ? left : left + barSize;
						// Skip boxes lying outside the visible area
						if (!isRotated) {
							// A box outside the view is dropped together with its median, whiskers
							// and labels, because continue skips the rest of the entry; the NaN
							// branch above has no such check.
							if (!viewPortHandler.isInBoundsLeft(barEnd) || !viewPortHandler.isInBoundsRight(barStart)) {
								continue;
							}
						} else {
							if (!viewPortHandler.isInBoundsTop(barEnd) || !viewPortHandler.isInBoundsBottom(barStart)) {
								continue;
							}
						}
						// In rotated charts the value axis is horizontal, so box width and height
						// swap roles.
						if (isRotated) {
							barShape.setX(barTop);
							barShape.setY(left);
							barShape.setWidth(barHeight);
							barShape.setHeight(barSize);
						} else {
							barShape.setX(left);
							barShape.setY(barTop);
							barShape.setWidth(barSize);
							barShape.setHeight(barHeight);
						}
						// The entry set as data ties the box back to its source value, and the
						// color comes from the chart for this data set and entry.
						barShape.setLabel("bar");
						barShape.setData(entry);
						barShape.setColor(zChart.getColor(boxPlotDataSet, entry));
						if (drawValueEnabled) {
							// Labels use the larger value at one edge and the smaller at the
							// other, independent of which of values[1] and values[2] was higher.
							double maxValue = Math.max(maxYValue, minYValue);
							// When the formatter returns null, this value gets no label.
							String maxLabel = valueFormatter.getFormattedValue(entry, maxValue);
							if (maxLabel != null) {
								// Uses the box as placed, so in rotated charts the rect already
								// has width and height swapped.
								LABEL_RECT.left = barShape.getX();
								LABEL_RECT.top = barShape.getY();
								LABEL_RECT.right = barShape.getX() + barShape.getWidth();
								LABEL_RECT.bottom = barShape.getY() + barShape.getHeight();
								// checkSize true lets an inside label move outside when the box is
								// too thin to hold it.
								subShapes.add(generateLabelForBar(isInverted, isRotated, LABEL_RECT, maxValue, maxLabel, labelGap, drawValueOnTop, true));
							}
							double minValue = Math.min(maxYValue, minYValue);
							String minLabel = valueFormatter.getFormattedValue(entry, minValue);
							if (minLabel != null) {
								// Flipped rect so the label is placed at the opposite edge of the box
								LABEL_RECT.right = barShape.getX();
								LABEL_RECT.bottom = barShape.getY();
								LABEL_RECT.left = barShape.getX() + barShape.getWidth();
								LABEL_RECT.top = barShape.getY() + barShape.getHeight();
								subShapes.add(generateLabelForBar(isInverted, isRotated, LABEL_RECT, minValue, minLabel, labelGap, !drawValueOnTop, true));
							}
						}
					}
					// Median is parsed from the entry's objectData even when only overlay whiskers
					// need it, because they attach to the median pixel; a non-numeric value throws
					// NumberFormatException, caught below, which ends generation for all remaining
					// entries.
					double medianValue = isMedianEnabled || containsWhiskers ? Double.parseDouble(entry.objectData.get(boxPlotOption.medianDataIndex).toString()) : 0;
					// Computed once: the median line's position and, in overlay mode, both
					// whiskers' join point; 0 when neither needs it.
					float medianValuePixel = isMedianEnabled || containsWhiskers ? transformer.getPixelForValue(medianValue) : 0;
					if (isMedianEnabled) {
						LineShape medianShape = new LineShape();
						// The median spans the full box width, left to right, at the median's
						// value pixel.
						if(!isRotated) {
							medianShape.setStartX(left);
							medianShape.setEndX(right);
							medianShape.setStartY(medianValuePixel);
							medianShape.setEndY(medianValuePixel);
						} else {
							medianShape.setStartY(left);
							medianShape.setEndY(right);
							medianShape.setStartX(medianValuePixel);
							medianShape.setEndX(medianValuePixel);
						}
						medianShape.setStrokeWidth(boxPlotOption.medianStrokeWidth);
						medianShape.setColor(boxPlotOption.medianColor);
						medianShape.setData(entry);
						medianShapes.add(medianShape);
						String medianLabel = valueFormatter.getFormattedValue(entry, medianValue);
						// medianShape is never null here; only the label setting and formatter
						// output gate the label.
						if(boxPlotOption.drawMedianValueEnabled && medianLabel != null && medianShape != null){
							LABEL_RECT.left = medianShape.getStartX();
							LABEL_RECT.top = medianShape.getStartY();
							LABEL_RECT.right = medianShape.getEndX();
							LABEL_RECT.bottom = medianShape.getEndY();
							// Median labels go outside their line with no size check; for a
							// horizontal line top equals bottom, so the label sits labelGap above
							// or below it depending on the value's sign.
							componentLabelShapes.add(generateLabelForBar(isInverted, isRotated, LABEL_RECT, medianValue, medianLabel, labelGap, true, false));
						}
					}
					// Center along the category axis, which is the y pixel in rotated charts
					// despite the name.
					float centerX = (left + right)/2;
					// Each whisker value is parsed only when that whisker is enabled; a missing or
					// non-numeric value yields NaN and that whisker is skipped for the entry.
					minWhiskerValue = isMinWhiskersEnabled ? parseWhiskerValue(entry, boxPlotOption.minWhiskersDataIndex) : Double.NaN;
					maxWhiskerValue = isMaxWhiskersEnabled ? parseWhiskerValue(entry, boxPlotOption.maxWhiskersDataIndex) : Double.NaN;
					if (isMinWhiskersEnabled && !Double.isNaN(minWhiskerValue)) {
						WhiskerShape minWhiskerLine = new WhiskerShape();
						float minWhiskerValuePixel = transformer.getPixelForValue(minWhiskerValue);
						// In rotated charts the cap is vertical at the whisker's value pixel;
						// otherwise it is horizontal at that height.
						minWhiskerLine.setStartX(isRotated ? minWhiskerValuePixel : centerX - maxWhiskerWidth);
						// Example: left 100 and right 140 give centerX 120, so a cap with
						// half-length 10 runs from 110 to 130.
						minWhiskerLine.setEndX(isRotated ? minWhiskerValuePixel : centerX + maxWhiskerWidth);
						minWhiskerLine.setStartY(isRotated ? centerX - maxWhiskerWidth : minWhiskerValuePixel);
						minWhiskerLine.setEndY(isRotated ? centerX + maxWhiskerWidth : minWhiskerValuePixel);
						// Join point: the median pixel in overlay mode, else rectBottom, the pixel
						// of values[2]; the other coordinate is the box center.
						minWhiskerLine.setConnectToX(isRotated ? (containsWhiskers ? medianValuePixel : rectBottom) : centerX);
						minWhiskerLine.setConnectToY(isRotated ? centerX : (containsWhiskers ? medianValuePixel : rectBottom));
						minWhiskerLine.setColor(boxPlotOption.whiskersColor);
						minWhiskerLine.setStrokeWidth(boxPlotOption.whiskersStrokeWidth);
						minWhiskerLine.setData(entry);
						minWhiskerLine.setLabel("min_whisker_line");
						// Both whiskers go into this one list.
						maxWhiskerShapes.add(minWhiskerLine);
						String minimumWhiskerLabel = valueFormatter.getFormattedValue(entry, minWhiskerValue);
						if(boxPlotOption.drawWhiskersValueEnabled && minimumWhiskerLabel != null){
							// If the max whisker is off or could not be parsed, maxWhiskerValue is
							// NaN, the comparison below is false, and this label goes inside.
							LABEL_RECT.left = minWhiskerLine.getStartX();
							LABEL_RECT.top = minWhiskerLine.getStartY();
							LABEL_RECT.right = minWhiskerLine.getEndX();
							LABEL_RECT.bottom = minWhiskerLine.getEndY();
							// The min whisker label goes outside its cap only when it exceeds the
							// max whisker, i.e. when the data are reversed.
							componentLabelShapes.add(generateLabelForBar(isInverted, isRotated, LABEL_RECT, minWhiskerValue, minimumWhiskerLabel, labelGap, minWhiskerValue > maxWhiskerValue, false));
						}
					}
					if (isMaxWhiskersEnabled && !Double.isNaN(maxWhiskerValue)) {
						WhiskerShape maxWhiskerLine = new WhiskerShape();
						float maxWhiskerValuePixel = transformer.getPixelForValue(maxWhiskerValue);
						maxWhiskerLine.setStartX(isRotated ? maxWhiskerValuePixel : centerX - maxWhiskerWidth);
						maxWhiskerLine.setEndX(isRotated ? maxWhiskerValuePixel : centerX + maxWhiskerWidth);
						maxWhiskerLine.setStartY(isRotated ? centerX - maxWhiskerWidth : maxWhiskerValuePixel);
						maxWhiskerLine.setEndY(isRotated ? centerX + maxWhiskerWidth : maxWhiskerValuePixel);
						// Mirrors the min whisker, but joins rectTop, the pixel of values[1],
						// outside overlay mode.
						maxWhiskerLine.setConnectToX(isRotated ? (containsWhiskers ? medianValuePixel : rectTop) : centerX);
						maxWhiskerLine.setConnectToY(isRotated ? centerX : (containsWhiskers ? medianValuePixel : rectTop));
						maxWhiskerLine.setColor(boxPlotOption.whiskersColor);
						maxWhiskerLine.setStrokeWidth(boxPlotOption.whiskersStrokeWidth);
						maxWhiskerLine.setData(entry);
						maxWhiskerLine.setLabel("max_whisker_horizontal_line");
						maxWhiskerShapes.add(maxWhiskerLine);
						String maximumWhiskerLabel = valueFormatter.getFormattedValue(entry, maxWhiskerValue);
						// The placement flag is true in the usual case, putting the label outside;
						// it is false when the max is not above the min or when the min is NaN.
						if(boxPlotOption.drawWhiskersValueEnabled && maximumWhiskerLabel != null){
							LABEL_RECT.left = maxWhiskerLine.getStartX();
							LABEL_RECT.top = maxWhiskerLine.getStartY();
							LABEL_RECT.right = maxWhiskerLine.getEndX();
							LABEL_RECT.bottom = maxWhiskerLine.getEndY();
							componentLabelShapes.add(generateLabelForBar(isInverted, isRotated, LABEL_RECT, maxWhiskerValue, maximumWhiskerLabel, labelGap, maxWhiskerValue > minWhiskerValue, false));
						}
					}
					// Only box shapes receive the custom renderer; medians, whiskers and labels
					// keep the default.
					if(shapeRenderer != null) {
						barShape.setRenderer(shapeRenderer);
					}
					// Reached for boxes in view and for entries with a NaN bound, whose BarShape
					// has no size set.
					boxPlotShapes.add(barShape);
				}
			}
		}catch(Exception exception){
			// Only the message is logged; the lists built so far are still published below.
			Log.e("generating bar series", exception.getMessage());
		}

		// Box value labels become the series' sub shapes, while median and whisker labels go into
		// the separate component label list.
		plotSeries.setShapeList(boxPlotShapes);
		plotSeries.setSubShapes(subShapes);
		boxPlotObject.setBoxPlotSeries(plotSeries);
		boxPlotObject.setMedianShapes(medianShapes);
		boxPlotObject.setWhiskersShapes(maxWhiskerShapes);
		boxPlotObject.setComponentLabelShapes(componentLabelShapes);
	}

	/**
	 * Catches any RuntimeException from the lookup, toString or parse, so one bad value skips one
	 * whisker instead of ending generation the way a bad median does.
	 */
	private static double parseWhiskerValue(Entry entry, int dataIndex) {
		try {
			return Double.parseDouble(entry.objectData.get(dataIndex).toString());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/**
	 * showOutsideRect chooses the side of the rect; checkSize lets an inside label fall back to
	 * outside when the box is too thin.
	 */
	public static TextShape generateLabelForBar(boolean isInverted, boolean isRotated, RectF barRect, Double value, String label, float space, boolean showOutsideRect, boolean checkSize){
		// Both paths return a TextShape positioned against the rect, with its style taken from
		// LABEL_PAINT as it stands at call time.
		if(showOutsideRect){
			return generateLabelOutside(isInverted, isRotated, barRect, value , label, space);
		}
		else{
			return generateLabelInside(isInverted, isRotated, barRect, value , label, space, checkSize);
		}
	}

	private static TextShape generateLabelOutside(boolean isInverted, boolean isRotated, RectF barRect, Double value, String label, float space){
		// The anchor fractions say which point of the text sits at the computed position: (0.5, 1)
		// is bottom center, (1, 0.5) is right middle.
		float xPixcel = 0;
		float yPixcel = 0;
		MPPointF anchor;
		if (!isRotated) {
			// Positive values, or negative on an inverted axis, put the label past the top (or
			// left) edge; the anchor aligns the text's bottom (or right) with that point.
			if ((!isInverted && value >= 0) || (isInverted && value <= 0)) {
				anchor = new MPPointF(0.5f, 1f);
				// Example: top 200 and space 8 put the text's bottom at 192.
				yPixcel = barRect.top - space;
			} else {
				anchor = new MPPointF(0.5f, 0.0f);
				// In the remaining sign and inversion cases, the text hangs from a point space
				// below the bottom edge.
				yPixcel = barRect.bottom + space;
			}
			xPixcel = barRect.centerX();
		} else {
			if ((!isInverted && value >= 0) || (isInverted && value <= 0)) {
				anchor = new MPPointF(1.0f, 0.5f);
				// In rotated charts the text's right edge sits space left of the rect; the other
				// cases start the text space past its right edge.
				xPixcel = barRect.left - space;
			} else {
				anchor = new MPPointF(0.0f, 0.5f);
				xPixcel = barRect.right + space;
			}
			yPixcel = barRect.centerY();
		}
		// Labels are never rotated; the zero angle is passed for placement and also set on the
		// shape.
		float degrees = 0;
		TextShape labelTextShape = generateShapeForTextAt(label, xPixcel, yPixcel, anchor, degrees, Float.NaN, LABEL_PAINT);
		labelTextShape.setRotationAngle(degrees);
		// The style is copied from the shared paint now, so reconfiguring the paint for another
		// data set does not change this label.
		labelTextShape.setTextSize(LABEL_PAINT.getTextSize());
		labelTextShape.setTypeface(LABEL_PAINT.getTypeface());
		labelTextShape.setColor(LABEL_PAINT.getColor());
		return labelTextShape;
	}

	private static TextShape generateLabelInside(boolean isInverted, boolean isRotated, RectF barRect, Double value, String label, float space, boolean checkSize){
		float xPixcel = 0;
		float yPixcel = 0;
		MPPointF anchor;
		// Measures the text with the shared paint; the bounds give the label size used for the fit
		// check.
		LABEL_PAINT.getTextBounds(label, 0, label.length(), LABEL_BOUND);
		// Width and height of the measured text in pixels.
		float w = LABEL_BOUND.width();
		float h = LABEL_BOUND.height();
		float degrees = 0;
		float angle = degrees;
		// Angle is always zero here, so LABEL_SIZE equals the raw text bounds.
		Utils.getSizeOfRotatedRectangleByDegrees(w, h, angle, LABEL_SIZE);
		// Example: a box 12 px tall with a 10 px label and space 8 needs 18 px, so the label moves
		// outside.
		if(checkSize) {
			if (!isRotated) {
				// Uses the absolute height because callers pass flipped rects whose top is below
				// their bottom.
				if(Math.abs(barRect.height()) < LABEL_SIZE.height + space ){
					return generateLabelOutside(isInverted, isRotated, barRect, value , label, space);
				}
			} else {
				if(Math.abs(barRect.width()) < LABEL_SIZE.width + space){
					return generateLabelOutside(isInverted, isRotated, barRect, value ,label, space);
				}
			}
		}
		if (!isRotated) {
			// Inside placement uses strict comparisons, so a zero value anchors to the bottom (or
			// right) edge, unlike the outside case where zero counts as positive.
			if ((!isInverted && value > 0) || (isInverted && value < 0)) {
				anchor = new MPPointF(0.5f, 0f);
				// Example: top 200 and space 8 put the text's top at 208, inside the box.
				yPixcel = barRect.top + space;
			} else {
				anchor = new MPPointF(0.5f, 1.0f);
				yPixcel = barRect.bottom - space;
			}
			xPixcel = barRect.centerX();
		} else {
			if ((!isInverted && value > 0) || (isInverted && value < 0)) {
				anchor = new MPPointF(0f, 0.5f);
				// In rotated charts positive values start the text space right of the left edge;
				// otherwise the text ends space left of the right edge.
				xPixcel = barRect.left + space;
			} else {
				anchor = new MPPointF(1.0f, 0.5f);
				xPixcel = barRect.right - space;
			}
			yPixcel = barRect.centerY();
		}
		// Built like the outside label: same zero angle and the style copied from the shared paint
		// at this moment.
		TextShape labelTextShape = generateShapeForTextAt(label, xPixcel, yPixcel, anchor, degrees, Float.NaN, LABEL_PAINT);
		labelTextShape.setRotationAngle(degrees);
		labelTextShape.setTextSize(LABEL_PAINT.getTextSize());
		labelTextShape.setTypeface(LABEL_PAINT.getTypeface());
		labelTextShape.setColor(LABEL_PAINT.getColor());
		return labelTextShape;
	}
}
