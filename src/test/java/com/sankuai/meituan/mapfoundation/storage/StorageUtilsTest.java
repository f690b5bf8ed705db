/*
 * Appends a line and then text to a file whose records folder does not exist yet. It checks that
 * the folder is made and that the file reads back as first, a newline, then second.
 */
package com.sankuai.meituan.mapfoundation.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The map foundation's file helpers on plain files in a temporary folder.
 */
public class StorageUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void appendLineToANewFileCreatesItsFolder() {
        File file = new File(folder.getRoot(), "records/day.log");

        StorageUtils.appendLine(file, "first");
        StorageUtils.appendText(file, "second");

        assertEquals("first\nsecond", StorageUtils.readText(file));
    }
}
