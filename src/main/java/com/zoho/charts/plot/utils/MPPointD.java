/*
 * Double-precision point handed out from one static pool of 64, so transforms can avoid
 * allocating. Callers take a point with getInstance and give it back with recycleInstance.
 */
package com.zoho.charts.plot.utils;

/**
 * A point in values (double precision), pooled like {@link MPPointF}.
 */
public class MPPointD extends ObjectPool.Poolable {

    private static final ObjectPool<MPPointD> pool;

    static {
        // The pool's constructor fills all 64 slots at once, and the 0.5 set on the next line only
        // applies to later refills, which make 32.
        pool = ObjectPool.create(64, new MPPointD(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        MPPointD result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    public static void recycleInstance(MPPointD instance) {
        pool.recycle(instance);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new MPPointD(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
