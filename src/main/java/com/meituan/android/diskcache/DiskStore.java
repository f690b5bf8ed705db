/*
 * Maps each cache key to a plain file inside one directory and wraps that file in buffered reader
 * and writer objects. The store creates the directory lazily through ensureDirectory, which
 * openSink and openSource call again before every open, then builds a FileSink or FileSource on
 * fileDir + separator + filename and turns construction failures into null. FileSource pulls the
 * file in 8192-byte chunks into a Buffer and serves bytes, decimal longs, ints and lines from it.
 * FileSink collects writes in a Buffer, writes out the amount completeSegmentByteCount reports
 * after each write, and leaves the remainder until emit. Both carry a closed flag that close sets
 * once.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after the directory is known to exist or mkdirs succeeded; a false value
     * makes the next ensureDirectory call try again.
     */
    private boolean directoryReady = false;
    private File directory;
    private long maxSize;

    /**
     * Only records the path and maxSize2 and tries to create the directory; no file is opened
     * until openSink or openSource is called.
     */
    public DiskStore(String fileDir, long maxSize2) {
        Object[] objArr = {fileDir, new Long(maxSize2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, a replacement registered through changeQuickRedirect takes over
        // the call when PatchProxy.isSupport accepts it; in this constructor the fields then stay
        // unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad582c9632ae9c57a74bb60e8a93643c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad582c9632ae9c57a74bb60e8a93643c");
            return;
        }
        this.directory = new File(fileDir);
        this.maxSize = maxSize2;
        ensureDirectory();
    }

    /**
     * After one success it does nothing. If the directory is absent, mkdirs creates it with any
     * missing parents and its result decides directoryReady, so a failed create is retried on the
     * next open instead of being remembered.
     */
    private void ensureDirectory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e605f8bd2f21e92b72d8615a3e4886ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e605f8bd2f21e92b72d8615a3e4886ce");
        } else if (!this.directoryReady) {
            if (!this.directory.exists()) {
                this.directoryReady = this.directory.mkdirs();
            } else {
                this.directoryReady = true;
            }
        }
    }

    /**
     * Re-runs ensureDirectory so a directory that could not be created at construction gets
     * another attempt; an IOException from creating or opening the file is printed and turned into
     * a null return, which DiskCache.edit passes on.
     */
    public DiskCache.Sink openSink(String filename) {
        Object[] objArr = {filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "140528dc8f7460158ab16a2afe847803", 4611686018427387904L)) {
            return (DiskCache.Sink) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "140528dc8f7460158ab16a2afe847803");
        }
        try {
            ensureDirectory();
            return new FileSink(this.directory.getAbsolutePath(), filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike openSink it catches every Exception and prints nothing, so a missing file
     * (FileNotFoundException from FileInputStream) and any other open failure both come back
     * silently as null.
     */
    public DiskCache.Source openSource(String filename) {
        Object[] objArr = {filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ead04cd9573a88af4eb9262ffc04f07f", 4611686018427387904L)) {
            return (DiskCache.Source) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ead04cd9573a88af4eb9262ffc04f07f");
        }
        try {
            ensureDirectory();
            return new FileSource(this.directory.getAbsolutePath(), filename);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads one cache file through a Buffer: the input stream is read only when a call needs more
     * bytes than are buffered, in chunks of up to 8192 bytes, and the typed reads then consume
     * from the Buffer.
     */
    public static class FileSource implements DiskCache.Source {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Bytes already pulled from input but not yet consumed; they are no longer in input, so
         * reading through inputStream() after typed reads misses them.
         */
        private Buffer buffer;
        /**
         * Set by close; request and indexOf throw IllegalStateException once it is true.
         */
        private boolean closed;
        private String fileDir;
        private String fileName;
        private FileInputStream input;

        public FileSource(String fileDir2, String filename) throws IOException {
            Object[] objArr = {fileDir2, filename};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58e107beaaed9dd4c5ba3605950a6d55", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58e107beaaed9dd4c5ba3605950a6d55");
                return;
            }
            this.buffer = new Buffer();
            this.closed = false;
            this.fileDir = fileDir2;
            this.fileName = filename;
            // Opening the stream here means a missing or unreadable file fails construction with
            // an IOException, which openSource turns into null.
            this.input = new FileInputStream(new File(this.fileDir + File.separator + this.fileName));
        }

        @Override
        public int read(byte[] sink) throws IOException {
            Object[] objArr = {sink};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8526b22e7a2546118448d60b9fa323e7", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8526b22e7a2546118448d60b9fa323e7")).intValue();
            }
            return read(sink, 0, sink.length);
        }

        @Override
        public int read(byte[] sink, int offset, int byteCount) throws IOException {
            Object[] objArr = {sink, new Integer(offset), new Integer(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f947b18ae5f70fec7de2ed17c271840d", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f947b18ae5f70fec7de2ed17c271840d")).intValue();
            }
            Util.checkOffsetAndCount((long) sink.length, (long) offset, (long) byteCount);
            if (this.buffer.size == 0) {
                // Refill the internal buffer from the file before serving the read
                byte[] chunk = new byte[8192];
                int count = this.input.read(chunk, 0, 8192);
                if (count == -1) {
                    return -1;
                }
                this.buffer.write(chunk, 0, count);
            }
            // The minimum never exceeds byteCount, an int, so the cast loses nothing.
            return this.buffer.read(sink, offset, (int) Math.min((long) byteCount, this.buffer.size));
        }

        @Override
        public long readDecimalLong() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "210fc25afdbdf7aee20165c08d6fc5bb", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "210fc25afdbdf7aee20165c08d6fc5bb")).longValue();
            }
            // Throws EOFException when no bytes remain rather than parsing nothing.
            require(1);
            int pos = 0;
            while (true) {
                int pos2 = pos + 1;
                if (!request((long) pos2)) {
                    break;
                }
                byte b = this.buffer.getByte((long) pos);
                // 48..57 are ASCII '0'..'9' and 45 is '-', accepted only at position 0; a
                // non-digit at position 0 throws NumberFormatException, while later it just ends
                // the scan.
                if ((b < 48 || b > 57) && (pos != 0 || b != 45)) {
                    if (pos == 0) {
                        throw new NumberFormatException(String.format("Expected leading [0-9] or '-' character but was %#x", new Object[]{Byte.valueOf(b)}));
                    }
                    break;
                } else {
                    pos = pos2;
                }
            }
            return this.buffer.readDecimalLong();
        }

        @Override
        public int readInt() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c987faf833d3af99750c3d5b00833a8", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c987faf833d3af99750c3d5b00833a8")).intValue();
            }
            require(4);
            return this.buffer.readInt();
        }

        @Override
        public String readUtf8Line() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "250e415ab9304d1a8691bb270f6560ae", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "250e415ab9304d1a8691bb270f6560ae");
            }
            long newline = indexOf((byte) 10);
            if (newline != -1) {
                return this.buffer.readUtf8(newline);
            }
            Buffer data = new Buffer();
            this.buffer.copyTo(data, 0, Math.min(32, this.buffer.size()));
            throw new EOFException("\\n not found: size=" + this.buffer.size() + " content=" + new String(data.readByteArray()).toString() + "\u2026");
        }

        @Override
        public void close() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5af94bcd573a8a2bf7d0feabe361d8f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5af94bcd573a8a2bf7d0feabe361d8f");
            } else if (!this.closed) {
                this.closed = true;
                this.input.close();
                this.buffer.clear();
            }
        }

        @Override
        public InputStream inputStream() {
            return this.input;
        }

        /**
         * Searches from the Buffer's current start, so the returned offset is relative to the next
         * unread byte.
         */
        public long indexOf(byte b) throws IOException {
            Object[] objArr = {new Byte(b)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e7e468b6226e951b945ab48f21f3aec", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e7e468b6226e951b945ab48f21f3aec")).longValue();
            }
            return indexOf(b, 0);
        }

        /**
         * Searches the buffered bytes and, on a miss, reads one more chunk and searches again,
         * until the byte is found and its offset in the Buffer returned, or end of file gives -1.
         * Throws IllegalStateException after close.
         */
        public long indexOf(byte b, long fromIndex) throws IOException {
            Object[] objArr = {new Byte(b), new Long(fromIndex)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df0417b81623d2bd99c78d04fc94b70d", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df0417b81623d2bd99c78d04fc94b70d")).longValue();
            }
            if (!this.closed) {
                while (true) {
                    long result = this.buffer.indexOf(b, fromIndex);
                    if (result != -1) {
                        return result;
                    }
                    long lastBufferSize = this.buffer.size;
                    byte[] sink = new byte[8192];
                    int count = this.input.read(sink, 0, 8192);
                    if (count == -1) {
                        return -1;
                    }
                    this.buffer.write(sink, 0, count);
                    // Resumes where the previous search ended so old bytes are not rescanned: with
                    // 100 bytes buffered and fromIndex 0, a miss reads another chunk and the next
                    // search starts at 100.
                    fromIndex = Math.max(fromIndex, lastBufferSize);
                }
            } else {
                throw new IllegalStateException("closed");
            }
        }

        /**
         * Strict form of request: end of file before byteCount bytes are buffered becomes an
         * EOFException instead of false.
         */
        public void require(int byteCount) throws IOException {
            Object[] objArr = {new Integer(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd370727fe9626c674518e2fd708ddeb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd370727fe9626c674518e2fd708ddeb");
            } else if (!request((long) byteCount)) {
                throw new EOFException();
            }
        }

        /**
         * Reads 8192-byte chunks until the Buffer holds at least byteCount bytes; returns true at
         * once if enough are already there, false if the file ends first, with the bytes read so
         * far left buffered. A negative count throws IllegalArgumentException, checked before the
         * closed state.
         */
        public boolean request(long byteCount) throws IOException {
            Object[] objArr = {new Long(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2405a2eaf8c6552ae919265a37128a67", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2405a2eaf8c6552ae919265a37128a67")).booleanValue();
            }
            if (byteCount >= 0) {
                if (!this.closed) {
                    while (this.buffer.size < byteCount) {
                        byte[] sink = new byte[8192];
                        int read = this.input.read(sink, 0, 8192);
                        if (read == -1) {
                            return false;
                        }
                        this.buffer.write(sink, 0, read);
                    }
                    return true;
                }
                throw new IllegalStateException("closed");
            }
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
    }

    /**
     * Writes one cache file through a Buffer; each write method checks closed, appends to the
     * Buffer, then emitCompleteSegments moves the amount the Buffer reports as complete to the
     * FileOutputStream, leaving a remainder that only emit writes out.
     */
    public static class FileSink implements DiskCache.Sink {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Buffer buffer;
        private boolean closed;
        private String fileDir;
        private String fileName;
        private FileOutputStream output;

        /**
         * Creates the file if absent, then opens a FileOutputStream without append, so an existing
         * entry of the same name is truncated to empty as soon as the sink is made.
         */
        public FileSink(String fileDir2, String filename) throws IOException {
            Object[] objArr = {fileDir2, filename};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7eebea6082c6381a47b00058522fe291", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7eebea6082c6381a47b00058522fe291");
                return;
            }
            this.buffer = new Buffer();
            this.closed = false;
            this.fileDir = fileDir2;
            this.fileName = filename;
            File file = new File(this.fileDir + File.separator + this.fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            this.output = new FileOutputStream(this.fileDir + File.separator + this.fileName);
        }

        @Override
        public void write(byte[] source) throws IOException {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1113ddbdb403619280ada570fe76867", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1113ddbdb403619280ada570fe76867");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                this.buffer.write(source);
                emitCompleteSegments();
            }
        }

        @Override
        public void write(byte[] source, int offset, int byteCount) throws IOException {
            Object[] objArr = {source, new Integer(offset), new Integer(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68afeba07b105fb344371a5a2948c227", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68afeba07b105fb344371a5a2948c227");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                this.buffer.write(source, offset, byteCount);
                emitCompleteSegments();
            }
        }

        @Override
        public void writeUtf8(String string) throws IOException {
            Object[] objArr = {string};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55525c788a8cb3820ae038207c4225f0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55525c788a8cb3820ae038207c4225f0");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                this.buffer.writeUtf8(string);
                emitCompleteSegments();
            }
        }

        /**
         * Pairs with FileSource.readInt, which requires four bytes before decoding through the
         * same Buffer type.
         */
        @Override
        public void writeInt(int i) throws IOException {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eb94b2d56f9fd0ba24036edfca81d62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eb94b2d56f9fd0ba24036edfca81d62");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                this.buffer.writeInt(i);
                emitCompleteSegments();
            }
        }

        /**
         * Pairs with FileSource.readDecimalLong; that reader stops only at the first non-digit, so
         * two values written back to back read as one number unless a separator such as writeLine
         * comes between them.
         */
        @Override
        public void writeDecimalLong(long v) throws IOException {
            Object[] objArr = {new Long(v)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24e7c6a341ab311f1c9e83b00c409973", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24e7c6a341ab311f1c9e83b00c409973");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                this.buffer.writeDecimalLong(v);
                emitCompleteSegments();
            }
        }

        @Override
        public void writeLine() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "336a987118340db5e2bc0f0671d75e14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "336a987118340db5e2bc0f0671d75e14");
            } else {
                writeUtf8("\n");
            }
        }

        @Override
        public void emit() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddb46cbe39ad31125280c9633e7cceb4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddb46cbe39ad31125280c9633e7cceb4");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                if (this.buffer.size > 0) {
                    writeFromBuffer(this.buffer, this.buffer.size);
                }
                flushStream();
            }
        }

        @Override
        public void close() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e62a83184a4065a68f689c2a57f90be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e62a83184a4065a68f689c2a57f90be");
            } else if (!this.closed) {
                closeStream();
                this.closed = true;
            }
        }

        @Override
        public void abort() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e4680a852dcc3403e12e15fa779bd41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e4680a852dcc3403e12e15fa779bd41");
                return;
            }
            close();
            File f = new File(this.fileDir + File.separator + this.fileName);
            if (f.exists() && !f.delete()) {
                if (f.exists()) {
                    throw new IOException("DiskCache Editor failed to clean date");
                }
            }
        }

        @Override
        public OutputStream outputStream() {
            return this.output;
        }

        /**
         * Writes only the byte count the Buffer reports from completeSegmentByteCount, so bytes
         * reach the file as the Buffer fills while a remainder stays buffered for a later write or
         * emit.
         */
        private void emitCompleteSegments() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fcac3a2155874df55c4792090aced1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fcac3a2155874df55c4792090aced1a");
            } else if (this.closed) {
                throw new IllegalStateException("closed");
            } else {
                long byteCount = this.buffer.completeSegmentByteCount();
                if (byteCount > 0) {
                    writeFromBuffer(this.buffer, byteCount);
                }
            }
        }

        /**
         * Drains byteCount bytes from the front of source segment by segment: each pass writes up
         * to the head segment's unread span (limit - pos), advances pos and lowers size, and when
         * a segment is used up pops it and returns it to SegmentPool. Example: head holds 6 unread
         * bytes and byteCount is 10: the first pass writes 6 and pops, the second writes 4 from
         * the next segment.
         */
        private void writeFromBuffer(Buffer source, long byteCount) throws IOException {
            Object[] objArr = {source, new Long(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "955d247fb5108a0e698f84e15407b2b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "955d247fb5108a0e698f84e15407b2b2");
                return;
            }
            Util.checkOffsetAndCount(source.size, 0, byteCount);
            while (byteCount > 0) {
                Segment head = source.head;
                int toWrite = (int) Math.min(byteCount, (long) (head.limit - head.pos));
                this.output.write(head.data, head.pos, toWrite);
                head.pos += toWrite;
                byteCount -= (long) toWrite;
                // size is kept in step with pos so later Buffer calls such as
                // completeSegmentByteCount see the drained state.
                source.size -= (long) toWrite;
                if (head.pos == head.limit) {
                    // pop is taken before recycle so source.head never refers to a segment already
                    // given back to the pool.
                    source.head = head.pop();
                    SegmentPool.recycle(head);
                }
            }
        }

        private void flushStream() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16fcbc4fdb3bfbb08e2b57d06240b5ff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16fcbc4fdb3bfbb08e2b57d06240b5ff");
            } else {
                this.output.flush();
            }
        }

        /**
         * Only closes the FileOutputStream; the Buffer and its segments are left as they are.
         */
        private void closeStream() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5c75ffd5d003b2f815b66136daab0f0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5c75ffd5d003b2f815b66136daab0f0");
            } else {
                this.output.close();
            }
        }
    }
}
