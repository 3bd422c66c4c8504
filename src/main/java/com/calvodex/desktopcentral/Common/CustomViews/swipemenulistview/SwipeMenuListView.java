/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row view inside a SwipeRow
 * and asks the menu creator for that row's buttons on every bind. onInterceptTouchEvent notes
 * where a gesture starts and closes an open row elsewhere. onTouchEvent then decides once per
 * gesture whether it is a horizontal swipe. openRow is the single row whose menu shows, and
 * smoothOpenMenu and smoothCloseMenu keep it so. Rows read the menu creator only in bind, so it
 * must be set before rows are bound.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.core.content.ContextCompat;

/**
 * A ListView whose rows, swiped to the left, show the buttons that the menu creator puts in
 * their swipe menu; swiped to the right (or another row touched) the menu closes again. A tap
 * on a button is passed to the menu item click listener with the row's position.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to leave the menu open after the tap; false, or no listener at all, closes it.
     * index is the button's place in menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger may move before the gesture can count as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * List position under the last ACTION_DOWN, headers included, or INVALID_POSITION over empty
     * space.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * Reset on every down; once set, the gesture is claimed as horizontal until up or cancel.
     */
    private boolean swiping;
    /**
     * The row whose menu is showing, or null.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through so the list can be emptied; any other adapter is wrapped so its rows
        // become SwipeRows.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at this list position, if it is on screen.
     */
    public void smoothOpenMenu(int position) {
        // The child index is the list position minus the first visible position, so with row 10 at
        // the top, position 12 is child 2. Off-screen positions give null and header views are not
        // SwipeRows, so nothing opens for them.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow) {
            if (openRow != null && openRow != child) {
                openRow.close();
            }
            openRow = (SwipeRow) child;
            openRow.open();
        }
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            View touched = getChildAt(touchPosition - getFirstVisiblePosition());
            // Touching empty space gives INVALID_POSITION and a null child, which also closes the
            // open row.
            if (openRow != null && touched != openRow) {
                smoothCloseMenu();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a slop of 16 px, dx = -30 and dy = 10 starts a swipe, while dx = -30 and dy
                // = 40 does not and is left to the list.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // Left opens only where canSwipe allows; right closes whichever row is open,
                    // not only the touched one.
                    if (dx < 0) {
                        if (canSwipe(touchPosition)) {
                            smoothOpenMenu(touchPosition);
                        }
                    } else {
                        smoothCloseMenu();
                    }
                }
                if (swiping) {
                    // Consuming moves while swiping keeps the list from scrolling along with the
                    // swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The list sees the gesture end as a cancel, so it drops its pressed state and
                    // does not take the swipe as a tap on the row. The copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canSwipe(int position) {
        // Without a menu creator a row has no buttons, so there is nothing to open.
        if (position == INVALID_POSITION || menuCreator == null) {
            return false;
        }
        // The adapter the list holds may be its header wrapper around MenuAdapter, so up to two
        // wrappers are peeled to reach the adapter given to setAdapter.
        ListAdapter adapter = getAdapter() instanceof WrapperListAdapter ? ((WrapperListAdapter) getAdapter()).getWrappedAdapter() : getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseSwipListAdapter) {
            // The adapter index is the list position less the header count: with one header, list
            // position 3 asks about item 2.
            return ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position - getHeaderViewsCount());
        }
        // Adapters that are not BaseSwipListAdapter let every row swipe.
        return true;
    }

    /**
     * A row: its content over the swipe menu's buttons, which show when the content slides left.
     */
    private class SwipeRow extends FrameLayout {
        /**
         * Added before the content and aligned to the end, so the content draws on top and hides
         * the buttons until it slides left.
         */
        private final LinearLayout menuView;
        private View content;
        private int position;
        private SwipeMenu menu;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            menuView.setVisibility(GONE);
        }

        /**
         * Runs on every getView, new row or recycled. position is refreshed each time, so button
         * taps report the row's current position.
         */
        void bind(View newContent, int position) {
            this.position = position;
            // A recycled row usually gets its own content view back from the adapter, so the view
            // is only swapped when the adapter returns another one.
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A recycled row may have been left open, so its content is snapped back and the menu
            // hidden before the new buttons go in.
            close();
            menuView.removeAllViews();
            // A fresh menu on each bind means the creator fills every row separately and old
            // buttons never carry over.
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                // 0 stands for no background resource and is skipped.
                if (item.getBackground() != 0) {
                    button.setBackgroundColor(ContextCompat.getColor(getContext(), item.getBackground()));
                }
                final int index = i;
                button.setOnClickListener(v -> {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(SwipeRow.this.position, menu, index);
                    if (!keepOpen) {
                        smoothCloseMenu();
                    }
                });
                // The width comes from the item in pixels, and the height fills the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        void open() {
            menuView.setVisibility(VISIBLE);
            // Measured with unspecified size, the menu is as wide as its buttons together: two 180
            // px items slide the content 360 px left over 200 ms.
            menuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            content.animate().translationX(-menuView.getMeasuredWidth()).setDuration(200).start();
        }

        void close() {
            if (content != null) {
                // Cancelling a running open animation first keeps it from moving the content again
                // after the reset.
                content.animate().cancel();
                content.setTranslationX(0);
            }
            menuView.setVisibility(GONE);
        }
    }

    /**
     * Puts each row of the given adapter into a SwipeRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            // A recycled row offers its old content to the wrapped adapter as convertView. A new
            // row has null content, so that adapter makes a fresh view.
            View content = adapter.getView(position, row.content, parent);
            row.bind(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so a recycled SwipeRow's content is of the type the
            // wrapped adapter expects.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
