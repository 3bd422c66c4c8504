/*
 * Caps the height of a NestedScrollView: onMeasure replaces the parent's height constraint with an
 * AT_MOST spec of VoiceAssistantUtilities.convertDpToPixels(350), so the view is never taller than
 * that even when the parent allows more, and taller content scrolls.
 */
package com.zoho.chatbotclient.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.zoho.chatbotclient.util.VoiceAssistantUtilities;

public class CustomNestedScrollView extends NestedScrollView {
    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(VoiceAssistantUtilities.convertDpToPixels(350), MeasureSpec.AT_MOST));
    }

}
