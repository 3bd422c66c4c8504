/*
 * Shows the remote-control toggle settings as a list of switches followed by one save button. An
 * insertion-ordered map from localized label to on/off state is built once from RdsSettingsData;
 * it supplies both the row order and the values the save sends. Flipping a switch writes into that
 * map. The button passes the map to RdsSaveSettingsActionImpl and shows a spinner until the
 * listener reports that the request finished.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.remoteaccessplus.R;

import java.util.LinkedHashMap;

public class RdsSettingsListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The keys are the localized label strings, and the LinkedHashMap keeps insertion order so
     * that row position i is the i-th key. The map is shared by reference with the save action.
     */
    private LinkedHashMap<String, Boolean> settingsMap = new LinkedHashMap<>();
    private RdsSettingsData rdsSettingsData;

    private static final int SETTINGS_LIST_VIEW_TYPE = 0;
    private static final int SAVE_CHANGES_BTN_VIEW_TYPE = 1;

    public RdsSettingsListViewAdapter(Context context, RdsSettingsData rdsSettingsData) {
        this.context = context;
        this.rdsSettingsData = rdsSettingsData;
        setSettingsMap();
    }

    private void setSettingsMap(){
        // Cloud connections list six toggles (no quick launch, aero theme or alpha blending), and
        // other connections list nine. Keys left out here are later sent with their loaded values.
        if(Utilities.isCloudConnection(context)) {
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), rdsSettingsData.disableRemoteWallpaper);
        } else {
            // enableQuickLaunch is stored as an int, and only the value 1 counts as on.
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item), rdsSettingsData.enableQuickLaunch == 1);
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), rdsSettingsData.disableRemoteWallpaper);
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item), rdsSettingsData.disableRemoteAeroTheme);
        }
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item), rdsSettingsData.showBlankScreen);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item), rdsSettingsData.lockKeyboardMouse);
        if(!Utilities.isCloudConnection(context))settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item), rdsSettingsData.captureAlphaBlending);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_logReason_key_item), rdsSettingsData.isReasonBoxEnabled);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item), rdsSettingsData.isViewOnlyMode);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_hideRemoteCursor_key_item), rdsSettingsData.hideMousePointEnabled);
    }

    @Override
    public int getItemCount() {
        if (settingsMap.size() > 0) {
            // One extra row is added for the save button. For example, nine toggles give ten
            // items: positions 0 to 8 are switches and position 9 is the button.
            return settingsMap.size()+1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last key is the save button.
        if(position == settingsMap.size()){
            return SAVE_CHANGES_BTN_VIEW_TYPE;
        }
        return SETTINGS_LIST_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView;

        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType){
            case SETTINGS_LIST_VIEW_TYPE:
                rowView = inflater.inflate(R.layout.settings_list_view, viewGroup, false);
                return new SettingsListViewHolder(rowView);
            case SAVE_CHANGES_BTN_VIEW_TYPE:
            // Any unknown view type also falls through to the save button layout.
            default:
                rowView = inflater.inflate(R.layout.save_changes_button, viewGroup, false);
                return new SaveButtonViewHolder(rowView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case SETTINGS_LIST_VIEW_TYPE:
                SettingsListViewHolder settingsListViewHolder = (SettingsListViewHolder) holder;
                // The key array is rebuilt from the map on each bind. Its order follows the map's
                // insertion order, which the position relies on.
                String[] settingsArray = settingsMap.keySet().toArray(new String[0]);

                // Wallpaper, blank monitor, keyboard/mouse lock and alpha blending get a grey
                // windows-only hint. Aero theme and view-only mode each get their own hint. Any
                // other label is shown plain.
                if (!settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item))
                        && !settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item))
                        && !settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item))
                        && !settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item))) {
                    if (settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item))) {
                        settingsListViewHolder.mainText.setText(StringHelper.fromHtml(settingsArray[position] + " <font color='#C0C0C0'>("
                                + context.getString(R.string.dc_mobileapp_rcSettings_vistaOrAbove_hint) + ")</font>"));
                    } else if (settingsArray[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item))) {
                        settingsListViewHolder.mainText.setText(StringHelper.fromHtml(settingsArray[position] + " <font color='#C0C0C0'>("
                                + context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_hint) + ")</font>"));
                    } else {
                        settingsListViewHolder.mainText.setText(settingsArray[position]);
                    }
                } else {
                    settingsListViewHolder.mainText.setText(StringHelper.fromHtml(settingsArray[position]
                            + " <font color='#C0C0C0'>("
                            + context.getString(R.string.dc_mobileapp_rcSettings_windowsOnly_hint)
                            + ")</font>"));
                }
                // The null guard avoids unboxing a missing value. When the value is null the
                // switch keeps the state of the reused view.
                if(settingsMap.get(settingsArray[position]) != null) settingsListViewHolder.toggleSwitch.setChecked(settingsMap.get(settingsArray[position]));

                // A click stores the switch's new state under this row's key, and that value is
                // what the next save sends.
                settingsListViewHolder.toggleSwitch.setOnClickListener(view -> settingsMap.put(settingsArray[position], settingsListViewHolder.toggleSwitch.isChecked()));
                break;
            case SAVE_CHANGES_BTN_VIEW_TYPE:
                SaveButtonViewHolder saveButtonViewHolder = (SaveButtonViewHolder) holder;
                // Binding resets the button to its idle state: clickable, with text, and the
                // spinner hidden.
                saveButtonViewHolder.saveChangesButton.setClickable(true);
                saveButtonViewHolder.saveChangesButton.setText(R.string.dc_mobileapp_rcSettings_save_changes);
                saveButtonViewHolder.saveChangesProgBar.setVisibility(View.GONE);

                saveButtonViewHolder.saveChangesButton.setOnClickListener(v -> {
                    // While a save is in progress the button cannot be clicked, its text is
                    // cleared and the spinner is shown, which prevents a second request.
                    saveButtonViewHolder.saveChangesButton.setClickable(false);
                    saveButtonViewHolder.saveChangesButton.setText("");
                    saveButtonViewHolder.saveChangesProgBar.setVisibility(View.VISIBLE);
                    // The listener runs on both success and error, so the button always returns to
                    // its idle state.
                    saveSettings(context, rdsSettingsData, () -> {
                        saveButtonViewHolder.saveChangesButton.setClickable(true);
                        saveButtonViewHolder.saveChangesButton.setText(R.string.dc_mobileapp_rcSettings_save_changes);
                        saveButtonViewHolder.saveChangesProgBar.setVisibility(View.GONE);
                    });
                });
                break;
        }
    }

    private void saveSettings(Context context, RdsSettingsData rdsSettingsData, RdsSaveSettingsListener rdsSaveSettingsListener){
        // The live settingsMap is passed, so the save sends exactly what the switches show,
        // including toggles flipped since the last bind.
        RdsSaveSettingsActionImpl.save(context, settingsMap, rdsSettingsData, rdsSaveSettingsListener);
    }

    public static class SettingsListViewHolder extends RecyclerView.ViewHolder {
        public TextView mainText;
        public SwitchCompat toggleSwitch;

        public SettingsListViewHolder(View itemView) {
            super(itemView);
            mainText = itemView.findViewById(R.id.main_text);
            toggleSwitch = itemView.findViewById(R.id.toggle_switch);
        }
    }

    public static class SaveButtonViewHolder extends RecyclerView.ViewHolder{
        public Button saveChangesButton;
        public ProgressBar saveChangesProgBar;

        public SaveButtonViewHolder(View itemView) {
            super(itemView);
            saveChangesButton = itemView.findViewById(R.id.savebutton);
            saveChangesProgBar = itemView.findViewById(R.id.rcSettingsProgressBar);
        }
    }
}
