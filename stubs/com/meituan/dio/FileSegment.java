package com.meituan.dio;

/** Stand-in for one file held in a Dio archive, by its path in the archive. */
public class FileSegment {
    private final String name;
    private final int offset;
    private final int length;
    private final Options options;

    public FileSegment(String name) {
        this(name, 0, 0, false);
    }

    public FileSegment(String name, int offset, int length, boolean encrypted) {
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.options = new Options(encrypted);
    }

    /** Where the entry starts in its archive. */
    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public Options getOptions() {
        return options;
    }

    /** How an entry is stored. */
    public static class Options {
        public final boolean encrypted;

        public Options(boolean encrypted) {
            this.encrypted = encrypted;
        }
    }

    public String getName() {
        return name;
    }
}
