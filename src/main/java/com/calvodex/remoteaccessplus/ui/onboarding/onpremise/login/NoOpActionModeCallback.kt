/*
 * An ActionMode.Callback that handles nothing. Because onCreateActionMode returns false, any
 * action mode started with it is aborted, so wherever it is attached no contextual action bar
 * appears.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

internal class NoOpActionModeCallback : ActionMode.Callback {
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
    override fun onDestroyActionMode(mode: ActionMode?) = Unit
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
}
