/*
 * Runs a floating, draggable button bar over the screen. The bar's handle follows the finger while
 * dragged, and on release it snaps with a 200 ms animation to the nearest of six anchors on the
 * top and bottom edges. A tap on the handle toggles an icon panel: two side rows in landscape, or
 * a two-row block in portrait, built from the buttons map. A tapped icon is dispatched by its tag
 * to the FloatingBarListener. One of init, setDefaultViewOnlyMode or setMacOrLinuxAgentIcons sets
 * the display size and buttons. initPoints then builds the anchors from that size, and
 * addDraggableView looks up the panel layouts that handleClick and closeLayouts use.
 */
package com.zoho.assist.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listeners.FloatingBarListener;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state across touch handling, snapping and panel toggling is currentDropPosition,
 * sideLayoutOpen, the display size and the buttons map, all held as fields here.
 */
@SuppressWarnings("deprecation")
public class DragDropView extends RelativeLayout {
	Handler msgHandler;
	/**
	 * Tolerance in raw screen pixels: an up event within plus or minus 20 px of the down point on
	 * both axes counts as a tap, and handleTouch also offsets the dragged view by this amount.
	 */
	private final static int THRESHOLD = 20;
	/**
	 * Gap in pixels kept between the snapped handle and the screen edges, and used when placing
	 * panels next to the handle.
	 */
	private final static int THRESHOLD_PADDING = 10;
	public PopupWindow popupWindow = new PopupWindow();
	LinearLayout portraitLayout;
	/**
	 * True while an icon panel is shown; handleClick flips it when modifyState is set, and a drag
	 * past THRESHOLD clears it.
	 */
	public boolean sideLayoutOpen = false;
	/**
	 * Pixel size from display metrics, with the height reduced by the status bar; initPoints and
	 * the snap and panel maths all read these.
	 */
	int displayWidth, displayHeight;
	/**
	 * Anchor point for each drop position, rebuilt by initPoints; getPositionFromPoint
	 * reverse-looks-up a point here and handleClick reads the current anchor from it.
	 */
	HashMap<DropPositions, Point> pointDropPositions = new HashMap<>();
	/**
	 * The same Point objects as the map values; getNearestPoint sorts this list in place, so its
	 * order changes on every snap.
	 */
	List<Point> points = new ArrayList<>();
	int statusBarHeight;
	public FloatingBarListener floatingBarInterface;
	/**
	 * Where the handle currently rests; set by initialLocation and translateToPoint, it picks the
	 * panel placement in handleClick and is passed to the listener.
	 */
	public DropPositions currentDropPosition;
	View draggableView;

	LinearLayout right, left;
	/**
	 * Display slot to icon. The fill loops call get for every slot from 1 to size, so slots must
	 * run without gaps from 1. The setup methods put without clearing, so a later call overwrites
	 * the keys it reuses and keeps any higher slot from an earlier call.
	 */
	HashMap<Integer, IconSet> buttons = new HashMap<Integer, IconSet>();
	RdsSettings rdsSettings;


	/**
	 * Acts only while a panel is open. It hides all three layouts, then handleClick finds
	 * sideLayoutOpen still true, takes its closing branch and resets the flag, and only then is
	 * the listener told.
	 */
	public void closeLayouts(View v) {
		if (sideLayoutOpen) {
			right.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			portraitLayout.setVisibility(View.INVISIBLE) ;
			handleClick(v);
			floatingBarInterface.onCloseSettings();
		}
	}

	/**
	 * initPoints gives anchors only to the six TOP_ and BOTTOM_ values, so snapping yields only
	 * those; the two CENTER_ values would fall into the default branches.
	 */
	public enum DropPositions {
		TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT, CENTER_LEFT, CENTER_RIGHT
	}

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	String[] popUpContents;

	public FloatingBarListener getFloatingBarInterface() {
		return floatingBarInterface;
	}

	public void setFloatingBarInterface(FloatingBarListener floatingBarInterface) {
		this.floatingBarInterface = floatingBarInterface;
	}

	public DragDropView(Context context) {
		super(context);

	}

	public DragDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragDropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Full icon set: Close Session, Gesture Help and View in slots 1 to 3, then an optional
	 * Monitor with tag 7, then Actions, Keyboard and Quick Launch. That makes 7 slots with monitor
	 * support (Monitor in 4, Quick Launch in 7) or 6 without.
	 */
	public void init(boolean isMonitorSupportAvailable) {
		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
		displayWidth = displaymetrics.widthPixels;
		displayHeight = displaymetrics.heightPixels;
		Log.d("init", displayWidth + " " + displayHeight);
		// getIdentifier returns 0 when the dimension is absent; statusBarHeight then keeps its
		// earlier value, 0 on first use.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		// Subtracting here puts the bottom anchors in initPoints at the content height rather than
		// the raw screen height.
		displayHeight -= statusBarHeight;

		// add the hard coded icons here; the key is the display slot, the tag selects the action
		buttons.put(1, new IconSet(
				R.drawable.disconect, 1, "Close Session"));
		buttons.put(2, new IconSet(
				R.drawable.gesture_help_image, 2, "Gesture Help"));
		buttons.put(3, new IconSet(
				R.drawable.refresh_assist, 3, "View"));

		// btn holds the last slot used; pre-incrementing keeps the slots contiguous whether or not
		// Monitor is added.
		int btn = 3;
		if(isMonitorSupportAvailable){
			buttons.put(++btn, new IconSet(R.drawable.monitor,
					7, "Monitor"));
		}
		buttons.put(++btn, new IconSet(
				R.drawable.actions, 4, "Actions"));
		buttons.put(++btn, new IconSet(
				R.drawable.keyboard, 5, "Keyboard"));
		buttons.put(++btn, new IconSet(R.drawable.quicklaunch,
				6, "Quick Launch"));

	}
	
	/**
	 * View-only set: Close Session, View, optional Monitor, then Gesture Help, giving 3 or 4
	 * slots; the display measurement repeats the one in init.
	 */
	public void setDefaultViewOnlyMode(boolean isMonitorSupportAvailable) {
		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
		displayWidth = displaymetrics.widthPixels;
		displayHeight = displaymetrics.heightPixels;
		Log.d("init", displayWidth + " " + displayHeight);
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		displayHeight -= statusBarHeight;

		// add the hard coded icons here
		this.buttons.put(1, new IconSet(R.drawable.disconect, 1, "Close Session"));
		this.buttons.put(2, new IconSet(R.drawable.refresh_assist, 3, "View"));
		
		int btn = 2;
		if(isMonitorSupportAvailable){
			this.buttons.put(++btn, new IconSet(R.drawable.monitor, 7, "Monitor"));
		}
		this.buttons.put(++btn, new IconSet(R.drawable.gesture_help_image, 2, "Gesture Help"));		
	}

	/**
	 * Like init but without Quick Launch and with Gesture Help moved last, giving 5 or 6 slots.
	 */
	public void setMacOrLinuxAgentIcons(boolean isMonitorSupportAvailable) {
		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
		displayWidth = displaymetrics.widthPixels;
		displayHeight = displaymetrics.heightPixels;
		Log.d("init", displayWidth + " " + displayHeight);
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		displayHeight -= statusBarHeight;

		// add the hard coded icons here
		buttons.put(1, new IconSet(R.drawable.disconect, 1, "Close Session"));
		buttons.put(2, new IconSet(R.drawable.refresh_assist, 3, "View"));
		
		int btn = 2;
		if(isMonitorSupportAvailable){
			buttons.put(++btn, new IconSet(R.drawable.monitor, 7, "Monitor"));
			
		}
		buttons.put(++btn, new IconSet(R.drawable.actions, 4, "Actions"));
		buttons.put(++btn, new IconSet(R.drawable.keyboard, 5, "Keyboard"));
		buttons.put(++btn, new IconSet(R.drawable.gesture_help_image, 2, "Gesture Help"));
	}
	public void setFileTransferIcon(){
    }
	 public void setMonitorDetailsIcon(){
    }

	/**
	 * Both flags are ignored; the only effect is closing an open panel through closeLayouts.
	 */
	public void modifyIconsForScenarios(boolean scenario1, boolean scenario3){
		closeLayouts(draggableView);
	}

	/**
	 * Replaces both collections and adds the corners and midpoints of the top and bottom edges.
	 * For example, a 1080 x 1920 display with a 63 px status bar gives a height of 1857 and
	 * anchors (0,0), (540,0), (1080,0), (0,1857), (540,1857), (1080,1857). It needs the display
	 * size set first.
	 */
	public void initPoints() {
		pointDropPositions = new HashMap<DropPositions, Point>();
		points = new ArrayList<Point>();
		Point p;

		p = new Point(0, 0);
		pointDropPositions.put(DropPositions.TOP_LEFT, p);
		points.add(p);

		p = new Point(displayWidth / 2, 0);
		pointDropPositions.put(DropPositions.TOP_CENTER, p);
		points.add(p);

		p = new Point(displayWidth, 0);
		pointDropPositions.put(DropPositions.TOP_RIGHT, p);
		points.add(p);

		p = new Point(0, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_LEFT, p);
		points.add(p);

		p = new Point(displayWidth / 2, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_CENTER, p);
		points.add(p);

		p = new Point(displayWidth, displayHeight);
		pointDropPositions.put(DropPositions.BOTTOM_RIGHT, p);
		points.add(p);

	}

	/**
	 * Creating the CustomTouchListener also resolves right, left and portraitLayout, so
	 * handleClick and closeLayouts depend on this call having run.
	 */
	public void addDraggableView(RelativeLayout draggableView) {
		this.draggableView = draggableView;
		if (draggableView instanceof RelativeLayout) {
			draggableView.setOnTouchListener(new CustomTouchListener());
		}
	}

	/**
	 * dp is not used: the handle is always placed at TOP_LEFT, inset by THRESHOLD_PADDING. The log
	 * line reads the TOP_LEFT anchor, so initPoints must have run.
	 */
	public void initialLocation(RelativeLayout draggableView, DropPositions dp) {
		Log.d("Init",
				pointDropPositions.get(DropPositions.TOP_LEFT).toString() + " "
						+ draggableView.getMeasuredWidth() / 2);
		draggableView.setX(0 + THRESHOLD_PADDING);
		draggableView.setY(0 + THRESHOLD_PADDING);
		currentDropPosition = DropPositions.TOP_LEFT;
	}

	/**
	 * Tells taps from drags using the raw down coordinates. isMovingWithLayoutOpen remembers that
	 * a panel was open when a drag began, so it can be reopened at the new anchor after the snap.
	 */
	class CustomTouchListener implements OnTouchListener {

		float downX, downY;
		boolean isMovingWithLayoutOpen=false;
		

		CustomTouchListener() {
			right = (LinearLayout) findViewById(R.id.rightLayout);
			left = (LinearLayout) findViewById(R.id.leftLayout);
			portraitLayout = (LinearLayout) findViewById(R.id.portrait_icons_layout_root) ;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Inclusive box test on raw coordinates. For example, down at (100,100) and up at
				// (115,95) is a tap, while up at (125,100) is a drag.
				if (event.getRawX() <= downX + THRESHOLD
						&& event.getRawX() >= downX - THRESHOLD
						&& event.getRawY() <= downY + THRESHOLD
						&& event.getRawY() >= downY - THRESHOLD) {
					// While longPressed is set, the tap is consumed and only the flag is cleared.
					if (longPressed == false)
					    handleClick(v);
					else
					    longPressed = false;
				} else {
					// Applies the final finger position, then snaps from the view's centre,
					// computed as its x and y plus half its size.
					handleTouch(v, event);
					Point point = new Point((int) v.getX()
							+ (v.getWidth() / 2), (int) v.getY()
							+ (v.getHeight() / 2));

					Point nearestPoint = getNearestPoint(point);
					if (nearestPoint != null) {
						translateToPoint(v, point, nearestPoint);
					}
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// moved beyond the threshold: hide the open icon layouts and follow the finger
				if((event.getRawX() > downX +THRESHOLD
						||  event.getRawX() < downX - THRESHOLD
						||  event.getRawY() > downY + THRESHOLD
						||  event.getRawY() < downY - THRESHOLD)){
					  left.setVisibility(View.INVISIBLE);
					  right.setVisibility(View.INVISIBLE);
					  portraitLayout.setVisibility(View.INVISIBLE);
					  // Records the open panel before the flag is cleared, so onAnimationEnd in
					  // translateToPoint can reopen it.
					  if(sideLayoutOpen )
					  {
					    isMovingWithLayoutOpen = true;					
					  }
					  sideLayoutOpen=false;
					  handleTouch(v, event);
				}
				break;
			}
			return true;
		}

		/**
		 * Positions the view so the finger sits near its bottom centre: x = rawX - width/2 - 20
		 * and y = rawY - height + 20. Each axis moves only while inside its bounds. For example,
		 * with width 100 on a 1080 px screen, x follows only for rawX in (50, 1050], and rawX 500
		 * gives x = 430.
		 */
		void handleTouch(View v, MotionEvent event) {

			if (((int) event.getRawX() - (v.getWidth() / 2)) > 0
					&& ((int) event.getRawX()) <= displayWidth
							- v.getWidth() + (v.getWidth() / 2) + THRESHOLD) {
				v.setX(((int) event.getRawX() - (v.getWidth() / 2))
						- THRESHOLD);
			}

			// Vertical bound: with height 100 and a 63 px status bar, rawY must exceed 57 and stay
			// at or below displayHeight.
			if (((int) event.getRawY() - v.getHeight() - THRESHOLD
					+ statusBarHeight) > 0
					&& ((int) event.getRawY()) <= displayHeight) {
				v.setY(((int) event.getRawY() - v.getHeight() + THRESHOLD));
			}
		}

		private Comparator<Point> createComparator(Point p) {
			// Copying p keeps the origin fixed for the whole sort.
			final Point origin = new Point(p.x, p.y);
			Comparator<Point> comparator = new Comparator<Point>() {
				@Override
				public int compare(Point p1, Point p2) {
					return Double.compare(distanceSq(p1, origin),
							distanceSq(p2, origin));
				}
			};
			return comparator;
		}

		/**
		 * Squared distance gives the same ordering as true distance without a square root.
		 */
		private double distanceSq(Point a, Point b) {
			return Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2);
		}

		/**
		 * Sorts the shared points list by distance to p, counts the prefix that lies within
		 * displayWidth (compared squared), and returns the first anchor or null. For example, p =
		 * (300,200) on a 1080 px screen puts TOP_LEFT first, at 300^2 + 200^2 = 130000.
		 */
		Point getNearestPoint(Point p) {
			Log.i("Result", p.toString());
			Collections.sort(points, createComparator(p));
			double maxDistance = displayWidth;

			// count the sorted points that lie within maxDistance
			int ii = 0;
			for (Point candidate : points) {
				if (distanceSq(candidate, p) > maxDistance * maxDistance)
					break;
				ii++;
			}

			// subList is a view of the sorted list; only its first element is used.
			List<Point> lessEqualMaxDist = points.subList(0, ii);

			Log.e("Result", "The closest points to " + p
					+ " with distance <=" + maxDistance + " are "
					+ lessEqualMaxDist);

			if (lessEqualMaxDist.size() > 0)
				return lessEqualMaxDist.get(0);
			else
				return null;
		}

		/**
		 * Sets currentDropPosition from the target anchor. It then computes moveX and moveY, the
		 * shift of the centre from pStart, and setX and setY, the final top-left position. A
		 * TranslateAnimation only shifts drawing, so the real x and y are applied in
		 * onAnimationEnd.
		 */
		void translateToPoint(View v, Point pStart, Point pEnd) {
			int moveX = 0, moveY = 0, setX = 0, setY = 0;
			currentDropPosition = getPositionFromPoint(pEnd);
			Log.d("translateToPoint",
					String.valueOf(currentDropPosition == null));
			// Each case makes pStart + move equal the centre at the final position. For example,
			// with TOP_LEFT, a 100 x 80 view and pStart (300,200): moveX = -240 and moveY = -150,
			// giving centre (60,50) for top-left (10,10).
			switch (currentDropPosition) {
			case TOP_LEFT:
				moveX = -pStart.x + (v.getWidth() / 2) + THRESHOLD_PADDING;
				moveY = -pStart.y + (v.getHeight() / 2) + THRESHOLD_PADDING;
				setX = THRESHOLD_PADDING;
				setY = THRESHOLD_PADDING;
				break;
			// Centres the view on the anchor's x; with a 1080 px screen and width 100, setX = 540
			// - 50 = 490.
			case TOP_CENTER:
				int viewMiddleX = v.getWidth() / 2;
				int viewMiddleY = v.getHeight() / 2;
				moveX = -pStart.x + (pEnd.x) ;
				moveY = -pStart.y + (viewMiddleY) + THRESHOLD_PADDING;
				setX = (pEnd.x - (viewMiddleX));
				setY = THRESHOLD_PADDING;
				break;
			// Keeps the right edge THRESHOLD_PADDING in from the screen edge; with a 1080 px
			// screen and width 100, setX = 970.
			case TOP_RIGHT:
				moveX = -pStart.x + (pEnd.x - (v.getWidth() / 2)) - THRESHOLD_PADDING;

				moveY = -pStart.y + (v.getHeight() / 2) + THRESHOLD_PADDING;
				setX = pEnd.x - v.getWidth() - THRESHOLD_PADDING;
				setY = THRESHOLD_PADDING;
				break;
			// The bottom cases place the view's bottom edge THRESHOLD_PADDING above the anchor's
			// y, the content height.
			case BOTTOM_LEFT:
				moveX = -pStart.x + (v.getWidth() / 2) + THRESHOLD_PADDING;
				moveY = (pEnd.y) - pStart.y- (v.getHeight() / 2) - THRESHOLD_PADDING;
				setX = THRESHOLD_PADDING;
				setY = pEnd.y - v.getHeight() - THRESHOLD_PADDING;
				break;
			case BOTTOM_CENTER:
				int viewShiftAmtX = v.getWidth() / 2;
				int viewShiftAmtY = v.getHeight() / 2;
				moveX = (pEnd.x) - pStart.x;
				moveY = (pEnd.y) - pStart.y- (viewShiftAmtY) - THRESHOLD_PADDING;
				setX = (pEnd.x - viewShiftAmtX);
				setY = pEnd.y - v.getHeight() - THRESHOLD_PADDING;
				break;
			case BOTTOM_RIGHT:

				moveX = (pEnd.x) - pStart.x- (v.getWidth() / 2) - THRESHOLD_PADDING;

				moveY = (pEnd.y) - pStart.y - (v.getHeight() / 2) - THRESHOLD_PADDING;
				setX = pEnd.x - v.getWidth() - THRESHOLD_PADDING;
				setY = pEnd.y - v.getHeight() - THRESHOLD_PADDING;
				break;
			// Only the two CENTER_ values reach this branch; all four values stay 0.
			default:
				Log.d("Result", "Default condition: do nothing");
				break;
			}

			TranslateAnimation anim = new TranslateAnimation(0, moveX, 0,
					moveY);
			Log.w("Result", "Translation:: from (x,y):: (0,0) to (x,y):: ("
					+ moveX + "," + moveY + ")");
			anim.setDuration(200);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());

			v.startAnimation(anim);
			// Copied into finals so the anonymous listener can capture them.
			final int finalSetX = setX, finalSetY = setY;

			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation zeroOffsetAnimation = new TranslateAnimation(0, 0, 0,
							0);
					zeroOffsetAnimation.setDuration(1);
					v.startAnimation(zeroOffsetAnimation);
					v.setX(finalSetX);
					v.setY(finalSetY);
					// sideLayoutOpen was cleared during the drag, so this handleClick takes the
					// opening branch at the new anchor.
					if(isMovingWithLayoutOpen){
					  isMovingWithLayoutOpen = false;
					  handleClick(v);
					}
					
					Log.d("Result", v.getX() + (v.getWidth() / 2)
							+ " " + v.getY() + (v.getHeight() / 2) + " " +
							v.getX() + " " + v.getY());
				}
			});
		}
	}

	/**
	 * Toggles the panel and records the new open state.
	 */
	public void handleClick(View v) {
		handleClick(v, true);
	}

	@SuppressLint("NewApi")
	public void handleClick(View v, boolean modifyState) {
		v.clearAnimation();

		Point p = pointDropPositions.get(currentDropPosition);

		int side = getResources().getConfiguration().orientation;
		if (MainActivity.keyboardOpen && !sideLayoutOpen) {
			floatingBarInterface.onKeyboardButton();
		}
		// In landscape, left anchors open the right row with every icon, right anchors open the
		// left row with every icon, and centre anchors split the slots between the two rows.
		if (side == Configuration.ORIENTATION_LANDSCAPE) {
			switch (currentDropPosition) {
			case TOP_LEFT:

				if (!sideLayoutOpen) {
					if (modifyState) {
						sideLayoutOpen = true;
					}
					// fillRightLayout also empties the left row, so icons from an earlier centre
					// layout don't remain.
					fillRightLayout(right,left, true);
					right.setX(p.x + (v.getWidth() / 2) + THRESHOLD_PADDING);
					right.setY(p.y + THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						right.setVisibility(View.INVISIBLE);

					}
				}
				break;

			case TOP_CENTER:
				if (!sideLayoutOpen) {
					fillRightLayout(right,left, false);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					right.setX(p.x );
					right.setY(p.y + THRESHOLD_PADDING);
					fillLeftLayout(left,false);
					Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
					// Reads the measured width that fillLeftLayout just computed, so the fill must
					// come before this; the left row's right edge lands on the anchor's x.
					left.setX(p.x  - left.getMeasuredWidth());
					left.setY(p.y + THRESHOLD_PADDING);

				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						right.setVisibility(View.INVISIBLE);
						left.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case TOP_RIGHT:
				if (!sideLayoutOpen) {
					fillLeftLayout(left,true);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
					// The row ends half a handle-width left of the right anchor; its measured
					// width comes from the fill call above.
					left.setX(p.x  - (v.getWidth() / 2) - left.getMeasuredWidth());
					left.setY(p.y + THRESHOLD_PADDING);

				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						left.setVisibility(View.INVISIBLE);						
					}
				}

				break;
			case BOTTOM_LEFT:
				if (!sideLayoutOpen) {
					fillRightLayout(right, left,true);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					right.setX(p.x + (v.getWidth() / 2) + THRESHOLD_PADDING);
					// At a bottom anchor this y equals the handle's snapped top, displayHeight -
					// height - THRESHOLD_PADDING.
					right.setY(p.y - v.getHeight() - THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						right.setVisibility(View.INVISIBLE);
					}
				}

				break;
			case BOTTOM_CENTER:
				if (!sideLayoutOpen) {
					fillRightLayout(right, left,false);
					fillLeftLayout(left,false);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					right.setX(p.x );
					right.setY(p.y - v.getHeight() - THRESHOLD_PADDING);
					Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
					left.setX(p.x- left.getMeasuredWidth());
					left.setY(p.y - v.getHeight() - THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						right.setVisibility(View.INVISIBLE);
						left.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case BOTTOM_RIGHT:

				if (!sideLayoutOpen) {
					fillLeftLayout(left,true);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					Log.d("Lefty",currentDropPosition+" "+left.getMeasuredWidth());
					left.setX(p.x- (v.getWidth() / 2) - left.getMeasuredWidth());
					left.setY(p.y - v.getHeight() - THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						left.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				Log.d("Error", "Some Error Has Occurred");
				break;
			}
		} else {// portrait
			// UNSPECIFIED measurement gives the panel's natural size; fillPortraitView measures
			// again once the rows are filled.
			portraitLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			switch (currentDropPosition) {
			case TOP_LEFT:
				if (!sideLayoutOpen) {
					if (modifyState) {
						sideLayoutOpen = true;
					}
					fillPortraitView(portraitLayout);
					portraitLayout.setX( p.x + THRESHOLD );
					portraitLayout.setY( p.y + (v.getHeight()) + THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}
				break;

			case TOP_CENTER:
				if (!sideLayoutOpen) {
				    fillPortraitView(portraitLayout);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					LinearLayout firstRow = portraitLayout.findViewById(R.id.first_row) ;
					// Centres the block on the first row's width; for example, a 1080 px screen
					// and a 600 px row give x = 240.
					portraitLayout.setX( ( displayWidth - firstRow.getMeasuredWidth() )/2);
					portraitLayout.setY( p.y + v.getHeight() + THRESHOLD_PADDING);
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}
				break;
			case TOP_RIGHT:
				if (!sideLayoutOpen) {
					if (modifyState) {
						sideLayoutOpen = true;
					}
					fillPortraitView(portraitLayout);
					LinearLayout firstRow = portraitLayout.findViewById(R.id.first_row) ;
					// Aligns the first row's right edge with the screen's right edge.
					portraitLayout.setX( displayWidth - firstRow.getMeasuredWidth());
					portraitLayout.setY( p.y + v.getHeight() + THRESHOLD_PADDING);

				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}
				break;
			case BOTTOM_LEFT:
				if (!sideLayoutOpen) {
					if (modifyState) {
						sideLayoutOpen = true;
					}
					fillPortraitView(portraitLayout);
					portraitLayout.setX( p.x + THRESHOLD_PADDING);
					// Places the block above the handle: anchor y minus handle height, THRESHOLD,
					// then the block's own measured height.
					portraitLayout.setY( p.y - v.getHeight() - THRESHOLD - portraitLayout.getMeasuredHeight());

				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}
				break;
			case BOTTOM_CENTER:
				if (!sideLayoutOpen) {
				    fillPortraitView(portraitLayout);					
					if (modifyState) {
						sideLayoutOpen = true;
					}
					LinearLayout firstRow = portraitLayout.findViewById(R.id.first_row) ;
					portraitLayout.setX( ( displayWidth - firstRow.getMeasuredWidth() )/2);
					portraitLayout.setY( p.y - v.getHeight() - THRESHOLD - portraitLayout.getMeasuredHeight());
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}
				break;
			case BOTTOM_RIGHT:
				if (!sideLayoutOpen) {

					fillPortraitView(portraitLayout);
					if (modifyState) {
						sideLayoutOpen = true;
					}
					LinearLayout firstRow = portraitLayout.findViewById(R.id.first_row) ;
					portraitLayout.setX( displayWidth - firstRow.getMeasuredWidth());
					portraitLayout.setY( p.y - v.getHeight() - THRESHOLD - portraitLayout.getMeasuredHeight());
				} else {
					if (modifyState) {
						sideLayoutOpen = false;
						portraitLayout.setVisibility(View.INVISIBLE) ;
					}
				}

				break;
			default:
				Log.d("Error", "Some Error Has Occurred");
				break;
			}
		}
	}

	/**
	 * Clears both rows and walks slots from highest to lowest. Slots above 4 go in the first row
	 * and 1 to 4 in the second, so 7 slots give 7,6,5 and 4,3,2,1. Each unread badge is tagged
	 * "unread" plus its slot, and the parent is re-measured on each pass so measured sizes are
	 * current.
	 */
	private void fillPortraitView(LinearLayout parent) {
        LinearLayout row1 = parent.findViewById(R.id.first_row) ;
        LinearLayout row2 = parent.findViewById(R.id.second_row) ;
        row1.removeAllViews();
        row2.removeAllViews();
        for (int i = buttons.size(); i >= 1; i--) {
            RelativeLayout iconLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_layout, parent,false);
            final ImageView imageView = iconLayout.findViewById(R.id.image);
            ImageView unread = iconLayout.findViewById(R.id.unread);
            unread.setTag("unread"+i);
            imageView.setImageResource(buttons.get(i).iconResId);
            imageView.setTag(i);
            int finalI = i;
            ((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View onClickView) {
                    // The slot's tag is looked up at click time, so the click follows whatever the
                    // map holds then.
                    callListenerImpl(buttons.get(finalI).tag, onClickView );
                }
            });

            if(i > 4){
                row1.addView(iconLayout);
            }else{
                row2.addView(iconLayout);
            }
            parent.setVisibility(View.VISIBLE);
            parent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

	
	/**
	 * Empties both rows. With includeAll it adds every slot from highest to lowest; otherwise it
	 * adds the upper half in ascending order, slots size/2+1 through size (4 to 7 of 7, or 4 to 6
	 * of 6). Tag 7 also gets the monitor number box from Util.
	 */
	void fillRightLayout(ViewGroup right, ViewGroup left, boolean includeAll) {
		right.removeAllViews();
		left.removeAllViews();	
		if (includeAll) {
			for (int i = buttons.size(); i >= 1; i--) {
				RelativeLayout iconLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_layout, right,false);
				final ImageView imageView = iconLayout.findViewById(R.id.image);
				ImageView unread = iconLayout.findViewById(R.id.unread);
				unread.setTag("unread"+i);
				imageView.setImageResource(buttons.get(i).iconResId);
				imageView.setTag(i);
				int finalI = i;
				((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View onClickView) {
						callListenerImpl(buttons.get(finalI).tag, onClickView );
					}
				});
				
				//show monitor number window
				if(buttons.get(i).tag == 7){
					Util.monitorNumberTextBox(getContext(), iconLayout);
				}
				right.addView(iconLayout);
			}

		} else {
			// Integer division makes this half the larger one for odd counts: 7 slots start at
			// 7/2+1 = 4.
			for (int i = buttons.size() / 2 + 1; i <= buttons.size(); i++) {
			    RelativeLayout iconLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_layout, right,false);
			    final ImageView imageView = iconLayout.findViewById(R.id.image);
			    ImageView unread = iconLayout.findViewById(R.id.unread);
			    unread.setTag("unread"+i);

				Log.d("FillLayout", "RightLayout  " + includeAll  + " " + unread.getTag() + " " + buttons.get(i).name);
				imageView.setImageResource(buttons.get(i).iconResId);
				imageView.setTag(i);

				int finalI = i;
				((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View onClickView) {
						callListenerImpl(buttons.get(finalI).tag, onClickView );
					}
				});

				//show monitor number window
				if(buttons.get(i).tag == 7){
					Util.monitorNumberTextBox(getContext(), iconLayout);
				}
				right.addView(iconLayout);
			}
		}
		// Measuring here is what lets handleClick read this row's size immediately afterwards.
		right.setVisibility(View.VISIBLE);
		right.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/**
	 * With includeAll every slot is added in ascending order; otherwise slots 1 through size/2 (1
	 * to 3 of 7). Together with fillRightLayout's split, each slot appears exactly once.
	 */
	void fillLeftLayout(ViewGroup left, boolean includeAll) {
		
		left.removeAllViews();
		if (includeAll) {
			for(int i = 1; i <= buttons.size(); i++) {
					RelativeLayout iconLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_layout, left,false);
					final ImageView imageView = iconLayout.findViewById(R.id.image);
					ImageView unread = iconLayout.findViewById(R.id.unread);
					unread.setTag("unread"+i);
				    imageView.setImageResource(buttons.get(i).iconResId);
					imageView.setTag(i);

					int finalI = i;
					((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View onClickView) {
							callListenerImpl(buttons.get(finalI).tag, onClickView );
						}
					});

					//show monitor number window
				    if(buttons.get(i).tag == 7){
				        Util.monitorNumberTextBox(getContext(), iconLayout);
				    }
					left.addView(iconLayout);
			}
		} else {
			for (int i = 1; i <= buttons.size() / 2; i++) {
				RelativeLayout iconLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_layout, left,false);
				final ImageView imageView = iconLayout.findViewById(R.id.image);
				ImageView unread = iconLayout.findViewById(R.id.unread);
				unread.setTag("unread"+i);

				Log.d("FillLayout", "RightLayout  " + includeAll  + " " + unread.getTag() + " " + buttons.get(i).name);
				imageView.setImageResource(buttons.get(i).iconResId);
				imageView.setTag(i);

				int finalI = i;
				((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View onClickView) {
						callListenerImpl(buttons.get(finalI).tag, onClickView );
					}
				});

				//show monitor number window
				if(buttons.get(i).tag == 7){
					Util.monitorNumberTextBox(getContext(), iconLayout);
				}
				left.addView(iconLayout);
			}
			
		}
		left.setVisibility(View.VISIBLE);
		// handleClick reads getMeasuredWidth right after this call to place the row.
		left.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}


	/**
	 * Dispatches on the IconSet tag, not the slot: 1 close session, 2 help, 3 refresh, 4 actions,
	 * 5 keyboard, 6 quick launch, 7 multi-monitor. Tags 4, 6 and 7 also receive the context, the
	 * current drop position, the clicked view and the content-area size; any other tag is only
	 * logged.
	 */
	void callListenerImpl(int buttonTag, View v) {
		switch (buttonTag) {
			case 1:
				floatingBarInterface.onCloseSession(v);				
				break;
			case 5:
				floatingBarInterface.onKeyboardButton();				
				break;
			case 4:
				floatingBarInterface.onAction(getContext(), currentDropPosition, v, displayHeight, displayWidth);
				break;
			case 2:
				floatingBarInterface.onHelpButton();
				break;
			case 3:
				floatingBarInterface.onRefreshView();
				break;
			case 7:
				floatingBarInterface.onMultiMonitor(getContext(), currentDropPosition, v, displayHeight, displayWidth);				
				break;
			case 6:
				floatingBarInterface.onQuickLaunch(getContext(), currentDropPosition, v, displayHeight, displayWidth);
				break;
			default:
			    Log.d("Call Impl", "Default:: error");
		}
	}

	private void callLongPressListener(int buttonTag, View v, MotionEvent ev) {
		int posTop = 0;
		float x = ev.getRawX();
		float y = ev.getRawY();
		if ((int) y > getResources().getDisplayMetrics().heightPixels / 2) {
			posTop = (int) (draggableView.getY() + (draggableView.getMeasuredHeight() / 2));
		} else {
			posTop = (int) (draggableView.getY() + draggableView.getMeasuredHeight());
		}
		int posLeft = draggableView.getMeasuredWidth() / 2;
	}

	/**
	 * Point.equals compares coordinates. The snap target is one of the map's own points, so a
	 * match is found; otherwise TOP_LEFT is returned.
	 */
	private DropPositions getPositionFromPoint(Point p) {
		for (Map.Entry<DropPositions, Point> entry : pointDropPositions.entrySet()) {
			if (entry.getValue().equals(p)) {
				return entry.getKey();
			}
		}

		return DropPositions.TOP_LEFT;
	}

	/**
	 * When true, the next tap is swallowed by onTouch and the flag is reset.
	 */
	private boolean longPressed = false;

	/**
	 * Holds a drawable resource, the action tag that callListenerImpl switches on, and a name that
	 * appears only in log output.
	 */
	class IconSet {

		int iconResId;
		int tag;
		String name;

		public IconSet(int iconResId, int tags, String tagName) {
			this.iconResId = iconResId;
			this.tag = tags;
			this.name = tagName;
		}

	}
}
