/*
 * Builds the start screen and tracks whether the soft keyboard is open. The sign-in button opens
 * the computers dialog, and the refresh timer is posted only for a signed-in user. Its static
 * fields hold one shared copy of the list state, which each new instance overwrites.
 */
package com.zoho.assist.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.R;
import com.zoho.assist.adapters.MyComputersAdapter;
import com.zoho.assist.fragments.MyComputersListFragment;
import com.zoho.assist.model.MyComputer;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.HandlerTimer;

import java.util.ArrayList;

/**
 * Home screen of the viewer app for a signed-in (or guest) user: it keeps the user's unattended
 * computers fresh with the refresh timer and opens the computers list. The list state is static so
 * that the list fragment, its adapter and the timer share it.
 */
public class StartScreen extends AppCompatActivity {

    public static RecyclerView myComputers;
    public static MyComputersAdapter adapter;
    public static ArrayList<MyComputer> computers = new ArrayList<>();
    public static String searchViewQuery;
    public static Handler handler;
    public static HandlerTimer handlerTimer;
    public static MyComputersListFragment frag;
    public static boolean isShowingFrag;
    public static boolean keyboardVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);

        final View content = findViewById(android.R.id.content);
        // The keyboard counts as open when over a quarter of the root is hidden: a 2000 px root
        // with a 1200 px visible frame hides 800 px, which is more than 500.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int rootHeight = content.getRootView().getHeight();
            keyboardVisible = rootHeight - visible.height() > rootHeight / 4;
        });

        findViewById(R.id.signin).setOnClickListener(v -> {
            frag = new MyComputersListFragment();
            // Set only here; this class never clears it.
            isShowingFrag = true;
            frag.show(getFragmentManager(), "MyComputers");
        });

        handler = new Handler();
        handlerTimer = new HandlerTimer(this, handler, GeneralUtils.getRefreshInterval());
        if (GeneralUtils.isSignedIn(this)) {
            handlerTimer.setRunning(true);
            handler.post(handlerTimer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer even if it was never posted. removeCallbacks drops any pending post and
        // does nothing when none is queued.
        handlerTimer.setRunning(false);
        handler.removeCallbacks(handlerTimer);
    }
}
