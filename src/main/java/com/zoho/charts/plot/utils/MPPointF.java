/*
 * Float pixel point pooled through one static pool of 32 that all callers share. The public
 * constructors still allow points that were never taken from the pool.
 */
package com.zoho.charts.plot.utils;

/**
 * A point in pixels, pooled: take one with {@link #getInstance} and give it back with
 * {@link #recycleInstance} when done.
 */
public class MPPointF extends ObjectPool.Poolable {

    private static final ObjectPool<MPPointF> pool;

    public float x;
    public float y;

    static {
        // The first fill makes all 32 points, and each refill after the pool runs dry makes 16.
        pool = ObjectPool.create(32, new MPPointF(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    /**
     * The recycled object is returned as it is, so x and y may still hold values from its last
     * use.
     */
    public static MPPointF getInstance() {
        return pool.get();
    }

    public static void recycleInstance(MPPointF instance) {
        pool.recycle(instance);
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new MPPointF(0, 0);
    }
}
