/*
 * Shows session actions (session details, run as service, colour quality, Ctrl+Alt+Del, reboot,
 * safe-mode reboot), each of which dismisses the dialog and then calls the matching
 * FloatingBarListener method. onCreateView first wires all six rows, then greys out (alpha 0.3)
 * and unhooks rows based on agent OS, licence type, reboot or lost state, URS mode and stopped
 * sharing. Later checks override earlier ones, so their order decides each row's final state.
 * setListener has to be called before any row is clicked. onResume sizes the window by device type
 * and orientation, and pausing dismisses the dialog.
 */
package com.zoho.assist.fragments;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.listenerImplementations.FloatingBarListenerImpl;
import com.zoho.assist.listeners.FloatingBarListener;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.Log;

public class SettingsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set through setListener and called in onClick without a null check, so it has to be set
     * before the dialog is used.
     */
    FloatingBarListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_dialog, container, false);

        v.findViewById(R.id.session_details).setOnClickListener(this);
        v.findViewById(R.id.run_as_service).setOnClickListener(this);
        v.findViewById(R.id.reduce_quality).setOnClickListener(this);
        v.findViewById(R.id.ctrl_alt_del).setOnClickListener(this);
        v.findViewById(R.id.reboot).setOnClickListener(this);
        v.findViewById(R.id.safe_mode_reboot).setOnClickListener(this);

        // Run as service is clickable only for a Windows agent where it is not already enabled;
        // otherwise it is greyed and unhooked.
        if (ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS){
            v.findViewById(R.id.run_as_service).setAlpha(0.3f);
            v.findViewById(R.id.run_as_service).setOnClickListener(null);
        } else if(!ConnectionParams.getInstance().runAsServiceEnabled){
            v.findViewById(R.id.run_as_service).setAlpha(1f);
            v.findViewById(R.id.run_as_service).setOnClickListener(this);
        } else {
            v.findViewById(R.id.run_as_service).setAlpha(0.3f);
            v.findViewById(R.id.run_as_service).setOnClickListener(null);
        }

        // When the current quality is DEFAULT, the row shows the reduced-quality string; otherwise
        // it shows the default one.
        if (FloatingBarListenerImpl.currentQuality == FloatingBarListenerImpl.Quality.DEFAULT){
            ((TextView)v.findViewById(R.id.color_quality_status_text)).setText(ConstantStrings.SETTINGS_REDUCED_COLOR_QUALITY);
        } else {
            ((TextView)v.findViewById(R.id.color_quality_status_text)).setText(ConstantStrings.SETTINGS_DEFAULT_COLOR_QUALITY);
        }

        boolean isRebooting = false;
        boolean isAgentLost = false;

        // The reboot and lost states count only until the agent reports up again; once
        // isAgentUpAgain is true, both flags stay false.
        if (MainActivity.socketClient.isRebooting && !MainActivity.socketClient.isAgentUpAgain){
            isRebooting = true;
        }
        if(MainActivity.socketClient.isAgentDownOrLost && !MainActivity.socketClient.isAgentUpAgain){
            isAgentLost = true;
        }
        Log.i("onCreateView: ",""+isRebooting);
        // Ctrl+Alt+Del and both reboots need a reachable Windows agent and a LICENSE_TYPE equal to
        // "1" (case-insensitive); if any of these fails, all three rows are greyed and unhooked.
        if (isAgentLost || isRebooting || ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS || !(ConnectionParams.getInstance().successParams.get("LICENSE_TYPE").equalsIgnoreCase("1"))){
            v.findViewById(R.id.reboot).setAlpha(0.3f);
            v.findViewById(R.id.safe_mode_reboot).setAlpha(0.3f);
            v.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
            v.findViewById(R.id.ctrl_alt_del).setOnClickListener(null);
            v.findViewById(R.id.reboot).setOnClickListener(null);
            v.findViewById(R.id.safe_mode_reboot).setOnClickListener(null);
        }
        // This sets only the Ctrl+Alt+Del alpha and leaves its click listener as the earlier steps
        // set it.
        if (isAgentLost || isRebooting || ConnectionParams.getInstance().agentOS != ParticipantDetails.ParticipantOS.WINDOWS){
            v.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
        }
        // In URS sessions, Ctrl+Alt+Del is re-enabled whenever the agent is reachable, overriding
        // the OS and licence checks above. Example: URS with a non-Windows agent that is not
        // rebooting gets greyed at both earlier steps and then restored here to alpha 1 and
        // clickable.
        if(!isAgentLost && !isRebooting && MainActivity.isUrs){
            v.findViewById(R.id.ctrl_alt_del).setAlpha(1f);
            v.findViewById(R.id.ctrl_alt_del).setOnClickListener(this);
        }
        // Quality can be changed only while the agent is neither rebooting nor lost.
        if(isAgentLost || isRebooting){
            v.findViewById(R.id.reduce_quality).setAlpha(0.3f);
            v.findViewById(R.id.reduce_quality).setOnClickListener(null);
        }
        // Runs last, so stopped sharing disables these four rows whatever the earlier steps set,
        // including the URS re-enable; session details and run as service are untouched.
        if (MainActivity.socketClient.stoppedSharing){
            v.findViewById(R.id.ctrl_alt_del).setAlpha(0.3f);
            v.findViewById(R.id.reboot).setAlpha(0.3f);
            v.findViewById(R.id.safe_mode_reboot).setAlpha(0.3f);
            v.findViewById(R.id.reduce_quality).setAlpha(0.3f);
            v.findViewById(R.id.ctrl_alt_del).setOnClickListener(null);
            v.findViewById(R.id.reboot).setOnClickListener(null);
            v.findViewById(R.id.safe_mode_reboot).setOnClickListener(null);
            v.findViewById(R.id.reduce_quality).setOnClickListener(null);
        }

        final ImageView close = (ImageView) v.findViewById(R.id.settings_dialog_close);
        close.setClickable(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        // Width rule: tablets get half the screen, and phones in landscape get width minus a sixth
        // (1920 gives 1600); portrait phones fill the width. Height always wraps the content.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        if (getResources().getBoolean(R.bool.isTablet)){
            getDialog().getWindow().setLayout(width/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(width - width/6, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses before calling the listener, so the dialog is gone before the
        // chosen action runs.
        if (view.getId() == R.id.session_details){
            getDialog().dismiss();
            listener.onSessionDetails();
        } else if (view.getId() == R.id.run_as_service){
            getDialog().dismiss();
            listener.onRunAsService();
        } else if (view.getId() == R.id.reduce_quality){
            getDialog().dismiss();
            listener.onChangeQuality(view);
        } else if (view.getId() == R.id.ctrl_alt_del){
            getDialog().dismiss();
            listener.onCtrlAltDel();
        } else if (view.getId() == R.id.reboot){
            getDialog().dismiss();
            listener.onReboot();
        } else if (view.getId() == R.id.safe_mode_reboot){
            getDialog().dismiss();
            listener.onSafeModeReboot();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always dismisses, so this dialog never comes back after a pause.
        dismiss();
    }

    public void setListener(FloatingBarListener listener) {
        this.listener = listener;
    }
}
