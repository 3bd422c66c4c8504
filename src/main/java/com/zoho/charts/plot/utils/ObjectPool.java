/*
 * Works as a stack: objects holds the stored instances in slots 0 to objectsPointer, and -1 means
 * empty. get pops from the top and refills from the model object when the pool is empty, while
 * recycle pushes and doubles the array when it is full. Each pool gets a unique id from a static
 * counter, and a Poolable's currentOwnerId records which pool holds it, or NO_OWNER while it is
 * handed out. get and recycle are synchronized on the pool.
 */
package com.zoho.charts.plot.utils;

/**
 * A pool of reusable objects, so that drawing and touch handling make no garbage. Instances are
 * handed out by {@link #get()} and given back by {@link #recycle(Poolable)}; when the pool runs dry
 * it is refilled by {@link Poolable#instantiate()} of the model object by the replenish percentage.
 */
public class ObjectPool<T extends ObjectPool.Poolable> {

    private static int ids = 0;

    private int poolId;
    private int desiredCapacity;
    private Object[] objects;
    private int objectsPointer;
    private final T modelObject;
    private float replenishPercentage;

    public int getPoolId() {
        return poolId;
    }

    /**
     * Synchronized on the class so that two pools created at the same time never share an id; ids
     * are never reused.
     */
    public static synchronized ObjectPool create(int withCapacity, Poolable object) {
        ObjectPool result = new ObjectPool(withCapacity, object);
        result.poolId = ids;
        ids++;
        return result;
    }

    private ObjectPool(int withCapacity, T object) {
        if (withCapacity <= 0) {
            throw new IllegalArgumentException("Object Pool must be instantiated with a capacity greater than 0!");
        }
        this.desiredCapacity = withCapacity;
        this.objects = new Object[this.desiredCapacity];
        this.objectsPointer = 0;
        this.modelObject = object;
        this.replenishPercentage = 1.0f;
        this.poolId = 0;
        // The refill runs at 1.0, so a new pool always starts full.
        this.refillPool();
    }

    public void setReplenishPercentage(float percentage) {
        float p = percentage;
        if (p > 1) {
            p = 1;
        } else if (p < 0f) {
            p = 0f;
        }
        this.replenishPercentage = p;
    }

    private void refillPool() {
        this.refillPool(this.replenishPercentage);
    }

    private void refillPool(float percentage) {
        // Capacity 64 at 0.5 gives 32 objects in slots 0 to 31 and a pointer of 31. The count
        // always stays between 1 and the capacity.
        int portionOfCapacity = (int) (desiredCapacity * percentage);
        if (portionOfCapacity < 1) {
            portionOfCapacity = 1;
        } else if (portionOfCapacity > desiredCapacity) {
            portionOfCapacity = desiredCapacity;
        }
        for (int i = 0; i < portionOfCapacity; i++) {
            this.objects[i] = modelObject.instantiate();
        }
        objectsPointer = portionOfCapacity - 1;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (this.objectsPointer == -1 && this.replenishPercentage > 0.0f) {
            this.refillPool();
        }
        T result = (T) objects[this.objectsPointer];
        // Marks the object as handed out, so recycle will accept it back later.
        result.currentOwnerId = Poolable.NO_OWNER;
        this.objectsPointer--;
        return result;
    }

    public synchronized void recycle(T object) {
        // An object still marked as stored in a pool is rejected, which catches recycling the same
        // object twice.
        if (object.currentOwnerId != Poolable.NO_OWNER) {
            if (object.currentOwnerId == this.poolId) {
                throw new IllegalArgumentException("The object passed is already stored in this pool!");
            } else {
                throw new IllegalArgumentException("The object to recycle already belongs to poolId " + object.currentOwnerId + ".  Object cannot belong to two different pool instances simultaneously!");
            }
        }
        this.objectsPointer++;
        if (this.objectsPointer >= objects.length) {
            this.resizePool();
        }
        object.currentOwnerId = this.poolId;
        objects[this.objectsPointer] = object;
    }

    private void resizePool() {
        final int oldCapacity = this.desiredCapacity;
        // desiredCapacity doubles as well, so later refills use the larger size: after growing
        // from 64 to 128, a refill at 0.5 makes 64.
        this.desiredCapacity *= 2;
        Object[] temp = new Object[this.desiredCapacity];
        System.arraycopy(this.objects, 0, temp, 0, oldCapacity);
        this.objects = temp;
    }

    public static abstract class Poolable {

        public static int NO_OWNER = -1;
        int currentOwnerId = NO_OWNER;

        protected abstract Poolable instantiate();
    }
}
