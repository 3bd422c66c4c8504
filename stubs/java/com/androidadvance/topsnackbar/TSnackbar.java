/*
 * Stand-in for TopSnackbar (com.androidadvance.topsnackbar), which no registry here serves.
 * Own minimal code written from the app's calls: a bar with a text and an optional action button,
 * shown at the top of the screen for a while. Its layout is res/layout/tsnackbar_layout.xml
 * (ids snackbar_text and snackbar_action).
 */
package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.calvodex.remoteaccessplus.R;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final View view;
    private int duration;
    private final Runnable dismiss = this::dismiss;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tsnackbar_layout, parent, false);
    }

    /** A bar for the screen that holds the given view, with the given text and time on screen. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findParent(view));
        ((TextView) snackbar.view.findViewById(R.id.snackbar_text)).setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    /** The nearest enclosing FrameLayout (at worst the window's content frame). */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) return (ViewGroup) view;
                if (fallback == null) fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Puts an icon of sizeDp (dp) left of the text. */
    public TSnackbar setIconLeft(@DrawableRes int drawableRes, float sizeDp) {
        TextView text = view.findViewById(R.id.snackbar_text);
        Drawable icon = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (icon != null) {
            int px = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, px, px);
        }
        text.setCompoundDrawables(icon, null, null, null);
        text.setCompoundDrawablePadding((int) (8 * view.getResources().getDisplayMetrics().density));
        return this;
    }

    /** Shows a button with the text; a tap runs the listener and hides the bar. */
    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        Button action = view.findViewById(R.id.snackbar_action);
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    /**
     * Adds the bar at once, where the library slides it in from the top.
     */
    public void show() {
        if (parent == null) return;
        if (view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            parent.addView(view, lp);
        }
        view.removeCallbacks(dismiss);
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(dismiss, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    private void dismiss() {
        view.removeCallbacks(dismiss);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
