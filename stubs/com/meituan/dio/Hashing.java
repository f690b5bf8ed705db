package com.meituan.dio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the reader of a Dio archive. Dio archives are read through the maker's cipher of
 * its hidden resources, which this build does not hold, so no archive is opened: the constructor
 * fails with an IOException.
 */
public class Hashing {
    public Hashing(File dioFile) throws IOException {
        throw new IOException("Dio archives are not read in this build: " + dioFile);
    }

    public FileSegment[] getSegments() {
        return new FileSegment[0];
    }

    public InputStream getInputStream(FileSegment segment, boolean verify) throws IOException {
        throw new IOException("Dio archives are not read in this build");
    }
}
