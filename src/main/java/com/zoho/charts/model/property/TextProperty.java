package com.zoho.charts.model.property;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Plain holder of label text settings; every field is public and mutable. Defaults are size 15,
 * black, no typeface and a maximum length of 999.
 */
public class TextProperty {
    /**
     * The font style to be used for the text.
     */
    public Typeface typeface = null;
    /**
     * The font size to be used for the text.
     */
    public int textSize = 15;
    /**
     * The font color to be used for the text.
     */
    public int color = Color.BLACK;
    /**
     * The maximum length to be used for the text.
     */
    public int maxLength=999;

    /**
     * constructor to set TextProperty
     */
    public TextProperty() {
    }

    /**
     * constructor to set TextProperty
     *
     * @param textSize The text size to set.
     */
    public TextProperty(int textSize) {
        this.textSize = textSize;
    }

    /**
     * constructor to set TextProperty
     *
     * @param textSize  The text size to set.
     * @param textColor The text color to set.
     */
    public TextProperty(int textSize, int textColor) {
        // Delegates so the size is set the same way as in the one-argument constructor before the
        // color is applied.
        this(textSize);
        this.color = textColor;
    }
}
