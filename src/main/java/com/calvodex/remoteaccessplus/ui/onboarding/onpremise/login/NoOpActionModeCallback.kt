package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Returning false from onCreateActionMode cancels the action mode, so no text selection or
 * copy/paste menu appears.
 */
internal class NoOpActionModeCallback : ActionMode.Callback {
    override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?): Boolean = false
    override fun onCreateActionMode(p0: ActionMode?, p1: Menu?): Boolean = false
    override fun onDestroyActionMode(p0: ActionMode?) = Unit
    override fun onPrepareActionMode(p0: ActionMode?, p1: Menu?): Boolean = false
}
