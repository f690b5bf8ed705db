package com.meituan.dio;

/** Stand-in for one file held in a Dio archive, by its path in the archive. */
public class FileSegment {
    private final String name;

    public FileSegment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
