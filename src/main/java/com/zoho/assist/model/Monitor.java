/*
 * An immutable value: the constructor stores all eight numbers and nothing changes them
 * afterwards.
 */
package com.zoho.assist.model;

/**
 * One monitor of the remote computer as the agent reports it: its index and its edges in the
 * remote desktop's coordinates, with the size and the position in the report.
 */
public class Monitor {
    private final int index;
    private final int bottom;
    private final int top;
    private final int right;
    private final int left;
    /**
     * Width and height are stored as given, not computed from the edges, so nothing here makes
     * them equal right minus left or bottom minus top.
     */
    private final int width;
    private final int height;
    private final int position;

    public Monitor(int index, int bottom, int top, int right, int left, int width, int height, int position) {
        this.index = index;
        this.bottom = bottom;
        this.top = top;
        this.right = right;
        this.left = left;
        this.width = width;
        this.height = height;
        this.position = position;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

}
