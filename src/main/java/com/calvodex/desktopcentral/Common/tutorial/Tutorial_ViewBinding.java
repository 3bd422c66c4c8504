/*
 * Fills the Tutorial's view fields from an inflated layout and clears them again on unbind. The
 * constructor looks up each view by id in source; unbind nulls both the fields and the stored
 * target.
 */
package com.calvodex.desktopcentral.Common.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class Tutorial_ViewBinding implements Unbinder {
  private Tutorial target;

  public Tutorial_ViewBinding(Tutorial target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a required view is missing
    // from source.
    target.hand = Utils.findRequiredViewAsType(source, R.id.hand, "field 'hand'", ImageView.class);
    target.shadowViewTop = Utils.findRequiredView(source, R.id.shadow_for_tutorial_top, "field 'shadowViewTop'");
    target.shadowViewBot = Utils.findRequiredView(source, R.id.shadow_for_tutorial_bot, "field 'shadowViewBot'");
    target.longPress = Utils.findRequiredViewAsType(source, R.id.long_press, "field 'longPress'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, butterknife.R.id.info, "field 'info'", TextView.class);
    target.gotIt = Utils.findRequiredViewAsType(source, R.id.got_it, "field 'gotIt'", TextView.class);
  }

  @Override
  public void unbind() {
    Tutorial target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards, any Tutorial method touching these views would meet null fields.
    target.hand = null;
    target.shadowViewTop = null;
    target.shadowViewBot = null;
    target.longPress = null;
    target.info = null;
    target.gotIt = null;
  }
}
