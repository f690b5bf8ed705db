package com.meituan.sankuai.navisdk.s3;

/** Result of zipping a folder: the zip file, or the errors met (ex1 on an entry, ex2 on the whole). */
public class ZipFileModel {
    public java.io.File zipFile;
    public Exception ex1;
    public Exception ex2;
}
