/*
 * Subclasses call super.onCreate first. It inflates the shared layout, fills the public view
 * fields and builds navigationDrawer, which every other method here needs. buildDrawerItems
 * chooses the drawer items from the user's read permissions, isRAP and feature checks, and gives
 * them the identifiers that screenOf maps to activities. A tap goes to onDrawerItemClicked, which
 * either closes the drawer when the item is the screen already showing, or starts the target
 * screen and finishes this one unless it is a root screen. Picking a customer goes through
 * selectCustomer, which stores the choice in AppState before calling onCustomerChanged.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.desktopcentral.Common.CustomViews.CustomerSelectorDrawerItem;
import com.calvodex.desktopcentral.Common.CustomViews.CustomerViewDrawerItem;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.SoftwareMeteringActivity;
import com.calvodex.desktopcentral.Inventory.Summary.InventorySummaryActivity;
import com.calvodex.desktopcentral.configurations.ConfigurationsUtility;
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity;
import com.calvodex.desktopcentral.dashboard.DashBoardActivity;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.remoteoffice.SomRemoteOfficeActivity;
import com.calvodex.desktopcentral.som.summary.SomSummaryActivity;
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.activity.SDConfigActivity;
import com.calvodex.desktopcentral.supportandsettings.ContactUs;
import com.calvodex.desktopcentral.supportandsettings.Settings;
import com.calvodex.desktopcentral.tools.commandprompt.CmdActivity;
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity;
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity;
import com.calvodex.desktopcentral.tools.wol.WolActivity;
import com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity;
import com.calvodex.remoteaccessplus.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DC screens that live in the navigation drawer. It lays out the toolbar with its
 * title, the frame the screen inflates its content into and the snackbar anchor, and builds the
 * drawer: the MSP customer selector, the dashboard, the modules the user may read (groups 1 SoM,
 * 2 inventory, 4 tools, 9 software deployment, 11 configurations, 12 mobile devices) and
 * notifications, settings and contact us. A drawer item's identifier is the one the screens mark
 * with setItemSelectedInNavDrawer; a group's sub items are numbered group * 100 + n.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity {

    /**
     * Lies outside every identifier screenOf knows, so tapping the selector row opens no screen
     * and leaves the drawer open for picking a customer.
     */
    private static final long CUSTOMER_SELECTOR_ID = 10000L;

    /**
     * Null until the end of onCreate, so the selection, expand and save methods must not run
     * before that.
     */
    public Drawer navigationDrawer;
    public Toolbar toolbar;
    /**
     * The toolbar's own title is switched off in onCreate, so screens show their title through
     * this view.
     */
    public TextView titleText;
    public FrameLayout frameLayout;
    public View snackBarLayout;

    /**
     * Which tools screen is showing (0 remote control, 1 remote shutdown, 2 wake on LAN), set by
     * the tools screens.
     */
    protected int toolsCurrentPosition = -1;

    /**
     * Which inventory screen is showing (drawer item 201 + n), set by the inventory screens.
     */
    protected int inventoryCurrentPosition = -1;

    /**
     * Which scope-of-management screen is showing (drawer item 101 + n), set by the SoM screens.
     */
    protected int somCurrentPosition = -1;

    private CustomerSelectorDrawerItem customerSelector;
    /**
     * Every customer row is kept here so selectCustomer can clear all radios before checking one.
     * It stays empty unless isMSPCompatible holds.
     */
    private final List<CustomerViewDrawerItem> customerItems = new ArrayList<>();

    /**
     * A root screen is the one the drawer goes back to; other screens close when the drawer
     * opens another.
     */
    protected abstract boolean isRootNavigationActivity();

    /**
     * The MSP customer picked in the drawer has changed.
     */
    protected abstract void onCustomerChanged();

    /**
     * Whether this screen shows the button that opens the voice assistant.
     */
    protected boolean shouldVoiceFabBeVisible() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_drawer_activity);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.toolbar_title);
        frameLayout = findViewById(R.id.frame_layout);
        snackBarLayout = findViewById(R.id.snackbar_view);
        FloatingActionButton voiceAsstBtn = findViewById(R.id.voiceAsstBtn);
        // The button is wired only when the screen allows it and isRAP is false; otherwise it is
        // hidden.
        if (shouldVoiceFabBeVisible() && !BuildConfigConstants.isRAP(this)) {
            voiceAsstBtn.setOnClickListener(view -> startActivity(new Intent(this, ZiaVoiceAsstActivity.class)));
        } else {
            voiceAsstBtn.hide();
        }
        // Set before the drawer is built, which takes the same toolbar for its toggle. The default
        // title is switched off because titleText shows it.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // withSavedInstance restores what onSaveInstanceState wrote, such as the marked item.
        navigationDrawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withSavedInstance(savedInstanceState)
                .addDrawerItems(buildDrawerItems().toArray(new IDrawerItem[0]))
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onDrawerItemClicked(drawerItem))
                .build();
    }

    /**
     * Runs once, in onCreate, so the items reflect the permissions and checks at that moment until
     * the screen is created again.
     */
    private List<IDrawerItem> buildDrawerItems() {
        UserPermissions permissions = new UserPermissions(this);
        List<IDrawerItem> items = new ArrayList<>();

        if (Utilities.isMSPCompatible(this)) {
            // May be null. The selector then shows an empty name and no logo, and no radio starts
            // checked.
            CustomerModel current = AppState.INSTANCE.getCurrentCustomer(this);
            customerSelector = new CustomerSelectorDrawerItem();
            // Not selectable, so tapping it leaves the current screen's item marked.
            customerSelector.withIdentifier(CUSTOMER_SELECTOR_ID).withSelectable(false);
            customerSelector.withName(current != null ? current.getCustomerName() : "");
            if (current != null) {
                customerSelector.setLogoUrl(current.getCustomerLogoPath());
            }
            List<IDrawerItem> subItems = new ArrayList<>();
            for (CustomerModel customer : new CustomerModel().getCustomerData(this)) {
                CustomerViewDrawerItem item = new CustomerViewDrawerItem(customer);
                item.withName(customer.getCustomerName()).withSelectable(false);
                item.setLogoUrl(customer.getCustomerLogoPath());
                // Rows are compared by customer id, so a null current id checks no row.
                item.isRadioSelected = current != null && current.getCustomerId() != null
                        && current.getCustomerId().equals(customer.getCustomerId());
                // Only the radio selects a customer; tapping the row itself reaches
                // onDrawerItemClicked, which opens nothing for it.
                item.withOnRadioClickListener((RadioButton v, int position) -> selectCustomer(item));
                customerItems.add(item);
                subItems.add(item);
            }
            customerSelector.withSubItems(subItems);
            items.add(customerSelector);
        }

        // Dashboard, SoM, inventory, software deployment, configurations and mobile devices are
        // left out whenever isRAP is true; tools, notifications, settings and contact us are not.
        if (!BuildConfigConstants.isRAP(this)) {
            items.add(new PrimaryDrawerItem().withIdentifier(0).withName(R.string.dc_mobileapp_dashboard_title));
            if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SOM)) {
                items.add(group(1, R.string.dc_mobileapp_nav_som,
                        sub(101, R.string.dc_mobileapp_som_summary_title),
                        sub(102, R.string.dc_mobileapp_common_computers),
                        sub(103, R.string.dc_mobileapp_som_remoteffice_title)));
            }
            if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY)) {
                // 203 is not used, so inventory identifiers skip from 202 to 204.
                items.add(group(2, R.string.dc_mobileapp_nav_inventory,
                        sub(201, R.string.dc_inv_common_Inventory_Summary),
                        sub(202, R.string.dc_mobileapp_common_computers),
                        sub(204, R.string.dc_common_SOFTWARE),
                        sub(205, R.string.dc_common_HARDWARE),
                        sub(206, R.string.dc_mdm_inv_licenses),
                        sub(207, R.string.dc_common_SOFTWARE_METERING),
                        sub(208, R.string.dc_common_PROHIBITED_SOFTWARE)));
            }
        }
        // Remote control needs TOOL_RDS, while shutdown, wake on LAN and command prompt need
        // TOOLS. The group is added only if at least one check passed.
        List<IDrawerItem> tools = new ArrayList<>();
        if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS)) {
            tools.add(sub(401, R.string.dc_mobileapp_rc_title));
        }
        if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOLS)) {
            tools.add(sub(402, R.string.dc_mobileapp_remoteshutdown_title));
            tools.add(sub(403, R.string.dc_mobileapp_wol));
            tools.add(sub(404, R.string.action_command_prompt_display_name));
        }
        if (!tools.isEmpty()) {
            items.add(group(4, R.string.dc_mobileapp_nav_tools, tools.toArray(new IDrawerItem[0])));
        }
        if (!BuildConfigConstants.isRAP(this)) {
            if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY)) {
                items.add(group(9, R.string.dc_mobileapp_nav_software_deployment,
                        sub(901, R.string.dc_mobileapp_nav_sd_configurations)));
            }
            // Needs both read permission and checkForConfigModule.
            if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS)
                    && ConfigurationsUtility.checkForConfigModule(this)) {
                items.add(group(11, R.string.dc_mobileapp_nav_configurations,
                        sub(1101, R.string.dc_mobileapp_config_viewConfig_title)));
            }
            // Mobile devices is a top-level item with identifier 12, shown only when the
            // connection is not a cloud one.
            if (permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.MDM_INVENTORY)
                    && !Utilities.isCloudConnection(this)) {
                items.add(new PrimaryDrawerItem().withIdentifier(12).withName(R.string.dc_mobileapp_mdm_devices_activity_title));
            }
        }
        if (NotificationsUtility.checkForNotificationsFeature(this)) {
            items.add(new PrimaryDrawerItem().withIdentifier(7).withName(R.string.dc_mobileapp_notifications_title));
        }
        // Settings and contact us are always added, so the drawer is never empty.
        items.add(new PrimaryDrawerItem().withIdentifier(5).withName(R.string.dc_mobileapp_common_settings));
        items.add(new PrimaryDrawerItem().withIdentifier(6).withName(R.string.dc_mobileapp_contactus_title));
        return items;
    }

    /**
     * Groups are not selectable, so the marked item is always a screen. Their sub items are
     * attached up front, and expanding only shows them.
     */
    private static ExpandableDrawerItem group(long identifier, int name, IDrawerItem... subItems) {
        return new ExpandableDrawerItem().withIdentifier(identifier).withName(name).withSelectable(false).withSubItems(subItems);
    }

    private static IDrawerItem sub(long identifier, int name) {
        return new SecondaryDrawerItem().withIdentifier(identifier).withName(name);
    }

    private Class<?> screenOf(long identifier) {
        // Every identifier used here fits the int cast. Group identifiers, the customer selector
        // and anything unknown give null.
        switch ((int) identifier) {
            case 0: return DashBoardActivity.class;
            case 101: return SomSummaryActivity.class;
            case 102: return SomComputerActivity.class;
            case 103: return SomRemoteOfficeActivity.class;
            case 201: return InventorySummaryActivity.class;
            case 202: return ComputerActivity.class;
            case 204: return SoftwareActivity.class;
            case 205: return HardwareActivity.class;
            case 206: return ManagedLicensesActivity.class;
            case 207: return SoftwareMeteringActivity.class;
            case 208: return ProhibitiedSoftwareActivity.class;
            case 401: return RemoteDesktopActivity.class;
            case 402: return RemoteShutdownActivity.class;
            case 403: return WolActivity.class;
            case 404: return CmdActivity.class;
            case 901: return SDConfigActivity.class;
            case 1101: return ConfigActivity.class;
            case 12: return DevicesListViewActivity.class;
            case 7: return NotificationsActivity.class;
            case 5: return Settings.class;
            case 6: return ContactUs.class;
            default: return null;
        }
    }

    /**
     * True keeps the drawer open and false lets the drawer library close it, matching its click
     * listener contract.
     */
    private boolean onDrawerItemClicked(IDrawerItem drawerItem) {
        if (drawerItem == null) {
            return false;
        }
        Class<?> screen = screenOf(drawerItem.getIdentifier());
        if (screen == null) {
            // a group header or a customer row: the drawer stays open
            return true;
        }
        long identifier = drawerItem.getIdentifier();
        // An item counts as the current screen when its activity is this class, or when its tool,
        // inventory or SoM offset equals the position the showing screen recorded:
        // inventoryCurrentPosition 4 matches 205. Only 401–403 are checked by offset, so 404 is
        // matched by class alone.
        if (screen == getClass() || (identifier >= 401 && identifier <= 403 && identifier - 401 == toolsCurrentPosition)
                || (identifier >= 201 && identifier <= 208 && identifier - 201 == inventoryCurrentPosition)
                || (identifier >= 101 && identifier <= 103 && identifier - 101 == somCurrentPosition)) {
            navigationDrawer.closeDrawer();
            return true;
        }
        Intent intent = new Intent(this, screen);
        startActivity(intent);
        // Both transition animations are turned off, so the switch looks like the content changing
        // in place.
        overridePendingTransition(0, 0);
        // Non-root screens finish, so drawer navigation does not pile non-root screens on one
        // another.
        if (!isRootNavigationActivity()) {
            finish();
        }
        return false;
    }

    private void selectCustomer(CustomerViewDrawerItem selected) {
        // All radios are cleared first, so only the picked customer stays checked.
        for (CustomerViewDrawerItem item : customerItems) {
            item.clearCustomerRadio();
        }
        selected.setCustomerRadio();
        // The new customer is stored before onCustomerChanged runs, so the subclass finds it in
        // AppState.
        AppState.INSTANCE.setCurrentCustomer(selected.customerModel);
        customerSelector.withName(selected.customerModel.getCustomerName());
        customerSelector.setLogoUrl(selected.customerModel.getCustomerLogoPath());
        // updateItem redraws the selector row with the new name and logo.
        navigationDrawer.updateItem(customerSelector);
        navigationDrawer.closeDrawer();
        onCustomerChanged();
    }

    /**
     * Marks the drawer item of this screen; fireOnClick also opens it.
     */
    public void setItemSelectedInNavDrawer(long identifier, boolean fireOnClick) {
        // With fireOnClick true, the tap handler also runs and may start another screen or finish
        // this one.
        navigationDrawer.setSelection(identifier, fireOnClick);
    }

    /**
     * Opens the drawer group with this identifier.
     */
    public void expandItem(long identifier) {
        // A negative position means the item is not in the drawer, for instance when permissions
        // left its group out, and nothing happens.
        int position = navigationDrawer.getPosition(identifier);
        if (position >= 0) {
            navigationDrawer.getAdapter().expand(position);
        }
    }

    /**
     * Marks a group's sub item (group * 100 + n) and opens its group.
     */
    public void selectSubItem(long identifier) {
        // A sub identifier divided by 100 gives its group: 205 → 2 (inventory), 1101 → 11
        // (configurations). Top-level identifiers such as 0, 5 or 12 stay below 100 and expand
        // nothing.
        if (identifier >= 100) {
            expandItem(identifier / 100);
        }
        setItemSelectedInNavDrawer(identifier, false);
    }

    /**
     * Starts this screen again, so that it loads the newly chosen customer's data.
     */
    protected void restartOnCustomerChanged() {
        // The launching intent is reused, so its extras carry over. Finishing first and turning
        // off both transitions makes the restart look like a reload.
        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer writes its state into the bundle before super saves it, and onCreate reads it
        // back with withSavedInstance.
        super.onSaveInstanceState(navigationDrawer.saveInstanceState(outState));
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only with the drawer closed does the screen
        // go back. navigationDrawer is null until onCreate builds it.
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
