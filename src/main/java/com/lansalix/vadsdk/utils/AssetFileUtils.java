/*
 * Copies an asset to a file path and builds underscore-joined strings from a set of maps.
 * copyAsset streams the asset through a 1 KB buffer and closes both streams even when a read or
 * write fails. joinKeys and joinValues walk the set in the same way, take only the first key of
 * each map, and append either that key or its value.
 */
package com.lansalix.vadsdk.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class AssetFileUtils {
    /**
     * The nested finally blocks close the output before the input. If the target file cannot be
     * opened, the asset stream is still closed.
     */
    public static void copyAsset(AssetManager assetManager, String src, String target) throws IOException {
        InputStream is = assetManager.open(src);
        File file = new File(target);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while((read = is.read(buffer))!=-1){
                    fos.write(buffer,0,read);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
        file.setReadable(true);
    }

    /**
     * Uses HashSet iteration order, so the result is not in any fixed order: {a=1} and {b=2} give
     * "a_b" or "b_a". An empty map makes it.next() throw NoSuchElementException, and an empty set
     * returns "".
     */
    public static String joinKeys(HashSet<Map<String, Integer>> mapHashSet){
        final StringBuilder sb = new StringBuilder();
        int index = 0;
        int len = mapHashSet.size();
        for(Map<String,Integer> map:mapHashSet){
            Iterator<String> it = map.keySet().iterator();
            sb.append(it.next());
            // The index counter leaves out the separator after the last element, so three maps
            // give two underscores.
            if(index != len - 1){
                sb.append("_");
            }
            index ++;
        }
        return sb.toString();
    }

    /**
     * Uses the same order and first-key rule as joinKeys, but appends values: {a=1} and {b=2} give
     * "1_2" or "2_1".
     */
    public static String joinValues(HashSet<Map<String, Integer>> mapHashSet){
        final StringBuilder sb = new StringBuilder();
        int index = 0;
        int len = mapHashSet.size();
        for(Map<String,Integer> map:mapHashSet){
            Iterator<String> it = map.keySet().iterator();
            sb.append(map.get(it.next()));
            if(index != len - 1){
                sb.append("_");
            }
            index ++;
        }
        return sb.toString();
    }
}
