/*
 * Deletes one file while the template in ProcessSafeOperateAbstract holds an exclusive lock on a
 * separate lock file; a lock failure or a throw from the delete both yield false.
 */
package com.meituan.robust.assistant.ProcessSafe;

import java.io.File;

public class ProcessSafeDeleteFile extends ProcessSafeOperateAbstract<Boolean> {

    private File file;
    private String lockFilePath;

    public ProcessSafeDeleteFile(File file, String lockFilePath){
        this.file = file;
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
        // A file that is already absent counts as success, so repeated deletes keep returning
        // true.
        return file.exists() ? file.delete() : true;
    }

    @Override
    protected Boolean failure() {
        return false;
    }
}
