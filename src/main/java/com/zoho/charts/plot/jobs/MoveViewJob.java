/*
 * Centers the chart's viewport on a value pair in one step. getInstance takes a job from a shared
 * pool and fills in its fields. The caller then runs it, and run converts xValue and yValue to
 * pixels through the two transformers into pts. It centers the viewport on that point, tells the
 * chart its plot changed, and hands the job back to the pool. After run the job must not be kept
 * or run again, because the pool may give it out with new values.
 */
package com.zoho.charts.plot.jobs;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.ObjectPool;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.ViewPortHandler;

/**
 * Moves the viewport at once so that the given value comes to the content center.
 */
public class MoveViewJob extends ObjectPool.Poolable implements Runnable {

    /**
     * One pool serves every job, created with capacity 2 and a replenish percentage of 0.5.
     */
    private static final ObjectPool<MoveViewJob> pool;

    static {
        // The template job's null fields are never used; it only serves the pool as the object
        // whose instantiate makes new jobs.
        pool = ObjectPool.create(2, new MoveViewJob(null, 0, 0, null, null, null));
        pool.setReplenishPercentage(0.5f);
    }

    /**
     * Reused buffer, overwritten on each run: index 0 is the x pixel and index 1 the y pixel.
     */
    protected float[] pts = new float[2];
    protected ViewPortHandler mViewPortHandler;
    protected float xValue;
    protected float yValue;
    protected Transformer xTrans;
    protected Transformer yTrans;
    protected ZChart view;

    public static MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer xTrans, Transformer yTrans, ZChart v) {
        MoveViewJob result = pool.get();
        result.mViewPortHandler = viewPortHandler;
        result.xValue = xValue;
        result.yValue = yValue;
        result.xTrans = xTrans;
        result.yTrans = yTrans;
        result.view = v;
        return result;
    }

    public static void recycleInstance(MoveViewJob instance) {
        pool.recycle(instance);
    }

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer xTrans, Transformer yTrans, ZChart v) {
        this.mViewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        this.xTrans = xTrans;
        this.yTrans = yTrans;
        this.view = v;
    }

    @Override
    public void run() {
        pts[0] = xTrans.getPixelForValue(xValue);
        // The y value goes through its own transformer, so x and y may belong to differently
        // scaled axes.
        pts[1] = yTrans.getPixelForValue(yValue);
        mViewPortHandler.centerViewPort(pts, view);
        view.plotAffected();
        // Recycling comes last, after plotAffected, so view and the other fields stay valid for
        // the whole run.
        recycleInstance(this);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        // Copies whatever the fields hold now; getInstance overwrites them anyway before the job
        // is used.
        return new MoveViewJob(mViewPortHandler, xValue, yValue, xTrans, yTrans, view);
    }
}
