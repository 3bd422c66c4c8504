/*
 * Drives the floating toolbar of a remote-desktop viewer, turning button presses into commands on
 * the shared CommandProcessor or into PopupWindow lists anchored to the pressed button. The View,
 * Monitor, Action and Quick Launch popups follow one pattern: highlight the anchor, inflate a
 * list, size the popup from the button and the height passed in, show it above the button for
 * bottom positions and below it otherwise, and clear the highlight on dismiss. Clicks in a list
 * dismiss the popup through the popupWindow field and dispatch on the row's label text.
 * Screen-blanking, input-blocking and view-only flags start from RdsSettings and are flipped by
 * Action clicks, so the next Action popup offers the opposite labels. Keyboard toggling and layout
 * collapsing go through static fields of MainActivity.
 */
package com.zoho.assist.dc.listener_implementation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listeners.FloatingBarListener;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.dc.views.GestureHelpFragment;
import com.zoho.assist.dc.views.adapters.ExpandableListAdapter;
import com.zoho.assist.dc.views.adapters.MultiMonitorAdapter;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.listeners.ActionNotifier;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.views.DragDropView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance keeps the toggle flags for the session whose settings it was built with, so the
 * flags persist across popups while the instance lives.
 */
public class FloatingBarListenerImpl implements FloatingBarListener {

    private static final String TAG = "FloatingBarInterface";
    private Activity context;
    private CommandProcessor commandProcessor;
    ActionNotifier actionNotifier;
    ListView viewListView;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    List<Integer> headerImage;
    List<String> quickLaunch;
    List<String> powerOption;
    List<String> adminTasks;
    private Runnable uacRunnable = () -> { };

    RdsSettings rdsSettings;
    /**
     * Holds the most recently built popup; every popup method replaces it before showing, and the
     * list click handlers dismiss through this field. Starting with an empty PopupWindow means it
     * is never null even before any popup opens.
     */
    public PopupWindow popupWindow = new PopupWindow();
    /**
     * The class's own view of remote blanking, input blocking and view-only mode; these boxed
     * Booleans are unboxed in conditions, so they must stay non-null, which the constructor
     * ensures by copying them from RdsSettings.
     */
    private Boolean isBlackMonitor;
    private Boolean isViewOnlyMode;
    private Boolean disableInput;

    /**
     * rdsSettings must be non-null since it is dereferenced at once. It is kept as well as copied
     * because action() reads its agentOs and default flags again whenever the Action popup opens.
     */
    public FloatingBarListenerImpl(Activity context, CommandProcessor commandProcessor, RdsSettings rdsSettings, ActionNotifier actionNotifier) {
        this.context = context;
        this.commandProcessor = commandProcessor;
        this.rdsSettings = rdsSettings;
        isBlackMonitor = rdsSettings.isDefaultBlankScreen;
        isViewOnlyMode = rdsSettings.isViewOnlyMode;
        disableInput = rdsSettings.isDefaultBlockInput;
        this.actionNotifier = actionNotifier;
    }

    @Override
    public void onCloseSession(View start) {
        // The same string resource serves as both title and message. The listener given to the
        // dialog ends the session: it tells the gateway to stop, finishes the activity held by
        // MainActivity.socketClient, and reports the exit as deliberate through actionNotifier.
        Util.showDialogConfirmMsg(Util.getString(R.string.dc_rc_viewer_exitConfirmation), Util.getString(R.string.dc_rc_viewer_exitConfirmation), ErrorDialog.DialogType.CONFIRM_MSG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandProcessor.sendStopToGateway();
                MainActivity.socketClient.activity.finish();
                actionNotifier.exitOnPurpose();
            }
        });
    }

    @Override
    public void onKeyboardButton() {

        // In view-only mode the keyboard is refused: an info dialog is shown, the dialog returned
        // is handed to Util.hideDialog, and MainActivity.keyboardOpen is left as it was.
        if (isViewOnlyMode) {
            Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_no_viewer_control),Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG));
            return;
        }

        // MainActivity.keyboardOpen is the toggle state. Opening makes the dummy view visible,
        // requests the soft keyboard, gives the dummy view focus, then collapses the floating
        // bar's open layouts.
        if (!MainActivity.keyboardOpen) {
            MainActivity.keyboardOpen = true;
            MainActivity.dummy.setVisibility(View.VISIBLE);
            GeneralUtils.showKeyboard(context);
            MainActivity.dummy.requestFocus();
            MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);

        } else {
            // Closing also hides the function-key bar and undoes any vertical shift of the remote
            // surface, resetting both the translation and the running total totalTranslation to 0
            // so the two stay in step.
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }

    }

    @Override
    public void onRefreshView() {
        this.commandProcessor.sendViewCmd("REFRESH");
    }

    @Override
    public void onView(Context context, DragDropView.DropPositions position, View v, int height, int width) {
        // Highlights the anchor button while its popup is open; the dismiss listener below sets it
        // back to transparent.
        v.setBackgroundResource(R.color.popupwindow_color);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow becomes its container. The default
        // placement branch casts the list's layout params to RelativeLayout.LayoutParams, which
        // depends on the parent the list has in view_popup.
        View viewPopup = inflater.inflate(R.layout.view_popup, null);
        popupWindow = new PopupWindow(viewPopup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = viewPopup.findViewById(R.id.listview);

        // A single entry whose text must equal the case label in the click handler below, because
        // the handler switches on the row's string.
        ArrayList viewArray = new ArrayList();
        viewArray.add("Refresh");

        ArrayAdapter viewadapter = new ArrayAdapter(context, R.layout.listview_item, viewArray);
        viewListView.setAdapter(viewadapter);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Width is 2.5 times the button width, for example a 40 px button gives (int) 100.0 = 100
        // px; height is the height passed in minus the button, for example 800 - 40 = 760.
        popupWindow.setWidth((int) (v.getWidth() * 2.5));
        int h = height - v.getHeight();
        popupWindow.setHeight(h);

        // showAsDropDown puts the popup's top just under v. For the three bottom positions the y
        // offset -h - v.getHeight() lifts it by its own height plus the button, for example -760 -
        // 40 = -800, so its bottom meets the button's top. Other positions drop down normally with
        // the list pinned to the popup's top.
        switch (position){
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, - h - v.getHeight());
                break;
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }

        viewPopup.post(new Runnable() {
            @Override
            public void run() {
                int height = popupWindow.getHeight();

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first also runs the dismiss listener, so the anchor highlight clears
                // before the command is sent.
                popupWindow.dismiss();
                switch (viewArray.get(position).toString()) {
                    case "Refresh":
                        commandProcessor.sendViewCmd("REFRESH");
                        break;
                }

            }
        });

    }

    @Override
    public void onMultiMonitor(Context context, DragDropView.DropPositions position, View v, int height, int width) {
        // Same popup pattern as onView, listing the remote monitors instead of fixed labels.
        v.setBackgroundResource(R.color.popupwindow_color);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewPopup = inflater.inflate(R.layout.view_popup, null);
        popupWindow = new PopupWindow(viewPopup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = viewPopup.findViewById(R.id.listview);

        // The adapter receives the monitor count and the current monitor from the connection
        // params; its rows are 0-based while monitor ids are 1-based.
        MultiMonitorAdapter multiMonitorAdapter = new MultiMonitorAdapter(context, commandProcessor.dcConnectionParams.noOfMonitors, commandProcessor.dcConnectionParams.curMonitor);
        viewListView.setAdapter(multiMonitorAdapter);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        // Width equals the button width here, unlike the 2.5 and 2.6 factors of the other popups.
        popupWindow.setWidth((int) (v.getWidth()));
        int h = height - v.getHeight();
        popupWindow.setHeight(h);


        switch (position){
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                // Same upward lift for bottom positions as in onView.
                popupWindow.showAsDropDown(v, 0, - h - v.getHeight());
                break;
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }
        viewPopup.post(new Runnable() {
            @Override
            public void run() {
                int height = popupWindow.getHeight();

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Row position 0 maps to monitor 1, so tapping the third row asks for monitor 3.
                // Choosing the monitor already shown only dismisses the popup; otherwise the
                // processor is asked to switch, the adapter records the new selection, and the
                // floating bar's layouts collapse.
                int monitorId = position + 1;

                if (monitorId != commandProcessor.dcConnectionParams.curMonitor) {
                    int selectedMonitorId = monitorId;
                    commandProcessor.changeMonitor(selectedMonitorId);
                    multiMonitorAdapter.selectedMonitor = selectedMonitorId;
                    MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
                }

            }
        });


    }

    @Override
    public void onAction(Context context, DragDropView.DropPositions position, View v, int height, int width) {
        // Same popup pattern again, with rows built from the current toggle flags.
        v.setBackgroundResource(R.color.popupwindow_color);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewPopup = inflater.inflate(R.layout.view_popup, null);
        popupWindow = new PopupWindow(viewPopup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = viewPopup.findViewById(R.id.listview);

        // Filled by action() from the flags and agent OS at open time, so the labels reflect
        // whatever earlier clicks toggled.
        ArrayList actionArray = new ArrayList();
        action(actionArray);


        ArrayAdapter actionArrayadapter = new ArrayAdapter(context, R.layout.listview_item, actionArray);
        viewListView.setAdapter(actionArrayadapter);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        // Same 2.5 width factor and height rule as onView; the placement switch below matches it
        // too.
        popupWindow.setWidth((int) (v.getWidth() * 2.5));
        int h = height - v.getHeight();
        popupWindow.setHeight(h);

        switch (position){
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, - h - v.getHeight());
                break;
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Dispatch is by label text, so these case strings must match the ones action()
                // adds.
                String name = actionArray.get(position).toString();
                switch (name) {
                    // Key combinations are sent as literal command strings through sendSettingsCmd
                    // with no local state change.
                    case "Ctrl Alt Del":
                        commandProcessor.sendSettingsCmd("CMD CAD");
                        break;
                    case "Alt Tab":
                        commandProcessor.sendSettingsCmd("CMD AltTab");
                        break;
                    case "Blacken Monitor":
                        // handleBlackenMonitor serves both directions, so it acts as a toggle on
                        // the remote side. The local flag and label flip only when it returns
                        // true; the label is replaced at its own index so the row order stays the
                        // same.
                        if(commandProcessor.handleBlackenMonitor()) {
                            isBlackMonitor = true;
                            actionArray.set(actionArray.indexOf("Blacken Monitor"), "Revoke Monitor");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    case "Revoke Monitor":
                        if(commandProcessor.handleBlackenMonitor()) {
                            isBlackMonitor = false;
                            actionArray.set(actionArray.indexOf("Revoke Monitor"), "Blacken Monitor");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    case "Disable Input":
                        // Same toggle pattern for input blocking, gated on handleBlockInput
                        // returning true.
                        if(commandProcessor.handleBlockInput()) {
                            disableInput = true;
                            actionArray.set(actionArray.indexOf("Disable Input"), "Enable Input");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    case "Enable Input":
                        if(commandProcessor.handleBlockInput()) {
                            disableInput = false;
                            actionArray.set(actionArray.indexOf("Enable Input"), "Disable Input");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    case "Active Mode":
                        // Mode switches do not check a result. The local flag and the static
                        // ActionsGestureListenerImpl.isViewOnlyMode are set together so gesture
                        // handling and this class agree, then handleViewMode is called; leaving
                        // view-only mode also hides the view-only dialog first.
                        Util.hideViewOnlyModeDialog();
                        isViewOnlyMode = false;
                        ActionsGestureListenerImpl.isViewOnlyMode = false;
                        commandProcessor.handleViewMode();
                        actionArray.set(actionArray.indexOf("Active Mode"), "View Only Mode");
                        actionArrayadapter.notifyDataSetChanged();
                        break;
                    case "View Only Mode":
                        isViewOnlyMode = true;
                        ActionsGestureListenerImpl.isViewOnlyMode = true;
                        commandProcessor.handleViewMode();
                        actionArray.set(actionArray.indexOf("View Only Mode"), "Active Mode");
                        actionArrayadapter.notifyDataSetChanged();
                        break;

                }

            }

        });


    }

    /**
     * Appends the labels for the current state to the given list and returns that same list. For a
     * WINDOWS agent the order is Ctrl Alt Del, Alt Tab, the screen toggle, the input toggle, then
     * the mode toggle; the screen or input toggle is left out when RdsSettings makes blanking or
     * input blocking the default. Any other agent OS gets the mode toggle alone. Example: WINDOWS
     * with no defaults and nothing toggled gives Ctrl Alt Del, Alt Tab, Blacken Monitor, Disable
     * Input, View Only Mode.
     */
    private ArrayList action(ArrayList action) {
        if(rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            action.add("Ctrl Alt Del");
            action.add("Alt Tab");
            if (!rdsSettings.isDefaultBlankScreen) {
                if (!isBlackMonitor) {
                    action.add("Blacken Monitor");
                } else {
                    action.add("Revoke Monitor");
                }
            }

            if (!rdsSettings.isDefaultBlockInput) {
                if (!disableInput) {
                    action.add("Disable Input");
                } else {
                    action.add("Enable Input");
                }
            }

            // The mode toggle is added for both branches, so the list is never empty.
            if (!isViewOnlyMode) {
                action.add("View Only Mode");
            } else {
                action.add("Active Mode");
            }
        }else{
            if (!isViewOnlyMode) {
                action.add("View Only Mode");
            } else {
                action.add("Active Mode");
            }
        }
        return action;
    }

    @Override
    public void onCloseSettings() {

    }

    @Override
    public void onQuickLaunch(Context context, DragDropView.DropPositions position, View v, int height, int width) {
        // Same popup pattern, but with a grouped ExpandableListView built from quicklaunch_popup.
        v.setBackgroundResource(R.color.popupwindow_color);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewPopup = inflater.inflate(R.layout.quicklaunch_popup, null);
        popupWindow = new PopupWindow(viewPopup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        expListView = viewPopup.findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Headers, icons and children are tied together by index and key: headerImage at i belongs
        // to listDataHeader at i, and listDataChild maps each header string to its rows.
        listAdapter = new ExpandableListAdapter(context, listDataHeader, listDataChild, headerImage, expListView);

        expListView.setAdapter(listAdapter);

        int densityDpi = displayMetrics.densityDpi;

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        // Slightly wider than the other lists, 2.6 times the button, so a 40 px button gives (int)
        // 104.0 = 104 px.
        popupWindow.setWidth((int) (v.getWidth() * 2.6));
        int h = height - v.getHeight();
        popupWindow.setHeight(h);

        switch (position){
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, - h - v.getHeight());
                break;
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                expListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // Posted so it runs later on the main thread, once the list has been laid out and has a
        // size. The group indicator is then placed in the rightmost fifth, for example with left 0
        // and width 300 the bounds are 300 - 60 = 240 to 300.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                expListView.setIndicatorBoundsRelative(expListView.getRight() - expListView.getWidth() / 5, expListView.getWidth());
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                popupWindow.dismiss();
                String title = "";
                String text = "";
                String option = "";
                // The clicked label is found through the header at groupPosition and then the
                // child list. Most labels map to a fixed command string sent through sendQlCmd at
                // once, without confirmation.
                switch (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition)) {
                    case "Ns Look Up": commandProcessor.sendQlCmd("QO_NS_LOOKUP");
                        break;
                    case "Performance Monitor": commandProcessor.sendQlCmd("QO_PERF_MONITOR");
                        break;
                    case "Local Security Policy": commandProcessor.sendQlCmd("QO_LOCAL_SEC_POLICY");
                        break;
                    case "File Share Management": commandProcessor.sendQlCmd("QO_FILESHARE_MGMT");
                        break;
                    case "Event Viewer": commandProcessor.sendQlCmd("QO_EVENT_VIEWER");
                        break;
                    case "Device Manager": commandProcessor.sendQlCmd("QO_DEVICE_MANAGER");
                        break;
                    case "Network Connections": commandProcessor.sendQlCmd("QO_NTW_CONNECTIONS");
                        break;
                    case "Computer Management": commandProcessor.sendQlCmd("QO_COMP_MANAGEMENT");
                        break;
                    case "Command Prompt": commandProcessor.sendQlCmd("QO_CMD_WINDOW");
                        break;
                    case "System Information": commandProcessor.sendQlCmd("QO_SYSTEM_INFO");
                        break;
                    case "Control Panel": commandProcessor.sendQlCmd("QO_CONTROL_PANEL");
                        break;
                    case "Registry": commandProcessor.sendQlCmd("QO_REGISTRY");
                        break;
                    case "Task Manager": commandProcessor.sendQlCmd("QO_TASK_MANAGER");
                        break;
                    case "Firewall": commandProcessor.sendQlCmd("QO_FIREWALL");
                        break;
                    case "System Properties": commandProcessor.sendQlCmd("QO_SYSTEM_PROPS");
                        break;
                    case "Display Settings": commandProcessor.sendQlCmd("QO_DISP_SETTINGS");
                        break;
                    case "Programs and Features": commandProcessor.sendQlCmd("QO_ADD_REM_PROGRAM");
                        break;
                    case "Group Policy Editor": commandProcessor.sendQlCmd("QO_GROUP_POLICY");
                        break;
                    case "Update Group Policy": commandProcessor.sendQlCmd("AT_GP_UPDATE");
                        break;
                    case "Task Scheduler": commandProcessor.sendQlCmd("AT_SCHEDULT_TASK");
                        break;
                    case "Configure Disk Cleanup": commandProcessor.sendQlCmd("AT_DELTEMP_CONFIG");
                        break;
                    // Cleanup hands a title, message and command to confirmBeforeSend, so the
                    // command is sent by the processor rather than here.
                    case "Cleanup Disk": title = Util.getString(R.string.dc_rc_viewer_confirm_delTemp);
                        text = Util.getString(R.string.dc_rc_viewer_quickLaunch_cleanupDisk);
                        option = "AT_DELETE_TEMP";
                        commandProcessor.confirmBeforeSend(title, text, option);
                        break;
                    case "Explorer": commandProcessor.sendQlCmd("QO_EXPLORER");
                        break;
                    // Reboot goes through restartNotification rather than confirmBeforeSend, with
                    // the same title, message and option arguments.
                    case "Reboot": title = Util.getString(R.string.dc_rc_viewer_confirm_reboot);
                        text = Util.getString(R.string.dc_rc_viewer_quickLaunch_reboot);
                        option = "PO_REBOOT";
                        commandProcessor.restartNotification(title, text, option);
                        break;
                    case "Shutdown": title = Util.getString(R.string.dc_rc_viewer_confirm_shutdown);
                        text = Util.getString(R.string.dc_rc_viewer_quickLaunch_shutdown);
                        option = "PO_SHUTDOWN";
                        commandProcessor.confirmBeforeSend(title, text, option);
                        // isShuttingDown is set on the connection params shared with the processor
                        // right after confirmBeforeSend returns.
                        commandProcessor.dcConnectionParams.isShuttingDown = true;
                        break;
                    case "Log Off": title = Util.getString(R.string.dc_rc_viewer_confirm_logoff);
                        text = Util.getString(R.string.dc_rc_viewer_quickLaunch_logOff);
                        option = "PO_LOGOFF_USER";
                        commandProcessor.confirmBeforeSend(title, text, option);
                        break;

                }

                // Returning false reports the child click as not handled by this listener.
                return false;
            }
        });

    }

    /**
     * Creates fresh lists on every call, replacing the fields. Headers and icons are added in
     * matching order, and the map keys come from listDataHeader.get(i), so a header string is
     * written once. Child labels must match the case strings in onQuickLaunch's click handler
     * exactly, spacing and case included, or a tap sends nothing.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        headerImage = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader.add("Quick Launch");
        listDataHeader.add("Power Option");
        listDataHeader.add("Admin Tasks");

        headerImage.add(R.drawable.qucik);
        headerImage.add(R.drawable.power);
        headerImage.add(R.drawable.admin);

        quickLaunch = new ArrayList<>();

        quickLaunch.add("Command Prompt");
        quickLaunch.add("Computer Management");
        quickLaunch.add("Control Panel");
        quickLaunch.add("Device Manager");
        quickLaunch.add("Display Settings");
        quickLaunch.add("Event Viewer");
        quickLaunch.add("Explorer");
        quickLaunch.add("File Share Management");
        quickLaunch.add("Firewall");
        quickLaunch.add("Group Policy Editor");
        quickLaunch.add("Local Security Policy");
        quickLaunch.add("Ns Look Up");
        quickLaunch.add("Network Connections");
        quickLaunch.add("Performance Monitor");
        quickLaunch.add("Programs and Features");
        quickLaunch.add("Registry");
        quickLaunch.add("System Information");
        quickLaunch.add("System Properties");
        quickLaunch.add("Task Manager");

        powerOption = new ArrayList<>();

        powerOption.add("Log Off");
        powerOption.add("Reboot");
        powerOption.add("Shutdown");

        adminTasks = new ArrayList<>();
        adminTasks.add("Cleanup Disk");
        adminTasks.add("Configure Disk Cleanup");
        adminTasks.add("Task Scheduler");
        adminTasks.add("Update Group Policy");

        listDataChild.put(listDataHeader.get(0), quickLaunch); // Header, Child data
        listDataChild.put(listDataHeader.get(1), powerOption);
        listDataChild.put(listDataHeader.get(2), adminTasks);

    }

    @Override
    public void onHelpButton() {
        // Shows the gesture help as a titleless dialog fragment. The cast requires context to be
        // an AppCompatActivity to reach its support fragment manager, and the tag GestureHelp
        // names the fragment there.
        GestureHelpFragment helpFragment = new GestureHelpFragment();
        helpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        helpFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "GestureHelp");

    }
}
