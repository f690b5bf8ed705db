/*
 * Reads a text dump of allocation records, each a comma-separated header holding a name and a size
 * followed by stack lines, and merges records that share an identical stack. parseMapsFile parses
 * and merges, then asks classifyLibrary for a group for each merged stack and totals sizes per
 * group. It returns an AnalysisResult holding a summary of the group totals and a detail listing
 * of every merged record. The only shared state is the static ignoredLibraries list, which
 * classifyLibrary scans to name groups.
 */
package com.meituan.android.nativeleak;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryMapAnalyzer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Substrings looked for in the second space-separated field of each stack line;
     * classifyLibrary reports the matching entry itself as the group name.
     */
    public static List<String> ignoredLibraries = Arrays.asList("libhwui.so", "libsqlite.so", "WebViewGoogle.apk", "libstagefright.so", "libcamera_client.so", "libandroid_runtime.so");

    /**
     * One allocation site: name and size come from the header line, stackTrace is the joined stack
     * text and serves as the merge key, and count is how many headers were merged into it.
     */
    static class MallocRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public long count;
        public long totalSize;
        public String stackTrace;

        public MallocRecord() {
        }
    }

    /**
     * Pair of formatted texts from parseMapsFile: summary holds per-group totals and details lists
     * each merged record.
     */
    static class AnalysisResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String details;
        public String summary;

        public AnalysisResult(String summary, String details) {
            this.summary = summary;
            this.details = details;
        }
    }

    /**
     * A missing or unreadable file is caught and printed, so a result is still returned from
     * whatever was read, down to a summary of zeros when nothing was.
     */
    public static AnalysisResult parseMapsFile(String path) {
        // When PatchProxy reports support for this call, the result of PatchProxy.accessDispatch
        // is returned and the parsing below does not run.
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "f26e2b37d762dc36d895366b1ef2d819", 4611686018427387904L)) {
            return (AnalysisResult) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "f26e2b37d762dc36d895366b1ef2d819");
        }
        Map<String, MallocRecord> records = new HashMap<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder stackBuilder = new StringBuilder();
            MallocRecord current = null;
            String line;
            // Each record is a "name,size,..." header followed by stack lines and ended by a blank line;
            // records with the same stack are merged.
            while ((line = bufferedReader.readLine()) != null) {
                // An error on one line is printed and the loop goes on; if the size fails to
                // parse, the record already exists, so it keeps totalSize 0 and still collects its
                // stack.
                try {
                    String trimmed = line.trim();
                    // Lines of one character or fewer act as separators, and a separator closes
                    // the current record only once it has collected stack text.
                    if (trimmed.length() > 1) {
                        if (current == null) {
                            String[] parts = trimmed.split(",");
                            // Headers with fewer than three comma fields are skipped, so the next
                            // line is again tried as a header; only fields 0 and 1 are read, e.g.
                            // "malloc,4096,x" gives name malloc and size 4096.
                            if (parts.length >= 3) {
                                current = new MallocRecord();
                                current.name = parts[0];
                                current.count = 1L;
                                current.totalSize = Long.parseLong(parts[1].trim());
                            }
                        } else {
                            stackBuilder.append(trimmed);
                            stackBuilder.append("\n");
                        }
                    } else if (current != null && stackBuilder.length() > 0) {
                        current.stackTrace = stackBuilder.toString();
                        // Records with the same stack and sizes 100 and 50 become one with
                        // totalSize 150 and count 2, keeping the first record's name.
                        MallocRecord existing = records.get(current.stackTrace);
                        if (existing != null) {
                            existing.totalSize += current.totalSize;
                            existing.count += 1L;
                        } else {
                            records.put(current.stackTrace, current);
                        }
                        current = null;
                        stackBuilder.setLength(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(bufferedReader);
        }

        // A record still open at end of file, with no separator after it, is never added to
        // records; every merged stack is non-empty here, so classifyLibrary never gets null input.
        Map<String, Long> groupSizes = new HashMap<>();
        long total = 0L;
        for (MallocRecord record : records.values()) {
            total += record.totalSize;
            String group = classifyLibrary(record.stackTrace);
            Long size = groupSizes.get(group);
            if (size == null) {
                groupSizes.put(group, record.totalSize);
                continue;
            }
            groupSizes.put(group, size + record.totalSize);
        }

        StringBuilder summaryBuilder = new StringBuilder();
        // others is taken out before ordering so it is printed as the last line, and as 0 when no
        // stack fell into it.
        Long others = groupSizes.remove("others");
        long othersSize = others != null ? others : 0L;
        // Below Android N the HashMap itself is iterated, so group order there is unspecified.
        Map<String, Long> sortedGroups = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? DisplayUtils.sortByValue(groupSizes) : groupSizes;
        summaryBuilder.append("============Summarry==============\n");
        // %,10d right-aligns in ten columns with the default locale's grouping, e.g. 1234567
        // becomes " 1,234,567".
        summaryBuilder.append(String.format("%,10d    %s", total, "total"));
        summaryBuilder.append('\n');
        for (Map.Entry<String, Long> entry : sortedGroups.entrySet()) {
            summaryBuilder.append(String.format("%,10d    %s", entry.getValue(), entry.getKey()));
            summaryBuilder.append('\n');
        }
        summaryBuilder.append(String.format("%,10d    %s", othersSize, "others")).append('\n');

        StringBuilder detailBuilder = new StringBuilder();
        List<MallocRecord> recordList = new ArrayList<>(records.values());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // List.sort needs Android N, so older versions keep values() order; the comparator
            // passes second before first to give descending totalSize.
            recordList.sort(new Comparator<MallocRecord>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(MallocRecord first, MallocRecord second) {
                    if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "6dd1b01d2f505b48ffb895ac4c607bd9", 5188146770730811392L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "6dd1b01d2f505b48ffb895ac4c607bd9");
                    }
                    return Long.compare(second.totalSize, first.totalSize);
                }
            });
        }
        // Each entry is "name totalSize count" and then the stack, which already ends in a
        // newline, so entries are separated by a blank line.
        for (MallocRecord record : recordList) {
            detailBuilder.append(record.name);
            detailBuilder.append(" ");
            detailBuilder.append(record.totalSize);
            detailBuilder.append(" ");
            detailBuilder.append(record.count);
            detailBuilder.append("\n");
            detailBuilder.append(record.stackTrace);
            detailBuilder.append("\n");
        }
        return new AnalysisResult(summaryBuilder.toString(), detailBuilder.toString());
    }

    /**
     * Reads the second space-separated field of each stack line; null or empty input gives null,
     * and a stack with no matching field gives others.
     */
    private static String classifyLibrary(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "c27f073ae1d5192598b3cff87262df8d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "c27f073ae1d5192598b3cff87262df8d");
        } else if (name == null || name.length() <= 0) {
            return null;
        } else {
            String[] lines = name.split("\n");
            String lib = "others";
            for (String l : lines) {
                String[] segs = l.split(" ");
                if (segs.length >= 2) {
                    String libName = segs[1];
                    // A path under /data/ is returned at once, e.g. "#00 /data/app/x/liba.so" wins
                    // even if an earlier line matched libhwui.so.
                    if (libName.startsWith("/data/")) {
                        return libName;
                    }
                    // Otherwise the group is the last ignoredLibraries entry, in line and then
                    // list order, found in a field without libraphael, each later match
                    // overwriting lib.
                    if (!libName.contains("libraphael")) {
                        for (String ignored : ignoredLibraries) {
                            if (libName.contains(ignored)) {
                                lib = ignored;
                            }
                        }
                    }
                }
            }
            return lib;
        }
    }
}
