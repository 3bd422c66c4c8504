/*
 * Turns a layout resource id and its inflated root view into the matching data-binding class for
 * this module's 28 layouts, and maps binding tags and variable ids back to names. A static
 * SparseIntArray converts each R.layout id into a local constant from 1 to 28. getDataBinder
 * switches on that constant, then checks the root view's tag to pick the concrete class, which
 * matters for the two layouts with a sw600dp variant. getLayoutId and convertBrIdToString read two
 * tables held in private nested classes, and collectDependencies hands back the base adapters
 * mapper.
 */
package com.zoho.assist.ui.streaming;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.databinding.ActivityStreamBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomAppBarNavigationBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomAppMenuItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomBarItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.ChatRowLayoutBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentBottomSheetDisplayBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentChatBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferRowItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentGestureBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentGesturetourBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentMultiMonitorBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentPreferencesListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionInfoDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBindingSw600dpImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamConnectingBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBindingSw600dpImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentToolsListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentViewListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBindingImpl;
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBindingImpl;
import com.zoho.assist.ui.streaming.databinding.MacOsAccessibilityPermissionsBindingImpl;
import com.zoho.assist.ui.streaming.databinding.MultiMonitorItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.SessionStartitemsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state. Every table is static, filled in a static initializer and only read
 * afterwards, so any instance answers every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads any value above 0 as a known layout. A new layout needs the next unused
   * number, a lookup entry and a switch case.
   */
  private static final int LAYOUT_ACTIVITYSTREAM = 1;

  private static final int LAYOUT_BOTTOMAPPBARNAVIGATION = 2;

  private static final int LAYOUT_BOTTOMAPPMENUITEM = 3;

  private static final int LAYOUT_BOTTOMBARITEM = 4;

  private static final int LAYOUT_CHATROWLAYOUT = 5;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY = 6;

  private static final int LAYOUT_FRAGMENTCHAT = 7;

  private static final int LAYOUT_FRAGMENTFILETRANSFER = 8;

  private static final int LAYOUT_FRAGMENTFILETRANSFERITEM = 9;

  private static final int LAYOUT_FRAGMENTFILETRANSFERROWITEM = 10;

  private static final int LAYOUT_FRAGMENTGESTURE = 11;

  private static final int LAYOUT_FRAGMENTGESTURETOUR = 12;

  private static final int LAYOUT_FRAGMENTINVITEDIALOG = 13;

  private static final int LAYOUT_FRAGMENTMULTIMONITOR = 14;

  private static final int LAYOUT_FRAGMENTPREFERENCESLISTDIALOG = 15;

  private static final int LAYOUT_FRAGMENTSESSIONINFODIALOG = 16;

  private static final int LAYOUT_FRAGMENTSESSIONLISTDIALOG = 17;

  private static final int LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM = 18;

  /**
   * One local id covers both the default and the sw600dp fragment_stream files; the root view tag
   * tells them apart in getDataBinder.
   */
  private static final int LAYOUT_FRAGMENTSTREAM = 19;

  private static final int LAYOUT_FRAGMENTSTREAMCONNECTING = 20;

  /**
   * As with fragment_stream, one id serves two resource variants that are split later by tag.
   */
  private static final int LAYOUT_FRAGMENTSTREAMINGINVITE = 21;

  private static final int LAYOUT_FRAGMENTTOOLSLISTDIALOG = 22;

  private static final int LAYOUT_FRAGMENTVIEWLISTDIALOG = 23;

  private static final int LAYOUT_LAYOUTEMPTYVIEW = 24;

  private static final int LAYOUT_LAYOUTFOOTERVIEW = 25;

  private static final int LAYOUT_MACOSACCESSIBILITYPERMISSIONS = 26;

  private static final int LAYOUT_MULTIMONITORITEM = 27;

  /**
   * 28 is both the highest id and the number of layouts, matching the initial capacity of the
   * lookup below.
   */
  private static final int LAYOUT_SESSIONSTARTITEMSLAYOUT = 28;

  /**
   * Keys are R.layout resource ids and values are the local constants above. A capacity of 28
   * holds every entry without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each put pairs a resource id with its local constant. A layout missing from this block makes
    // getDataBinder return null for it, even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stream, LAYOUT_ACTIVITYSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_app_bar_navigation, LAYOUT_BOTTOMAPPBARNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_app_menu_item, LAYOUT_BOTTOMAPPMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_item, LAYOUT_BOTTOMBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_row_layout, LAYOUT_CHATROWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_display, LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer, LAYOUT_FRAGMENTFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer_item, LAYOUT_FRAGMENTFILETRANSFERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer_row_item, LAYOUT_FRAGMENTFILETRANSFERROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gesture, LAYOUT_FRAGMENTGESTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gesturetour, LAYOUT_FRAGMENTGESTURETOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_dialog, LAYOUT_FRAGMENTINVITEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_monitor, LAYOUT_FRAGMENTMULTIMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_list_dialog, LAYOUT_FRAGMENTPREFERENCESLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_info_dialog, LAYOUT_FRAGMENTSESSIONINFODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_list_dialog, LAYOUT_FRAGMENTSESSIONLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_list_dialog_item, LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM);
    // fragment_stream has a single resource id for both screen configurations, so this one entry
    // leads to both of its binding classes.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stream, LAYOUT_FRAGMENTSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stream_connecting, LAYOUT_FRAGMENTSTREAMCONNECTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_streaming_invite, LAYOUT_FRAGMENTSTREAMINGINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tools_list_dialog, LAYOUT_FRAGMENTTOOLSLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_list_dialog, LAYOUT_FRAGMENTVIEWLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_view, LAYOUT_LAYOUTEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_footer_view, LAYOUT_LAYOUTFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mac_os_accessibility_permissions, LAYOUT_MACOSACCESSIBILITYPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_monitor_item, LAYOUT_MULTIMONITORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_startitems_layout, LAYOUT_SESSIONSTARTITEMSLAYOUT);
  }

  /**
   * Example: R.layout.fragment_chat with a root view tagged "layout/fragment_chat_0" yields
   * FragmentChatBindingImpl. The same layout with any other tag throws IllegalArgumentException
   * naming the tag. A layout id not in the table returns null without the view being looked at.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Unknown layout ids come back as 0 here, which skips the whole block and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped, so views of layouts this
      // class does not handle may be untagged.
      final Object tag = view.getTag();
      if(tag == null) {
        // For a known layout, an untagged root view is a hard error rather than a miss, since no
        // binding class can be chosen without the tag.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, and the table only holds values 1 to 28,
      // each with a case. So once inside this block, the method never reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSTREAM: {
          // equals is called on the literal, so a tag that is not a String, or a different string,
          // fails the match and reaches the throw below.
          if ("layout/activity_stream_0".equals(tag)) {
            return new ActivityStreamBindingImpl(bindingComponent, view);
          }
          // The message includes the received tag, which shows which layout file the view actually
          // came from.
          throw new IllegalArgumentException("The tag for activity_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMAPPBARNAVIGATION: {
          if ("layout/bottom_app_bar_navigation_0".equals(tag)) {
            return new BottomAppBarNavigationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_app_bar_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMAPPMENUITEM: {
          if ("layout/bottom_app_menu_item_0".equals(tag)) {
            return new BottomAppMenuItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_app_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARITEM: {
          if ("layout/bottom_bar_item_0".equals(tag)) {
            return new BottomBarItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROWLAYOUT: {
          if ("layout/chat_row_layout_0".equals(tag)) {
            return new ChatRowLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for chat_row_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY: {
          if ("layout/fragment_bottom_sheet_display_0".equals(tag)) {
            return new FragmentBottomSheetDisplayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_display is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFER: {
          if ("layout/fragment_file_transfer_0".equals(tag)) {
            return new FragmentFileTransferBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERITEM: {
          if ("layout/fragment_file_transfer_item_0".equals(tag)) {
            return new FragmentFileTransferItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERROWITEM: {
          if ("layout/fragment_file_transfer_row_item_0".equals(tag)) {
            return new FragmentFileTransferRowItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGESTURE: {
          if ("layout/fragment_gesture_0".equals(tag)) {
            return new FragmentGestureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gesture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGESTURETOUR: {
          if ("layout/fragment_gesturetour_0".equals(tag)) {
            return new FragmentGesturetourBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gesturetour is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITEDIALOG: {
          if ("layout/fragment_invite_dialog_0".equals(tag)) {
            return new FragmentInviteDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIMONITOR: {
          if ("layout/fragment_multi_monitor_0".equals(tag)) {
            return new FragmentMultiMonitorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREFERENCESLISTDIALOG: {
          if ("layout/fragment_preferences_list_dialog_0".equals(tag)) {
            return new FragmentPreferencesListDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preferences_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONINFODIALOG: {
          if ("layout/fragment_session_info_dialog_0".equals(tag)) {
            return new FragmentSessionInfoDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_info_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONLISTDIALOG: {
          if ("layout/fragment_session_list_dialog_0".equals(tag)) {
            return new FragmentSessionListDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM: {
          if ("layout/fragment_session_list_dialog_item_0".equals(tag)) {
            return new FragmentSessionListDialogItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_list_dialog_item is invalid. Received: " + tag);
        }
        // Two tags are accepted here. The sw600dp one, from the smallest-width 600dp resource
        // directory, selects the Sw600dp binding, and the plain one selects the default binding.
        // The two literals differ, so the order of the checks does not change the result.
        case  LAYOUT_FRAGMENTSTREAM: {
          if ("layout-sw600dp/fragment_stream_0".equals(tag)) {
            return new FragmentStreamBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/fragment_stream_0".equals(tag)) {
            return new FragmentStreamBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTREAMCONNECTING: {
          if ("layout/fragment_stream_connecting_0".equals(tag)) {
            return new FragmentStreamConnectingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stream_connecting is invalid. Received: " + tag);
        }
        // This is the same two-tag pattern as fragment_stream with the checks in the opposite
        // order. Only one literal can equal the tag, so either order gives the same binding.
        case  LAYOUT_FRAGMENTSTREAMINGINVITE: {
          if ("layout/fragment_streaming_invite_0".equals(tag)) {
            return new FragmentStreamingInviteBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/fragment_streaming_invite_0".equals(tag)) {
            return new FragmentStreamingInviteBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_streaming_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLSLISTDIALOG: {
          if ("layout/fragment_tools_list_dialog_0".equals(tag)) {
            return new FragmentToolsListDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tools_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWLISTDIALOG: {
          if ("layout/fragment_view_list_dialog_0".equals(tag)) {
            return new FragmentViewListDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTYVIEW: {
          if ("layout/layout_empty_view_0".equals(tag)) {
            return new LayoutEmptyViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOOTERVIEW: {
          if ("layout/layout_footer_view_0".equals(tag)) {
            return new LayoutFooterViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_footer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MACOSACCESSIBILITYPERMISSIONS: {
          if ("layout/mac_os_accessibility_permissions_0".equals(tag)) {
            return new MacOsAccessibilityPermissionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mac_os_accessibility_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIMONITORITEM: {
          if ("layout/multi_monitor_item_0".equals(tag)) {
            return new MultiMonitorItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for multi_monitor_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONSTARTITEMSLAYOUT: {
          if ("layout/session_startitems_layout_0".equals(tag)) {
            return new SessionStartitemsLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_startitems_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. A null result tells the
    // caller this mapper does not handle the id, and the caller can then try the mappers from
    // collectDependencies.
    return null;
  }

  /**
   * A null or empty array returns null at once. For a known layout, only the first view's tag is
   * checked, and a missing tag throws RuntimeException. Every other path returns null, so none of
   * these layouts produces a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Reading views[0] cannot go out of bounds, because the empty case already returned above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag back to its layout resource id. For example, "layout-sw600dp/fragment_stream_0" and
   * "layout/fragment_stream_0" both give R.layout.fragment_stream. A null or unknown tag gives 0,
   * the same value the lookups here use for absent.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the JVM builds the
    // map once, on demand, rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 before
    // returning.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id. For example, 4 gives "chatViewModel" and
   * 0 gives "_all". Ids outside 0 to 20 yield null, because SparseArray.get returns null for an
   * absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list holds one mapper, the base adapters mapper from the data binding library, so layouts
   * and ids unknown to this class can be resolved there. The capacity of 1 matches the single
   * entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built only when convertBrIdToString first reads it, following the
   * JVM's lazy class initialization.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 through 20 with no gaps, so the initial capacity of 21 fits every entry exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // After "_all" at key 0, the names run in alphabetical order from key 1 upward.
      sKeys.put(0, "_all");
      sKeys.put(1, "bottomAppBarViewModel");
      sKeys.put(2, "bottomItemViewModel");
      sKeys.put(3, "bottomSheetDisplayViewModel");
      sKeys.put(4, "chatViewModel");
      sKeys.put(5, "connectingViewModel");
      sKeys.put(6, "emptyViewModel");
      sKeys.put(7, "fileTransferRowViewModel");
      sKeys.put(8, "fileTransferViewModel");
      sKeys.put(9, "footerViewModel");
      sKeys.put(10, "gestureTourViewModel");
      sKeys.put(11, "inviteScreenViewModel");
      sKeys.put(12, "monitorItemViewModel");
      sKeys.put(13, "multiMonitorViewModel");
      sKeys.put(14, "preferencesViewModel");
      sKeys.put(15, "sessionListDialogItemViewModel");
      sKeys.put(16, "sessionViewModel");
      sKeys.put(17, "streamScreenViewModel");
      sKeys.put(18, "streamViewModel");
      sKeys.put(19, "toolsViewModel");
      sKeys.put(20, "viewViewModel");
    }
  }

  /**
   * Holder class for the tag-to-layout table behind getLayoutId, initialized on first use like
   * InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 30 entries: one tag for each of the 28 layouts plus a second tag each for
     * fragment_stream and fragment_streaming_invite.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each key is the resource directory, a slash, the layout name and "_0". These are the same
      // strings getDataBinder compares against the root view tag, so the two places must stay in
      // step, or a tag resolved here is rejected there.
      sKeys.put("layout/activity_stream_0", com.zoho.assist.ui.streaming.R.layout.activity_stream);
      sKeys.put("layout/bottom_app_bar_navigation_0", com.zoho.assist.ui.streaming.R.layout.bottom_app_bar_navigation);
      sKeys.put("layout/bottom_app_menu_item_0", com.zoho.assist.ui.streaming.R.layout.bottom_app_menu_item);
      sKeys.put("layout/bottom_bar_item_0", com.zoho.assist.ui.streaming.R.layout.bottom_bar_item);
      sKeys.put("layout/chat_row_layout_0", com.zoho.assist.ui.streaming.R.layout.chat_row_layout);
      sKeys.put("layout/fragment_bottom_sheet_display_0", com.zoho.assist.ui.streaming.R.layout.fragment_bottom_sheet_display);
      sKeys.put("layout/fragment_chat_0", com.zoho.assist.ui.streaming.R.layout.fragment_chat);
      sKeys.put("layout/fragment_file_transfer_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer);
      sKeys.put("layout/fragment_file_transfer_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer_item);
      sKeys.put("layout/fragment_file_transfer_row_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer_row_item);
      sKeys.put("layout/fragment_gesture_0", com.zoho.assist.ui.streaming.R.layout.fragment_gesture);
      sKeys.put("layout/fragment_gesturetour_0", com.zoho.assist.ui.streaming.R.layout.fragment_gesturetour);
      sKeys.put("layout/fragment_invite_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_invite_dialog);
      sKeys.put("layout/fragment_multi_monitor_0", com.zoho.assist.ui.streaming.R.layout.fragment_multi_monitor);
      sKeys.put("layout/fragment_preferences_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_preferences_list_dialog);
      sKeys.put("layout/fragment_session_info_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_info_dialog);
      sKeys.put("layout/fragment_session_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_list_dialog);
      sKeys.put("layout/fragment_session_list_dialog_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_list_dialog_item);
      // Both fragment_stream tags map to the same resource id, so getLayoutId cannot tell the
      // configurations apart; only getDataBinder does.
      sKeys.put("layout-sw600dp/fragment_stream_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream);
      sKeys.put("layout/fragment_stream_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream);
      sKeys.put("layout/fragment_stream_connecting_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream_connecting);
      // As with fragment_stream, the default and sw600dp tags for fragment_streaming_invite both
      // resolve to one resource id.
      sKeys.put("layout/fragment_streaming_invite_0", com.zoho.assist.ui.streaming.R.layout.fragment_streaming_invite);
      sKeys.put("layout-sw600dp/fragment_streaming_invite_0", com.zoho.assist.ui.streaming.R.layout.fragment_streaming_invite);
      sKeys.put("layout/fragment_tools_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_tools_list_dialog);
      sKeys.put("layout/fragment_view_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_view_list_dialog);
      sKeys.put("layout/layout_empty_view_0", com.zoho.assist.ui.streaming.R.layout.layout_empty_view);
      sKeys.put("layout/layout_footer_view_0", com.zoho.assist.ui.streaming.R.layout.layout_footer_view);
      sKeys.put("layout/mac_os_accessibility_permissions_0", com.zoho.assist.ui.streaming.R.layout.mac_os_accessibility_permissions);
      sKeys.put("layout/multi_monitor_item_0", com.zoho.assist.ui.streaming.R.layout.multi_monitor_item);
      sKeys.put("layout/session_startitems_layout_0", com.zoho.assist.ui.streaming.R.layout.session_startitems_layout);
    }
  }
}
