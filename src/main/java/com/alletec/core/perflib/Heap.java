package com.alletec.core.perflib;

/**
 * One heap of a dump (app, image, zygote); its instances read their values through its reader.
 */
public class Heap {
    private final String name;
    private final HprofReader reader;

    public Heap(String name, HprofReader reader) {
        this.name = name;
        this.reader = reader;
    }

    public String getName() {
        return name;
    }

    public HprofReader getReader() {
        return reader;
    }
}
