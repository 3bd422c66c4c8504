/*
 * Pooled width and height pair. getInstance takes an object from the shared pool and overwrites
 * both fields, and recycleInstance puts it back. A caller must not use an instance after recycling
 * it. equals compares the two floats with ==, and hashCode combines their bit patterns with XOR.
 */
package com.zoho.charts.plot.utils;

/**
 * A width and height in pixels, pooled like {@link MPPointF}.
 */
public class FSize extends ObjectPool.Poolable {

    public float width;
    public float height;

    /**
     * One pool of capacity 256 with a replenish percentage of 0.5, shared by all callers.
     */
    private static final ObjectPool<FSize> pool;

    static {
        pool = ObjectPool.create(256, new FSize(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new FSize(0, 0);
    }

    public static FSize getInstance(final float width, final float height) {
        FSize result = pool.get();
        result.width = width;
        result.height = height;
        return result;
    }

    public static void recycleInstance(FSize instance) {
        pool.recycle(instance);
    }

    public FSize() {
    }

    public FSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof FSize) {
            final FSize other = (FSize) obj;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    public String toString() {
        // For example, 10 by 20 prints as "10.0x20.0".
        return width + "x" + height;
    }

    @Override
    public int hashCode() {
        // Equal width and height cancel out, so 10x10 and 5x5 both hash to 0.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }
}
