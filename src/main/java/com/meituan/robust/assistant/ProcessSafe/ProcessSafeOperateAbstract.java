/*
 * Runs an operation while holding an exclusive FileLock on a lock file, so work that uses the same
 * lock path runs one at a time. Subclasses supply the lock path, the operation, and the values to
 * return when locking fails or the operation throws. perform() opens the lock file, locks it, runs
 * operate(), then always releases and closes before deciding what to return.
 */
package com.meituan.robust.assistant.ProcessSafe;

import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public abstract class ProcessSafeOperateAbstract<T> {

    ProcessSafeOperateAbstract() {
    }

    protected abstract String getLockPath();
    protected abstract T lockFailure();
    protected abstract T operate();
    protected abstract T failure();

    public T perform() throws IOException{
        String lockFilePath = getLockPath();
        File lockFile = new File(lockFilePath);
        // Mode rw creates the lock file if it is missing; an exception here escapes perform()
        // before any lock is taken.
        RandomAccessFile lockFileAccess = new RandomAccessFile(lockFile, "rw");
        IOException lockReleaseException = null;
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        T result = null;
        boolean operateFailed = false;
        try {
            try{
                fileChannel = lockFileAccess.getChannel();
                // Blocks until no other process holds the lock; within one JVM an overlapping lock
                // throws OverlappingFileLockException instead, which lands in lockFailure().
                fileLock = fileChannel.lock();
            }catch (Throwable e){
                // Returning from inside the outer try still runs the finally block, so the channel
                // and file are closed.
                return lockFailure();
            }
            try {
                result = operate();
            }catch (Throwable t){
                // The throwable is discarded; failure() is only consulted after the lock has been
                // released.
                operateFailed = true;
            }
        }
        finally {
            try {
                if (fileLock != null) {
                    fileLock.release();
                }
            } catch (IOException releaseException) {
                lockReleaseException = releaseException;
            }
            if(fileChannel != null){
                Util.closeQuietly(fileChannel);
            }
            Util.closeQuietly(lockFileAccess);
        }
        // a failed lock release wins over the operation's result
        if (lockReleaseException != null) {
            throw lockReleaseException;
        }
        return operateFailed ? failure() : result;
    }
}
