/*
 * Keeps a LinkedHashMap in memory and mirrors it into one SharedPreferences string under name, as
 * a JSON object whose keys and values are the converters' text forms. The constructor seeds the
 * map from initial, lays the stored entries over it, then writes the merged result back. Every
 * change (put, remove, clear, and setValue or remove through the entrySet iterator) updates the
 * inner map first and then calls save, which rewrites the whole text. Reads go straight to the
 * inner map.
 */
package com.meituan.android.mrn.utils.collection;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map kept in a preferences file under one name: it starts with the entries stored there (over
 * the given ones) and writes itself back on every change. Keys and values are stored as text through
 * their converters.
 */
public class PersistentMap<K, V> extends AbstractMap<K, V> {

    /**
     * Insertion-ordered, so save writes entries in the order they were first added.
     */
    private final Map<K, V> map = new LinkedHashMap<>();
    private final SharedPreferences storage;
    private final String name;
    private final StringConverter keyConverter;
    private final StringConverter valueConverter;

    @SuppressWarnings("unchecked")
    public PersistentMap(Map<K, V> initial, Context context, SharedPreferences storage, String name,
                         StringConverter keyConverter, StringConverter valueConverter) {
        this.storage = storage;
        this.name = name;
        this.keyConverter = keyConverter;
        this.valueConverter = valueConverter;
        // Seeded first so that stored entries put afterwards replace any initial value under the
        // same key.
        if (initial != null) {
            map.putAll(initial);
        }
        String saved = storage.getString(name, null);
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each stored value is read as text, and a value the converter turns into null
                    // is skipped rather than loaded.
                    Object value = valueConverter.fromStorageString(json.getString(key));
                    if (value != null) {
                        // The casts are unchecked, so a converter returning the wrong type fails
                        // only later, where the key or value is used as K or V.
                        map.put((K) keyConverter.fromStorageString(key), (V) value);
                    }
                }
            } catch (JSONException e) {
                // A parse failure keeps whatever entries were loaded before it.
                e.printStackTrace();
            }
        }
        // Stores the merge at once, so initial entries missing from storage are persisted even if
        // nothing changes later.
        save();
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        V old = map.put(key, value);
        save();
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = map.remove(key);
        save();
        return old;
    }

    @Override
    public void clear() {
        map.clear();
        save();
    }

    /**
     * A live view: its iterator walks the inner map, and changes made through it reach the inner
     * map and are saved.
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                final Iterator<Entry<K, V>> it = map.entrySet().iterator();
                return new Iterator<Entry<K, V>>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Entry<K, V> next() {
                        final Entry<K, V> entry = it.next();
                        // The entry handed out is a copy, so setValue updates both the copy,
                        // keeping its getValue in step, and the backing entry, so the map itself
                        // changes.
                        return new SimpleEntry<K, V>(entry) {
                            @Override
                            public V setValue(V value) {
                                super.setValue(value);
                                V old = entry.setValue(value);
                                save();
                                return old;
                            }
                        };
                    }

                    @Override
                    public void remove() {
                        // Removing through the inner iterator lets the walk go on without a
                        // ConcurrentModificationException.
                        it.remove();
                        save();
                    }
                };
            }

            @Override
            public int size() {
                return map.size();
            }
        };
    }

    /**
     * Builds the JSON from scratch on every call; two keys with the same text form collapse into
     * one JSON key, the later one winning.
     */
    private void save() {
        JSONObject json = new JSONObject();
        try {
            for (Entry<K, V> entry : map.entrySet()) {
                json.put(keyConverter.toStorageString(entry.getKey()), valueConverter.toStorageString(entry.getValue()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is written, so the previously stored text stays.
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        storage.edit().putString(name, json.toString()).apply();
    }
}
