/*
 * Landing screen that switches between the main layout and a guided tour, or opens StartScreen.
 * The tour's visibility is saved in onSaveInstanceState and restored in onCreate. Back returns
 * from the tour to the landing layout instead of leaving. A launch carrying invalidAuth=true first
 * shows a session-expired dialog.
 */
package com.zoho.assist.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.ShowDialog;

/**
 * <p>
 * Landing Page Class.</p>
 *
 * @see AppCompatActivity
 */

public class LandingPageActivity extends AppCompatActivity {

    /**
     * Kept as a field so the dismiss listener can close the same dialog it belongs to.
     */
    Dialog d;
    private LinearLayout landingPageLayout;
    private LinearLayout guidedTourFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);


        guidedTourFragment = findViewById(R.id.guided_tour_layout_holder);
        landingPageLayout = findViewById(R.id.landing_page_container);
        // Restores the tour after rotation or process recreation; with no saved state the landing
        // layout keeps its default visibility.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("isTourVisible")) {
                landingPageLayout.setVisibility(View.GONE);
                if (guidedTourFragment != null) {
                    guidedTourFragment.setVisibility(View.VISIBLE);

                }
            }

        }

        // The extra defaults to false, so the dialog appears only when the caller sets it;
        // failures while building or showing it are logged and skipped.
        if (getIntent().getBooleanExtra("invalidAuth", false)) {

            try {
                d = ShowDialog.getSingleMessageDialog(LandingPageActivity.this, ConstantStrings.MISC_SESSION_EXPIRED_TITLE, ConstantStrings.MISC_SESSION_EXPIRED_MSG, ConstantStrings.GENERAL_DISMISS, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                d.show();
            }catch (Exception ae) {
                Log.e(getLocalClassName(),"RDS Core Exception",ae);
            }
        }
        // Buttons are looked up only inside the landing container, and listeners are attached only
        // to those found.
        Button takeATour = null;
        Button getStarted = null;
        if(landingPageLayout != null){
            takeATour = landingPageLayout.findViewById(R.id.take_a_tour);
        }
        if(landingPageLayout != null){
            getStarted = landingPageLayout.findViewById(R.id.get_started);
        }

        if(takeATour != null) {
            takeATour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landingPageLayout.setVisibility(View.GONE);
                    if (guidedTourFragment != null) {
                        guidedTourFragment.setVisibility(View.VISIBLE);

                    }

                }
            });
        }
        if(getStarted != null) {
            getStarted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LandingPageActivity.this, StartScreen.class);
                    // Clears the task so StartScreen becomes its root and back does not return to
                    // this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores true only when the tour is VISIBLE; GONE or INVISIBLE saves false.
        outState.putBoolean("isTourVisible", guidedTourFragment.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // While the tour is showing, back swaps to the landing layout; otherwise the default back
        // handling runs.
        if (guidedTourFragment.getVisibility() == View.VISIBLE) {
            landingPageLayout.setVisibility(View.VISIBLE);
            guidedTourFragment.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

}
