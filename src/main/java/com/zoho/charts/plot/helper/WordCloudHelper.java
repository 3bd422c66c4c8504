package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.WordCloudPlotObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Word cloud animations: words fade out when their entries or data sets are removed, fade in when
 * added, and the remaining words move from their old places to the new layout.
 */
public class WordCloudHelper {

    private static List<IShape> getWordShapes(ZChart chart) {
        WordCloudPlotObject plotObject = (WordCloudPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WORD_CLOUD);
        if (plotObject == null || plotObject.getWordCloudSeries() == null || plotObject.getWordCloudSeries().getShapeList() == null) {
            return new ArrayList<>();
        }
        return plotObject.getWordCloudSeries().getShapeList();
    }

    private static List<AbstractShape> getShapesForEntries(ZChart chart, List<Entry> entries) {
        List<AbstractShape> shapes = new ArrayList<>();
        for (IShape shape : getWordShapes(chart)) {
            if (entries.contains(((AbstractShape) shape).getData())) {
                shapes.add((AbstractShape) shape);
            }
        }
        return shapes;
    }

    private static List<Entry> getEntriesOfSets(List<DataSet> sets) {
        List<Entry> entries = new ArrayList<>();
        for (DataSet set : sets) {
            entries.addAll(set.getValues());
        }
        return entries;
    }

    public static List<Animator> getWordCloudRemovalAnimatorListForEntries(ZChart chart, List<Entry> entries) {
        List<Animator> animators = new ArrayList<>();
        List<AbstractShape> shapes = getShapesForEntries(chart, entries);
        if (!shapes.isEmpty()) {
            animators.add(CommonHelper.getInterpolateAlphaAnimation(shapes, chart, shapes.get(0).getAlpha(), 0));
        }
        return animators;
    }

    public static List<Animator> getWordCloudRemovalAnimatorListForSets(ZChart chart, List<DataSet> sets) {
        return getWordCloudRemovalAnimatorListForEntries(chart, getEntriesOfSets(sets));
    }

    public static List<Animator> getWordCloudAddAnimatorListForEntries(ZChart chart, List<Entry> entries) {
        List<Animator> animators = new ArrayList<>();
        List<AbstractShape> shapes = getShapesForEntries(chart, entries);
        for (AbstractShape shape : shapes) {
            shape.setEnabled(true);
            shape.setAlpha(0);
        }
        if (!shapes.isEmpty()) {
            animators.add(CommonHelper.getInterpolateAlphaAnimation(shapes, chart, 0, 255));
        }
        return animators;
    }

    public static List<Animator> getWordCloudAddAnimatorListForSets(ZChart chart, List<DataSet> sets) {
        return getWordCloudAddAnimatorListForEntries(chart, getEntriesOfSets(sets));
    }

    /**
     * Removes the words of the entries from the series, or only disables them (they stay for a
     * later fade in).
     */
    public static void removeOrDisableWordShapesForEntries(ZChart chart, List<Entry> entries, boolean remove) {
        Iterator<IShape> iterator = getWordShapes(chart).iterator();
        while (iterator.hasNext()) {
            IShape shape = iterator.next();
            if (entries.contains(((AbstractShape) shape).getData())) {
                if (remove) {
                    iterator.remove();
                } else {
                    shape.setEnabled(false);
                }
            }
        }
    }

    public static void removeOrDisableWordShapesForDataSet(ZChart chart, List<DataSet> sets, boolean remove) {
        removeOrDisableWordShapesForEntries(chart, getEntriesOfSets(sets), remove);
    }

    /**
     * Moves each word of the new layout from where the same entry's word was in the old shapes:
     * position, size and rotation.
     */
    public static List<Animator> getWordCloudSeriesAlignAnimatorList(ZChart chart, List<IShape> oldShapes, long duration) {
        List<Animator> animators = new ArrayList<>();
        for (IShape shape : getWordShapes(chart)) {
            TextShape newWord = (TextShape) shape;
            TextShape oldWord = null;
            for (IShape old : oldShapes) {
                if (((AbstractShape) old).getData() == newWord.getData()) {
                    oldWord = (TextShape) old;
                    break;
                }
            }
            if (oldWord == null) {
                continue;
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(newWord,
                    PropertyValuesHolder.ofFloat("x", oldWord.getX(), newWord.getX()),
                    PropertyValuesHolder.ofFloat("y", oldWord.getY(), newWord.getY()),
                    PropertyValuesHolder.ofFloat("textSize", oldWord.getTextSize(), newWord.getTextSize()),
                    PropertyValuesHolder.ofFloat("rotationAngle", oldWord.getRotationAngle(), newWord.getRotationAngle()));
            animator.setDuration(duration);
            animators.add(animator);
        }
        if (!animators.isEmpty()) {
            Animator invalidate = CommonHelper.getInvalidateAnimator(chart);
            invalidate.setDuration(duration);
            animators.add(invalidate);
        }
        return animators;
    }

    /**
     * Fades every word in; runs when the layout's shapes are ready.
     */
    public static void pushInitialAnimation(final ZChart chart, final Animator.AnimatorListener listener, final long duration) {
        final Runnable animation = new Runnable() {
            @Override
            public void run() {
                List<AbstractShape> shapes = new ArrayList<>();
                for (IShape shape : getWordShapes(chart)) {
                    shapes.add((AbstractShape) shape);
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(CommonHelper.getInterpolateAlphaAnimation(shapes, chart, 0f, 1f), CommonHelper.getInvalidateAnimator(chart));
                if (listener != null) {
                    animatorSet.addListener(listener);
                }
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        chart.setTouchEnabled(true);
                    }
                });
                animatorSet.setDuration(duration);
                animatorSet.start();
            }
        };
        chart.setTouchEnabled(false);
        if (!getWordShapes(chart).isEmpty() || chart.getWordCloudDataWrapper() == null) {
            animation.run();
        } else {
            chart.getWordCloudDataWrapper().setOnShapesPreparedOnJsResponse(animation);
        }
    }
}
