/*
 * Fills a bound chart block. setGraphLayout shows the model's items in a one-row horizontal grid
 * through GraphViewAdapter and sets the title and total. setChartsForMspRecycler only sets up a
 * caller-supplied RecyclerView with MspGraphViewAdapter and the given tags.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Adapters.GraphViewAdapter;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.msp.MspGraphViewAdapter;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class GraphLayout {
    @BindView(R.id.graph_list)
    public RecyclerView graphList;
    @BindView(R.id.chart_title)
    public TextView chartTitle;
    @BindView(R.id.total_value)
    public TextView totalValue;

    public void setGraphLayout(Context context, GraphModel graphModel) {
        // A GridLayoutManager with span count 1 laid out horizontally gives a single row that
        // scrolls sideways.
        graphList.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        graphList.setAdapter(new GraphViewAdapter(graphModel));
        chartTitle.setText(graphModel.graphTitle);
        // The concatenation hands setText text; an int passed directly would be read as a resource
        // id.
        totalValue.setText(graphModel.total + "");
    }

    /**
     * Works on the graphList parameter rather than the bound field, and sets no title or total.
     */
    public void setChartsForMspRecycler(Context context, GraphModel graphModel, ArrayList<Integer> tags,
                                        RecyclerView graphList) {
        graphList.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        graphList.setAdapter(new MspGraphViewAdapter(graphModel, tags));
    }
}
