package com.meituan.dio;

import com.meituan.dio.utils.ByteCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A {@code RangeFileChannel} is a read-only {@code FileChannel} which is obtained from a part of a file.
 */

public class RangeFileChannel extends FileChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Absolute channel to the whole file. All reads go through it, and its position is this
     * channel's position shifted by offset.
     */
    protected FileChannel fileChannel;
    protected FileSegment segment;
    /**
     * Length of the range in bytes, never negative.
     */
    protected int size;
    /**
     * Absolute file position of the range start, never negative.
     */
    protected int offset;

    /**
     * Wraps the given channel and takes ownership of it: closing this channel closes it. The
     * underlying position is moved to the segment start, so the relative position begins at 0.
     */
    public RangeFileChannel(FileChannel fileChannel, FileSegment segment) throws IOException {
        // When the patch hook reports support, the call is handed to it and the body below does
        // not run. Every method here except size() starts with this same guard.
        if (PatchProxy.isSupport(new Object[]{fileChannel, segment}, this, changeQuickRedirect, false,
                "26de37d214399674f342f43c38966b46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileChannel, segment}, this, changeQuickRedirect, false,
                    "26de37d214399674f342f43c38966b46");
            return;
        }
        if (fileChannel == null || segment == null) {
            throw new NullPointerException();
        }
        this.fileChannel = fileChannel;
        this.segment = segment;
        int fromPosition = segment.getOffset();
        this.size = segment.getLength();
        // Size and offset are ints, so a range cannot exceed the int range in either start or
        // length.
        if (size < 0) {
            throw new IllegalArgumentException("The param is not illegal");
        } else if (fromPosition < 0) {
            this.offset = 0;
        } else {
            fileChannel.position(fromPosition);
            this.offset = fromPosition;
        }
    }

    /**
     * Reads a sequence of bytes from this channel into the given buffer.
     *
     * <p> An attempt is made to read up to <i>r</i> bytes from the file,
     * where <i>r</i> is the number of bytes remaining between the current
     * position and the end of the file.  If <i>r</i>&nbsp;{@code <=}&nbsp;
     * {@code dst.remaining()} then all remaining bytes are read; otherwise,
     * {@code dst.remaining()} bytes are read. If there are no bytes remaining
     * in the file then the value {@code -1} is returned.
     *
     * @param dst
     *         The buffer into which bytes are to be transferred
     * @return The number of bytes read, possibly zero,
     * or {@code -1} if the channel has reached end-of-stream
     * @throws IOException Io exception
     */
    @Override
    public int read(ByteBuffer dst) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dst}, this, changeQuickRedirect, false,
                "e979bfdf098c4d6cbd9f42d49b795609", 4611686018427387904L)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[]{dst}, this, changeQuickRedirect, false, "e979bfdf098c4d6cbd9f42d49b795609");
        }
        // The relative position is derived on every call from the underlying channel. If that
        // channel was moved before the range start, this reads as negative and is rejected rather
        // than reading outside the range.
        long p = fileChannel.position() - offset;
        if (p < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        // At or past the end of the range this is end of stream, even when the file has more
        // bytes.
        if (p >= size) {
            return -1;
        }
        clampBuffer(dst, p);
        int read = fileChannel.read(dst);
        if (segment.getOptions().encrypted) {
            // Only the bytes just read are decoded, in place. Their start is found by stepping
            // back from the buffer's new position by the count returned.
            ByteCipher.decodeRange(dst, dst.position() - read, read, (byte) 0xAB);
        }
        return read;
    }

    /**
     * Lowers the buffer's limit so that no more bytes than remain in the range
     * starting at {@code p} can be read into it.
     */
    private void clampBuffer(ByteBuffer dst, long p) {
        if (PatchProxy.isSupport(new Object[]{dst, new Long(p)}, this, changeQuickRedirect, false,
                "93538f128c1f1b9abed65de105fe42ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dst, p}, this, changeQuickRedirect, false,
                    "93538f128c1f1b9abed65de105fe42ed");
            return;
        }
        int pos = dst.position();
        int lim = dst.limit();
        // Clamp buffer to number of bytes remaining
        int rem = lim - pos;
        // Bytes left in the range from relative position p. Example: offset 100, size 50,
        // underlying position 130 gives p 30 and need 20, so a buffer with 64 bytes remaining has
        // its limit set to position + 20.
        long need = size - p;
        // The limit is only ever lowered, never raised, and it stays lowered after the read
        // returns.
        if (rem > need) {
            ((Buffer) dst).limit((int) (pos + need));
        }
    }

    /**
     * Reads a sequence of bytes from this channel into a subsequence of the
     * given buffers.
     *
     * <p> An attempt is made to read up to <i>r</i> bytes from the file,
     * where <i>r</i> is the number of bytes remaining between the current
     * position and the end of the file.  If there are no bytes remaining in the
     * file then the value {@code -1} is returned.
     *
     * <p> Up to {@code r} bytes are read into the first buffer, then into
     * the second buffer, and so forth, until either {@code r} bytes have been
     * read from the file or all of the buffers have been filled.
     *
     * @param dsts
     *         The buffers into which bytes are to be transferred
     * @param offset
     *         The offset within the buffer array of the first buffer into
     *         which bytes are to be transferred; must be non-negative and no
     *         larger than {@code dsts.length}.
     * @param length
     *         The maximum number of buffers to be accessed; must be
     *         non-negative and no larger than
     *         {@code dsts.length} - {@code offset}
     * @return The number of bytes read, possibly zero,
     * or {@code -1} if the channel has reached end-of-stream
     * @throws IndexOutOfBoundsException If the pre-conditions on {@code offset} and {@code length}
     * do not hold
     */
    @Override
    public long read(ByteBuffer[] dsts, int offset, int length) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dsts, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false,
                "d07097b6ba245e40ef7550f1856f474a", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{dsts, offset, length}, this, changeQuickRedirect, false,
                    "d07097b6ba245e40ef7550f1856f474a");
        }
        // Same bounds rule as FileChannel: offset + length must fit within the array. Written as a
        // subtraction so the check cannot overflow.
        if ((offset < 0) || (length < 0) || (offset > dsts.length - length)) {
            throw new IndexOutOfBoundsException();
        }

        // this.offset is the range start, not the array offset parameter that shadows it.
        long p = fileChannel.position() - this.offset;
        if (p < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        if (p >= size) {
            return -1;
        }

        long need = size - p;

        // clamp
        int[] pos = new int[length];
        // Buffers are filled in order, so the remaining byte budget is spent buffer by buffer. A
        // buffer that fits whole keeps its limit. The first one that does not fit is cut to the
        // leftover, and every later buffer gets limit equal to position, so it takes nothing.
        // Example: need 10 with remaining 4, 8 and 5 leaves the first buffer as is, cuts the
        // second to 6 and the third to 0.
        for (int j = offset; j < offset + length; j++) {
            final ByteBuffer byteBuffer = dsts[j];
            int currentPos = byteBuffer.position();
            pos[j - offset] = currentPos;
            long count = byteBuffer.limit() - currentPos;
            if (need >= count) {
                need -= count;
                continue;
            }
            ((Buffer) byteBuffer).limit((int) (currentPos + need));
            need = 0;
        }

        long readNum = fileChannel.read(dsts, offset, length);
        if (segment.getOptions().encrypted) {
            // decode
            for (int j = offset; j < offset + length; j++) {
                ByteBuffer byteBuffer = dsts[j];
                int currentPos = pos[j - offset];
                // Bytes read into this buffer are its position advance since the saved start. This
                // is zero for buffers that received nothing, so they are left untouched.
                int currentReadNum = byteBuffer.position() - currentPos;
                ByteCipher.decodeRange(byteBuffer, currentPos, currentReadNum, (byte) 0xAB);
            }
        }
        return readNum;
    }

    /**
     * Reads a sequence of bytes from this channel into the given buffer,
     * starting at the given file position.
     *
     * <p> This method works in the same manner as the {@link #read(ByteBuffer)}
     * method, except that bytes are read starting at the given file position
     * rather than at the channel's current position.  This method does not
     * modify the channel's position.
     *
     * @param dst
     *         The buffer into which bytes are to be transferred
     * @param position
     *         The file position at which the transfer is to begin;
     *         must be non-negative
     * @return The number of bytes read, possibly zero, or {@code -1} if the
     * given position is greater than or equal to the file's current
     * size
     * @throws IllegalArgumentException If the position is negative
     */
    @Override
    public int read(ByteBuffer dst, long position) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dst, new Long(position)}, this, changeQuickRedirect, false,
                "4cec75e13745b6b7c8f7c7e1215a9f0f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{dst, position}, this, changeQuickRedirect, false,
                    "4cec75e13745b6b7c8f7c7e1215a9f0f");
        }
        // Here the position is relative to the range, unlike the underlying channel's absolute
        // positions.
        if (position < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        if (position >= size) {
            return -1;
        }
        clampBuffer(dst, position);

        // The read goes to the absolute file position. A positional FileChannel read does not move
        // the channel's position, so the relative position is unchanged.
        long toPosition = toFilePosition(position);
        int read = fileChannel.read(dst, toPosition);

        if (segment.getOptions().encrypted) {
            ByteCipher.decodeRange(dst, dst.position() - read, read, (byte) 0xAB);
        }
        return read;
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public int write(ByteBuffer src) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false,
                "8addf819cb46db861a105e2dde7b2a35", 4611686018427387904L)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, "8addf819cb46db861a105e2dde7b2a35");
        }
        throw new NonWritableChannelException();
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public long write(ByteBuffer[] srcs, int offset, int length) throws IOException {
        if (PatchProxy.isSupport(new Object[]{srcs, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false,
                "f0d3b7ab951c422d7f89783072aa871b", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{srcs, offset, length}, this, changeQuickRedirect, false,
                    "f0d3b7ab951c422d7f89783072aa871b");
        }
        throw new NonWritableChannelException();
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public int write(ByteBuffer src, long position) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src, new Long(position)}, this, changeQuickRedirect, false,
                "b8ea1a2552fcd032d37173de2a4af2c6", 4611686018427387904L)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[]{src, position}, this, changeQuickRedirect, false, "b8ea1a2552fcd032d37173de2a4af2c6");
        }
        throw new NonWritableChannelException();
    }

    /**
     * Returns this channel's position, relative to the start of the range.
     *
     * @return This channel's position,
     * a non-negative integer counting the number of bytes
     * from the beginning of the range to the current position
     * @throws IndexOutOfBoundsException If the underlying position lies before the range
     * @throws IOException If some other I/O error occurs
     */
    @Override
    public long position() throws IOException {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "14fb99125ca02753ace39e950ddeed87", 4611686018427387904L)) {
            return (Long) PatchProxy
                    .accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "14fb99125ca02753ace39e950ddeed87");
        }
        long currentPosition = fileChannel.position();
        // The underlying channel may have been moved directly to a point before the range. There
        // is no valid relative position then, so this throws instead of returning a negative
        // value.
        if (currentPosition < offset) {
            throw new IndexOutOfBoundsException("position is out of bounds");
        } else {
            return currentPosition - offset;
        }
    }

    /**
     * Sets this channel's position, relative to the start of the range.
     *
     * <p> Setting the position to a value that is greater than the range's
     * size is legal.  A later attempt to read bytes at such a position will
     * immediately return an end-of-file indication.
     *
     * @param newPosition The new position, a non-negative integer counting
     *         the number of bytes from the beginning of the range
     * @return This channel
     * @throws IllegalArgumentException If the new position is negative
     * @throws IOException If some other I/O error occurs
     */
    @Override
    public FileChannel position(long newPosition) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false,
                "8441840d05f1ff17e9940f8cf0ce24a0", 4611686018427387904L)) {
            return (FileChannel) PatchProxy
                    .accessDispatch(new Object[]{newPosition}, this, changeQuickRedirect, false, "8441840d05f1ff17e9940f8cf0ce24a0");
        }
        // No upper bound is checked, so positions beyond the size are accepted and later reads
        // return -1. Negative positions are rejected inside toFilePosition.
        fileChannel.position(toFilePosition(newPosition));
        return this;
    }

    /**
     * Returns the size of this channel's range.
     *
     * @return The size of the range, measured in bytes
     */
    @Override
    public long size() throws IOException {
        // This is the range length, not the size of the underlying file.
        return size;
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public FileChannel truncate(long size) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, false,
                "5a498022ad3380d36cfae5bb5d7d731d", 4611686018427387904L)) {
            return (FileChannel) PatchProxy
                    .accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, "5a498022ad3380d36cfae5bb5d7d731d");
        }
        throw new NonWritableChannelException();
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public void force(boolean metaData) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Byte(metaData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "07105a57ef349773e96c28e4f023d5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(metaData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "07105a57ef349773e96c28e4f023d5d9");
        } else {
            // Runs only when the patch hook is not taken, so without a patch this always throws.
            throw new NonWritableChannelException();
        }
    }

    /**
     * Transfers bytes from this channel's range to the given writable byte
     * channel.
     *
     * <p> An attempt is made to read up to {@code count} bytes starting at
     * the given {@code position} in this channel's range and write them to the
     * target channel.  Fewer than the requested number of bytes are transferred
     * if the range contains fewer than {@code count} bytes starting at the
     * given {@code position}.
     *
     * <p> This method does not modify this channel's position.  If the given
     * position is greater than or equal to the range's size then no bytes are
     * transferred.
     *
     * @param position
     *         The position within the range at which the transfer is to begin;
     *         must be non-negative
     * @param count
     *         The maximum number of bytes to be transferred; must be
     *         non-negative
     * @param target
     *         The target channel
     * @return The number of bytes, possibly zero, that were actually transferred
     * @throws IllegalArgumentException If the preconditions on the parameters do not hold
     * @throws IOException If some other I/O error occurs
     */
    @Override
    public long transferTo(long position, final long count, final WritableByteChannel target) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(position), new Long(count), target}, this, changeQuickRedirect, false,
                "2ded903e8ee9ec3ba32833e296189283", 4611686018427387904L)) {
            return (Long) PatchProxy
                    .accessDispatch(new Object[]{position, count, target}, this, changeQuickRedirect, false,
                            "2ded903e8ee9ec3ba32833e296189283");
        }
        if (position < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        // Returning 0 here, before clampSize, keeps an out-of-range start from reaching the
        // underlying channel.
        if (position >= this.size) {
            return 0;
        }

        if (!segment.getOptions().encrypted) {
            // Unencrypted ranges pass straight through, with the count cut so the transfer stops
            // at the end of the range.
            return fileChannel.transferTo(toFilePosition(position), clampSize(position, count), target);
        }

        // Decodes the bytes before handing them to the target
        WritableByteChannel tmpChannel = new WritableByteChannel() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int write(ByteBuffer src) throws IOException {
                if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false,
                        "9947da498e9ac07cf23667c5e594d3b8", 4611686018427387904L)) {
                    return (Integer) PatchProxy
                            .accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, "9947da498e9ac07cf23667c5e594d3b8");
                }
                // The array is never larger than the requested count, even if the chunk offered
                // is.
                byte[] buf = new byte[(int) Math.min(src.remaining(), count)];
                src.get(buf);
                // The same single-byte key is used on every read path of this class.
                ByteCipher.decode(buf, (byte) 0xAB);
                return target.write(ByteBuffer.wrap(buf));
            }

            @Override
            public boolean isOpen() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "71400a6179220b5e1446cf977f6aa160", 4611686018427387904L)) {
                    return (Boolean) PatchProxy
                            .accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "71400a6179220b5e1446cf977f6aa160");
                }
                // The wrapper reports the target's state, and closing the wrapper closes the
                // target.
                return target.isOpen();
            }

            @Override
            public void close() throws IOException {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "f0003f743fc0d6f1bcb7344abdac684c", 4611686018427387904L)) {
                    PatchProxy
                            .accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f0003f743fc0d6f1bcb7344abdac684c");
                } else {
                    target.close();
                }
            }
        };

        return fileChannel.transferTo(toFilePosition(position), clampSize(position, count), tmpChannel);
    }

    /**
     * RangeFileChannel only support read interface, not write
     *
     * @throws NonWritableChannelException Always thrown
     */
    @Override
    public long transferFrom(ReadableByteChannel src, long position, long count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src, new Long(position), new Long(count)}, this, changeQuickRedirect, false,
                "031dad2454270ad993c94977b92bd783", 4611686018427387904L)) {
            return (Long) PatchProxy
                    .accessDispatch(new Object[]{src, position, count}, this, changeQuickRedirect, false,
                            "031dad2454270ad993c94977b92bd783");
        }
        throw new NonWritableChannelException();
    }

    /**
     * Mapping is not supported by RangeFileChannel.
     *
     * @throws UnsupportedOperationException Always
     */
    @Override
    public MappedByteBuffer map(MapMode mode, long position, long size) throws IOException {
        if (PatchProxy.isSupport(new Object[]{mode, new Long(position), new Long(size)}, this, changeQuickRedirect, false,
                "b0a1f7a131539802f65c4371ab6a2f5b", 4611686018427387904L)) {
            return (MappedByteBuffer) PatchProxy
                    .accessDispatch(new Object[]{mode, position, size}, this, changeQuickRedirect, false,
                            "b0a1f7a131539802f65c4371ab6a2f5b");
        }
        // Mapping is refused outright, whatever the mode or region.
        throw new UnsupportedOperationException();

    }

    /**
     * Acquires a lock on the given region of this channel's range, by locking
     * the corresponding region of the underlying file.
     *
     * @param position
     *         The position at which the locked region is to start; must be
     *         non-negative
     * @param size
     *         The size of the locked region; must be non-negative
     * @param shared true to request a shared lock, false to request an exclusive lock
     * @return A lock object representing the newly-acquired lock
     * @throws IllegalArgumentException If the preconditions on the parameters do not hold
     * @throws IOException
     */
    @Override
    public FileLock lock(long position, long size, boolean shared) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(position), new Long(size), new Byte(shared ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "c4b3cb2118f177e5acb5e79c1e554298", 4611686018427387904L)) {
            return (FileLock) PatchProxy
                    .accessDispatch(new Object[]{position, size, new Byte(shared ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                            "c4b3cb2118f177e5acb5e79c1e554298");
        }
        int length = this.size;
        // A start at or beyond the end is pulled back to the last byte of the range, so the locked
        // file region never starts past it. Example: size 50, position 80, size 10 locks one byte
        // at file position offset + 49. An empty range leaves the position as given, and clampSize
        // then yields 0.
        if (position >= length && length > 0) {
            position = length - 1;
        }
        return fileChannel.lock(toFilePosition(position), clampSize(position, size), shared);
    }

    /**
     * Attempts to acquire a lock on the given region of this channel's range,
     * by trying to lock the corresponding region of the underlying file.
     *
     * @param position
     *         The position at which the locked region is to start; must be
     *         non-negative
     * @param size
     *         The size of the locked region; must be non-negative
     * @param shared true to request a shared lock, false to request an exclusive lock
     * @return A lock object representing the newly-acquired lock,
     * or {@code null} if the lock could not be acquired because another
     * program holds an overlapping lock
     * @throws IllegalArgumentException If the preconditions on the parameters do not hold
     * @throws IOException
     */
    @Override
    public FileLock tryLock(long position, long size, boolean shared) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(position), new Long(size), new Byte(shared ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "c292e5d1e35e621ac5387fbfd381169d", 4611686018427387904L)) {
            return (FileLock) PatchProxy
                    .accessDispatch(new Object[]{position, size, new Byte(shared ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                            "c292e5d1e35e621ac5387fbfd381169d");
        }
        int length = this.size;
        // Same pull-back as in lock: a start at or beyond the end moves to the last byte of a
        // non-empty range.
        if (position >= length && length > 0) {
            position = length - 1;
        }
        return fileChannel.tryLock(toFilePosition(position), clampSize(position, size), shared);
    }

    /**
     * Maps a range-relative position to an absolute file position. Example: offset 100 and
     * relative 30 give 130. Negative input throws.
     */
    private long toFilePosition(long around) {
        if (PatchProxy.isSupport(new Object[]{new Long(around)}, this, changeQuickRedirect, false,
                "339cca3c2a026739a7aae6dc9b05bcd2", 4611686018427387904L)) {
            return (Long) PatchProxy
                    .accessDispatch(new Object[]{around}, this, changeQuickRedirect, false, "339cca3c2a026739a7aae6dc9b05bcd2");
        }
        if (around < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        long newPosition = around + offset;
        return newPosition;
    }

    /**
     * Caps a requested byte count so it ends at the range end. Example: size 50, position 40,
     * request 25 gives 10. A start at or beyond the end gives 0. A negative count throws even
     * then, because it is checked first.
     */
    private long clampSize(long position, long size) {
        if (PatchProxy.isSupport(new Object[]{new Long(position), new Long(size)}, this, changeQuickRedirect, false,
                "52a8ef5751860e57b435957cb8cb35e8", 4611686018427387904L)) {
            return (Long) PatchProxy
                    .accessDispatch(new Object[]{position, size}, this, changeQuickRedirect, false, "52a8ef5751860e57b435957cb8cb35e8");
        }
        if (size < 0) {
            throw new IllegalArgumentException("Negative size");
        }
        long max = this.size;
        if (position >= max) {
            return 0;
        }
        return size > max - position ? max - position : size;
    }

    @Override
    public void implCloseChannel() throws IOException {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "8b0739992ba502323998396a2e2f9bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8b0739992ba502323998396a2e2f9bc6");
        } else {
            fileChannel.close();
        }
    }
}
