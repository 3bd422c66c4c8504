/*
 * Builds a swipe menu with one button per title, styled with white text at size 15. Widths, labels
 * and background colours come from three lists passed to the constructor and are read by index
 * when the menu is created.
 */
package com.calvodex.desktopcentral.Patch;

import android.content.Context;
import android.graphics.Color;

import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuCreator;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;

public class SwipeMenuBuilder {
    private Context context;

    private ArrayList<Integer> size;
    private ArrayList<String> title;
    private ArrayList<Integer>colour;

    /**
     * Reads the fields when create runs, not at construction, so later changes to the passed lists
     * show up in menus made afterwards. size and colour need at least as many entries as title, or
     * get throws IndexOutOfBoundsException.
     */
    public SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create one item per title
            for(int i=0;i<title.size();i++) {
                SwipeMenuItem openItem = new SwipeMenuItem(context);
                openItem.setWidth(size.get(i));
                openItem.setTitle(title.get(i));

                openItem.setBackground(colour.get(i));
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        }
    };

    public SwipeMenuBuilder(Context context, ArrayList<Integer> size, ArrayList<String> title, ArrayList<Integer>colour) {
        this.size = size;
        this.context = context;
        this.title = title;
        this.colour = colour;
    }
}
