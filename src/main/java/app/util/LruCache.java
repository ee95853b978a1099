/*
 * Wraps an access-ordered LinkedHashMap and rejects null keys and values through Kotlin null
 * checks. Each put and get moves a key to the most recent end. No size limit is enforced here.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruCache(int initialCapacity, float loadFactor) {
        // access-ordered: iteration runs from least to most recently used
        this.map = new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    /**
     * Returns the map's live entry set in order from oldest access to newest, so removing through
     * it changes the cache.
     */
    public final Set<Map.Entry<K, V>> entries() {
        Set<Map.Entry<K, V>> entrySet = this.map.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "map.entries");
        return entrySet;
    }

    public final V put(K key, V value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return this.map.put(key, value);
    }

    public final V get(K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.get(key);
    }

    public final V remove(K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.remove(key);
    }
}
