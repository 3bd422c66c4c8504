package com.calvodex.desktopcentral.Common.Interfaces;

import android.view.View;

public interface TutorialOnClickListener {

    /**
     * isSlide tells which tutorial the "got it" tap ends: true the swipe one, false the
     * multi-select one.
     */
    public void onClick(View view, boolean isSlide);
}
