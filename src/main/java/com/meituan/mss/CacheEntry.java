/*
 * Holds one cache subdirectory's name parts, file count, estimated size, age and path.
 */
package com.meituan.mss;

public class CacheEntry {
    public String group;
    public String label;
    public int fileCount;
    public long totalSize;
    public long lastModified;
    public String path;
}
