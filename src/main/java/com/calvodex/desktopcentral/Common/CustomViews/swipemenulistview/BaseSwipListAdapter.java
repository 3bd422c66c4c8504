package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Adapter that lets subclasses decide per item whether the swipe menu is shown.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * indicate whether the menu can display
	 * 
	 * @param position
	 *            item position
	 * @return true if the menu can display, else hidden
	 */
	public boolean getSwipEnableByPosition(int position) {
		// Defaults to allowing the menu for every position; subclasses override this to block it
		// for chosen rows.
		return true;
	}

}
