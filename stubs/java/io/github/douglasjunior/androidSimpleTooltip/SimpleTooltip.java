/*
 * Stand-in for Android Simple Tooltip (io.github.douglasjunior.androidSimpleTooltip), which no
 * registry here serves. Own minimal code written from the app's one call: a text bubble shown
 * next to a view in a popup, closed by a tap anywhere.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        float density = builder.context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        int pad = (int) (8 * density);
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.rgb(66, 66, 66));
        bubble.setCornerRadius(4 * density);
        text.setBackground(bubble);
        // No arrow is drawn, unlike the library, whose bubble points at the anchor by default.
        popup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        text.setOnClickListener(v -> popup.dismiss());
        if (builder.animated) popup.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /** Shows the bubble above the anchor (Gravity.TOP) or below it (any other gravity). */
    public void show() {
        View anchor = builder.anchorView;
        if (anchor == null || anchor.getWindowToken() == null) return;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only TOP places the bubble above; any other gravity, including START or END, which the
        // library puts beside the anchor, shows it below here.
        int yOff = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2, yOff);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
