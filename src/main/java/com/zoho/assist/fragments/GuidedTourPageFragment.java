/*
 * Renders one tour page with an image, a title and a background color. newInstance sets the fields
 * directly and not through arguments. onSaveInstanceState therefore writes all three to the
 * Bundle, and onCreate reads back each key that is present, which keeps a page correct when the
 * system recreates it. Without saved state, the defaults are -1 for the image, an empty title and
 * color 0.
 */
package com.zoho.assist.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.assist.R;

public final class GuidedTourPageFragment extends Fragment {
    private static final String KEY_CONTENT = "GuidedTourPageFragment:Content";
    private static final String KEY_BG = "GuidedTourPageFragment:Background";
    private static final String KEY_STRING = "GuidedTourPageFragment:String";
    private int mImgResId = -1;
    private String mImgTitle = "";
    /**
     * An ARGB color int; the default 0 is fully transparent.
     */
    private int mBgColor = 0;
    
    public static GuidedTourPageFragment newInstance(int img, String title, int color) {
        GuidedTourPageFragment fragment = new GuidedTourPageFragment();
        fragment.mImgResId = img;
        fragment.mImgTitle = title;
        fragment.mBgColor = color;
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked on its own, so a missing key keeps the value the field already has.
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mImgResId = savedInstanceState.getInt(KEY_CONTENT);
        }
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_STRING)) {
            mImgTitle = savedInstanceState.getString(KEY_STRING);
        }   
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_BG)) {
            mBgColor = savedInstanceState.getInt(KEY_BG);
        }   
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {  
             
        LinearLayout l = (LinearLayout) inflater.inflate(
                R.layout.guided_tour_page_fragment, container, false);
        ImageView iv = (ImageView) l.findViewById(R.id.guide_img);
        TextView text = (TextView) l.findViewById(R.id.guide_title);
        LinearLayout llRoot = (LinearLayout) l.findViewById(R.id.guided_tour_root);
        llRoot.setBackgroundColor(mBgColor);
        text.setText(mImgTitle);
        BitmapFactory.Options options = new BitmapFactory. Options();
        // Decodes at half the width and height, a quarter of the pixels, e.g. a 1200x800 image
        // becomes 600x400.
        options.inSampleSize = 2;
        Bitmap b = BitmapFactory.decodeResource(getResources(), mImgResId, options);
        iv.setImageBitmap(b);
        return l;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate reads back.
        outState.putInt(KEY_CONTENT, mImgResId);
        outState.putInt(KEY_BG, mBgColor);
        outState.putString(KEY_STRING, mImgTitle);
    }
}
