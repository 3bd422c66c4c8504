/*
 * Lays out and drives an on-screen bar of special keys for a remote session: function keys F1 to
 * F12, Esc, Tab, modifier keys, arrows and a card that shows or hides the function keys. onMeasure
 * derives a square-ish key size from the display width, and onLayout places children by index into
 * two rows, so child order in the layout is part of its contract. Clicks either send a key event
 * through sendSpecialKey or toggle a modifier flag in KeyboardVariables; those flags are one-shot
 * and are cleared when the next special key is sent. Messages are written to
 * MainActivity.socketClient unless view-only mode is on.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.GenerateProtocols.KeyboardVariables;
import com.zoho.assist.util.Log;

public class FunctionKeyView extends LinearLayout implements View.OnClickListener{

    /**
     * Width in pixels of one key cell, computed in onMeasure and reused by onLayout; key height is
     * always half of it.
     */
    public int viewWidth;
    private int displayWidth, displayHeight;
    /**
     * Spacing in dp, converted with dpToPx wherever it is used; static, so the latest constructed
     * instance sets it for all.
     */
    public static int interSpace;
    private static final String TAG= "FunctionKeyView";
    /**
     * Static, so the function-key visibility state is shared across instances.
     */
    static boolean isShowingFn;
    private View.OnLongClickListener longClickListener;
    public FunctionKeyView(Context context) {
        super(context);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInterSpace();
    }

    public FunctionKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setInterSpace();
    }

    public void setInterSpace(){
         // Set on the cmd key in onLayout only when the agent runs Windows; it vibrates and sends
         // a down and an up for key code 0x5B, the same code sendSpecialKey uses for the
         // window-key modifier.
         longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GeneralUtils.vibrateDevice(getContext(), 100);
                sendToGateway("K 0x5B D 12345 0 0\nK 0x5B U 12345 0 0");
                return true;
            }
        };
        // 10 dp between keys on tablets, 5 dp otherwise.
        if(getResources().getBoolean(R.bool.isTablet)){
            interSpace = 10 ;
        }
        else{
            interSpace = 5;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout() called with: changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");

        int childCount = getChildCount();
        int startx=0,starty=0;
        for (int i=0;i<childCount;i++){
            Button view = null;
            CardView cardView;
            // The first childCount-5 children must be Buttons and the last five CardViews, or
            // these casts throw.
            if(i<childCount-5) {
                 view = (Button) getChildAt(i);
                 // The long-press check reads the OS from ConnectionParams, while the Win and Alt
                 // labels below read it from the rdsSettings held by the socket client.
                 if((view.getId() == R.id.cmdKey) && ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS){
                     view.setOnLongClickListener(longClickListener);
                 }
                view.setOnClickListener(this);
                if(view.getId() == R.id.cmdKey && MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC) {
                    view.setText("Win");
                }
                if(view.getId() == R.id.optKey && MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.MAC) {
                    view.setText("Alt");
                }
            }
            // The four cards before the last continue the current row after the buttons, one cell
            // each.
            if ((i >= childCount-5) && (i<childCount-1)){
                cardView = (CardView) getChildAt(i);
                cardView.layout(startx+dpToPx(interSpace),starty+dpToPx(interSpace),startx+viewWidth+dpToPx(interSpace),starty+viewWidth/2+dpToPx(interSpace));
                cardView.setOnClickListener(this);
                startx+=viewWidth+dpToPx(interSpace);
            }
            if(i==childCount-1){
                cardView = (CardView) getChildAt(i);
                // The last card spans two cells plus one gap, matching the double width given to
                // it in onMeasure.
                cardView.layout(startx+dpToPx(interSpace),starty+dpToPx(interSpace),startx+2*viewWidth+(2*dpToPx(interSpace)),starty+viewWidth/2+dpToPx(interSpace));
                cardView.setOnClickListener(this);
                startx+=viewWidth+dpToPx(interSpace);
            }
            if(i<childCount-5) {
                // Buttons 0 to 11 fill the first row; after button 11 the row wraps and later
                // buttons continue on the second row. Positions depend only on index, so hidden
                // function keys still keep their slots.
                if (i < 12) {
                    if (view != null) {
                        view.layout(startx + dpToPx(interSpace), starty + dpToPx(interSpace), startx + viewWidth + dpToPx(interSpace), starty + viewWidth / 2 + dpToPx(interSpace));
                    }
                    startx += viewWidth + dpToPx(interSpace);
                    if (i == 11) {
                        startx = 0;
                        starty += viewWidth / 2 + dpToPx(interSpace);
                    }
                } else

                if (i >= 12) {
                    if (view != null) {
                        view.layout(startx + dpToPx(interSpace), starty + dpToPx(interSpace), startx + viewWidth + dpToPx(interSpace), starty + viewWidth / 2 + dpToPx(interSpace));
                    }
                    startx += viewWidth + dpToPx(interSpace);
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int childCount = getChildCount();
        int sumHeight=0;

        for (int i=0;i<childCount;i++){
            View view= getChildAt(i);

            if(i<12){
                if(i==0) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    displayWidth = displayMetrics.widthPixels;
                    displayHeight = displayMetrics.heightPixels;
                    // Twelve cells share the width after thirteen gaps; for example with 1080 px
                    // and a 10 px gap, (1080 - 130) / 12 = 79 px per key.
                    viewWidth = (displayWidth - dpToPx(interSpace) - dpToPx(interSpace) -(dpToPx(interSpace)*11))/12;
                }
                try {
                    measureChild(view, MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((viewWidth/2), MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    com.zoho.assist.util.Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                sumHeight=dpToPx(interSpace);
                // After the first twelve children sumHeight holds one key width; the step at index
                // 12 adds another width plus 30 dp.
                sumHeight=viewWidth;

            } else
            if(i==childCount-1){
                try {
                    // The last child is measured two cells wide, as onLayout places it.
                    measureChild(view, MeasureSpec.makeMeasureSpec(2*viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((viewWidth/2), MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    com.zoho.assist.util.Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            } else {
                try {
                    measureChild(view, MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((viewWidth/2), MeasureSpec.EXACTLY));
                } catch (Exception e) {
                    com.zoho.assist.util.Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
            if (i==12){
                sumHeight+=viewWidth+dpToPx(30);
            }
        }
        // With viewWidth 79 and 30 dp = 60 px, sumHeight is 79 + 79 + 60 = 218, giving a height of
        // 109 + 10 = 119 px; sumHeight grows only when there are more than twelve children.
        setMeasuredDimension(widthMeasureSpec, (sumHeight/2)+dpToPx(interSpace));

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by horizontal dpi over DENSITY_DEFAULT (160); at xdpi 320, 5 dp gives round(5 *
        // 2.0) = 10 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public void onClick(View view) {

        // Each fixed key id maps to a hex key code string handed to sendSpecialKey, which applies
        // any pending modifier.
        if(view.getId() == R.id.func_f1){
            sendSpecialKey("0x70");
        }
        else if(view.getId() == R.id.func_f2){
            sendSpecialKey("0x71");
        }
        else if(view.getId() == R.id.func_f3){
            sendSpecialKey("0x72");
        }
        else if(view.getId() == R.id.func_f4){
            sendSpecialKey("0x73");
        }
        else if(view.getId() == R.id.func_f5){
            sendSpecialKey("0x74");
        }
        else if(view.getId() == R.id.func_f6){
            sendSpecialKey("0x75");
        }
        else if(view.getId() == R.id.func_f7){
            sendSpecialKey("0x76");
        }
        else if(view.getId() == R.id.func_f8){
            sendSpecialKey("0x77");
        }
        else if(view.getId() == R.id.func_f9){
            sendSpecialKey("0x78");
        }
        else if(view.getId() == R.id.func_f10){
            sendSpecialKey("0x79");
        }
        else if(view.getId() == R.id.func_f11){
            sendSpecialKey("0x7A");
        }
        else if(view.getId() == R.id.func_f12){
            sendSpecialKey("0x7B");
        }
        else if(view.getId() == R.id.escKey){
            sendSpecialKey("0x1B");
        }
        else if(view.getId() == R.id.tabKey){
            sendSpecialKey("0x9");
        }
        else if(view.getId() == R.id.shiftKey){

            // Modifier keys only flip a flag here; nothing is sent until a special key uses it.
            if(KeyboardVariables.isShift()){
                KeyboardVariables.setIsShift(false);
            } else {
                KeyboardVariables.setIsShift(true);
            }
        }
        else if(view.getId() == R.id.ctrlKey){

            if(KeyboardVariables.isControl()){
                KeyboardVariables.setIsControl(false);
            } else {
                KeyboardVariables.setIsControl(true);
            }
        }
        else if(view.getId() == R.id.optKey){

            // On a Mac agent this key toggles the option flag, otherwise the alt flag.
            if(ConnectionParams.getInstance().agentOS!= ParticipantDetails.ParticipantOS.MAC){

                if(KeyboardVariables.isAlt()){
                    KeyboardVariables.setIsAlt(false);
                } else {
                    KeyboardVariables.setIsAlt(true);
                }

            } else {

                if(KeyboardVariables.isOption()){
                    KeyboardVariables.setIsOption(false);
                } else {
                    KeyboardVariables.setIsOption(true);
                }
            }
        }
        else if(view.getId() == R.id.cmdKey){

            // On a Mac agent this key toggles the command flag, otherwise the window-key flag.
            if(ConnectionParams.getInstance().agentOS!= ParticipantDetails.ParticipantOS.MAC){

                if(KeyboardVariables.isWindowKey()){
                    KeyboardVariables.setIsWindowKey(false);
                } else {
                    KeyboardVariables.setIsWindowKey(true);
                }

            } else {

                if(KeyboardVariables.isCommand()){
                    KeyboardVariables.setIsCommand(false);
                } else {
                    KeyboardVariables.setIsCommand(true);
                }
            }
        }
        else if(view.getId() == R.id.leftKey){
            sendSpecialKey("0x25");
        }
        else if(view.getId() == R.id.rightKey){
            sendSpecialKey("0x27");
        }
        else if(view.getId() == R.id.upKey){
            sendSpecialKey("0x26");
        }
        else if(view.getId() == R.id.downKey){
            sendSpecialKey("0x28");
        }
        else if(view.getId() == R.id.showFn){
            // Toggling swaps the arrow image and card colour so the card reflects whether the
            // function keys are shown.
            if(isShowingFn) {
                isShowingFn = false;
                hideAllFuncKeys();

                ((ImageView)(((CardView) findViewById(R.id.showFn)).getChildAt(0))).setImageResource(R.drawable.up_arrow);
                ((CardView) findViewById(R.id.showFn)).setCardBackgroundColor(Color.WHITE);
            } else {
                isShowingFn = true;
                showAllFuncKeys();
                ((ImageView)(((CardView) findViewById(R.id.showFn)).getChildAt(0))).setImageResource(R.drawable.down_arrow);
                ((CardView) findViewById(R.id.showFn)).setCardBackgroundColor(Color.parseColor("#449944"));
            }
        }

    }

    private void showAllFuncKeys() {
        this.findViewById(R.id.func_f1).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f2).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f3).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f4).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f5).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f6).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f7).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f8).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f9).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f10).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f11).setVisibility(View.VISIBLE);
        this.findViewById(R.id.func_f12).setVisibility(View.VISIBLE);
    }
    /**
     * GONE keys are not drawn, but onLayout still advances past their slots.
     */
    private void hideAllFuncKeys() {
        this.findViewById(R.id.func_f1).setVisibility(View.GONE);
        this.findViewById(R.id.func_f2).setVisibility(View.GONE);
        this.findViewById(R.id.func_f3).setVisibility(View.GONE);
        this.findViewById(R.id.func_f4).setVisibility(View.GONE);
        this.findViewById(R.id.func_f5).setVisibility(View.GONE);
        this.findViewById(R.id.func_f6).setVisibility(View.GONE);
        this.findViewById(R.id.func_f7).setVisibility(View.GONE);
        this.findViewById(R.id.func_f8).setVisibility(View.GONE);
        this.findViewById(R.id.func_f9).setVisibility(View.GONE);
        this.findViewById(R.id.func_f10).setVisibility(View.GONE);
        this.findViewById(R.id.func_f11).setVisibility(View.GONE);
        this.findViewById(R.id.func_f12).setVisibility(View.GONE);
    }

    private void sendToGateway(String message) {
        // In view-only mode every message is dropped silently.
        if(!ActionsGestureListenerImpl.isViewOnlyMode){
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, message);
        }
    }

    private void sendSpecialKey(String key) {
        // At most one modifier is applied per key, checked in the order shift, command, window
        // key, control, option, alt; only the flag used is cleared and any others stay set for the
        // next key.
        if (KeyboardVariables.isShift()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x10", 0));
            KeyboardVariables.setIsShift(false);
        } else if (KeyboardVariables.isCommand()) {
            // Command and control both pass modifier code 0x11.
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x11", 0));
            KeyboardVariables.setIsCommand(false);
        } else if (KeyboardVariables.isWindowKey()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x5B", 0));
            KeyboardVariables.setIsWindowKey(false);
        } else if (KeyboardVariables.isControl()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x11", 0));
            KeyboardVariables.setIsControl(false);
        } else if (KeyboardVariables.isOption()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x3A", 0));
            KeyboardVariables.setIsOption(false);
        } else if (KeyboardVariables.isAlt()) {
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, "0x12", 0));
            KeyboardVariables.setIsAlt(false);
        } else {
            // With no modifier pending, the int overload is used with a flag that is true for any
            // agent OS other than Windows.
            sendToGateway(GenerateProtocols.getKeyEventProtocol(key, 0, MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs != RdsSettings.OS.WINDOWS));
        }
    }

    private String getLocalClassName() {
        // Returns the tag used to label exception logs from onMeasure.
        return TAG;
    }
}
