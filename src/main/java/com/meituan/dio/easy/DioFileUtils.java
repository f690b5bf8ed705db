/*
 * Packs the files of a directory into one .dio file through PackedFileWriter. It can also unpack a
 * .dio file into a directory, or check one against a directory. The packDefault, packWithSuffixes
 * and packFilteredFiles methods all lead into packEntries, and packFiles does too. packEntries
 * builds one OptionFlags per file, holding the gzip choice and whether the file is an entry.
 * Unpacking goes from unpack to extractAll, which walks the Hashing segments, checks each target
 * path and writes it through extractEntry. All methods are static and share no state.
 */
package com.meituan.dio.easy;

import com.meituan.dio.FileSegment;
import com.meituan.dio.Hashing;
import com.meituan.dio.OptionFlags;
import com.meituan.dio.PackedFileWriter;
import com.meituan.dio.utils.FileUtils;
import com.meituan.dio.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * dio文件工具类
 *
 * <pre>
 * 使用示例：
 * // 打包
 * File pkgDir = new File("/abc/def.pkg");
 * File dioFile = new File("/abc/def.dio");
 * DioFileUtils.packDefault(pkgDir, dioFile);
 *
 * // 解压
 * File outputDir = new File("/abc/out/"); // '/abc/out/def/ghi.js'
 * DioFileUtils.unpack(dioFile, outputDir);
 *
 * // 压缩文件校验
 * DioFileUtils.verifyPacked(dioFile, pkgDir);
 * </pre>
 */
public final class DioFileUtils {
    /**
     * @param workDirectory 原始文件列表目录
     * @param output        参数作为打包结果dio文件的输出目录
     * @return 打包结果dio文件的实际路径
     * @throws IOException 打包过程发生异常
     */
    public static File packDefault(File workDirectory, File output) throws IOException {
        // Files with these three suffixes become entry files; null files means every file under
        // workDirectory, and gzip is on.
        return packWithSuffixes(workDirectory, null, output, new String[]{".js", ".json", ".css"});
    }

    /**
     * @param workDirectory 原始路径下的目录
     * @param files         要打包的文件列表，null表示所有文件
     * @param output        参数作为打包结果dio文件的输出目录
     * @param suffixes      入口文件的后缀名列表，null表示没有入口文件
     * @param isGzip        是否需要压缩文件
     * @return 打包结果dio文件的实际路径
     * @throws IOException 打包过程发生异常
     */
    public static File packFilteredFiles(
            File workDirectory,
            File[] files,
            File output,
            String[] suffixes,
            boolean isGzip)
            throws IOException {
        if (files == null) {
            files = FileUtils.listAllFiles(workDirectory);
        }

        // zipFiles stays null when no suffixes are given, which packEntries treats as no entry
        // files. Example: suffixes {".js"} with files a.js and b.css gives zipFiles {a.js}.
        File[] zipFiles = null;
        if (suffixes != null && suffixes.length > 0) {
            List<File> zipFileList = new ArrayList<>();
            List<String> suffixesList = Arrays.asList(suffixes);
            for (File file : files) {
                // The extension keeps its leading dot, so suffixes must include it; a name without
                // a dot yields "" and matches only an empty suffix.
                if (suffixesList.contains(extensionOf(file))) {
                    zipFileList.add(file);
                }
            }
            zipFiles = new File[zipFileList.size()];
            zipFileList.toArray(zipFiles);
        }

        return packEntries(workDirectory, files, output, zipFiles, isGzip);
    }

    /**
     * 打包文件，hasEntries为true时所有文件都作为入口文件
     */
    public static File packFiles(
            File workDirectory,
            File[] files,
            File output,
            boolean hasEntries,
            boolean isGzip)
            throws IOException {
        if (files == null) {
            files = FileUtils.listAllFiles(workDirectory);
        }
        // Passing the same array as entries marks every file as an entry.
        return packEntries(workDirectory, files, output, hasEntries ? files : null, isGzip);
    }

    public static File packWithSuffixes(
            File workDirectory, File[] files, File output, String[] savedSuffixes)
            throws IOException {
        return packFilteredFiles(workDirectory, files, output, savedSuffixes, true);
    }

    /**
     * @param workDirectory    原始路径下的目录
     * @param entries          入口文件列表，null表示没有入口文件
     * @param outputDioFileDir 参数作为dio输出路径, 如果是目录会在其中生成与workDirectory同名的dio文件
     * @param isGzip           是否需要压缩该文件
     * @return 打包结果dio文件的实际路径
     * @throws IOException 打包过程发生异常
     */
    public static File packEntries(
            File workDirectory, File[] files, File outputDioFileDir, File[] entries, boolean isGzip)
            throws IOException {
        // The directory check runs before the null check on files, and null files returns null
        // without writing anything.
        if (workDirectory == null || !workDirectory.isDirectory()) {
            throw new IllegalArgumentException("workDirectory is not a directory");
        }
        if (files == null) {
            return null;
        }

        // An existing directory as output becomes a file named after workDirectory inside it, e.g.
        // /abc with work directory def.pkg gives /abc/def.pkg.dio; any other path is used as the
        // file itself.
        if (outputDioFileDir.isDirectory()) {
            outputDioFileDir =
                    new File(outputDioFileDir, workDirectory.getName() + ".dio");
        }

        // flags is parallel to files by index; every slot is overwritten below, so each ends as
        // new OptionFlags(isGzip, isEntry).
        OptionFlags[] flags = new OptionFlags[files.length];
        Arrays.fill(flags, PackedFileWriter.DEFAULT_FLAGS);
        if (entries == null || entries.length <= 0) {
            for (int i = 0; i < flags.length; i++) {
                flags[i] = new OptionFlags(isGzip, false);
            }
        } else {
            List<File> entryList = Arrays.asList(entries);
            for (int i = 0; i < flags.length; i++) {
                // Entries are matched with File.equals, so an entry path must be spelled the same
                // way as in files to be flagged.
                if (entryList.contains(files[i])) {
                    flags[i] = new OptionFlags(isGzip, true);
                } else {
                    flags[i] = new OptionFlags(isGzip, false);
                }
            }
        }
        PackedFileWriter writer = new PackedFileWriter(workDirectory, files, flags);
        writer.writeToFile(outputDioFileDir);

        return outputDioFileDir;
    }

    /**
     * Returns the text from the last dot, e.g. "app.min.js" gives ".js"; "" when there is no dot,
     * null for a null file.
     */
    private static String extensionOf(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int lastDotPos = name.lastIndexOf('.');
        if (lastDotPos < 0) {
            return "";
        }
        return name.substring(lastDotPos);
    }

    /**
     * 解压dio文件到指定目录中
     *
     * @param dioFile       dio文件
     * @param outputDirFile 解压指定目录
     * @return 真实输出目录
     */
    public static File unpack(File dioFile, File outputDirFile) throws IOException {
        // Every ".dio" in the name is removed, not only a trailing one. With def.dio, /abc/out
        // becomes /abc/out/def, while an output already named def is used as it is.
        String subDirName = dioFile.getName().replace(".dio", "");
        File finalOutputDirFile = outputDirFile;
        if (!finalOutputDirFile.getName().equals(subDirName)) {
            finalOutputDirFile = new File(finalOutputDirFile, subDirName);
        }
        return extractAll(new Hashing(dioFile), finalOutputDirFile);
    }

    /**
     * 解压dio中的单个文件
     *
     * @param hashing    hashing文件，读取的dio
     * @param segment    要解压的文件
     * @param outputFile 输出路径
     * @throws IOException IO异常
     */
    public static void extractEntry(Hashing hashing, FileSegment segment, File outputFile)
            throws IOException {
        if (outputFile == null) {
            throw new NullPointerException("The param outputFile is null");
        }
        // An existing target is refused, so extraction never overwrites; extracting twice into the
        // same directory fails at the first file already present.
        if (outputFile.exists()) {
            throw new IOException("The target file is already existing");
        }

        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            try (InputStream inputStream = hashing.getInputStream(segment, false)) {
                StreamUtils.copy(inputStream, fos);
            }
        }
    }

    /**
     * @param hashing         Hashing文件，读取出的dio
     * @param outputDirectory 解压缩后的输出目录
     * @return 输出目录
     * @throws IOException IO异常
     */
    public static File extractAll(Hashing hashing, File outputDirectory) throws IOException {
        if (outputDirectory == null) {
            throw new NullPointerException("The param outputDirectory is null");
        }

        // The result of mkdirs is ignored; if it fails, the error appears when the first output
        // stream is opened.
        outputDirectory.mkdirs();

        FileSegment[] segments = hashing.getSegments();
        for (FileSegment segment : segments) {
            String segmentName = segment.getName();
            File outputFile = new File(outputDirectory, segmentName);
            // Canonical paths resolve "..", so a segment name that lands outside outputDirectory
            // aborts extraction; entries already written stay on disk.
            if (!isInsideDirectory(outputDirectory, outputFile)) {
                throw new IOException("Entry is outside of the target directory: " + segmentName);
            }
            // Segment names can contain subdirectories, so the parent directories are created
            // before the file is opened.
            outputFile.getParentFile().mkdirs();
            extractEntry(hashing, segment, outputFile);
        }
        return outputDirectory;
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /out/def2 from matching /out/def, and it
        // also means the directory itself does not count as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * 将dio中的文件与指定目录下的同名文件进行校验
     *
     * @param dioFile       dio文件
     * @param unpackDirFile 用于比对的文件目录
     * @throws IOException IO异常或校验失败
     */
    public static void verifyPacked(File dioFile, File unpackDirFile) throws IOException {
        Hashing hashing = new Hashing(dioFile);
        FileSegment[] segments = hashing.getSegments();
        for (FileSegment segment : segments) {
            File unpackFile = new File(unpackDirFile, segment.getName());
            // Each segment is compared with the file at the same relative path. A missing file
            // fails when it is opened, the first mismatch throws, and extra files in the directory
            // are never checked.
            try (InputStream unpackInputStream = hashing.getInputStream(segment, true)) {
                try (FileInputStream srcFileInputStream = new FileInputStream(unpackFile)) {
                    if (!StreamUtils.contentEquals(unpackInputStream, srcFileInputStream)) {
                        throw new IOException(
                                String.format("校验失败, %s 与 %s 数据不相等.", segment.getName(), unpackFile));
                    }
                }
            }
        }
    }
}
