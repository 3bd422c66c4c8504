/*
 * Turns touch gestures on the remote view into remote mouse, scroll and keyboard actions. Each
 * handler maps the on-screen pointer view's position to bitmap coordinates through
 * MainActivity.surface and builds a protocol string with GenerateProtocols. When
 * WebSocketClient.isDcHandling is set, the string goes through sendToGateway, which drops it in
 * view-only mode; otherwise writeToSocket sends it directly. Single-finger scroll moves the
 * pointer relative to where it stood at the scroll's start, pans a zoomed image near the edges and
 * shifts the surface above an open keyboard. Shared state lives in static fields of MainActivity
 * and CustomSurfaceView, and a double-tap-and-hold drag lasts until onFingerUpEvent.
 */
package com.zoho.assist.listenerImplementations;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listeners.CustomActionsGestureListener;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.views.CustomSurfaceView;

public class ActionsGestureListenerImpl implements CustomActionsGestureListener {

    /**
     * Static, so it applies to every instance; only sendToGateway and onThreeFingerTap read it.
     */
    public static boolean isViewOnlyMode = false;

    /**
     * Entering view-only mode shows the dialog, and leaving it makes the pointer visible again.
     */
    public static void setViewOnlyMode(boolean viewOnlyMode,boolean showDialog) {
        isViewOnlyMode = viewOnlyMode;
        if (isViewOnlyMode) {
            Util.showViewOnlyModeDialog(showDialog);
        } else {
            MainActivity.pointer.setVisibility(View.VISIBLE);
        }
    }

    Context context;
    /**
     * lastX/lastY hold the scroll's start touch (e1); pointerX/pointerY hold the pointer position
     * captured when a new start is seen.
     */
    float lastX = 0, lastY = 0;
    float pointerX = 0, pointerY = 0;
    float prevDistance = 0;
    /**
     * Set by onDoubleTapAndHold and cleared by onFingerUpEvent; while it is true, gateway scrolls
     * send hold-moves.
     */
    private boolean isDoubleTapAndHold = false;

    public ActionsGestureListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // The finger's own position is ignored, so the click lands where the pointer view sits;
        // the last argument 1 is the click count.
        PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        if(WebSocketClient.isDcHandling){
            sendToGateway(GenerateProtocols.getLeftClick(pointF.x,pointF.y,1));
        }
        else
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getLeftClick(pointF.x, pointF.y, 1));
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        if(WebSocketClient.isDcHandling) {
            sendToGateway(GenerateProtocols.getLeftClick(pointF.x, pointF.y, 2));
        }else {
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getLeftClick(pointF.x, pointF.y, 2));
        }
    }

    @Override
    public void onDoubleTapAndHold(MotionEvent event) {
        PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        // Sends a button-down at the pointer; later scrolls continue it as a drag.
        String data = GenerateProtocols.getMouseHoldDown(pointF.x, pointF.y);
        isDoubleTapAndHold = true;
        if(WebSocketClient.isDcHandling){
            sendToGateway(data);
        }
        else {
            GenerateProtocols.writeToSocket(MainActivity.socketClient, data);
        }
    }

    @Override
    public void onTwoFingerTap(MotionEvent event) {
        // Acts only when exactly two pointers are down.
        if (event.getPointerCount() == 2) {
            PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
            // Coordinates are truncated to int for the right click, while left clicks pass floats.
            int x = (int) pointF.x;
            int y = (int) pointF.y;
            if(WebSocketClient.isDcHandling){
                sendToGateway(GenerateProtocols.getRightClick(x,y));
            }else
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getRightClick(x, y));
        }
    }

    @Override
    public void onSingleFingerScroll(MotionEvent e1, MotionEvent e2) {
        // A changed e1 means a new scroll began, so the pointer base is captured again and
        // movement never accumulates across scrolls.
        if (lastX != e1.getX()) {
            lastX = e1.getX();
            pointerX = MainActivity.pointer.getX();
        }

        if (lastY != e1.getY()) {
            lastY = e1.getY();
            pointerY = MainActivity.pointer.getY();
        }

        // Positive when the finger moves left or up; e.g. start x 300, now 340, gives X -40, so pX
        // = pointerX + 40 and the pointer follows the finger right.
        float X = lastX - e2.getX();
        float Y = lastY - e2.getY();



        float pX = pointerX - X;
        float pY = pointerY - Y;



        // Edge zones are sixths of the view minus a 50 px buffer; e.g. width 1200 gives lX 200 and
        // bufferLX 250, rX 1000 and bufferRX 950.
        int lX = CustomSurfaceView.viewWidth / 6, rX = CustomSurfaceView.viewWidth / 6 * 5;
        int bufferLX = lX + 50;
        int bufferRX = rX - 50;

        int lY = CustomSurfaceView.viewHeight / 6, rY = CustomSurfaceView.viewHeight / 6 * 5;
        int bufferLY = lY + 50;
        int bufferRY = rY - 50;

        if (MainActivity.surface.isZoomed()) {

            if (MainActivity.pointer.getX() < bufferLX) {
                if (X > 0) {
                    // The pan is damped to a twentieth of the drag: X 40 pans 2 px, only while the
                    // pointer sits in the edge zone and the finger moves toward that edge.
                    zoomScrollFunction(X / 20, 0);
                }
            }
            if (MainActivity.pointer.getX() > bufferRX) {
                if (X < 0) {
                    zoomScrollFunction(X / 20, 0);
                }
            }

        }

        if (MainActivity.surface.isZoomed()) {

            if (MainActivity.pointer.getY() < bufferLY) {
                if (Y > 0) {
                    zoomScrollFunction(0, Y / 20);
                }
            }

            if (MainActivity.pointer.getY() > bufferRY) {
                if (Y < 0) {
                    zoomScrollFunction(0, Y / 20);
                }

            }
        }

        // Drags over 30 px shift the surface by -Y/10, clamped to [-maxTrans, 0]; e.g. keyboard
        // 800 and bar 60 give maxTrans 920.
        if(MainActivity.keyboardOpen && Math.abs(Y)>30) {
            int maxTrans = MainActivity.keyBoardHeight + MainActivity.functionsKeyBar.getMeasuredHeight()*2;
            MainActivity.totalTranslation = (int) (MainActivity.totalTranslation - (Y)/10);
            if(Math.abs(MainActivity.totalTranslation)>(maxTrans)) {
                MainActivity.totalTranslation = -maxTrans;
            }
            if (MainActivity.totalTranslation > 0) {
                MainActivity.totalTranslation = 0;
            }
            MainActivity.surface.setTranslationY(MainActivity.totalTranslation);
        }

        // The pointer moves only if it stays strictly inside the view; otherwise that axis keeps
        // its old value rather than clamping.
        if (pX < CustomSurfaceView.viewWidth && pX > 0) {

            MainActivity.pointer.setX(pX);
        }

        if (pY < CustomSurfaceView.viewHeight && pY > 0) {
            if (MainActivity.keyboardOpen) {
                // With the keyboard open, the pointer cannot enter the bottom band covered by the
                // keyboard plus twice the bar height.
                if (pY < (CustomSurfaceView.viewHeight - (MainActivity.keyBoardHeight + MainActivity.functionsKeyBar.getMeasuredHeight()*2)))
                    MainActivity.pointer.setY(pY);
            } else {
                MainActivity.pointer.setY(pY);
            }
        }
        PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
        // A hold-move is sent only on the gateway path; the direct path always sends a plain move.
        if(WebSocketClient.isDcHandling){
            if(isDoubleTapAndHold){
                sendToGateway(GenerateProtocols.getMouseHoldMove(pointF.x,pointF.y));
            }else
                sendToGateway(GenerateProtocols.getMouseMove(pointF.x,pointF.y));
        }
        else{
            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getMouseMove(pointF.x, pointF.y));
        }
    }

    private void zoomScrollFunction(float x, float y) {
        // Each axis goes through getFixDragTrans with its view and image size; the result moves
        // the shared matrix, is stored, and fixTrans runs afterward.
        float fixTransX = CustomSurfaceView.getFixDragTrans(x, CustomSurfaceView.viewWidth, CustomSurfaceView.getImageWidth());
        float fixTransY = CustomSurfaceView.getFixDragTrans(y, CustomSurfaceView.viewHeight, CustomSurfaceView.getImageHeight());
        CustomSurfaceView.matrix.postTranslate(fixTransX, fixTransY);
        CustomSurfaceView.translateX = fixTransX;
        CustomSurfaceView.translateY = fixTransY;
        CustomSurfaceView.fixTrans();
    }



    @Override
    public void onTwoFingerScroll(float prevY1, float prevY2, MotionEvent e1, MotionEvent e2) {
        // Both fingers moving down (e.g. prevY 500 to 520, diff -20) send scroll 1; both moving up
        // send -1; mixed or zero movement sends nothing.
        if (e2.getPointerCount() > 1) {
            float diffY1 = prevY1 - e2.getY(0);
            float diffY2 = prevY2 - e2.getY(1);
            if(diffY1<0 && diffY2<0) {
                if(WebSocketClient.isDcHandling){
                    sendToGateway(GenerateProtocols.getScrollProtocol(1));
                }else
                    GenerateProtocols.writeToSocket(MainActivity.socketClient,GenerateProtocols.getScrollProtocol(1));
            }
            if(diffY1>0 && diffY2>0) {
                if(WebSocketClient.isDcHandling){
                    sendToGateway(GenerateProtocols.getScrollProtocol(-1));
                }
                else{
                    GenerateProtocols.writeToSocket(MainActivity.socketClient,GenerateProtocols.getScrollProtocol(-1));
                }

            }

        }

    }

    @Override
    public void onThreeFingerTap(MotionEvent event) {
        if (isViewOnlyMode) {
            // In view-only mode the keyboard is not toggled; the no-control notice is shown
            // instead.
            String title = Util.getString(R.string.dc_rc_viewer_no_viewer_control);
            String btnText = Util.getString(R.string.dc_rc_viewer_viewer_action);
            ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(title, btnText, ErrorDialog.DialogType.INFO_MSG);
            Util.hideDialog(dialog);
        } else if (!MainActivity.keyboardOpen) {
            // The dummy view is shown and focused so typed keys reach it.
            MainActivity.keyboardOpen = true;
            MainActivity.dummy.setVisibility(View.VISIBLE);
            GeneralUtils.showKeyboard(context);
            MainActivity.dummy.requestFocus();
        } else {
            // Closing also undoes any surface shift made by scrolling while the keyboard was open.
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);

            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
    }

    @Override
    public void onLongPress(MotionEvent e ,LongPressState state) {

    }

    @Override
    public void onFingerUpEvent(MotionEvent event){
        // Ends a drag by sending a plain move at the pointer, through the gateway path only.
        if(isDoubleTapAndHold) {
            PointF pointF = MainActivity.surface.transformCoordTouchToBitmap(MainActivity.pointer.getX(), MainActivity.pointer.getY(), false);
            sendToGateway(GenerateProtocols.getMouseMove(pointF.x,pointF.y));
            isDoubleTapAndHold = false;
        }
    }

    private void sendToGateway(String data){
        // In view-only mode the data is dropped.
        if(!isViewOnlyMode)
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient,data);
    }
}
