/*
 * Renders a chart legend as a scrolling list of cells, or as a range-slider adapter built from
 * color-axis entries when the continuous flag is set. loadLegendData picks the adapter. For
 * discrete cells, updatePadding then waits for the first measured layout and computes centering
 * offsets for the current orientation, which the overridden padding getters return. setOrientation
 * should run first, because it installs the layout manager that updatePadding and the cell
 * decorator both rely on. In zigzag mode, a greedy row-packing pass fills two position maps that
 * the grid's span lookup and the item decorator both read. Cell clicks become enable or disable
 * callbacks on the registered listener.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.property.TextProperty;
import com.zoho.charts.plot.components.ColorAxis;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.MarkerShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The discrete adapter receives this view as its click listener, so every cell click arrives at
 * OnItemClick below.
 */
public class LegendView extends RecyclerView implements OnItemClickListener {

    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL, HORIZONTAL_ZIGZAG
    }

    /**
     * Mirrored into the view's visibility by setEnable.
     */
    private boolean enable = true;

    /**
     * Read by loadLegendData, updatePadding and onInterceptTouchEvent, so it must be set before
     * data is loaded to take effect.
     */
    private boolean continuousLegend = false;

    private RangeSliderConfig rangeSliderConfig = new RangeSliderConfig();

    /**
     * Supplies the gaps the padding formulas assume: 100 px between horizontal cells, 50 px in the
     * vertical and zigzag modes.
     */
    private final LegendCellDecorator legendCellDecorator = new LegendCellDecorator();

    private Position position = Position.TOP;

    private Orientation orientation = Orientation.HORIZONTAL;

    /**
     * Centering offsets are recomputed by the updatePaddingFor methods and returned by the
     * overridden getters below; right and bottom are reset to 0 and never raised.
     */
    private int paddingLeft = 0;

    private int paddingRight = 0;

    private int paddingTop = 0;

    private int paddingBottom = 0;
    /**
     * Static, so shared by every instance; its text size is reset before each measuring pass, so
     * measurements follow the current labelProp.
     */
    private static final Paint LONGEST_CELL_WIDTH_PAINT = new Paint();
    private LegendActionListener legendActionListener;
    public TextProperty labelProp = new TextProperty();
    public MarkerProperties formProperties = new MarkerProperties();
    /**
     * Pixel gap between the marker and its label; it is passed to each cell and added into every
     * cell width estimate.
     */
    public int formLabelMarginInPx = 10;
    private LegendLabelFormatter labelFormatter;

    /**
     * Zigzag layout state keyed by adapter position: each cell's pixel width, and whether a 50 px
     * trailing gap follows it in its row. Filled by updatePaddingForHorizontalZigzag and read by
     * the span lookup and the decorator.
     */
    private final HashMap<Integer, Integer> positionSpanSizeMapping = new HashMap<>();
    private final HashMap<Integer, Boolean> positionOffsetMapping = new HashMap<>();


    public LegendView(Context context) {
        super(context);
        init();
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. The default marker is a 50 by 50 filled circle at full alpha,
     * and the default formatter shows the entry's label unchanged.
     */
    public void init() {
        // Added once here; the continuous path removes it so slider cells get no legend spacing.
        addItemDecoration(legendCellDecorator);
        this.setFadingEdgeLength(200);
        formProperties.setSize(FSize.getInstance(50, 50));
        formProperties.setStyle(Paint.Style.FILL);
        formProperties.setType(MarkerShape.MarkerType.CIRCLE);
        formProperties.setFillAlpha(255);
        formProperties.setStrokeAlpha(255);
        labelFormatter = new LegendLabelFormatter() {
            @Override
            public String format(LegendEntry legendEntry) {
                return legendEntry.label;
            }
        };
    }

    public interface LegendLabelFormatter {
        public String format(LegendEntry entry);
    }

    /**
     * Null or empty input is ignored and the current adapter stays in place.
     */
    public void loadLegendData(List<LegendEntry> loadLegendData) {
        if (loadLegendData != null && !loadLegendData.isEmpty()) {
            if (continuousLegend) {
                List<Object> values = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();
                // For a linear color axis the first entry carries the whole scale: its data is
                // cast to double[] and its full colors array is used, and the other entries are
                // not read.
                if (loadLegendData.get(0).type == ColorAxis.Type.LINEAR) {
                    double[] data = ((double[]) (loadLegendData.get(0).data));
                    for (double d : data) {
                        values.add(d);
                    }
                    for (int color : loadLegendData.get(0).colors) {
                        colors.add(color);
                    }
                } else {
                    // Otherwise each entry becomes one stop, made of its data object and its first
                    // color.
                    for (LegendEntry entry : loadLegendData) {
                        values.add(entry.data);
                        colors.add(entry.colors[0]);
                    }
                }
                int[] colorsArray = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    colorsArray[i] = colors.get(i);
                }
                RangeSliderViewAdapter adapter = new RangeSliderViewAdapter(getContext(), values, colorsArray, loadLegendData.get(0).type == ColorAxis.Type.LINEAR, rangeSliderConfig);
                this.setAdapter(adapter);
                removeItemDecoration(legendCellDecorator);
            } else {
                // This view is passed as the click listener, so cell clicks reach OnItemClick.
                this.setAdapter(new LegendViewAdapter(getContext(), loadLegendData, labelProp, formProperties, labelFormatter, formLabelMarginInPx, this));
                // Padding is derived from the adapter's entries, so it must follow setAdapter.
                updatePadding();
            }
        }
    }

    /**
     * Requires a layout manager; without one, the exception thrown below is caught and only
     * logged, and the padding is left unchanged. Each branch registers a one-shot global layout
     * listener. It waits until the view has nonzero measured width and height, then removes
     * itself, recomputes the offsets, and notifies the adapter so the cells are laid out again
     * with the new padding.
     */
    public void updatePadding() {
        if (continuousLegend) {
            return;
        }
        try {
            if (this.getLayoutManager() != null) {

                // The zigzag check is needed because the zigzag GridLayoutManager also reports
                // vertical scroll orientation.
                if (getCurrentScrollOrientation() == LinearLayoutManager.VERTICAL && orientation != Orientation.HORIZONTAL_ZIGZAG) {
                    this.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        updatePaddingForVertical();
                                        if (getAdapter() != null) {
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                } else if (getCurrentScrollOrientation() == LinearLayoutManager.HORIZONTAL) {
                    this.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        updatePaddingForHorizontal();
                                        if (getAdapter() != null) {
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                } else if (getCurrentScrollOrientation() == LinearLayoutManager.VERTICAL && orientation == Orientation.HORIZONTAL_ZIGZAG) {
                    this.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        updatePaddingForHorizontalZigzag();
                                        if (getAdapter() != null) {
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                }
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            Log.e("Legend view", "No layout manager is attached ");
        }

    }

    /**
     * 50 px gap after a zigzag cell and below each row. The packing pass, the span lookup and the
     * decorator all use these values, so rows line up with the measured widths only while they
     * agree.
     */
    private final int rightOffsetOnItemDecorForHZigZagType = 50;
    private final int bottomOffsetOnItemDecorForHZigZagType = 50;

    /**
     * Centers a single row. A MATCH_PARENT width uses the current width, and any other width comes
     * from the layout params. Height always comes from the layout params, so a negative
     * MATCH_PARENT or WRAP_CONTENT height gives no top padding.
     */
    private void updatePaddingForHorizontal() {
        paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        if (this.getLayoutParams() != null && this.getAdapter() != null) {

            int width = 0;
            if (this.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                width = getWidth();
            } else {
                width = this.getLayoutParams().width;
            }
            int height = this.getLayoutParams().height;
            int itemCount = this.getAdapter().getItemCount();
            float longestCellWidth = getLongestCellWidth();
            float cellHeight = getCellHeight();

            // Every cell is assumed to be as wide as the longest one, plus the decorator's 100 px
            // gap between neighbours. Example: 3 cells of 200 px in a 1000 px width give 600 + 200
            // = 800, so paddingLeft = round(500 - 400) = 100.
            int contentWidth = (int) (itemCount * Utils.convertDpToPixel(longestCellWidth)) + (itemCount - 1) * (100);
            // Adds a 20 px vertical allowance above the cell height.
            float contentHeight = cellHeight + 20;

            if (contentWidth < width) {

                paddingLeft = Math.round((width / 2f) - (contentWidth / 2f));

            }
            if (contentHeight < height) {
                paddingTop = Math.round((height / 2f) - (contentHeight / 2f));
            }
        }
    }

    /**
     * Centers a column. Width and height come straight from the layout params, so the negative
     * MATCH_PARENT or WRAP_CONTENT constants never exceed the content and give zero padding.
     */
    private void updatePaddingForVertical() {
        paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        if (this.getLayoutParams() != null && this.getAdapter() != null) {

            int width = this.getLayoutParams().width;
            int height = this.getLayoutParams().height;


            int itemCount = this.getAdapter().getItemCount();
            float cellHeight = getCellHeight();
            float longestCellWidth = getLongestCellWidth();

            // Each cell adds its height plus 50 px. Example: 4 cells of height 50 in a 600 px
            // height give 200 + 200 = 400, so paddingTop = round(300 - 200) = 100.
            float contentHeight = Math.round(cellHeight * itemCount) + (itemCount * 50);
            float contentWidth = Utils.convertDpToPixel(longestCellWidth);

            if (contentHeight < height) {

                paddingTop = Math.round((height / 2f) - (contentHeight / 2f));

            }

            if (contentWidth < width) {
                paddingLeft = Math.round((width / 2f) - (contentWidth / 2f));

            }
        }
    }

    /**
     * Packs cells greedily into rows by pixel width. A cell that fits together with its 50 px
     * trailing gap stays in the row and keeps the gap. A cell that fits only without the gap ends
     * the row with no gap. Any other cell starts a new row.
     */
    private void updatePaddingForHorizontalZigzag() {
        paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        if (this.getLayoutParams() != null && this.getAdapter() != null && getLayoutManager() != null) {
            // A negative layout width, such as MATCH_PARENT or WRAP_CONTENT, falls back to the
            // measured width.
            int width = this.getLayoutParams().width < 0 ? getWidth() : this.getLayoutParams().width;
            int height = this.getLayoutParams().height;
            int totalWidth = 0;
            int maximumWidth = width;
            int row = 1;

            int currentRowTotalWidth = 0;

            List<LegendEntry> legend = ((LegendViewAdapter) this.getAdapter()).legend;
            int itemCount = legend.size();

            // The text size is in dp and is scaled by density, so getCellWidth measures in pixels.
            LONGEST_CELL_WIDTH_PAINT.setTextSize(labelProp.textSize * getResources().getDisplayMetrics().density);
            for (int i = 0; i < itemCount; i++) {

                String wholeCellLabelText = labelFormatter.format(legend.get(i));
                int cellWidth = (int) getCellWidth(wholeCellLabelText, LONGEST_CELL_WIDTH_PAINT);

                // Example with a 1000 px width and three 300 px cells. Cell 0: 300 + 50 < 1000, so
                // the row holds 350. Cell 1: 650 + 50 < 1000, so the row holds 700. Cell 2: 1000
                // fails both checks, so it opens row 2.
                int tempTotalWidth = cellWidth + currentRowTotalWidth;
                if ((tempTotalWidth + rightOffsetOnItemDecorForHZigZagType) < maximumWidth) {
                    positionSpanSizeMapping.put(i, cellWidth);
                    positionOffsetMapping.put(i, true);
                    currentRowTotalWidth += cellWidth + rightOffsetOnItemDecorForHZigZagType;
                    // totalWidth sums over all rows, so paddingLeft below is nonzero only when
                    // every cell fits in one row.
                    totalWidth += cellWidth + rightOffsetOnItemDecorForHZigZagType;

                } else if (tempTotalWidth < maximumWidth) {
                    positionSpanSizeMapping.put(i, cellWidth);
                    positionOffsetMapping.put(i, false);
                    currentRowTotalWidth = tempTotalWidth;
                    totalWidth += cellWidth;
                } else {
                    positionSpanSizeMapping.put(i, cellWidth);
                    positionOffsetMapping.put(i, true);
                    currentRowTotalWidth = cellWidth + rightOffsetOnItemDecorForHZigZagType;
                    totalWidth += cellWidth + rightOffsetOnItemDecorForHZigZagType;
                    // The cell that opens a new row keeps its trailing gap, and the row's running
                    // width restarts from it.
                    row += 1;

                }
            }
            float cellHeight = getCellHeight();
            // Each row takes the cell height plus the 50 px bottom offset the decorator adds.
            float contentHeight = (cellHeight + 50) * row;
            // Setting the span count to the remaining pixel width makes one span equal one pixel,
            // so the span widths wrap rows where the packing pass did.
            paddingLeft = totalWidth < maximumWidth ? Math.round((width / 2f) - (totalWidth / 2f)) : 0;
            paddingTop = contentHeight < height ? Math.round((height / 2f) - (contentHeight / 2f)) : 0;
            ((GridLayoutManager) getLayoutManager()).setSpanCount(width - paddingLeft);
        }

    }

    /**
     * Returns dp: the widest label text, truncated to maxLength characters, plus the marker width
     * and the label margin. Null labels are skipped. Callers convert the result back with
     * convertDpToPixel. The adapter is cast to LegendViewAdapter, so this holds only for the
     * discrete adapter.
     */
    private float getLongestCellWidth() {
        List<LegendEntry> legend = ((LegendViewAdapter) this.getAdapter()).legend;
        LONGEST_CELL_WIDTH_PAINT.setTextSize(labelProp.textSize * getResources().getDisplayMetrics().density);
        int longestCellTextWidth = -999;
        for (LegendEntry legendEntry : legend) {
            String cellLabel = labelFormatter.format(legendEntry);
            if (cellLabel == null) {
                continue;
            }
            int currentTextWidth;
            if (cellLabel.length() > labelProp.maxLength) {
                currentTextWidth = Utils.calcTextWidth(LONGEST_CELL_WIDTH_PAINT, cellLabel.substring(0, labelProp.maxLength));
            } else {
                currentTextWidth = Utils.calcTextWidth(LONGEST_CELL_WIDTH_PAINT, cellLabel);
            }
            if (currentTextWidth > longestCellTextWidth) {
                longestCellTextWidth = currentTextWidth;
            }
        }

        return Utils.convertPixelsToDp(longestCellTextWidth) + Utils.convertPixelsToDp(formProperties.getSize().width + formLabelMarginInPx);
    }

    /**
     * Returns pixels, not dp, using the same maxLength truncation as getLongestCellWidth; a null
     * label gives width 0 with no marker added.
     */
    private float getCellWidth(String wholeCellLabelText, Paint paint) {
        if (wholeCellLabelText == null) {
            return 0;
        }
        float width = 0;
        if (wholeCellLabelText.length() > labelProp.maxLength) {
            width = Utils.calcTextWidth(paint, wholeCellLabelText.substring(0, labelProp.maxLength));
        } else {
            width = Utils.calcTextWidth(paint, wholeCellLabelText);
        }
        width = width + formProperties.getSize().width + formLabelMarginInPx;
        return width;
    }

    /**
     * Takes the taller of the marker height in pixels and the text size converted from dp to
     * pixels.
     */
    private float getCellHeight() {
        float cellHeight = Math.max(formProperties.getSize().height, Utils.convertDpToPixel(labelProp.textSize));
        return cellHeight;
    }


    public boolean isEnable() {
        return enable;
    }

    /**
     * GONE rather than INVISIBLE, so a disabled legend takes no layout space.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void setLegendActionListener(LegendActionListener legendActionListener) {
        this.legendActionListener = legendActionListener;
    }

    /**
     * Replaces the layout manager only when the current one does not already match, so repeated
     * calls keep the existing manager. The decorator's mode changes only along with a new manager.
     * The listener hears of a layout change on every call.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        if (orientation == Orientation.VERTICAL) {
            // GridLayoutManager also scrolls vertically, so it is replaced explicitly when
            // switching to a plain vertical list.
            if (this.getLayoutManager() == null || this.getLayoutManager() instanceof GridLayoutManager || getCurrentScrollOrientation() != LinearLayoutManager.VERTICAL) {
                final LinearLayoutManager legendLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                this.setLayoutManager(legendLayoutManager);
                legendCellDecorator.orientation = Orientation.VERTICAL;
            }
        } else if (this.orientation == Orientation.HORIZONTAL) {
            if (this.getLayoutManager() == null || getCurrentScrollOrientation() != LinearLayoutManager.HORIZONTAL) {
                final LinearLayoutManager legendLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                this.setLayoutManager(legendLayoutManager);
                legendCellDecorator.orientation = Orientation.HORIZONTAL;
            }
        } else if (this.orientation == Orientation.HORIZONTAL_ZIGZAG) {
            if (this.getLayoutManager() == null || !(this.getLayoutManager() instanceof GridLayoutManager)) {
                // Starts with one span; the real pixel span count is set after measuring, in
                // updatePaddingForHorizontalZigzag.
                final GridLayoutManager legendLayoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);
                legendLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A packed position spans its pixel width, plus the trailing gap when
                        // flagged, capped at the span count so an over-wide cell still fits in one
                        // row; positions not yet packed return 0.
                        if (positionSpanSizeMapping.containsKey(position)) {
                            return Math.min(legendLayoutManager.getSpanCount(), positionSpanSizeMapping.get(position) + (positionOffsetMapping.get(position) ? rightOffsetOnItemDecorForHZigZagType : 0));
                        }
                        return 0;
                    }
                });
                this.setLayoutManager(legendLayoutManager);
                legendCellDecorator.orientation = Orientation.HORIZONTAL_ZIGZAG;
            }
        }
        if (legendActionListener != null) {
            legendActionListener.onLegendLayoutChange();
        }
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setPosition(Position position) {
        this.position = position;

        if (legendActionListener != null) {
            legendActionListener.onLegendLayoutChange();
        }
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Returns null when the adapter is not the discrete one or no entry's label matches.
     */
    public LegendEntry getLegendCellForLabel(String label) {
        if (this.getAdapter() != null && this.getAdapter() instanceof LegendViewAdapter) {
            return ((LegendViewAdapter) this.getAdapter()).getLegendForLabel(label);
        }
        return null;
    }

    /**
     * Returns the adapter's own list for the discrete adapter; otherwise a new empty list.
     */
    public List<LegendEntry> getLegendEntries() {
        if (this.getAdapter() instanceof LegendViewAdapter) {
            return ((LegendViewAdapter) this.getAdapter()).legend;
        }
        return new ArrayList<>();
    }

    /**
     * Casts to LinearLayoutManager, which GridLayoutManager extends, so a layout manager must
     * already be set.
     */
    private int getCurrentScrollOrientation() {
        return ((LinearLayoutManager) this.getLayoutManager()).getOrientation();
    }

    public void setContinuousLegend(boolean continuousLegend) {
        this.continuousLegend = continuousLegend;
    }

    public boolean isContinuousLegend() {
        return continuousLegend;
    }

    public void setRangeSliderConfig(RangeSliderConfig rangeSliderConfig) {
        this.rangeSliderConfig = rangeSliderConfig;
    }

    public RangeSliderConfig getRangeSliderConfig() {
        return rangeSliderConfig;
    }

    /**
     * These overrides return the computed centering offsets in place of the view's own padding,
     * and RecyclerView's layout manager reads padding through them.
     */
    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public LegendLabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(LegendLabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * The cell's tag holds the label set in the adapter's bind, and the entry is found by that
     * label. An available entry asks for disable and an unavailable one asks for enable. This view
     * never flips isAvailable itself. Nothing happens without a listener.
     */
    @Override
    public void OnItemClick(View view) {
        if (legendActionListener == null) {
            return;
        }
        LegendEntry legend = getLegendCellForLabel((String) view.getTag());
        if (legend.isAvailable) {
            if (legendActionListener != null) {
                legendActionListener.onLegendCellDisable(legend);
            }
        } else {
            if (legendActionListener != null) {
                legendActionListener.onLegendCellEnable(legend);
            }
        }
    }

    /**
     * Horizontal mode gives a 100 px right gap and vertical mode a 50 px bottom gap, except after
     * the last item. Zigzag gives a right gap only to flagged positions other than the last, and a
     * 50 px bottom gap to every cell.
     */
    private class LegendCellDecorator extends RecyclerView.ItemDecoration {
        public Orientation orientation = Orientation.HORIZONTAL;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (orientation == Orientation.HORIZONTAL) {
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = 100;
                }

            } else if (orientation == Orientation.HORIZONTAL_ZIGZAG) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition != parent.getAdapter().getItemCount() - 1) {
                    if (positionOffsetMapping.containsKey(adapterPosition)) {
                        if (positionOffsetMapping.get(adapterPosition)) {
                            outRect.right = rightOffsetOnItemDecorForHZigZagType;
                        }
                    }
                }
                outRect.bottom = bottomOffsetOnItemDecorForHZigZagType;
            } else {
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = 50;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (continuousLegend) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Receives toggle requests from cell clicks, and notice of orientation or position changes so
     * the host can lay out again.
     */
    public interface LegendActionListener {
        void onLegendCellDisable(LegendEntry entry);

        void onLegendCellEnable(LegendEntry entry);

        void onLegendLayoutChange();
    }
}
