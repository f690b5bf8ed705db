/*
 * Byte output stream that borrows its backing array from a ByteArrayPool instead of allocating
 * one, and gives the array back to that pool when it is done. The constructors take the first
 * buffer. Both write overloads call ensureCapacity before the inherited write, so growth always
 * goes through the pool instead of the superclass's own reallocation. close and finalize hand the
 * current buffer back. The pool is shared, so each array taken must be recycled once it is
 * replaced or the stream is finished.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public static ChangeQuickRedirect patchRedirect;
    private static final int DEFAULT_BUFFER_SIZE = 256;
    /**
     * Pool that every buffer of this stream comes from and returns to.
     */
    private ByteArrayPool bufferPool;

    public PooledByteArrayOutputStream(ByteArrayPool byteArrayPool) {
        // The two-argument constructor runs first, so the buffer is already taken before this
        // constructor's patch check.
        this(byteArrayPool, DEFAULT_BUFFER_SIZE);
        Object[] objArr = {byteArrayPool};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80c55e573e014bed41e44a7e87f443f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80c55e573e014bed41e44a7e87f443f1");
        }
    }

    public PooledByteArrayOutputStream(ByteArrayPool byteArrayPool, int i) {
        Object[] objArr = {byteArrayPool, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edb70bc5e3435a04649e94eee1c2ec2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edb70bc5e3435a04649e94eee1c2ec2c");
            return;
        }
        this.bufferPool = byteArrayPool;
        // The request is never below 256: asking for 100 requests 256, and asking for 1000
        // requests 1000. This replaces the array the superclass constructor allocated.
        this.buf = byteArrayPool.take(Math.max(i, DEFAULT_BUFFER_SIZE));
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9ed0bce2dbca04bb4ee29f62ab0b361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9ed0bce2dbca04bb4ee29f62ab0b361");
            return;
        }
        this.bufferPool.recycle(this.buf);
        // buf is null after recycling, so the stream cannot be written to or read once it is
        // closed.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "626cceca30ee4824dbc55f0097fdca00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "626cceca30ee4824dbc55f0097fdca00");
        } else {
            // Returns whatever buffer is still held when the stream is collected.
            this.bufferPool.recycle(this.buf);
        }
    }

    private void ensureCapacity(int i) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a78cbe33c0aa5d4fe37b5022792656a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a78cbe33c0aa5d4fe37b5022792656a6");
        } else if (this.count + i > this.buf.length) {
            byte[] take = this.bufferPool.take((this.count + i) * 2);
            // Only the first count bytes are valid, so only those are copied before the old array
            // goes back to the pool.
            System.arraycopy(this.buf, 0, take, 0, this.count);
            this.bufferPool.recycle(this.buf);
            this.buf = take;
        }
    }

    @Override // java.io.ByteArrayOutputStream
    public synchronized void write(byte[] bArr, int i, int i2) {
        Object[] objArr = {bArr, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80967983b3f3ce5e5031e450ae390d66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80967983b3f3ce5e5031e450ae390d66");
            return;
        }
        // Growing first leaves enough room for the superclass write, so it does not allocate an
        // array of its own.
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }

    @Override // java.io.ByteArrayOutputStream
    public synchronized void write(int i) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "ef8d71145b47e9fc78ebc0c4f3881162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "ef8d71145b47e9fc78ebc0c4f3881162");
            return;
        }
        ensureCapacity(1);
        super.write(i);
    }
}
