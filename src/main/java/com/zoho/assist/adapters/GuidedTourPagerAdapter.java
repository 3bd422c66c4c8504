/*
 * Supplies guided-tour pages to a FragmentPagerAdapter, each a GuidedTourPageFragment built from
 * an image, a ConstantStrings.CONTENT text and a background colour at the same index. The
 * constructor chooses the image set from the isTablet resource and fills two static arrays, so
 * every construction replaces them for all instances.
 */
package com.zoho.assist.adapters;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zoho.assist.R;
import com.zoho.assist.fragments.GuidedTourPageFragment;
import com.zoho.assist.util.ConstantStrings;

public class GuidedTourPagerAdapter extends FragmentPagerAdapter {

 protected static int[] resid = null;
 protected static int[] bgColors = null;
 public GuidedTourPagerAdapter(Activity activity, FragmentManager fm) {
  super(fm);

  // The tablet and phone image sets differ only at the first and fifth pages.
  boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);

  if(isTablet) {
   resid=new int[] { R.drawable.guided_tour_1_tablet,
     R.drawable.guided_tour_2, R.drawable.guided_tour_3,
     R.drawable.guided_tour_4, R.drawable.guided_tour_7a,
     R.drawable.guided_tour_5, R.drawable.guided_tour_6 };
  } else {
   resid=new int[] { R.drawable.guided_tour_1,
     R.drawable.guided_tour_2, R.drawable.guided_tour_3,
     R.drawable.guided_tour_4, R.drawable.guided_tour_7b,
     R.drawable.guided_tour_5, R.drawable.guided_tour_6 };
  }

  // The pages alternate between white and a near-white grey, except that the fifth and sixth pages
  // are both white.
  bgColors=new int[] { Color.parseColor("#ffffff"), //NO i18N
    Color.parseColor("#fbfbfb"), Color.parseColor("#ffffff"), //NO i18N
    Color.parseColor("#fbfbfb"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), //NO i18N
    Color.parseColor("#fbfbfb") }; //NO i18N
 }

 @Override
 public Fragment getItem(int position) {
  // All three arrays are indexed by the same position. resid and bgColors hold seven entries each,
  // while the page count comes from CONTENT's length.
  return (GuidedTourPageFragment.newInstance(resid[position], ConstantStrings.CONTENT[position], bgColors[position]));
 }

 @Override
 public int getCount() {
  return ConstantStrings.CONTENT.length;
 }

 @Override
 public CharSequence getPageTitle(int position) {
  return ConstantStrings.CONTENT[position];
 }
}
