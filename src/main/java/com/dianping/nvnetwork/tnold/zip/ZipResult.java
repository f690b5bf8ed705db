package com.dianping.nvnetwork.tnold.zip;

/**
 * 压缩/解压的结果, as a compressor hands it back (nothing here reads its content yet)
 */
public class ZipResult {
}
