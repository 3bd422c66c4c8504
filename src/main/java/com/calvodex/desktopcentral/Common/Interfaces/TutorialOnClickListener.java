package com.calvodex.desktopcentral.Common.Interfaces;

import android.view.View;

public interface TutorialOnClickListener {

    /**
     * The flag tells a long press from a plain tap.
     */
    public void onClick(View view, boolean longPressed);
}
