/*
 * Resolves data-binding lookups for this module and passes real binding work to library mappers.
 * The layout tables are empty, so both getDataBinder overloads return null and getLayoutId returns
 * 0. The binding classes themselves come from the mappers that collectDependencies returns, which
 * the data-binding framework also consults. Only the binding-id table has content: it turns the
 * numeric ids used by generated binding code back into variable names, from 0 for "_all" to 36.
 */
package com.calvodex.administrator.desktopcentral;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Built with no entries, so get returns the SparseIntArray default of 0 for any layout id and
   * the tag checks below never throw.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // No layout of this module is bound here, and null lets the framework fall through to another
    // mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and length checks come first, so views[0] is read only when the array has an
    // element.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The key table is empty, so any non-null tag also ends at 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0..36: for example, 10 yields "chatViewModel" and
    // 37 yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.assist.DataBinderMapperImpl());
    result.add(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    result.add(new com.zoho.zanalytics.DataBinderMapperImpl());
    result.add(new com.zoho.zanalytics.inappupdates.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
  }

  private static class InnerBrLookup {
    /**
     * A capacity of 37 holds ids 0 to 36 without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<>(37);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "arrowIcon");
      sKeys.put(2, "attachVar");
      sKeys.put(3, "attachmentsTitle");
      sKeys.put(4, "backgroundRes");
      sKeys.put(5, "blurIcon");
      sKeys.put(6, "bottomAppBarViewModel");
      sKeys.put(7, "bottomItemViewModel");
      sKeys.put(8, "bottomSheetDisplayViewModel");
      sKeys.put(9, "buttonColor");
      sKeys.put(10, "chatViewModel");
      sKeys.put(11, "connectingViewModel");
      sKeys.put(12, "defaultImpl");
      sKeys.put(13, "diagnosisVar");
      sKeys.put(14, "dialogVar");
      sKeys.put(15, "emptyViewModel");
      sKeys.put(16, "fileSize");
      sKeys.put(17, "fileTransferRowViewModel");
      sKeys.put(18, "fileTransferViewModel");
      sKeys.put(19, "footerViewModel");
      sKeys.put(20, "gestureTourViewModel");
      sKeys.put(21, "inviteScreenViewModel");
      sKeys.put(22, "maskIcon");
      sKeys.put(23, "monitorItemViewModel");
      sKeys.put(24, "multiMonitorViewModel");
      sKeys.put(25, "scribbleIcon");
      sKeys.put(26, "separatorColor");
      sKeys.put(27, "sessionListDialogItemViewModel");
      sKeys.put(28, "sessionViewModel");
      sKeys.put(29, "streamScreenViewModel");
      sKeys.put(30, "streamViewModel");
      sKeys.put(31, "textColor");
      sKeys.put(32, "title");
      sKeys.put(33, "toolsViewModel");
      sKeys.put(34, "ui");
      sKeys.put(35, "url");
      sKeys.put(36, "viewViewModel");
    }
  }
}
