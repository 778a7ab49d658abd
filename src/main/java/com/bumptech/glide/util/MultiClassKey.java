/*
 * Holds two required classes and one optional third class as a reusable key whose fields are
 * overwritten through set, so one instance can be refilled for each lookup instead of allocating a
 * new key. Equality and hash code come from all three classes, with a null third class matching
 * only another null third class.
 */
package com.bumptech.glide.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A class for creating an object key that uses classes as elements in the key,
 * but allows mutating the actual classes used in the key after each use.
 */
public class MultiClassKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    /**
     * Leaves all three classes null, so set must be called before equals or hashCode, which
     * dereference first and second.
     */
    public MultiClassKey() {
        // no op
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second) {
        set(first, second);
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        set(first, second, third);
    }

    public void set(@NonNull Class<?> first, @NonNull Class<?> second) {
        set(first, second, null);
    }

    /**
     * Mutating a key while it sits in a hash-based map changes its hash code and makes the entry
     * unreachable by lookup.
     */
    public void set(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MultiClassKey that = (MultiClassKey) o;

        if (!first.equals(that.first)) return false;
        if (!second.equals(that.second)) return false;
        // The third class is optional, so two nulls count as equal here rather than throwing.
        return Util.bothNullOrEqual(third, that.third);
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third class contributes 0, keeping hash codes consistent with the null-tolerant
        // equality above.
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
    }
}
