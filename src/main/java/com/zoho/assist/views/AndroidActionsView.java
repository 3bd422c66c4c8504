/*
 * Shows a small floating bar of back, home and recents buttons plus a toggle, and forwards button
 * taps to the remote agent as action commands over MainActivity.socketClient. The same touch
 * handler serves every button and the bar itself: a press that stays inside a THRESHOLD box around
 * its down point is a click, and anything larger drags the whole bar vertically, clamped to the
 * screen. The toggle slides the bar horizontally between zero and a saved offset and rotates the
 * arrow.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.util.GenerateProtocols;

public class AndroidActionsView extends LinearLayout implements View.OnTouchListener{

	/**
	 * Raw screen coordinates of the last ACTION_DOWN; raw values are used so the reference point
	 * stays valid while the bar itself moves under the finger.
	 */
	float downX=0, downY=0;
	/**
	 * displayHeight has the status bar height subtracted in init, so drag limits are measured
	 * within the area below it.
	 */
	int displayWidth, statusBarHeight, displayHeight;
	private static final int THRESHOLD = 20;
	ImageView back, recents, home, toggleArrow;
	FrameLayout toggle;
	/**
	 * Static, so the saved slide offset is shared by every instance of the bar.
	 */
	static float origTranslation;
	public AndroidActionsView(Context context) {
		super(context);
		init();
		
	}
	
	public AndroidActionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AndroidActionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	public void init(){
		
		// Deferred with a posted Runnable so the child views from the inflated layout can be
		// found; until it runs, no touch listener is set.
		new Handler().post(new Runnable(){

			@Override
			public void run() {
				DisplayMetrics displayMatrics = getResources().getDisplayMetrics();
				displayWidth = displayMatrics.widthPixels;
				displayHeight = displayMatrics.heightPixels;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				}
				displayHeight -= statusBarHeight;
				back = (ImageView)findViewById(R.id.android_actionbar_back);
				toggle = (FrameLayout)findViewById(R.id.android_action_bar_toggle);
				home = (ImageView)findViewById(R.id.android_actionbar_home);
				recents = (ImageView)findViewById(R.id.android_actionbar_recents);
				toggleArrow = (ImageView)findViewById(R.id.toggle_arrow);
				back.setOnTouchListener(AndroidActionsView.this);
				toggle.setOnTouchListener(AndroidActionsView.this);
				home.setOnTouchListener(AndroidActionsView.this);
				recents.setOnTouchListener(AndroidActionsView.this);
				// The bar listens too, so dragging its empty area also works.
				setOnTouchListener(AndroidActionsView.this);			}
			
		});
		
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = motionEvent.getRawX();
			downY = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Inclusive box of ±20 px on each axis around the down point; for example a down at
			// (300, 500) stays a non-drag while X is within 280..320 and Y within 480..520.
			if ((motionEvent.getRawX() <= downX + THRESHOLD) && (motionEvent.getRawX() >= downX - THRESHOLD) && 
					(motionEvent.getRawY() <= downY + THRESHOLD) && (motionEvent.getRawY() >= downY - THRESHOLD)){
				// still within the threshold: not a drag yet
			} else {
				if (view.getId() == R.id.android_action_bar) {
					handleTouch(view, motionEvent);
				} else {
					// A child button was touched, so the whole bar is moved rather than the
					// button.
					handleTouch(this, motionEvent);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting inside the same box counts as a tap; outside it the final position is
			// applied like one more drag step.
			if ((motionEvent.getRawX() <= downX + THRESHOLD) && (motionEvent.getRawX() >= downX - THRESHOLD) && 
				(motionEvent.getRawY() <= downY + THRESHOLD) && (motionEvent.getRawY() >= downY - THRESHOLD)){
			handleClick(view);
			} else {
				if (view.getId() == R.id.android_action_bar) {
					handleTouch(view, motionEvent);
				} else {
					handleTouch(this, motionEvent);
				}
			}
			break;

		}
		return true;
	}

	public void handleTouch(View view, MotionEvent motionEvent) {
		// With displayHeight 1800 and a bar 100 px tall, Y is clamped to 20..1680; a raw Y of 500
		// gives 500 - 100 + 20 = 420, and a raw Y of 50 gives -30, which clamps to 20.
		int maxHeightForDrag = displayHeight - THRESHOLD - view.getHeight();
		int minHeightforDrag = THRESHOLD;
		int yCoord = (int)motionEvent.getRawY() - view.getHeight() + THRESHOLD;
		if (yCoord > minHeightforDrag && yCoord < maxHeightForDrag) {
			view.setY(yCoord);
		} else if (yCoord <= minHeightforDrag) {
			view.setY(minHeightforDrag);
		} else if (yCoord >= maxHeightForDrag) {
			view.setY(maxHeightForDrag);
		}
	}
	
	public void handleClick(View view) {
		if (view.getId() == R.id.android_action_bar_toggle) {
			Log.d("onClick", getTranslationX()+"");
			// At zero offset the bar slides back to the saved offset; otherwise the current offset
			// is saved first and the bar slides to zero.
			if (getTranslationX() == 0) {
				animate().translationX(origTranslation).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
				toggleArrow.animate().rotation(0).setDuration(1000).setInterpolator(new AnticipateOvershootInterpolator());
			} else {
				origTranslation = getTranslationX();
				animate().translationX(0).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
				toggleArrow.animate().rotation(180).setDuration(1000).setInterpolator(new AnticipateOvershootInterpolator());
			}
		} else if (view.getId() == R.id.android_actionbar_home) {
			// Home, back and recents each write one fixed action command through the shared socket
			// client.
			GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION HOME");				
		} else if (view.getId() == R.id.android_actionbar_back) {
			GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION BACK");
		} else if (view.getId() == R.id.android_actionbar_recents) {
			GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION RECENT_APPS");
		}
	}
}
