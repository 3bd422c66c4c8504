package com.zoho.charts.plot.tooltip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.TooltipEntry;
import com.zoho.charts.plot.utils.Utils;

import java.util.List;

/**
 * The view class of the chart tooltip
 */
public class TooltipView extends RecyclerView {
    /**
     * Gap in pixels placed after every horizontal cell except the last; it is also counted in the
     * centering width.
     */
    public int cellHorizontalSpace = 50;
    private final TooltipDecorator tooltipDecorator;
    private TooltipEntry tooltipEntry;
    private boolean enable = true;
    private ToolTipAdapter toolTipAdapter;
    private ToolTipType type = ToolTipType.HORIZONTAL;
    private ToolTipDataChangeListener changeListener;
    private final GestureDetector gestureDetector;
    private TooltipTapListener tapListener;
    private List<Entry> entry;
    private int paddingTop = 0, paddingBottom = 0, paddingLeft = 0, paddingRight = 0;

    /**
     * Instantiates a new TooltipView.
     *
     * @param context the context
     */
    public TooltipView(Context context) {
        super(context);
        this.tooltipDecorator = new TooltipDecorator();
        gestureDetector = new GestureDetector(new TooltipTapGesture());
        this.toolTipAdapter = new ToolTipAdapter(getContext(), type);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setHorizontalFadingEdgeEnabled(true);
        setAdapter(toolTipAdapter);
        init();
    }

    /**
     * Instantiates a new TooltipView.
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    public TooltipView(Context context, AttributeSet attrs) {
        // Unlike the single-argument constructor, these constructors set no layout manager or
        // adapter; call setType before loading data.
        super(context, attrs);
        this.tooltipDecorator = new TooltipDecorator();
        gestureDetector = new GestureDetector(new TooltipTapGesture());
        this.toolTipAdapter = new ToolTipAdapter(getContext(), type);
        init();
    }

    /**
     * Instantiates a new TooltipView.
     *
     * @param context     the context
     * @param attrs       the attribute set
     * @param defStyleAttr the default style attribute
     */
    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tooltipDecorator = new TooltipDecorator();
        gestureDetector = new GestureDetector(new TooltipTapGesture());
        this.toolTipAdapter = new ToolTipAdapter(getContext(), type);
        init();
    }

    /**
     * Initialize TooltipView.
     */
    public void init() {
        addItemDecoration(tooltipDecorator);
        setFadingEdgeLength(200);
    }

    /**
     * Returns whether this view is enabled.
     *
     * @return {@code true} if this view is visible, {@code false} otherwise
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Sets this tooltip to be visible or invisible.
     *
     * @param enable {@code true} if this view is visible, {@code false} otherwise
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) setVisibility(VISIBLE);
        else setVisibility(GONE);

    }

    /**
     * Sets a TooltipTapListener.
     */
    public void setTapListener(TooltipTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Sets a ToolTipDataChangeListener.
     */
    public void setDataChangeListener(ToolTipDataChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    /**
     * Sets the ToolTipType to be used by this view.  It can be either be {@link ToolTipType#HORIZONTAL} or {@link ToolTipType#VERTICAL}.
     */
    public void setType(ToolTipType type) {
        this.type = type;
        if (type == ToolTipType.HORIZONTAL) {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
            setHorizontalFadingEdgeEnabled(true);
            setVerticalFadingEdgeEnabled(false);
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
            setHorizontalFadingEdgeEnabled(false);
            setVerticalFadingEdgeEnabled(true);
        }
        // A new adapter is made because the type is fixed when the adapter is created; any entry
        // loaded earlier is dropped.
        this.toolTipAdapter = new ToolTipAdapter(getContext(), this.type);
        setAdapter(toolTipAdapter);
    }

    /**
     * Reset the tooltip view and set the entries for this view.
     */
    public void reLoadToolTip(List<Entry> entry) {
        this.entry = entry;
        if (this.entry == null) {
            toolTipAdapter.clear();
            toolTipAdapter.notifyDataSetChanged();
            return;
        }
        // Without a change listener, non-null entries do not update the cells.
        if (changeListener != null) {
            this.tooltipEntry = changeListener.onTooltipDataChange(entry);
            if (this.tooltipEntry == null) {
                toolTipAdapter.clear();
                toolTipAdapter.notifyDataSetChanged();
                return;
            }
            toolTipAdapter.setTooltipEntry(tooltipEntry);
            // The padding is computed after the entry is set, because the width measurement reads
            // tooltipEntry.
            updatePadding();
            // The adapter is set again so the layout picks up the new padding returned by the
            // getPadding overrides.
            setAdapter(toolTipAdapter);
            toolTipAdapter.notifyDataSetChanged();
        }

    }

    public void updatePadding() {
        try {
            // This throw exists only to reach the logging branch below; any other exception also
            // lands there.
            if (getLayoutManager() == null) throw new Exception();
            if (type == ToolTipType.HORIZONTAL) updatePaddingForHorizontal();
            else updatePaddingForVertical();
        } catch (Exception e) {
            Log.e("Tooltip View", "No layout manager is attached");
        }
    }

    private void updatePaddingForHorizontal() {
        if (getAdapter() == null) return;
        tooltipDecorator.type = ToolTipType.HORIZONTAL;
        paddingBottom = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingLeft = 0;
        if (getLayoutParams() != null) {
            int orientationWidth = getWidth();
            // Approximate content width is the cell count times (widest text + gap). For example,
            // 3 cells x (80 + 50) = 390 on a 600px view gives a left padding of 105, plus 25 when
            // there is more than one label.
            int totalWidth = (int) (getAdapter().getItemCount() * (getLongestLabel() + cellHorizontalSpace));
            if (totalWidth < orientationWidth) {
                // When the content is not narrower than the view, paddingLeft stays 0 and the list
                // scrolls.
                paddingLeft = Math.round(orientationWidth / 2f - totalWidth / 2f);
                paddingLeft += tooltipEntry.getLabel().size() > 1 ? cellHorizontalSpace / 2 : 0;
            }
        }
    }

    private void updatePaddingForVertical() {
        if (getAdapter() == null) return;
        tooltipDecorator.type = ToolTipType.VERTICAL;
        paddingBottom = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingLeft = 0;
        if (getLayoutParams() != null) {
            int orientationHeight = getHeight();
            // Cell height is estimated from the label text size alone.
            int totalHeight = (int) (getAdapter().getItemCount() * getCellHeight());
            if (totalHeight < orientationHeight) {
                paddingTop = Math.round(orientationHeight / 2f - totalHeight / 2f);
            }
        }
    }

    private float getLongestLabel() {
        Paint paint = new Paint();
        paint.setTextSize(Utils.convertDpToPixel(tooltipEntry.labelProp.textSize));
        // -999 is returned when both lists are empty.
        int labelWidth = -999, valueWidth = -999;
        for (String label : tooltipEntry.getLabel()) {
            if (Utils.calcTextWidth(paint, label) > labelWidth) {
                labelWidth = Utils.calcTextWidth(paint, label);
            }
        }
        paint.setTextSize(Utils.convertDpToPixel(tooltipEntry.valueProp.textSize));
        for (String value : tooltipEntry.getValue()) {
            if (Utils.calcTextWidth(paint, value) > valueWidth) {
                valueWidth = Utils.calcTextWidth(paint, value);
            }
        }
        return Math.max(labelWidth, valueWidth);
    }

    private float getCellHeight() {
        return Utils.convertDpToPixel(tooltipEntry.labelProp.textSize);
    }

    /**
     * These overrides make RecyclerView use the computed centering padding instead of the values
     * set through setPadding.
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

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            if (tapListener != null) {
                // The raw entries passed to reLoadToolTip are sent, not the converted
                // TooltipEntry.
                tapListener.onToolTipClicked(entry);
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The interface to be used for tooltip data changes.
     */
    public interface ToolTipDataChangeListener {
        /**
         * This will be called with List of Entry when data is changed.
         *
         * @return TooltipEntry.
         */
        TooltipEntry onTooltipDataChange(List<Entry> entry);
    }

    /**
     * The interface to be used for tooltip tap.
     */
    public interface TooltipTapListener {
        /**
         * This will be called with List of Entry when tooltip is clicked.
         */
        void onToolTipClicked(List<Entry> entry);
    }

    /**
     * The enum value for tooltip type.
     */
    public enum ToolTipType {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Decorator class for adding space between each item(cells).
     */
    private class TooltipDecorator extends RecyclerView.ItemDecoration {
        public ToolTipType type = ToolTipType.HORIZONTAL;

        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(rect, view, parent, state);
            // Vertical layouts get no spacing from this decorator.
            if (type == ToolTipType.HORIZONTAL && parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                rect.right = cellHorizontalSpace;
            }
        }
    }


}
