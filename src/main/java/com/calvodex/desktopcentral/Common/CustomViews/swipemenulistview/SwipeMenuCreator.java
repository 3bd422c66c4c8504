/*
 * Single-method callback that receives a SwipeMenu through create; implementations decide what to
 * do with it.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
