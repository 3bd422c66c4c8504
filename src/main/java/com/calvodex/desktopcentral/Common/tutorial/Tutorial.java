package com.calvodex.desktopcentral.Common.tutorial;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Interfaces.TutorialOnClickListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

/**
 * Drives the swipe and multi-select tutorial overlays on a list; setTutorialHeight and
 * setScreenWidthDp must run before either tutorial so that height and screenWidthDp are set.
 */
public class Tutorial {

    /**
     * Passed to the got it listener so the caller knows which tutorial ended: true after the swipe
     * demo, false after the multi-select demo.
     */
    boolean isSlide = true;
    @BindView(R.id.hand)
    ImageView hand;
    @BindView(R.id.shadow_for_tutorial_top)
    View shadowViewTop;
    @BindView(R.id.shadow_for_tutorial_bot)
    View shadowViewBot;
    @BindView(R.id.long_press)
    TextView longPress;
    @BindView(butterknife.R.id.info) TextView info;
    @BindView(R.id.got_it) TextView gotIt;

    // Combined measured height of the views passed to setTutorialHeight, in pixels
    private int height;

    private SwipeMenuListView listView;

    // Current screen width of the device in dp
    private int screenWidthDp;

    public Tutorial(SwipeMenuListView listView) {

        this.listView = listView;
    }

    /**
     * Demonstrates a swipe gesture on the first row of the listview and displays text that instructs the user a swipe action
     */
    public void slideTutorial(){

        gotIt.setVisibility(View.GONE);

        // Shows the shadow view on top of the listview besides the first row
        shadowViewTop.getLayoutParams().height = height;

        // Set the layout margin for the hand icon
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70 ,shadowViewTop.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70 ,shadowViewTop.getContext().getResources().getDisplayMetrics()));
        // The hand starts half the screen width from the left and just below the first row, where
        // its top margin equals height.
        layoutParams.setMargins( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDp/2 ,shadowViewTop.getContext().getResources().getDisplayMetrics()), height, 0, 0);
        hand.setLayoutParams(layoutParams);

        // Avoid the touch event on the shadow view
        shadowViewTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the user from working with the list under the shadow
                // while the demo runs.
                return true;
            }
        });
        shadowViewBot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        shadowViewTop.setVisibility(View.VISIBLE);
        shadowViewBot.setVisibility(View.VISIBLE);
        shadowViewTop.setAlpha(0.5F);
        shadowViewBot.setAlpha(0.5F);
        info.setVisibility(View.VISIBLE);
        info.animate().scaleX(0.7F).scaleY(0.7F).setDuration(850).start();
        // The 850 ms delay matches the info text scale animation, so the hand moves only after the
        // text settles.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation slideLeftToRight = AnimationUtils.loadAnimation(hand.getContext(), R.anim.slide_row);
                hand.startAnimation(slideLeftToRight);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        hand.setVisibility(View.VISIBLE);
                        // The hand moves left by 20% of the screen width in pixels; for example
                        // 400dp at density 2 gives -160px.
                        hand.animate().translationX((float) (-(screenWidthDp * Resources.getSystem().getDisplayMetrics().density) * 0.2)).setStartDelay(1000).setDuration(800).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                hand.setVisibility(View.INVISIBLE);
                                // The header count is the adapter position of the first data row,
                                // so headers are skipped when the menu opens.
                                listView.smoothOpenMenu(listView.getHeaderViewsCount());
                                gotIt.setVisibility(View.VISIBLE);
                                isSlide = true;
                            }
                        }).start();
                    }
                });
            }
        }, 850);
    }

    /**
     * Demonstrate the multi selection on the listview, if the first and second item has the same action
     * then it is a two-finger tutorial or animate with only one finger. Display text to instruct the user
     * regarding the tutorial.
     * @param multiSelectHasTwoItems    Whether the multi selection has two selected items which share
     *                                  the common action.
     * @param toolbar   Action bar in the view which must be shown after the tutorial finishes.
     */
    public void multipleSelectTutorial(final boolean multiSelectHasTwoItems, final Toolbar toolbar) {

        // Shows the shadow along the first item in the listview
        shadowViewTop.getLayoutParams().height = height;

        info.setText(info.getContext().getString(R.string.dc_mobileapp_tutorial_multi_row_action_title));

        listView.smoothCloseMenu();
        gotIt.setVisibility(View.GONE);

        // Animate the info text
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30F);
        // The scale is reset to 1 at once so the shrink to 0.7 plays again even after
        // slideTutorial has left it at 0.7.
        info.animate().scaleX(1F).scaleY(1F).setDuration(0).start();
        info.animate().scaleX(0.7F).scaleY(0.7F).setDuration(850).start();

        // Animate the hand icon
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                        hand.setVisibility(View.VISIBLE);
                    }
                }, 250);

                /**
                 * @convention:
                 * Show tap icon with hand icon with one finger
                 * Show holding icon with two fingers
                 *
                 */

                Handler firstRowHandler = new Handler();
                // Delays are counted from the outer 850 ms post: the first row shows tap, hold,
                // release and tap again every 500 ms, then the second row does the same.
                firstRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.holding));

                    }
                }, 500);

                firstRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));

                    }
                }, 1000);

                firstRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                    }
                }, 1500);

                Handler secondRowHandler = new Handler();
                secondRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.holding));

                    }
                }, 2000);

                secondRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                    }
                }, 2500);

                int tapDelay, releaseDelay;

                if (multiSelectHasTwoItems) {

                    // Translate the bot shadow because of the menu
                    secondRowHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            RelativeLayout.LayoutParams layoutParams
                                    = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // The bottom shadow moves down by two hand heights so the open row
                            // menu stays uncovered.
                            layoutParams.setMargins(0, height + hand.getLayoutParams().height + hand.getLayoutParams().height, 0, 0);
                            shadowViewBot.setLayoutParams(layoutParams);

                            hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                            hand.animate().translationY(hand.getLayoutParams().height).setStartDelay(0).start();
                        }
                    }, 3000);

                    // The two-finger path adds 500 ms for the shadow shift at 3000 ms, so the tap
                    // and release come after it.
                    tapDelay = 3500;
                    releaseDelay = 3750;

                } else {

                    tapDelay = 3000;
                    releaseDelay = 3250;

                }

                secondRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                    }
                }, tapDelay);

                // Invoked after releaseDelay milliseconds
                secondRowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                        // At the end the hand returns upward toward the toolbar, and the overflow
                        // menu opens once it arrives.
                        hand.animate().translationY(-height).translationX(screenWidthDp / 2).setStartDelay(350).setDuration(1000).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                toolbar.showOverflowMenu();
                                isSlide = false;
                                longPress.setVisibility(View.VISIBLE);
                                gotIt.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                }, releaseDelay);

            }
        }, 850);
    }

    /**
     * Positions of got it button and the shadow view differs according to their height.
     * If the heights are assigned as 0, default positional placing using XML will be distorted.
     * To avoid that it's better to set its height values dynamically. Hence textview is calculated
     * to set its height/
     *
     * @param views Views which have the same height as the got it button. Thus we can find out the
     *              btnGotIt's height
     */
    public void setTutorialHeight(View... views) {

        // Reset so that repeated calls do not add to a total from an earlier call.
        height = 0;

        for (View view : views) {
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural height even
            // before layout.
            view.measure(0, 0);
            Log.d("height", "" + view.getMeasuredHeight());
            height += view.getMeasuredHeight();
        }
        Log.d("height", "" + height);
    }

    /**
     * Stores the width of the screen in dp, reduced by 285dp on tablets
     *
     * @param context
     */
    public void setScreenWidthDp(Context context) {
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        if(Utilities.isTablet(context.getResources())) {
            // On tablets 285dp is taken off the width, so the hand positions follow the list area
            // and not the full screen.
            screenWidthDp -= 285;
        }
    }

    /**
     * Sets the listener invoked when the "got it" button is clicked.
     */
    public void setOnClickListener(final TutorialOnClickListener tutorialOnClickListener) {
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSlide is read at click time, so the listener reports whichever tutorial ran
                // last.
                tutorialOnClickListener.onClick(v, isSlide);
            }
        });
    }
}
