/*
 * Front end of a file-per-key cache: open and the constructor build a DiskStore on fileDir, edit
 * returns a Sink that writes the file named by the key in that directory, and get returns a Source
 * that reads it, each yielding null when the store could not open the file. Each of open, the
 * constructor, edit and get first asks PatchProxy.isSupport whether a replacement is registered
 * through changeQuickRedirect and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {
    /**
     * Shared by every instance and passed to PatchProxy at the start of each method to decide
     * whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DiskStore store;

    /**
     * Same as calling the constructor; each call builds a new DiskStore, so two caches opened on
     * one directory share no in-memory state.
     */
    public static DiskCache open(String fileDir, long maxSize) {
        Object[] objArr = new Object[]{fileDir, new Long(maxSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c3685e56164df05b6b11af0a20fa747a", 4611686018427387904L)) {
            return (DiskCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c3685e56164df05b6b11af0a20fa747a");
        }
        return new DiskCache(fileDir, maxSize);
    }

    public DiskCache(String fileDir, long maxSize) {
        Object[] objArr = new Object[]{fileDir, new Long(maxSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b57fbf3cd59392fe581d907621ce068", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b57fbf3cd59392fe581d907621ce068");
            return;
        }
        this.store = new DiskStore(fileDir, maxSize);
    }

    /**
     * Returns null if the file could not be created or opened; otherwise an existing file under
     * that name is truncated at once, before anything is written.
     */
    public Sink edit(String filename) {
        Object[] objArr = new Object[]{filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b69002f73aa366145b0225812c651026", 4611686018427387904L)) {
            return (Sink) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b69002f73aa366145b0225812c651026");
        }
        return this.store.openSink(filename);
    }

    /**
     * Returns null when the file is missing or cannot be opened, which callers can treat as a
     * cache miss.
     */
    public Source get(String filename) {
        Object[] objArr = new Object[]{filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10fb098bf18e8fea0188bd0cb0f69c40", 4611686018427387904L)) {
            return (Source) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10fb098bf18e8fea0188bd0cb0f69c40");
        }
        return this.store.openSource(filename);
    }

    public interface Sink {
        void abort() throws IOException;

        void close() throws IOException;

        void emit() throws IOException;

        OutputStream outputStream();

        void write(byte[] bArr) throws IOException;

        void write(byte[] bArr, int i, int i2) throws IOException;

        void writeDecimalLong(long j) throws IOException;

        void writeInt(int i) throws IOException;

        void writeLine() throws IOException;

        void writeUtf8(String str) throws IOException;
    }

    public interface Source {
        void close() throws IOException;

        InputStream inputStream();

        int read(byte[] bArr) throws IOException;

        int read(byte[] bArr, int i, int i2) throws IOException;

        long readDecimalLong() throws IOException;

        int readInt() throws IOException;

        String readUtf8Line() throws IOException;
    }
}
