/*
 * Supplies the intro pager with a new IntroductionMessageFragment for each position, copying that
 * position's description and image from the shared page list. The page count is the list's size.
 */
package com.calvodex.desktopcentral.introduction;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IntroductionMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ViewPagerModel> pages;

    IntroductionMessageViewPagerAdapter(FragmentManager fm, ArrayList<ViewPagerModel> pages) {
        // Only the visible slide reaches the resumed state; the other slides stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        IntroductionMessageFragment viewPagerFragment = new IntroductionMessageFragment();
        viewPagerFragment.message = pages.get(position).description;
        viewPagerFragment.imageResource = pages.get(position).imageResource;
        return viewPagerFragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

}
