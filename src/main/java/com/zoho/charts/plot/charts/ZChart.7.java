package com.zoho.charts.plot.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.helper.BubblePieHelper;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.FunnelHelper;
import com.zoho.charts.plot.helper.PackedBubbleHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.helper.RadarHelper;
import com.zoho.charts.plot.helper.SankeyHelper;
import com.zoho.charts.plot.helper.WordCloudHelper;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.WordCloudPlotObject;
import com.zoho.charts.wrapper.WordCloudDataWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ZChart extends SingleChart {

    public enum ChartType {
        PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE, GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO,SANKEY
    }

    /**
     * Undo stack of removed items, newest first. Each element is the list of entries or data sets
     * removed together. Re-adding removes the matching list by element-wise ArrayList equality, so
     * the same items must be passed in the same order.
     */
    public LinkedList<ArrayList<Object>> deletedList = new LinkedList<>();
    private WordCloudDataWrapper wordCloudDataWrapper;

    /**
     * Scratch grouping of the entries passed to addEntries, keyed by the chart type of their data
     * set. It is cleared at the start of every call.
     */
    private final HashMap<ChartType, List<Entry>> tempEntriesForType = new HashMap<>();


    /**
     * Cartesian-style types go straight to CommonHelper without the touch guard and without
     * recording an undo item. Other types are recorded in deletedList and animated by their own
     * helper.
     */
    @Override
    public void removeDataSet(final DataSet set, final long animDelay) {
        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<DataSet> list = new ArrayList<>();
                list.add(set);
                CommonHelper.removeDataSets(this, list, animDelay);

                return;
            }
        }

        // Touch-enabled doubles as a "no animation running" flag. A removal requested while touch
        // is off is dropped.
        if (!isTouchEnabled()) {
            return;
        }

        ArrayList<Object> list = new ArrayList<>();
        list.add(set);
        // Inserted at the head so the most recent removal comes first.
        deletedList.add(0, list);

        ArrayList<DataSet> sets = new ArrayList<>();
        sets.add(set);
        // RADAR is handled here directly. The bubble and word-cloud types are delegated to
        // removeDataSets, which records its own undo item and checks touch again.
        switch (set.chartType) {
            case RADAR: {
                stopScroll();
                setTouchEnabled(false);
                updateLastSelectedDataSet(null);

                set.setVisible(false);
                RadarHelper.removeDataSets(this, sets, animDelay);
            }
            break;
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                removeDataSets(sets, animDelay);
            }
            break;
        }

    }

    /**
     * Types that need a custom animation are handled here, and everything else goes to
     * CommonHelper. While such an animation runs, touch stays disabled, and a call made then is
     * ignored.
     */
    @Override
    public void removeDataSets(final List<DataSet> sets, final long animDelay) {
        Set<ChartType> types = getChartTypes(sets);

        if(types.contains(ChartType.RADAR) || types.contains(ChartType.WORD_CLOUD) || types.contains(ChartType.BUBBLE_PIE) || types.contains(ChartType.PACKED_BUBBLE)) {
            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            updateLastSelectedDataSet(null);
            final ArrayList<Object> list = new ArrayList<>();
            list.addAll(sets);
            deletedList.add(0, list);

            // With more than one chart type there is no shared animation. The sets are hidden, the
            // chart is rebuilt at once, and the listener is told immediately.
            if(types.size() > 1) {
                for(DataSet dataSet : sets) {
                    dataSet.setVisible(false);
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryDeleted(this, null, sets, true);
                }

                invalidate();

                return;
            }

            // Only one type is present here, so the first set's type stands for all of them.
            ChartType type = sets.get(0).chartType;
            switch (type) {
                case RADAR: {
                    RadarHelper.removeDataSets(this, sets, animDelay);
                }
                break;
                case WORD_CLOUD: {
                    setTouchEnabled(false);
                    stopScroll();

                    // Word-cloud removal has two phases. The removed words fade out first. The
                    // remaining words are then re-aligned once the new layout is ready.
                    final AnimatorSet animatorSet = new AnimatorSet();
                    List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudRemovalAnimatorListForSets(this, sets));
                    animatorSet.playTogether(animators);

                    // An AnimatorSet with no children would still need something to run for
                    // onAnimationEnd to fire. The invalidate animator fills that role, so touch is
                    // re-enabled even when there is nothing to animate.
                    if(animators.isEmpty()) {
                        animatorSet.play(CommonHelper.getInvalidateAnimator(this));
                    }

                    // Each phase takes half of animDelay, so the two together last animDelay (for
                    // example, 600 ms gives 300 ms + 300 ms).
                    animatorSet.setDuration(animDelay / 2);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            WordCloudHelper.removeOrDisableWordShapesForDataSet(ZChart.this.getChartInstance(), sets, true);

                            for(DataSet dataSet : sets) {
                                dataSet.setVisible(false);
                            }

                            // Snapshot of the word shapes before relayout, used as the starting
                            // positions of the align animation.
                            final List<IShape> oldShapes = new ArrayList<>();
                            WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                            if(wordCloudPlotObject != null) {
                                oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                            }

                            // The callback is registered before notifyDataSetChanged so it is in
                            // place when the rebuilt layout reports that its shapes are prepared.
                            wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                                @Override
                                public void run() {
                                    final AnimatorSet animatorSet = new AnimatorSet();
                                    List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                                    animatorSet.playTogether(animators);

                                    if(animators.isEmpty()) {
                                        animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                    }

                                    animatorSet.setDuration(animDelay / 2);
                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Touch is re-enabled and the listener is notified
                                            // only after the last phase ends.
                                            setTouchEnabled(true);

                                            if (getChartActionListener() != null) {
                                                getChartActionListener().onEntryDeleted(ZChart.this.getChartInstance(), null, sets, true);
                                            }
                                        }
                                    });

                                    animatorSet.start();
                                }
                            });

                            notifyDataSetChanged(false);
                        }
                    });

                    animatorSet.start();


                }
                break;
                case BUBBLE_PIE: {
                    setTouchEnabled(false);
                    stopScroll();
                    BubblePieHelper.doBubblePieSeriesRemoveSetAnimation(this, sets, animDelay);
                }
                break;
                case PACKED_BUBBLE: {
                    PackedBubbleHelper.doPackedBubbleRemoveDatasetsAnimation(this, sets, animDelay);
                }
                break;
            }
        } else {
            CommonHelper.removeDataSets(this, sets, animDelay);
        }
    }

    /**
     * If no data set owns the entry, either directly or as a child entry, the call ends and touch
     * is re-enabled, so an earlier lock is not left on.
     */
    @Override
    public void addEntry(Entry entry, final long animDelay) {
        DataSet set = getData().getDataSetForEntry(entry);

        if(set == null) {
            set = getData().getDataSetForChildEntry(entry);

            if(set == null) {
                setTouchEnabled(true);
                return;
            }
        }

        // RADAR entries go through CommonHelper here, although RADAR data sets use RadarHelper.
        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case RADAR:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<Entry> entries = new ArrayList<>();
                entries.add(entry);
                CommonHelper.addEntries(this, entries, animDelay);

                return;
            }
        }

        stopScroll();
        updateLastSelectedEntry(null);
        ArrayList<Entry> list = new ArrayList<>();
        list.add(entry);
        // Drops the matching single-entry undo item, if one exists. Equality is element-wise, so a
        // new list with the same entry matches.
        deletedList.remove(list);

        switch (set.chartType) {
            case PIE: {
                PieHelper.addEntry(this, entry);
            }
            break;
            case FUNNEL: {
                // The layout is built once with the entry visible to get its target shape. It is
                // then built again with the entry hidden, so the current shapes are the starting
                // state. The entry is finally marked visible so the model matches the end of the
                // filter animation.
                entry.isVisible = true;
                notifyDataSetChanged(false);
                List<IShape> oldShapes = FunnelHelper.getFunnelSeries(this).getShapeList();
                DataPathShape outShape = (DataPathShape) getShapeForObject(entry);
                entry.isVisible = false;
                notifyDataSetChanged(false);
                entry.isVisible = true;

                // The added shape is animated separately as outShape, so it is taken out of the
                // list of existing shapes.
                oldShapes.remove(outShape);

                FunnelHelper.doFilterAnimation(outShape, this, animDelay, oldShapes, FunnelHelper.getFunnelSeries(this).getShapeList(), true);
            }
            break;
            case SANKEY:
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                ArrayList<Entry> entries = new ArrayList<>();
                entries.add(entry);
                addEntries(entries, animDelay);
            }
            break;
        }
    }

    /**
     * Entries are grouped by chart type. Entries whose data set cannot be found are skipped.
     */
    @Override
    public void addEntries(List<Entry> entries, final long animDelay) {
        tempEntriesForType.clear();

        for(Entry entry : entries) {
            DataSet set = getData().getDataSetForEntry(entry);

            if(set == null) {
                set = getData().getDataSetForChildEntry(entry);

                if(set == null) {
                    continue;
                }
            }

            if(!tempEntriesForType.containsKey(set.chartType)) {
                tempEntriesForType.put(set.chartType, new ArrayList<Entry>());
            }

            tempEntriesForType.get(set.chartType).add(entry);
        }

        // Any type that needs a custom add animation takes this path. Otherwise CommonHelper
        // handles all the entries.
        if(tempEntriesForType.containsKey(ChartType.PIE) || tempEntriesForType.containsKey(ChartType.FUNNEL) || tempEntriesForType.containsKey(ChartType.BUBBLE_PIE)
                || tempEntriesForType.containsKey(ChartType.WORD_CLOUD) || tempEntriesForType.containsKey(ChartType.PACKED_BUBBLE) || tempEntriesForType.containsKey(ChartType.SANKEY)) {

            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            // Touch is locked before the helpers start. Each helper path is responsible for
            // turning it back on.
            setTouchEnabled(false);
            updateLastSelectedEntry(null);

            deletedList.remove(entries);

            // Entries of several chart types are shown at once without animation. The listener is
            // notified right away.
            if(tempEntriesForType.size() > 1) {
                for(Entry entry : entries) {
                    entry.isVisible = true;
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryAdded(this, entries, null,false);
                }

                invalidate();

                return;
            }

            // Only one key can remain at this point, so this loop runs once.
            for(ChartType type : tempEntriesForType.keySet()) {
                switch (type) {
                    case PIE: {
                        PieHelper.addEntries(this, entries, animDelay);
                    }
                    break;
                    case BUBBLE_PIE: {
                        BubblePieHelper.doBubblePieSeriesAddEntriesAnimation(this, entries, animDelay);
                    }
                    break;
                    case FUNNEL: {
                        FunnelHelper.addEntries(entries, this, animDelay);
                    }
                    break;
                    case SANKEY: {
                        SankeyHelper.addEntries(this, entries, animDelay);
                    }
                    break;
                    case PACKED_BUBBLE: {
                        setTouchEnabled(false);
                        PackedBubbleHelper.doPackedBubbleAddEntriesAnimation(this, entries, animDelay);
                    }
                    break;
                    case WORD_CLOUD: {
                        // Entries are made visible before the layout is rebuilt, so the new
                        // word-cloud layout includes them.
                        for (Entry entry : entries) {
                            entry.isVisible = true;
                        }

                        final List<IShape> oldShapes = new ArrayList<>();
                        WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                        if(wordCloudPlotObject != null) {
                            oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                        }

                        wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                            @Override
                            public void run() {
                                final AnimatorSet animatorSet = new AnimatorSet();
                                List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                                animatorSet.playTogether(animators);

                                if (animators.isEmpty()) {
                                    animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                }

                                animatorSet.setDuration(animDelay / 2);

                                // The new words' shapes are removed or disabled while the existing
                                // words move, then animated in by the second phase.
                                WordCloudHelper.removeOrDisableWordShapesForEntries(ZChart.this.getChartInstance(), entries, false);

                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        AnimatorSet animatorSet = new AnimatorSet();
                                        List<Animator> animators = WordCloudHelper.getWordCloudAddAnimatorListForEntries(ZChart.this.getChartInstance(), entries);
                                        animatorSet.playTogether(animators);

                                        if(animators.isEmpty()) {
                                            animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                        }

                                        // The two phases each take animDelay / 2.
                                        animatorSet.setDuration(animDelay / 2);
                                        animatorSet.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                setTouchEnabled(true);

                                                if (getChartActionListener() != null) {
                                                    getChartActionListener().onEntryAdded(ZChart.this.getChartInstance(), entries, null, false);
                                                }
                                            }
                                        });

                                        animatorSet.start();
                                    }
                                });

                                animatorSet.start();
                            }
                        });
                        // Must come after the callback is registered, because the rebuilt layout
                        // is what triggers it.
                        notifyDataSetChanged(false);

                    }
                    break;
                }
            }
        } else {
            CommonHelper.addEntries(this, entries, animDelay);
        }
    }

    /**
     * Mirrors removeDataSet. Cartesian types skip the touch guard and the undo bookkeeping.
     */
    @Override
    public void addDataSet(DataSet set, final long animDelay) {
        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<DataSet> list = new ArrayList<>();
                list.add(set);
                CommonHelper.addDataSets(this, list, animDelay);

                return;
            }
        }

        if (!isTouchEnabled()) {
            return;
        }

        stopScroll();
        updateLastSelectedDataSet(null);
        ArrayList<DataSet> sets = new ArrayList<>();
        sets.add(set);

        switch (set.chartType) {
            case RADAR: {
                // Clears the matching undo item. A list of DataSet compares equal to a stored list
                // of Object with the same elements.
                deletedList.remove(sets);
                set.setVisible(true);
                RadarHelper.addDataSets(this, sets, animDelay);
            }
            break;
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                addDataSets(sets, animDelay);
            }
            break;
        }
    }

    /**
     * Mirrors removeDataSets. While a custom add animation runs, touch stays off, and further
     * calls are ignored.
     */
    @Override
    public void addDataSets(final List<DataSet> sets, long animDelay) {

        Set<ChartType> types = getChartTypes(sets);

        if(types.contains(ChartType.RADAR) || types.contains(ChartType.WORD_CLOUD) || types.contains(ChartType.BUBBLE_PIE) || types.contains(ChartType.PACKED_BUBBLE)) {
            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            updateLastSelectedDataSet(null);
            final ArrayList<Object> sanitizedSets = new ArrayList<>();
            sanitizedSets.addAll(sets);

            // Copied into an Object list to match the element type of deletedList, then removed by
            // element-wise equality.
            deletedList.remove(sanitizedSets);

            if(types.size() > 1) {
                for(DataSet dataSet : sets) {
                    dataSet.setVisible(true);
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryAdded(this, null, sets,true);
                }

                invalidate();

                return;
            }

            ChartType type = sets.get(0).chartType;
            switch (type) {
                case RADAR: {
                    RadarHelper.addDataSets(this, sets, animDelay);
                }
                break;
                case PACKED_BUBBLE: {
                    setTouchEnabled(false);
                    PackedBubbleHelper.doPackedBubbleAddDatasetsAnimation(this, sets, animDelay);
                }
                break;
                case WORD_CLOUD: {
                    setTouchEnabled(false);

                    // Sets are made visible before the relayout so the new layout includes their
                    // words.
                    for(DataSet dataSet : sets) {
                        dataSet.setVisible(true);
                    }

                    final List<IShape> oldShapes = new ArrayList<>();
                    WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                    if(wordCloudPlotObject != null) {
                        oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                    }

                    wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                        @Override
                        public void run() {
                            final AnimatorSet animatorSet = new AnimatorSet();
                            List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                            animatorSet.playTogether(animators);

                            if(animators.isEmpty()) {
                                animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                            }

                            animatorSet.setDuration(animDelay / 2);

                            // The added sets' word shapes are held back while the existing words
                            // re-align, then animated in by the second phase.
                            WordCloudHelper.removeOrDisableWordShapesForDataSet(ZChart.this.getChartInstance(), sets, false);

                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    final AnimatorSet animatorSet = new AnimatorSet();
                                    List<Animator> animators = WordCloudHelper.getWordCloudAddAnimatorListForSets(ZChart.this.getChartInstance(), sets);
                                    animatorSet.playTogether(animators);

                                    if(animators.isEmpty()) {
                                        animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                    }

                                    animatorSet.setDuration(animDelay / 2);
                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            setTouchEnabled(true);

                                            if (getChartActionListener() != null) {
                                                getChartActionListener().onEntryAdded(ZChart.this.getChartInstance(), null, sets, true);
                                            }
                                        }
                                    });

                                    animatorSet.start();
                                }
                            });

                            animatorSet.start();
                        }
                    });

                    // Triggers the relayout whose completion runs the callback registered above.
                    notifyDataSetChanged(false);
                }
                break;
                case BUBBLE_PIE: {
                    setTouchEnabled(false);
                    stopScroll();
                    BubblePieHelper.doBubblePieSeriesAddSetAnimation(this, sets, animDelay);
                }
                break;
            }
        } else {
            CommonHelper.addDataSets(this, sets, animDelay);
        }
    }
    /**
     * Checks a single coordinate against the viewport along the value axis. When the chart is
     * rotated that axis is vertical, so top and bottom bounds apply instead of left and right.
     */
    public boolean isInBound(float xValue) {

        if(isRotated()) {
            return getViewPortHandler().isInBoundsTop(xValue) && getViewPortHandler().isInBoundsBottom(xValue);
        }

        return getViewPortHandler().isInBoundsLeft(xValue) && getViewPortHandler().isInBoundsRight(xValue);
    }

}
