package com.meituan.passport.plugins;

/**
 * The host's file archive; the passport keeps the first one set and hands it on as the
 * verification's storage.
 */
public interface FileArchive {
}
