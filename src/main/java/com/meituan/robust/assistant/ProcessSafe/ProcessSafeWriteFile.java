package com.meituan.robust.assistant.ProcessSafe;

import java.io.File;

/**
 * Writes content to file while holding the lock at lockFilePath. Readers using the same path never
 * read during the write.
 */
public class ProcessSafeWriteFile extends ProcessSafeOperateAbstract<Boolean> {

    private File file;
    private String content;
    private String lockFilePath;

    public ProcessSafeWriteFile(File file, String content, String lockFilePath){
        this.file = file;
        this.content = content;
        this.lockFilePath = lockFilePath;
    }

    @Override
    protected String getLockPath() {
        return lockFilePath;
    }

    @Override
    protected Boolean lockFailure() {
        return false;
    }

    @Override
    protected Boolean operate() {
        FileUtils.writeFile(file, content);
        return true;
    }

    @Override
    protected Boolean failure() {
        return false;
    }
}
