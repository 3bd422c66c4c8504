/*
 * Every lookup misses: both getDataBinder overloads return null, and getLayoutId returns 0 for any
 * tag.
 */
package com.zoho.assist;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The legacy viewer's data-binding mapper, as the data-binding compiler writes it for a module with no
 * data-binding layouts: it maps no layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Never filled, so convertBrIdToString returns null for every id.
     */
    private static final SparseArray<String> KEYS = new SparseArray<>();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return KEYS.get(localId);
    }
}
