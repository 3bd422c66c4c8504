/*
 * Renders one list row per computer from the given list, showing its name, domain, installation
 * status text and a live-status dot. When the list is empty it draws a single placeholder row
 * instead. With write permission, each drawn row installs a swipe menu creator on the list view.
 * Each drawn row also sets one click listener that maps a tapped menu title to an agent action on
 * that row's resource id. Drawing a row a fixed distance from the end of the loaded data calls the
 * inherited pagination. A separate selection map records toggled positions.
 */
package com.calvodex.desktopcentral.som.computer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.SwipeMenuBuilder;
import com.calvodex.desktopcentral.som.computer.data.SomComputerData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashSet;

public class SomComputerListAdapter extends ListViewAdapter<SomComputerData> {
    /**
     * The same list reference is handed to the superclass; rows and menu actions both index into
     * it by position.
     */
    public ArrayList<SomComputerData> somComputerList;
    private LayoutInflater inflater;
    private Context context;
    public ArrayList<String> resourceIds = new ArrayList<>();
    /**
     * Holds only positions currently marked selected, each mapped to true; a deselected position
     * is deleted rather than stored as false.
     */
    private SparseBooleanArray mSelectedItemsIds;

    private SwipeMenuListView listView;
    /**
     * Fixed at construction; when false, this adapter never installs a menu creator for data rows.
     */
    private boolean somWritePermission;

    public SomComputerListAdapter(Context context, ArrayList<SomComputerData> somComputerList, PageInfo pInfo, String filterCondition, SwipeMenuListView listView, Boolean fetchCount, boolean somWritePermission) {
        super.ListView(context, somComputerList, new SomComputerDetailActivity(), pInfo, filterCondition, fetchCount);

        this.context = context;
        this.listView = listView;
        this.somWritePermission = somWritePermission;
        this.somComputerList = somComputerList;

        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // An empty list still yields one row, the placeholder. The menu creator is cleared first
        // so that row cannot be swiped open with a menu left over from an earlier data row.
        if (somComputerList.size() == 0) {
            listView.setMenuCreator(null);
            View view = inflater.inflate(R.layout.no_data_list_view, null, false);
            // isErrorBoolean comes from the superclass; when set, the placeholder shows the
            // fetch-failure text, otherwise the no-data image.
            if (isErrorBoolean) {
                TextView textView = view.findViewById(R.id.no_data_text);
                textView.setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imgView = view.findViewById(R.id.no_data);
                imgView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            }
            return view;
        } else {
            // A fresh view is inflated on every call and convertView is ignored, so nothing
            // carries over between rows.
            View view = inflater.inflate(R.layout.som_computer_list_view, null, false);

            TextView computerName = view.findViewById(R.id.user);
            TextView domainName = view.findViewById(R.id.count);
            TextView installationStatus = view.findViewById(R.id.numb);
            View statusDisplaycolor = view.findViewById(R.id.status);

            computerName.setText(somComputerList.get(position).resourceName);
            domainName.setText(somComputerList.get(position).domainNetBiosName);
            String computerInstallationStatus = somComputerList.get(position).installationStatus;
            installationStatus.setText(somComputerList.get(position).realInstallationStatus);
            // The raw status code, not the display text, picks the colour: only the Installed
            // value gets the first colour, every other value the second.
            if (computerInstallationStatus.equals(Enums.enumDsStatus.Installed.mValue)) {
                installationStatus.setTextColor(Color.parseColor("#023366"));
            } else {
                installationStatus.setTextColor(Color.parseColor("#f65854"));
            }
            // mutate() gives this row's background its own drawable state, so tinting the dot does
            // not recolour other rows that share the same background resource.
            GradientDrawable d = (GradientDrawable) statusDisplaycolor.getBackground().mutate();
            // colourid is a colour resource id held by the parsed live-status enum value.
            d.setColor(ContextCompat.getColor(context, somComputerList.get(position).computerLiveStatus.colourid));

            // An uninstallation failure counts as installed here, so such a row offers Uninstall
            // again rather than Install.
            if (somWritePermission) {
                // Set Swipe Menu
                boolean isInstalled = computerInstallationStatus.equals(Enums.enumDsStatus.Installed.mValue) || computerInstallationStatus.equals(Enums.enumDsStatus.UnInstallationfailure.mValue);
                // The menu creator is set on the whole list view for each row drawn; the list builds
                // this row's menu with it right after this call, so the menu follows this row's status.
                setSwipeMenu(isInstalled);
            }

            // Handled swipe menu item Click Listener
            listView.setOnMenuItemClickListener((position1, menu, index) -> {
                // The listener is replaced on every row draw but uses position1 from the callback,
                // not this row's position, so whichever listener was set last serves every row. A
                // one-element set is built because each action method takes a set of resource ids.
                HashSet<String> resIdSet = new HashSet<>();
                resIdSet.add(somComputerList.get(position1).resourceId);
                // Titles are compared by content with the resource strings. If none matches, the
                // tap is tracked nowhere and no action runs.
                if (TextUtils.equals(menu.getMenuItem(index).getTitle(), context.getString(R.string.dc_mobileapp_som_comp_install))) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.install_agent);
                    SomComputersActionClass.installAgent(context, resIdSet);
                } else if (TextUtils.equals(menu.getMenuItem(index).getTitle(), context.getString(R.string.dc_mobileapp_som_comp_uninstall))) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.uninstall_agent);
                    SomComputersActionClass.uninstallAgent(context, resIdSet);
                } else if (TextUtils.equals(menu.getMenuItem(index).getTitle(), context.getString(R.string.dc_mobileapp_som_comp_remove))) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.som_computers.remove_agent);
                    SomComputersActionClass.removeComputer(context, resIdSet);
                }
                return false;
            });

            // With 50 rows loaded, drawing position 25 (50 - 25) requests the next page, provided
            // 25 is below Page.total. With fewer than 25 rows the target is negative, so
            // pagination never fires from here.
            if (position < Page.total && position == somComputerList.size() - 25) {
                doPagination();
            }
            return view;
        }
    }

    /**
     * Builds parallel lists of titles, colour ids and widths, then installs the resulting creator
     * on the list view, replacing any earlier one.
     */
    private void setSwipeMenu(boolean isInstalled) {
        ArrayList<String> menuString = new ArrayList<>();
        // When isPMP and a cloud connection both hold, only Remove is offered. Otherwise the first
        // item is Uninstall for installed rows and Install for the rest.
        if (!(BuildConfigConstants.isPMP(context) && Utilities.isCloudConnection(context))) {
            if (isInstalled) {
                menuString.add(context.getString(R.string.dc_mobileapp_som_comp_uninstall));
            } else {
                menuString.add(context.getString(R.string.dc_mobileapp_som_comp_install));
            }
        }
        menuString.add(context.getString(R.string.dc_mobileapp_som_comp_remove));

        ArrayList<Integer> imageResources = new ArrayList<>();
        // Colours pair with titles by index: orange with Uninstall, green with Install, red with
        // Remove.
        imageResources.add(isInstalled ? R.color.orange : com.zoho.chatbotclient.R.color.green);
        imageResources.add(R.color.red);

        ArrayList<Integer> SwipeMenuWidth = new ArrayList<>();
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        // On tablets 285 dp is subtracted first. The dp width is converted to pixels, cast to int,
        // divided by four with integer division and capped at 300. For example, a 400 dp phone at
        // density 2.0 gives 800 / 4 = 200 pixels.
        int menuWidth = Math.min(300, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Utilities.isTablet(context.getResources()) ? (screenWidthDp - 285) : screenWidthDp, context.getResources().getDisplayMetrics()) / 4);
        SwipeMenuWidth.add(menuWidth);
        SwipeMenuWidth.add(menuWidth);
        SwipeMenuBuilder swipeMenuBuilder = new SwipeMenuBuilder(context, SwipeMenuWidth, menuString, imageResources);
        listView.setMenuCreator(swipeMenuBuilder.creator);
    }

    /**
     * An unselected position is stored as true, since it puts !false. A selected one is deleted,
     * and a redraw is requested either way. Two calls with the same position restore the original
     * state.
     */
    public void toggleSelection(int position) {
        if (!mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.put(position, !mSelectedItemsIds.get(position));
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }
}
