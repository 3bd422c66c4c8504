/*
 * Works out how much of the window the soft keyboard covers on each layout pass and, when the
 * keyboard is open, moves the function-key bar, the remote pointer and the remote surface so the
 * pointer stays in view. It shares state through MainActivity's static fields: it reads surface,
 * pointer, functionsKeyBar and keyboardOpen, and writes keyBoardHeight and totalTranslation. The
 * keyboard height is measured first, then the bar is lifted, and only then is the surface shifted,
 * by an animation that ends with a real translation.
 */
package com.zoho.assist.listenerImplementations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.Log;

public class KeyboardListenerForSurfaceView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Used to read the status bar height resource.
     */
    Context context;

    public KeyboardListenerForSurfaceView(Context context) {
        this.context = context;
    }

    public void onGlobalLayout() {
        // Resetting first means a pass whose height difference is 100 px or less leaves
        // keyBoardHeight at 0, which also blocks the surface shift further down.
        MainActivity.keyBoardHeight = 0;
        if (MainActivity.keyBoardHeight > 100) {
            return;
        }

        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        MainActivity.surface.getWindowVisibleDisplayFrame(r);

        // Root view height minus the visible frame height. For example, a 2000 px root with a
        // visible frame from 0 to 1200 gives 800.
        int heightDiff = MainActivity.surface.getRootView().getHeight() - (r.bottom - r.top);

        // getIdentifier returns 0 when the resource is not found, and then no status bar height is
        // subtracted. Continuing the example, a 60 px status bar turns 800 into 740.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightDiff -= context.getResources().getDimensionPixelSize(resourceId);
        }

        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            MainActivity.keyBoardHeight = heightDiff;
        }

        // With keyboardOpen unset, only keyBoardHeight is updated; the bar and surface stay where
        // they are.
        if (MainActivity.keyboardOpen) {
            // Lifts the bar by the full measured height so that it rests on the keyboard's top
            // edge.
            MainActivity.functionsKeyBar.setTranslationY(-MainActivity.keyBoardHeight);
            // The bar is made visible unless the agent OS is ANDROID.
            if (ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.ANDROID) {
                MainActivity.functionsKeyBar.setVisibility(View.VISIBLE);
            }
            // From here on keyBoardHeight excludes the function-key bar. The pointer test and the
            // translation measure against the bar's top edge: the visible frame's bottom, in the
            // pointer's coordinates, less the bar.
            MainActivity.keyBoardHeight -= MainActivity.functionsKeyBar.getMeasuredHeight();
            int keyboardTop = r.bottom - r.top - MainActivity.functionsKeyBar.getMeasuredHeight();
            Log.d("Keyboard Size", "Size: " + heightDiff + " " + MainActivity.pointer.getY() + " " + MainActivity.keyBoardHeight + " " + context.getResources().getDimensionPixelSize(resourceId));
            Log.d("keyboard", "onGlobalLayout: " + MainActivity.functionsKeyBar.getHeight() + " " + MainActivity.functionsKeyBar.getMeasuredHeight() + " " + MainActivity.functionsKeyBar.viewWidth);
            // A pointer above the bar's top edge is already in view, so the surface is not moved.
            if (MainActivity.pointer.getY() < keyboardTop) {
                Log.d("Keyboard", "Pointer above the keyboard height. nothing to do");
            } else if(MainActivity.keyBoardHeight > 0) {
                // Shifts the surface up by the pointer's depth below the bar, plus the status bar
                // height, plus 30 px. Example: keyBoardHeight 740, bar 100 gives 640 and
                // keyboardTop 1100; a pointer at 1500 with a 60 px status bar gives -400 - 60 - 30
                // = -490.
                MainActivity.totalTranslation = (int) -(MainActivity.pointer.getY() - keyboardTop) - context.getResources().getDimensionPixelSize(resourceId) - 30;
                // The shift is capped just above the keyboard plus the bar. A pointer at 1800
                // would give -790, which is larger than 640, so it becomes -640 - 100 = -740.
                if (Math.abs(MainActivity.totalTranslation) > MainActivity.keyBoardHeight) {
                    MainActivity.totalTranslation = -MainActivity.keyBoardHeight - MainActivity.functionsKeyBar.getHeight();
                }
                Log.d("keyboard", "totalTranslation:: " + MainActivity.totalTranslation);
                // Places the pointer at the same offset above the bar's top edge as used in the
                // shift: 1100 - 30 - 60 = 1010 in the example.
                MainActivity.pointer.setY(keyboardTop - 30 - context.getResources().getDimensionPixelSize(resourceId));
                // Runs from no offset to totalTranslation over half a second.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, MainActivity.totalTranslation);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A view animation only changes how the surface is drawn, and the surface
                        // returns to its layout position when it ends. A zero-distance animation
                        // replaces it, and setTranslationY then holds the surface at
                        // totalTranslation.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                        translateAnimation.setDuration(0);
                        MainActivity.surface.startAnimation(translateAnimation);
                        MainActivity.surface.setTranslationY(MainActivity.totalTranslation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                MainActivity.surface.startAnimation(translateAnimation);
            }
        }
    }

}
