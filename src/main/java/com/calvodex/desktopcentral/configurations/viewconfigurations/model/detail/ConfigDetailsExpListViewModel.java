/*
 * Describes one entry of an expandable detail list: either a single key/value row or a titled
 * group of child rows. The first constructor sets only the row and keeps the empty group defaults.
 * The second sets the group and its two display flags, while the row keeps its placeholder item.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigDetailsExpListViewModel implements Serializable {

    public String groupTitle = "";
    public ArrayList<DetailViewListItem> childItems = new ArrayList<>();
    public DetailViewListItem detailViewItem = new DetailViewListItem("","","",false);
    public boolean isHideAndExpandList = false;
    public boolean isAlwaysExpandableList = false;
    public ConfigDetailsExpListViewModel(DetailViewListItem detailViewItem) {
        this.detailViewItem = detailViewItem;
    }

    public ConfigDetailsExpListViewModel(boolean isHideAndExpandList, boolean isAlwaysExpandableList, String groupTitle, ArrayList<DetailViewListItem> childItems) {
        this.isHideAndExpandList = isHideAndExpandList;
        this.isAlwaysExpandableList = isAlwaysExpandableList;
        this.groupTitle = groupTitle;
        this.childItems = childItems;
    }

}
