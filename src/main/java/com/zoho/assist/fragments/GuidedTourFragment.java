/*
 * Runs a paged tour in a ViewPager with a circular page indicator, driven by swipes or a next
 * arrow. The tour closes on the skip button, on the next arrow pressed at the last page, or when a
 * drag ends idle at position 6. The page listener tracks the last scrolled position and whether a
 * drag is in progress, and both cases reuse the skip button's click. When shown as a dialog, skip
 * dismisses it. When embedded with no dialog, it starts StartScreen as a fresh task and finishes
 * the host activity.
 */
package com.zoho.assist.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.zoho.assist.R;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.adapters.GuidedTourPagerAdapter;
import com.zoho.assist.viewpager.CircularPageIndicator;

public class GuidedTourFragment extends DialogFragment {

    private static final String TAG = "GuidedTourFragment";
    View v;
    ViewPager mPager;

    /**
     * Set when a drag starts (state 1) and cleared when the pager starts settling (state 2). It is
     * still true at idle (state 0) only when a drag ends with no settling phase.
     */
    boolean listen = false;
    /**
     * Stays -1 until the first scroll callback, so an early idle state cannot match the close
     * check.
     */
    int finalPosition = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.guided_tour_fragment, container, false);

        final GuidedTourPagerAdapter mAdapter = new GuidedTourPagerAdapter(getActivity(), getChildFragmentManager());

        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);



        final CircularPageIndicator mIndicator = (CircularPageIndicator) v.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        final Button skip = (Button)v.findViewById(R.id.skip_button);
        ImageView nextPage = (ImageView) v.findViewById(R.id.goto_next);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Holds the index of the first visible page, which is the resting page once
                // scrolling stops.
                finalPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) {
                    listen = true;
                }
                if (state == 2) {
                    listen = false;
                }

                // A drag that settles on the last page closes the tour
                if (state == 0 && listen) {
                    if (finalPosition == 6) {
                        skip.performClick();
                    }
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                // getDialog() returns null when this DialogFragment is used as an ordinary
                // embedded fragment rather than shown as a dialog.
                if (getDialog() == null) {
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    // Clears the current task so that StartScreen becomes its only activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getDialog().dismiss();
                }
            }
        });

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a tour of 7 pages, on index 6 the next item is 7, which equals the count, so
                // skip is clicked. setCurrentItem still runs afterwards, and ViewPager clamps 7 to
                // the last page.
                int pageNumber = getNextItem();
                if (pageNumber ==  mAdapter.getCount())
                {
                    skip.performClick();
                }

                mPager.setCurrentItem(pageNumber, true);

            }
        });



        return v;
    }

    private int getNextItem() {
        int pageNumber = mPager.getCurrentItem();
        return pageNumber+1;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // As a dialog, the tour fills the whole window.
            dialog.getWindow().setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        }
    }
}
