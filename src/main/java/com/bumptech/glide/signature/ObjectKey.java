package com.bumptech.glide.signature;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A {@link com.bumptech.glide.load.Key} implementation whose equality and hash code depends only on the given
 * object's {@link Object#equals(Object)}, {@link Object#hashCode()} and {@link Object#toString()} methods.
 *
 * <p> Objects that do not correctly implement the above three methods may lead to bugs or unexpected caching behavior.
 */
public final class ObjectKey implements Key {

    private final Object key;

    public ObjectKey(@NonNull Object key) {
        // Null is rejected up front, so equals, hashCode and updateDiskCacheKey can dereference
        // key without checks.
        this.key = Preconditions.checkNotNull(key);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key comes from toString(), not equals(). Two keys equal in memory but printing
        // differently get separate disk entries.
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + key + '}';
    }
}
