package com.meituan.robust.assistant.ProcessSafe;

import java.io.File;

/**
 * null is returned when the lock cannot be taken or the read throws, so callers must handle null.
 */
public class ProcessSafeReadFile extends ProcessSafeOperateAbstract<String> {

    private File file;
    private String lockFilePath;

    public ProcessSafeReadFile(File file, String lockFilePath){
        this.file = file;
        this.lockFilePath = lockFilePath;
    }

    @Override
    protected String getLockPath() {
        return lockFilePath;
    }

    @Override
    protected String lockFailure() {
        return null;
    }

    @Override
    protected String operate() {
        return FileUtils.readFile(file);
    }

    @Override
    protected String failure() {
        return null;
    }
}
