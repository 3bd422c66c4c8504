/*
 * Shows a confirmation page with the demo date and time from the launching intent, three phone
 * numbers and a support mail address, and lets the user start a demo server session. onCreate
 * picks a tablet or phone layout, turns the extras into HTML through getBodyDescriptionText and
 * wires every click handler. The try-now button dims and locks the page with showLoadingIndicator,
 * then asks DemoServerHelper to set up one of two hosts on port 443. DemoServerHelper reports back
 * through the handler built by demoServerSetupResponseHandler. On failure that handler clears the
 * demo flag and the stored server URL and calls stopLoadingIndicator; on success it logs an event
 * and enables the demo setup.
 */
package com.calvodex.desktopcentral.introduction;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

public class SubmitDeclaration extends AppCompatActivity {

    Button tryNow;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.activity_submit_declaration_tablet);
        } else {
            setContentView(R.layout.activity_submit_declaration);
        }

        // getStringExtra returns null when an extra is absent, so either field may be null;
        // getBodyDescriptionText checks both with TextUtils.isEmpty before using them.
        demoDate = getIntent().getStringExtra("demoDate");
        demoTime = getIntent().getStringExtra("demoTime");

        submitDeclarationBaseView = findViewById(R.id.submitDeclaration_base_view);

        progressBar = findViewById(R.id.submitDeclarationProgressBar);

        snackBarLayout = findViewById(R.id.submitDeclarationSnackbarview);

        tryNow = findViewById(R.id.tryNow);
        usPhone = findViewById(R.id.us_phone);
        ukPhone = findViewById(R.id.uk_phone);
        ausPhone = findViewById(R.id.aus_phone);
        supportMailId = findViewById(R.id.support_mail);
        bodyDescriptionTextView = findViewById(R.id.bodyDescription);

        // For cloud connections the displayed support address is replaced, and the mail handler
        // below reads this text back, so this also changes the mail recipient.
        if (Utilities.isCloudConnection(this)) {
            supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
        }

        bodyDescriptionTextView.setText(StringHelper.fromHtml(getBodyDescriptionText()));

        // The indicator goes up before setup starts so the page cannot be tapped again meanwhile;
        // in this class only the failure callback calls stopLoadingIndicator. When isDC is true
        // the first host is used, otherwise the second.
        tryNow.setOnClickListener(view -> {
            showLoadingIndicator();
            String demoServerHost = BuildConfigConstants.isDC(SubmitDeclaration.this) ? "trial-one.example" : "trial-two.example";
            DemoServerHelper.setUpDemoServerSettings(getApplication(), demoServerHost, "443", snackBarLayout, demoServerSetupResponseHandler());
        });

        // Each number view dials the text it displays, trimmed, so editing the layout text changes
        // the number that is dialed.
        usPhone.setOnClickListener(view -> Utilities.goToDialPad(this, usPhone.getText().toString().trim()));

        ukPhone.setOnClickListener(view -> Utilities.goToDialPad(this, ukPhone.getText().toString().trim()));

        ausPhone.setOnClickListener(view -> Utilities.goToDialPad(this, ausPhone.getText().toString().trim()));

        supportMailId.setOnClickListener(view -> {
            // ACTION_SEND carries the recipient in EXTRA_EMAIL, while the ACTION_SENDTO mailto:
            // selector limits the chooser to apps that handle mail URIs; if none is installed,
            // startActivity throws ActivityNotFoundException and a toast is shown instead.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportMailId.getText().toString().trim()});
            emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getString(R.string.dc_mobileapp_common_no_email_client), Toast.LENGTH_LONG).show();
            }
        });
    }

    private String getBodyDescriptionText() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(demoDate) || !TextUtils.isEmpty(demoTime)) {
            builder.append(getString(R.string.dc_mobileapp_demo_info_1));
            if (!TextUtils.isEmpty(demoDate)) {
                builder.append(" " + getString(R.string.dc_mobileapp_demo_info_2) + " ");
                if (Utilities.isTablet(getResources())) {
                    // Spaces become no-break spaces so the value is not split across two lines.
                    builder.append("<font color=\"#000000\" size=\"23\"><b>" + demoDate.replace(" ", "\u00A0") + "</b></font>");
                } else {
                    builder.append("<font color=\"#000000\" size=\"17\"><b>" + demoDate.replace(" ", "\u00A0") + "</b></font>");
                }
            }
            if (!TextUtils.isEmpty(demoTime)) {
                builder.append(" " + getString(R.string.dc_mobileapp_demo_info_3) + " ");
                if (Utilities.isTablet(getResources())) {
                    builder.append("<font color=\"#000000\" size=\"23\"><b>" + demoTime.replace(" ", "\u00A0") + "</b></font>");
                } else {
                    builder.append("<font color=\"#000000\" size=\"17\"><b>" + demoTime.replace(" ", "\u00A0") + "</b></font>");
                }
            }
            // The comma separates the demo details from demo_info_4 and is added only when at
            // least one detail was written.
            builder.append(", ");
        }
        builder.append(getString(R.string.dc_mobileapp_demo_info_4));
        return builder.toString();
    }

    /**
     * success records the demo login event and hands the application to DemoServerHelper. failure
     * undoes the attempt: it resets the Demo_server_setup flag to false, removes the stored server
     * URL and unlocks the page.
     */
    private DemoServerResponseHandler demoServerSetupResponseHandler() {
        return new DemoServerResponseHandler() {
            @Override
            public void success() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(SubmitDeclaration.this.getApplication());
            }

            @Override
            public void failure() {
                SharedPrefHelper.INSTANCE.putBoolean(SubmitDeclaration.this, R.string.Demo_server_setup, false);
                ServerData.removeServerUrl(SubmitDeclaration.this);
                stopLoadingIndicator();
            }
        };
    }

    ScrollView submitDeclarationBaseView;
    TextView usPhone;
    TextView ukPhone;
    TextView ausPhone;
    TextView supportMailId;

    /**
     * Dims the scroll view to 20% opacity, shows the spinner and turns off clicks on all child
     * views; stopLoadingIndicator reverses all three.
     */
    private void showLoadingIndicator() {
        submitDeclarationBaseView.animate().alpha(0.2F).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(submitDeclarationBaseView, false);
    }

    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(submitDeclarationBaseView, true);
        submitDeclarationBaseView.animate().alpha(1).start();
        progressBar.setVisibility(View.GONE);
    }

    View snackBarLayout;
    TextView bodyDescriptionTextView;
    /**
     * Both come from the launching intent's extras and may be null.
     */
    String demoDate;
    String demoTime;
}
