/*
 * Shows a help page with one view that closes it and another that opens ContactUsWithoutDrawer. On
 * tablets it uses its own layout and shrinks a central RelativeLayout with margins computed from
 * the screen size.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;
import com.calvodex.remoteaccessplus.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each side margin is 20% of the screen width and the top and bottom margins are 30% of
        // the height, converted from dp to pixels by density and truncated. For example, 800 x
        // 1280 dp at density 2 gives 320 px left and right and 768 px top and bottom, leaving 60%
        // of the width and 40% of the height.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.help_page_for_tablet);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            float density = getResources().getDisplayMetrics().density;

            int horizontal = (int) (screenWidthDp * 0.2 * density);
            int vertical = (int) (screenHeightDp * 0.3 * density);

            RelativeLayout sizeReducerFrameLayout = (RelativeLayout) findViewById(R.id.size_reducer_layout);
            // This cast holds only when size_reducer_layout's parent in help_page_for_tablet is a
            // RelativeLayout.
            RelativeLayout.LayoutParams sizeReducerLayoutParams = (RelativeLayout.LayoutParams) sizeReducerFrameLayout.getLayoutParams();

            sizeReducerLayoutParams.setMargins(horizontal, vertical, horizontal, vertical);

            sizeReducerFrameLayout.setLayoutParams(sizeReducerLayoutParams);
        } else {
            setContentView(R.layout.help_page);
        }

        TextView gotIt = (TextView) findViewById(R.id.got_it);
        TextView contactSupport = (TextView) findViewById(R.id.contact_support);

        // Finishing returns to whatever activity started this page.
        gotIt.setOnClickListener(view -> finish());
        contactSupport.setOnClickListener(view -> HelpActivity.this.startActivity(new Intent(HelpActivity.this, ContactUsWithoutDrawer.class)));
    }
}
