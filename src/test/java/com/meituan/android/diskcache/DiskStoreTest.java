/*
 * Writes a journal through DiskStore's FileSink and reads it back through its Source. It covers
 * UTF-8 lines, a decimal long, a raw int, a large byte run and an unterminated tail, then checks
 * that a missing name opens no source.
 */
package com.meituan.android.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.EOFException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiskStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void whatASinkWritesASourceReadsBackLineByLine() throws Exception {
        DiskStore store = new DiskStore(folder.getRoot().getAbsolutePath() + "/cache", 1024);
        DiskStore.FileSink sink = (DiskStore.FileSink) store.openSink("journal");
        sink.writeUtf8("libcore.io.DiskLruCache");
        sink.writeLine();
        // -42 has no line end of its own, hence the extra writeLine after it.
        sink.writeDecimalLong(-42);
        sink.writeLine();
        sink.writeInt(0x01020304);
        byte[] big = new byte[20000];
        Arrays.fill(big, (byte) 7);
        sink.write(big);
        sink.writeUtf8("tail");
        sink.emit();
        sink.close();

        DiskCache.Source source = store.openSource("journal");
        assertEquals("libcore.io.DiskLruCache", source.readUtf8Line());
        assertEquals(-42L, source.readDecimalLong());
        // readDecimalLong leaves the line end unread, so the next line read comes back empty.
        assertEquals("", source.readUtf8Line());
        assertEquals(0x01020304, source.readInt());
        byte[] back = new byte[20000];
        int read = 0;
        // read may return fewer bytes than asked for, so the loop runs until all 20000 are back.
        while (read < back.length) {
            read += source.read(back, read, back.length - read);
        }
        assertEquals(7, back[19999]);
        try {
            source.readUtf8Line();
            throw new AssertionError("a last line without its end is no line");
        } catch (EOFException expected) {
            // Only the 4 bytes of "tail" are left, with no line end after them.
            assertEquals("\\n not found: size=4 content=tail\u2026", expected.getMessage());
        }
        source.close();

        assertNull(store.openSource("missing"));
    }
}
