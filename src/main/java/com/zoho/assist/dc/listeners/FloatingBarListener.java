/*
 * Callback contract between a floating toolbar and its host. The first four callbacks share one
 * signature, carrying the context, a DragDropView drop position, the view involved and two int
 * modes. The remaining callbacks take only a view or nothing.
 */
package com.zoho.assist.dc.listeners;

import android.content.Context;
import android.view.View;

import com.zoho.assist.views.DragDropView;

public interface FloatingBarListener {

    public void onView(Context context, DragDropView.DropPositions position, View view, int sharedMode, int viewMode);
    public void onAction(Context context, DragDropView.DropPositions position, View view, int sharedMode, int viewMode);
    public void onQuickLaunch(Context context, DragDropView.DropPositions position, View view, int sharedMode, int viewMode);
    public void onMultiMonitor(Context context, DragDropView.DropPositions position, View view, int sharedMode, int viewMode);
    public void onCloseSession(View view);
    public void onKeyboardButton();
    public void onHelpButton();
    public void onRefreshView();
    public void onCloseSettings();
}
