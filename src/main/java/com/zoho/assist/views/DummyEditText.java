/*
 * Supplies an EditText whose input connection turns soft-keyboard edits into key events and
 * reports DEL and ENTER presses to a CustomTextWatcher. It also catches the back key before the
 * IME sees it while MainActivity.keyboardOpen is set, hides the keyboard and resets the shared
 * keyboard state held in MainActivity.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.listenerImplementations.CustomTextWatcher;
import com.zoho.assist.listeners.DeleteAndEnterKeyListener;
import com.zoho.assist.util.GeneralUtils;

public class DummyEditText extends AppCompatEditText {

	
	public DummyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DummyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DummyEditText(Context context) {
		super(context);
	}

	private class ZanyInputConnection extends InputConnectionWrapper {

		public ZanyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		
	    @Override
	    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
	        // a single-character delete is reported as DEL key events
	        if (beforeLength == 1 && afterLength == 0) {
	            // Goes through this wrapper's own sendKeyEvent, so the listener is told of the DEL
	            // down; the && skips the up event and returns false if the down event fails.
	            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
	                && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	        }

	        return super.deleteSurroundingText(beforeLength, afterLength);
	    }
	    
	    @Override
	    public boolean sendKeyEvent (KeyEvent event) {
	    	// A new listener is made per event, so nothing is kept between calls here.
	    	DeleteAndEnterKeyListener listener = new CustomTextWatcher();
	    	if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL){
	    		listener.onDeleteKeyPressed();
	    	}
	    	if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
	    		listener.onEnterKeyPressed();
	    	}
	    	// The event always continues to the wrapped connection after any notification.
	    	return super.sendKeyEvent(event);
			
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The default connection is wrapped as mutable so the overrides above intercept every IME
		// call.
		return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		boolean hideKeyboard = false;
		// Only the DOWN is consumed: it clears keyboardOpen, so the matching UP fails this check
		// and returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK && MainActivity.keyboardOpen){
			if(event.getAction() == KeyEvent.ACTION_DOWN){				
				GeneralUtils.hideKeyboard(getContext());
				MainActivity.keyboardOpen = false;
				MainActivity.functionsKeyBar.setVisibility(View.GONE);
				MainActivity.surface.setTranslationY(0);
				MainActivity.totalTranslation = 0;
				hideKeyboard = true;
			}
		}
		return hideKeyboard;
	}
}
