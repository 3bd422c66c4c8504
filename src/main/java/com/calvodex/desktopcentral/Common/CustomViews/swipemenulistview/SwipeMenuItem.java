/*
 * A plain holder that SwipeMenuListView reads when it builds a row's buttons. Nothing is checked
 * on set, and ints that are never set stay 0.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;

/**
 * One button of a row's swipe menu: its title, title size and colour, width in pixels and
 * background colour resource.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleSize;
    /**
     * A colour value rather than a resource id, since it goes straight to setTextColor.
     */
    private int titleColor;
    /**
     * Width in pixels for the button's layout params; left at 0, the button gets no width.
     */
    private int width;
    private int background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        // Passed to TextView.setTextSize, so it is read as scaled pixels.
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The background colour resource.
     */
    public int getBackground() {
        return background;
    }

    /**
     * 0 means none, and the list then leaves the button's background untouched; any other value
     * must be a colour resource id for ContextCompat.getColor.
     */
    public void setBackground(int background) {
        this.background = background;
    }
}
