/*
 * Supplies a ViewPager with a fixed list of ListView pages. A page is added to the container when
 * the pager asks for its position and removed when the pager discards it, and the page view itself
 * is the key object the pager tracks.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CustomPagerAdapter<T> extends PagerAdapter {

    private ArrayList<ListView> pages;

    ArrayList<T> Infos;

    public CustomPagerAdapter(Context context, ArrayList<ListView> pages, TextView No_data, ArrayList<T> infos) {

        this.pages = pages;
        this.Infos = infos;

    }

    /**
     * Returns the attached view as the page key, which isViewFromObject then matches by equality.
     */
    public Object instantiateItem(ViewGroup collection, int position) {

        View view = pages.get(position);
        collection.addView(view);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the pages
        // already created.
        return super.getItemPosition(object);
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }
}
