/*
 * Confirmation screen opened through the "com.zoho.assist.deeplink.dialog" action that carries a
 * session key and client id. Positive resets session counters in preferences and hands both values
 * to MainActivity in a fresh task. Negative returns to StartScreen. Any other action sends the
 * user to the splash screen.
 */
package com.zoho.assist.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

public class DialogActivity extends AppCompatActivity {
    /**
     * Start as empty strings; the extras read in onCreate replace them, with null when an extra is
     * absent.
     */
    String sessionKey="";
    String clientId="";
    Button positive;
    Button negative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the layout and button setup below still runs for a
        // redirected launch.
        if(!"com.zoho.assist.deeplink.dialog".equalsIgnoreCase(getIntent().getAction())) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_dialog);
        // Requests write access to external storage with request code 10 each time the dialog is
        // created.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        setTitle("");
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(null);

        try {
            sessionKey = getIntent().getStringExtra("sessionkey");
            clientId = getIntent().getStringExtra("clientid");
        }catch (Exception ae) {
            Log.e(getLocalClassNameForLog(),"RDS Core Exception",ae);
        }
        positive = findViewById(R.id.positive_button_main);
        negative = findViewById(R.id.negative_button_main);
        // Passes the values under the names "meetingId" and "clientId". The flags clear the
        // existing task so MainActivity starts as its only activity.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                intent.putExtra("meetingId", sessionKey);
                intent.putExtra("clientId", clientId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Resets the OS and log event flags, sets the reconnect count to "0" and removes
                // "session_connected" before MainActivity starts.
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "shouldSendOSEvent", "true");
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "shouldSendLogEvent", "true");
                PreferencesUtil.saveValueToPreferences(MyApplication.getContext(), "totalReconnects", "0");
                PreferencesUtil.deleteFromPreferenecs(MyApplication.getContext(),"session_connected");
                startActivity(intent);
                finish();
            }
        });
        // Opens StartScreen on top of the current task without clearing it, then closes this
        // dialog.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DialogActivity.this,StartScreen.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private String getLocalClassNameForLog(){
        return "DialogActivity";
    }
}
