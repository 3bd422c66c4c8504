/*
 * Shows a single RangeSlider in a RecyclerView. getItemCount is fixed at one, onCreateViewHolder
 * builds a slider that fills its parent, and each bind pushes the adapter's shared values, colors,
 * linear flag and config into that slider.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RangeSliderViewAdapter extends RecyclerView.Adapter<RangeSliderViewAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public RangeSlider rangeSlider;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Works only with item views that are RangeSlider instances, as onCreateViewHolder
            // creates them.
            rangeSlider = (RangeSlider) itemView;
        }

        /**
         * setValues runs last so that the bounds and thumbs are computed with the new config in
         * place. With non-empty data it also derives the linear flag again, replacing the one set
         * here.
         */
        public void bind(List<Object> values,int[] colors, boolean linear,RangeSliderConfig rangeSliderConfig){
            rangeSlider.setColors(colors);
            rangeSlider.setLinear(linear);
            rangeSlider.setRangeSliderConfig(rangeSliderConfig);
            rangeSlider.setValues(values);
        }
    }

    private final Context context;
    private final int colors[];
    private final boolean isLinear;
    private final List<Object> values;
    private final RangeSliderConfig rangeSliderConfig;

    public RangeSliderViewAdapter(Context context, List<Object> values,int[] colors,boolean isLinear,RangeSliderConfig rangeSliderConfig) {
        this.context = context;
        this.values = values;
        this.colors = colors;
        this.isLinear = isLinear;
        this.rangeSliderConfig = rangeSliderConfig;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RangeSlider rangeSlider = new RangeSlider(context);
        rangeSlider.setLayoutParams(layoutParams);

        return new MyViewHolder(rangeSlider);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(values,colors,isLinear,rangeSliderConfig);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
