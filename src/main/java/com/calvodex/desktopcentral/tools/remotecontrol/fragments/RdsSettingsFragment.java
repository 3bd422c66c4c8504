/*
 * Shows remote-control settings in a vertical RecyclerView built from an RdsSettingsData object.
 * onCreateView takes canConnectRds and settingsData from the arguments, falls back to saved state
 * when no settingsData came from them, and then fills the list once through display.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings.RdsSettingsListViewAdapter;
import com.calvodex.remoteaccessplus.R;

public class RdsSettingsFragment extends Fragment {

    private RecyclerView settingsRecyclerView;
    private boolean canConnectRds;
    private RdsSettingsData settingsData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.settings_list_layout, container, false);
        settingsRecyclerView = view.findViewById(R.id.list);
        if(getArguments()!=null) {
            canConnectRds = getArguments().getBoolean("canConnectRds");
            settingsData = (RdsSettingsData) getArguments().getSerializable("settingsData");
        }
        // Saved state is read only when the arguments gave no settingsData.
        if(settingsData == null && savedInstanceState!=null) {
            canConnectRds = savedInstanceState.getBoolean("canConnectRds");
            settingsData = (RdsSettingsData) savedInstanceState.getSerializable("settingsData");
        }
        display();
        return view;
    }

    /**
     * Uses the same keys that onCreateView reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("canConnectRds", canConnectRds);
        outState.putSerializable("settingsData", settingsData);
    }

    /**
     * Only settingsData goes to the adapter. setHasFixedSize tells the RecyclerView that changes
     * to the adapter's content do not alter its own size.
     */
    private void display() {
        RdsSettingsListViewAdapter rdsSettingsListViewAdapter = new RdsSettingsListViewAdapter(getContext(), settingsData);
        settingsRecyclerView.setHasFixedSize(true);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingsRecyclerView.setAdapter(rdsSettingsListViewAdapter);
    }
}
