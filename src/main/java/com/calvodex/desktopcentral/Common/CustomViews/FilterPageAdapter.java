/*
 * Lists filter rows in a RecyclerView, each with a title and a spinner of choices, and writes the
 * user's pick back into the shared FilterView list. A row whose model has no URL shows static
 * display values. A row with a URL gets its choices from a server response, which is cached in
 * filterParams or serverProperties and turned into an array by getDynamicFilter. The selection
 * listener set in onCreateViewHolder updates the FilterView at the holder's current adapter
 * position, so the list passed to the constructor is both the source of the rows and the record of
 * their choices.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.Filter.FilterParams;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FilterPageAdapter extends RecyclerView.Adapter<FilterPageAdapter.ViewHolder> {

    /**
     * Shared with the caller. The spinner listener changes the selection fields of its entries, so
     * the caller sees the user's choices in this same list.
     */
    public ArrayList<FilterView> currentFilters;

    /**
     * Null until the inventory endpoint first answers, then filled from its response and reused
     * for later rows.
     */
    private FilterParams filterParams;
    /**
     * Null until the server properties endpoint first answers, then filled from its response and
     * reused for later rows.
     */
    private ServerProperties serverProperties;

    /**
     * Holds whichever spinner adapter was built last; each bind or dynamic fill replaces it.
     */
    private FilterDialog filterAdapter;

    FilterPageAdapter(ArrayList<FilterView> currentFilters) {
        this.currentFilters = currentFilters;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_title)
        public TextView title;

        @BindView(R.id.filter_spinner)
        public CustomSpinner spinner;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public FilterPageAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_list_cell, parent,
                        false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as the unselected entry. It only restores the plain background
                // and leaves the FilterView's stored choice as it is, so picking item 0 does not
                // clear an earlier selection.
                if (position != 0) {
                    viewHolder.spinner.setBackground(ContextCompat.getDrawable(viewHolder.spinner.getContext(), R.drawable.custom_selected_spinner_box));
                    ((FilterDialog) viewHolder.spinner.getAdapter()).setSelection(position);
                    // getAdapterPosition is read when the callback fires, not captured at
                    // creation, so the FilterView updated is the one for the row the holder
                    // currently shows.
                    currentFilters.get(viewHolder.getAdapterPosition()).isSelected = true;
                    currentFilters.get(viewHolder.getAdapterPosition()).selectedPosition = position;
                    // The stored label is the string form of the spinner item at that position.
                    currentFilters.get(viewHolder.getAdapterPosition()).selectedTitle = parent.getItemAtPosition(position).toString();
                } else {
                    viewHolder.spinner.setBackground(ContextCompat.getDrawable(viewHolder.spinner.getContext(), R.drawable.custom_spinner_box));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FilterPageAdapter.ViewHolder holder, int position) {
        // filterModel.title is a string resource id, resolved against the row's context, and it is
        // used for both the visible title and the spinner's Title.
        holder.title.setText(holder.title.getContext().getString(currentFilters.get(position).filter.filterModel.title));
        holder.spinner.Title = holder.spinner.getContext().getString(currentFilters.get(position).filter.filterModel.title);

        // A non-null filterUrl marks a filter whose choices come from the server; otherwise the
        // model's displayValues are shown directly.
        if (currentFilters.get(position).filter.filterModel.filterUrl != null) {
            checkIfFilterIsPresent(holder.title.getContext(), position, holder.spinner);
        } else {
            filterAdapter = (new FilterDialog(holder.title.getContext(), R.layout.custom_spinner, currentFilters.get(position).filter.filterModel.displayValues));
            filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinner.setAdapter(filterAdapter);
        }

        // Restores a saved choice when the row is rebound. For server-backed rows getDynamicFilter
        // also applies it after it installs its own adapter.
        if (currentFilters.get(position).isSelected) {
            holder.spinner.setSelection(currentFilters.get(position).selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (currentFilters != null) ? currentFilters.size() : 0;
    }

    /**
     * Sends a request only while the cache for that endpoint is still empty. Otherwise, and for
     * any other URL, it builds the spinner from what is cached. For example, once the inventory
     * response has arrived, a later inventory row skips the network.
     */
    private void checkIfFilterIsPresent(Context context, int position, CustomSpinner spinner) {

        if (currentFilters.get(position).filter.filterModel.filterUrl.equals("inventory/filterparams") && filterParams == null) {
            sendMessage(context, currentFilters.get(position).filter.filterModel.filterUrl, spinner, position);
        } else if (currentFilters.get(position).filter.filterModel.filterUrl.equals("desktop/serverproperties") && serverProperties == null) {
            sendMessage(context, currentFilters.get(position).filter.filterModel.filterUrl, spinner, position);
        } else {
            getDynamicFilter(context, currentFilters.get(position), spinner);
        }
    }

    /**
     * Fetches url through the shared NetworkConnection, parses the reply into the matching cache,
     * then fills the spinner for the row at position. The error callback changes nothing.
     */
    public void sendMessage(Context context, String url, CustomSpinner spinner, int position) {

        NetworkConnection.getInstance(context).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {

                // Only these two endpoint strings are parsed; any other URL still reaches
                // getDynamicFilter with the caches unchanged.
                switch (url) {
                    case "desktop/serverproperties":
                        serverProperties = new ServerProperties();
                        serverProperties.parseJSON(response);
                        break;
                    case "inventory/filterparams":
                        filterParams = new FilterParams();
                        filterParams.parseJSON(response);
                        break;
                }

                // position is the value captured when the request was sent, not re-read when the
                // reply arrives.
                getDynamicFilter(context, currentFilters.get(position), spinner);
            }

            @Override
            public void error(ErrorObject error) {
            }
        }, url);
    }

    /**
     * Maps the filter type to a cached list and copies that list into a String array.
     * HARDWARE_TYPE, SOFTWARE_CATEGORY and OS read filterParams; DOMAIN, CUSTOM_GROUPS and
     * BRANCH_OFFICE read serverProperties; any other type yields an empty array. The array becomes
     * the spinner's new adapter and is also returned.
     */
    private String[] getDynamicFilter(Context context, FilterView filter, CustomSpinner spinner) {
        String[] displayTitles;
        switch (filter.filter) {
            case HARDWARE_TYPE:
                displayTitles = new String[filterParams.HardwareTypeFilterParams.size()];
                filterParams.HardwareTypeFilterParams.toArray(displayTitles);
                break;
            case SOFTWARE_CATEGORY:
                displayTitles = new String[filterParams.CategoryFilterParams.size()];
                filterParams.CategoryFilterParams.toArray(displayTitles);
                break;
            case OS:
                displayTitles = new String[filterParams.OsFilterParams.size()];
                filterParams.OsFilterParams.toArray(displayTitles);
                break;
            case DOMAIN:
                displayTitles = new String[serverProperties.Domains.size()];
                serverProperties.Domains.toArray(displayTitles);
                break;
            case CUSTOM_GROUPS:
                displayTitles = new String[serverProperties.CustomGroups.size()];
                serverProperties.CustomGroups.toArray(displayTitles);
                break;
            case BRANCH_OFFICE:
                displayTitles = new String[serverProperties.BranchOffices.size()];
                serverProperties.BranchOffices.toArray(displayTitles);
                break;
            default:
                displayTitles = new String[0];
                break;
        }

        filterAdapter = (new FilterDialog(context, R.layout.custom_spinner, displayTitles));
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(filterAdapter);

        // Reapplied because the new adapter replaces the one an earlier setSelection acted on.
        if (filter.isSelected) {
            spinner.setSelection(filter.selectedPosition);
        }

        return displayTitles;
    }
}
