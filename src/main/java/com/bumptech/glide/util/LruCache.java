package com.bumptech.glide.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values. Each time a value is
 * accessed, it is moved to the head of a queue. When a value is added to a full cache, the
 * value at the end of that queue is evicted and may become eligible for garbage collection.
 *
 * @param <T> The type of the keys used to cache items.
 * @param <Y> The type of items in the cache.
 */
public class LruCache<T, Y> {
    /**
     * The third argument turns on access order: get and put move an entry to the end. Iteration
     * therefore starts at the least recently used entry, which trimToSize drops first.
     */
    private final Map<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
    private final long initialMaxSize;
    private long maxSize;
    private long currentSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the units used in {@link
     *             #getSize(Object)}
     */
    public LruCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    /**
     * Evicts entries until the current size is no larger than the maximum size.
     */
    private void trimToSize() {
        trimToSize(maxSize);
    }

    /**
     * Returns the size of a single entry.
     *
     * @param item The entry to get the size of.
     */
    protected int getSize(@Nullable Y item) {
        return 1;
    }

    /**
     * Clears the cache.
     */
    public void clearMemory() {
        trimToSize(0);
    }

    /**
     * Remove items from the cache until the current size is less than or equal to the given size.
     *
     * @param size The size the cache should not exceed.
     */
    protected void trimToSize(long size) {
        Map.Entry<T, Y> last;
        Iterator<Map.Entry<T, Y>> cacheIterator;
        synchronized (this) {
            // Entries whose getSize is 0 add nothing to currentSize, so even clearMemory's
            // trimToSize(0) leaves them in the map.
            while (currentSize > size) {
                // The iterator is rebuilt on each pass, so next() always yields the current eldest
                // entry.
                cacheIterator = cache.entrySet().iterator();
                last = cacheIterator.next();
                final Y toRemove = last.getValue();
                // Size is read before removal. getSize must return the value it gave when the item
                // was added, or currentSize drifts. Null items were never counted by put.
                if (toRemove != null) {
                    currentSize -= getSize(toRemove);
                }
                final T key = last.getKey();
                cacheIterator.remove();
                onItemEvicted(key, toRemove);
            }
        }
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     *
     * @param key  The key of the evicted item.
     * @param item The evicted item.
     */
    protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // optional override
    }

    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the item stored for the given key, or null if there is none.
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        return cache.get(key);
    }

    /**
     * Adds the given item to the cache with the given key and returns any previous entry for the
     * given key that may have already been in the cache.
     *
     * <p> If the size of the item is larger than or equal to this cache's maximum size, the item
     * will not be added and instead {@link #onItemEvicted(Object, Object)} will be called
     * synchronously with the given key and item. </p>
     *
     * @param key  The key to add the item at.
     * @param item The item to add.
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final long itemSize = getSize(item);
        // An item at least as large as the whole cache is never stored. For example, maxSize 10
        // and item size 10 is rejected. The item goes straight to onItemEvicted, and any existing
        // entry for the key is kept.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        // Null items are stored but never counted. Replacement and remove also skip nulls, so
        // currentSize stays balanced.
        if (item != null) {
            currentSize += itemSize;
        }
        Y old = cache.put(key, item);
        if (old != null) {
            currentSize -= getSize(old);
            // Re-putting an equal item replaces it without reporting the old one as evicted.
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        // Because itemSize < maxSize, trimming stops before reaching the new entry, which sits
        // last in access order.
        trimToSize();

        return old;
    }

    /**
     * Removes the item at the given key and returns the removed item if present, and null otherwise.
     *
     * @param key The key to remove the item at.
     */
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        final Y value = cache.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }

        return value;
    }
}
