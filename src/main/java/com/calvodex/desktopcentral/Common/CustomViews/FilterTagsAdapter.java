/*
 * Shows filter titles as tappable tags. The constructor drops empty titles, each bound cell shows
 * its title through a cancel-button span, and a tap passes the tapped title to the listener.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Interfaces.FilterTagClickListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class FilterTagsAdapter extends RecyclerView.Adapter<FilterTagsAdapter.ViewHolder> {
    private ArrayList<String> filterTitles;
    private FilterTagClickListener filterTagClickListener;

    /**
     * Empty titles are removed from the caller's list in place, not from a copy. The index steps
     * back after each removal so that the element shifted into slot i is checked too; for example,
     * ["a","","","b"] becomes ["a","b"].
     */
    FilterTagsAdapter(ArrayList<String> filterTitles, FilterTagClickListener filterTagClickListener) {
        this.filterTagClickListener = filterTagClickListener;
        for (int i = 0; i < filterTitles.size(); i++) {
            if (filterTitles.get(i).equals("")) {
                filterTitles.remove(i);
                i--;
            }
        }
        this.filterTitles = filterTitles;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_tag3)
        TextView filterTag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public FilterTagsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_tag, parent,
                        false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.filterTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so the title passed on matches the row the
                // cell currently shows.
                filterTagClickListener.onFilterTagClickListener(filterTitles.get(viewHolder.getAdapterPosition()));
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FilterTagsAdapter.ViewHolder holder, int position) {
        // The styled text from CancelButtonForFilter is set with the SPANNABLE buffer type.
        holder.filterTag.setText(new Utilities().CancelButtonForFilter(filterTitles.get(position)), TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return filterTitles.size();
    }

}
