/*
 * Keeps the bitmap it is given and shows it with CENTER_CROP, so the frame shows the same centred
 * square that getImageCoordinates computes. getBitmap cuts that square out of the kept bitmap.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashMap;

/**
 * Shows a photo filling a square frame; the crop is the centred square of the photo.
 */
public class PhotoCropView extends AppCompatImageView {
    private Bitmap source;

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBitmap(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * The cropped square of the photo, or null before a photo is set.
     */
    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        HashMap<String, Integer> crop = getImageCoordinates();
        // The result is a size-by-size bitmap taken from the kept source, not from what is drawn
        // on screen.
        return Bitmap.createBitmap(source, crop.get("x"), crop.get("y"), crop.get("width"), crop.get("height"));
    }

    /**
     * The crop in the photo's pixels: "x", "y", "width" and "height".
     */
    public HashMap<String, Integer> getImageCoordinates() {
        HashMap<String, Integer> crop = new HashMap<>();
        // The side of the square is the shorter edge of the photo. With no photo, all four values
        // are 0.
        int size = source == null ? 0 : Math.min(source.getWidth(), source.getHeight());
        // For a 400 by 300 photo, size is 300, x is (400 - 300) / 2 = 50 and y is 0.
        crop.put("x", source == null ? 0 : (source.getWidth() - size) / 2);
        crop.put("y", source == null ? 0 : (source.getHeight() - size) / 2);
        crop.put("width", size);
        crop.put("height", size);
        return crop;
    }
}
