/*
 * Maps data binding ids for this package in two directions: layouts to bindings or tag strings to
 * layout ids, and bindable-variable ids back to their names. The layout tables hold no entries, so
 * getDataBinder returns null and getLayoutId returns 0, while convertBrIdToString reads
 * InnerBrLookup, which mirrors BR. collectDependencies returns three further mappers for the data
 * binding library to consult as well.
 */
package com.calvodex.remoteaccessplus;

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
   * Nothing in the class puts into this table, so every get below returns SparseIntArray's default
   * of 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With the table empty, any layoutId, say 42, yields 0, the check fails and the method returns
    // null; the tag check runs only for ids mapped above 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gets null from the map, and that null becomes 0 instead of being unboxed,
    // which would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 20 return the matching BR name, for example 4 gives "chatViewModel"; any other id,
    // such as 21, gets null from the sparse array.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.assist.DataBinderMapperImpl());
    result.add(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

  }

}
