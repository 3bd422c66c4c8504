/*
 * Pairs a toolbar title with the ordered rows shown under it on a detail screen, both stored as
 * given.
 */
package com.calvodex.desktopcentral.Common.Data;

import java.util.ArrayList;

public class DetailViewData {
    public String toolBarTitle;
    public ArrayList<DetailViewListItem> detailViewListItems;

    public DetailViewData(String toolBarTitle, ArrayList<DetailViewListItem> detailViewListItems) {
        this.toolBarTitle = toolBarTitle;
        this.detailViewListItems = detailViewListItems;
    }
}
