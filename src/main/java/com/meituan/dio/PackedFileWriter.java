/*
 * Packs a fixed list of files under a root directory into one stream: signature ints, a masked
 * directory size and entry count, the entry headers, then each file's content in the same order.
 * writeToFile creates the output file and passes it to writeTo, which runs writeHeader and then
 * writeContents. The header is built in memory first so its size can be written ahead of it. Every
 * method first offers the call to PatchProxy, and when that reports support the dispatched call
 * replaces the method's own body. Per-entry OptionFlags choose whether the path and the content go
 * through ByteCipher.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ByteCipher;
import com.meituan.dio.utils.IntBytesCodec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 将指定文件集合打包，并输出到目标文件，
 */
public class PackedFileWriter {

    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final int BUFFER_SIZE = 1024 * 8;
    /**
     * Constant false, so the second signature int and the XOR mask on every header value are
     * always written.
     */
    private static final boolean debugEnabled = false;
    private File directory;
    private File[] files;
    /**
     * One flag set per file, matched by index; null means DEFAULT_FLAGS for every entry.
     */
    private OptionFlags[] flags;
    public static final OptionFlags DEFAULT_FLAGS = new OptionFlags(true, false);

    /**
     * 打包 files 内的文件并输出到目标文件
     *
     * @param directory 根目录
     * @param files     待打包的文件列表
     * @throws IOException
     */
    public PackedFileWriter(File directory, File[] files) throws IOException {
        // Delegates with null flags, so every entry is later written with DEFAULT_FLAGS.
        this(directory, files, null);
        if (PatchProxy.isSupport(new Object[]{directory, files}, this, patchRedirect, false, "5e2bffb11ba499e1c402d68f72c091c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{directory, files}, this, patchRedirect, false, "5e2bffb11ba499e1c402d68f72c091c8");
            return;
        }
    }

    public PackedFileWriter(File directory, File[] files, OptionFlags[] flags) throws IOException {
        if (PatchProxy.isSupport(new Object[]{directory, files, flags}, this, patchRedirect, false, "43c63d2d3dcdd75a7ea97b2a787ef287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{directory, files, flags}, this, patchRedirect, false, "43c63d2d3dcdd75a7ea97b2a787ef287");
            return;
        }
        if (directory == null) {
            throw new NullPointerException("directory 参数不能为空");
        }

        if (files == null) {
            throw new NullPointerException("files 参数不能为空");
        }

        // Flags must pair one-to-one with files because both write passes index them with the same
        // i; a length mismatch is reported as NullPointerException.
        if (flags != null && flags.length != files.length) {
            throw new NullPointerException("flags 和 files 长度不一致");
        }

        // Only the directory's existence is checked here; the files themselves are checked later,
        // by relativePath and FileInputStream, while writing.
        if (!directory.exists()) {
            throw new FileNotFoundException("指定的打包目录不存在");
        }

        this.directory = directory;
        this.files = files;
        this.flags = flags;
    }

    public void writeToFile(File outputFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputFile}, this, patchRedirect, false, "3bf15f481bef5c508e71bcde01d6f900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputFile}, this, patchRedirect, false, "3bf15f481bef5c508e71bcde01d6f900");
            return;
        }

        if (outputFile == null) {
            throw new NullPointerException("outputFile 参数不能为空");
        }

        // Refuses to overwrite an existing file; the try block closes the new file even if writing
        // fails, but a partly written file then stays on disk.
        if (outputFile.exists()) {
            throw new IOException("目标文件已存在");
        }
        try (OutputStream outputStream = new FileOutputStream(outputFile)) {
            writeTo(outputStream);
        }
    }

    public void writeTo(OutputStream stream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, "dca15459756cb85c3f3c6e180978af0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, "dca15459756cb85c3f3c6e180978af0d");
            return;
        }

        // The header must come first because it carries the entry lengths a reader needs to split
        // the content section that follows.
        writeHeader(stream);
        writeContents(stream);
    }

    // 1. 文件签名
    // 2. 每个文件的头部信息
    private void writeHeader(OutputStream stream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, "a4d470af11911cd866274305634d92ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, "a4d470af11911cd866274305634d92ff");
            return;
        }
        stream.write(IntBytesCodec.encodeInt(-1624407522, false));
        if (!debugEnabled) {
            stream.write(IntBytesCodec.encodeInt(-517418248, false));
        }

        // Entry headers go to a memory buffer first because their total size is written before
        // them and is only known once all are encoded.
        ByteArrayOutputStream entryOutputStream = new ByteArrayOutputStream();
        writeDirectory(entryOutputStream);

        int v1 = entryOutputStream.size();
        int v2 = files.length;
        // 头部数值与固定掩码异或后写入
        if (!debugEnabled) {
            // Both values use the same mask as every entry field, and XORing with the mask again
            // restores the original value.
            v1 ^= 0xe128d2f9;
            v2 ^= 0xe128d2f9;
        }

        stream.write(IntBytesCodec.encodeInt(v1, false));
        stream.write(IntBytesCodec.encodeInt(v2, false));

        stream.write(entryOutputStream.toByteArray());
    }

    private void writeDirectory(OutputStream entryOutputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{entryOutputStream}, this, patchRedirect, false, "9848f2c33c4da38e458197c2e36c6da2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{entryOutputStream}, this, patchRedirect, false, "9848f2c33c4da38e458197c2e36c6da2");
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // The same index picks the flag set here and in writeContents, so an entry's header
            // and its content always use one flag set.
            writeEntryHeader(file, entryOutputStream, flags == null ? DEFAULT_FLAGS : flags[i]);
        }
    }

    private String relativePath(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, "b0527072085c307de194ad8259dc9f5d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, "b0527072085c307de194ad8259dc9f5d");
        }

        // Canonical paths resolve '..' and symbolic links, so a file is tested by where it really
        // lies under the root.
        String path = file.getCanonicalPath();
        String rootPath = directory.getCanonicalPath();
        // The root path must be a prefix starting at position 0; anything else means the file lies
        // outside the directory.
        int index = path.indexOf(rootPath);
        if (index != 0) {
            throw new IllegalArgumentException(String.format("文件 %s 不在目录 %s 内", file, directory));
        }
        index += rootPath.length();
        // With root /data/pkg and file /data/pkg/a/b.txt, index becomes 9, the char there is '/',
        // and the result is a/b.txt; for /data/pkgX/c the char is 'X', so the file is rejected as
        // outside.
        if (path.charAt(index) == '/') {
            index += 1;
        } else if (path.charAt(index) != File.separatorChar && !rootPath.endsWith(File.separator)) {
            throw new IllegalArgumentException(String.format("文件 %s 不在目录 %s 内", file, directory));
        }
        path = path.substring(index);
        // Separators become '/' so the stored path has the same form on every platform.
        return File.separatorChar != '/' ? path.replace(File.separatorChar, '/') : path;
    }

    private void writeEntryHeader(File file, OutputStream stream, OptionFlags flags)
        throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, stream, flags}, this, patchRedirect, false, "7dc2e202ecaa700d21d234573714fda9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, stream, flags}, this, patchRedirect, false, "7dc2e202ecaa700d21d234573714fda9");
            return;
        }

        // format
        // 1. flags
        // 2. file length // 文件内容大小
        // 3. path length // entry 路径长度
        // 4. path bytes  // entry 路径内容
        int f = flags.encodeFlags();
        if (!debugEnabled) {
            f ^= 0xe128d2f9;
        }
        stream.write(IntBytesCodec.encodeInt(f, false));

        // The length is taken here, before the content pass copies the file, so a file that
        // changes size in between leaves the header disagreeing with its content.
        int v2 = (int) file.length();
        if (!debugEnabled) {
            v2 ^= 0xe128d2f9;
        }
        stream.write(IntBytesCodec.encodeInt(v2, false));

        // The length field counts UTF-8 bytes rather than characters, matching the plain path
        // bytes.
        byte[] pathBytes = relativePath(file).getBytes(StandardCharsets.UTF_8);
        int v3 = pathBytes.length;
        if (!debugEnabled) {
            v3 ^= 0xe128d2f9;
        }
        stream.write(IntBytesCodec.encodeInt(v3, false));

        byte seed = (byte) 0xAB;
        // flagOne only governs the path bytes; the length written above is that of the plain UTF-8
        // bytes.
        stream.write(flags.flagOne ? ByteCipher.encrypt(pathBytes, seed) : pathBytes);
    }

    private void writeContents(OutputStream stream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, "d01506e4311932f68f33c33361b11712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, "d01506e4311932f68f33c33361b11712");
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            writeFileContent(file, stream, flags == null ? DEFAULT_FLAGS : flags[i]);
        }
    }

    private void writeFileContent(File file, OutputStream stream, OptionFlags flags)
        throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, stream, flags}, this, patchRedirect, false, "f3540155cfd130ce8344ff055244aab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, stream, flags}, this, patchRedirect, false, "f3540155cfd130ce8344ff055244aab5");
            return;
        }

        // 写入 seed
        final byte seed = (byte) 0xAB;
        // Every content block starts with the seed byte, whether or not the block is encrypted.
        stream.write(new byte[] { seed });

        // 检测文件是否需要加密
        boolean encrypt = flags.flagTwo;

        try (InputStream fileInput = new FileInputStream(file)) {
            InputStream input = new BufferedInputStream(fileInput);
            // The buffered wrapper is flushed but never closed, so the caller's stream stays open
            // for the next file and the header written before it.
            OutputStream output = new BufferedOutputStream(stream);

            int n;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((n = input.read(buffer)) != -1) {
                if (encrypt) {
                    // Only the first n bytes are passed, so a short final read does not encrypt
                    // stale bytes left from an earlier fill.
                    buffer = ByteCipher.encrypt(buffer, 0, n, seed);
                }

                output.write(buffer, 0, n);
            }
            output.flush();
        }
    }

}
