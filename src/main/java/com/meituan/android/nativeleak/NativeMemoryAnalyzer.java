/*
 * Attributes a process's native heap to the libraries that allocated it, and formats text reports
 * from memory map files. Allocation records are parsed into MallocModel entries, and later free
 * records mark matching earlier entries as freed. Executable mappings from a maps file become
 * MapsModel address ranges. buildSoMemoryMap checks each allocation's stack frames against those
 * ranges, lets resolveSoName pick one library by a fixed priority, and sums sizes per library.
 * Separately, getSmapsSummary totals mapping sizes per path and per keyword category, and
 * buildMallocStackReport turns each unfreed allocation's frames into symbol lines looked up in a
 * text file.
 */
package com.meituan.android.nativeleak;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.CollectionUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeMemoryAnalyzer {

    /**
     * One executable mapping; start is inclusive and end exclusive, as resolveSoName tests them,
     * and isApkSo marks the mappings that win library resolution outright.
     */
    public static class MapsModel {
        public long start;
        public long end;
        public String so;
        public String originSo;
        public boolean isApkSo;

        public MapsModel(long start, long end, String so, boolean isApkSo) {
            this.start = start;
            this.end = end;
            this.so = so;
            this.isApkSo = isApkSo;
        }

        @Override
        public String toString() {
            return "MapsModel{" +
                    "so='" + so + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    ", originSo='" + originSo + '\'' +
                    ", isApkSo=" + isApkSo +
                    '}';
        }
    }

    /**
     * One allocation record; frees are not stored as entries but set freed on the latest
     * allocation with the same address, and stackAddresses holds the call frames in file order.
     */
    public static class MallocModel {
        public static final int TYPE_FREE = 0;
        public static final int TYPE_ALLOC = 1;
        public int type;
        public long size;
        public long address;
        public long[] stackAddresses;
        public boolean freed;

        public MallocModel(int type, long address) {
            this.type = type;
            this.address = address;
        }

        public MallocModel(int type, long size, long address, long[] stackAddresses) {
            this.type = type;
            this.size = size;
            this.address = address;
            this.stackAddresses = stackAddresses;
        }
    }

    /**
     * Report row per live allocation, with the size in whole kB truncated, so 1536 bytes gives 1.
     */
    static class MallocStackEntry {
        public String stackLine;
        public int sizeKb;

        public MallocStackEntry(String stackLine, int sizeKb) {
            this.stackLine = stackLine;
            this.sizeKb = sizeKb;
        }
    }

    /**
     * Order sets priority: when candidate frames fall in two listed libraries, resolveSoName keeps
     * the one with the lower index, so libhwui outranks every other entry.
     */
    private static final List<String> sharedLibs = Arrays.asList(
            "/system/lib/libhwui.so",
            "/apex/com.android.runtime/lib/libart.so",
            "/vendor/lib/egl/libGLES_mali.so", //Mali驱动
            "/system/lib/libEGL.so",//egl图形库
            "/apex/com.android.conscrypt/lib/libcrypto.so" //MAC相关的so

    );//与业务无关的SO库，共享的系统库

    /**
     * These mappings can only seed resolveSoName's result; any later candidate that is not in this
     * list replaces them.
     */
    private static final List<String> libcLibs = Arrays.asList(
            "/apex/com.android.runtime/lib/bionic/libc.so"
    );//与业务无关的系统库,非共享

    /**
     * 解析malloc记录
     */
    public static List<MallocModel> parseMallocModels(String mallocFilePath) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        MonitorLog.logInfo("start parseMalloc " + mallocFilePath);
        List<MallocModel> mallocModels = new ArrayList<>();
        StringBuilder lines = new StringBuilder();
        // Any parse failure, such as a non-hex frame, leaves the loop through the outer catch, so
        // the returned list holds only the records before it.
        try {
            fileReader = new FileReader(mallocFilePath);
            bufferedReader = new BufferedReader(fileReader);
            String lineString = null;
            while ((lineString = bufferedReader.readLine()) != null) {
                lineString = lineString.trim();
                // Allocation lines read type, decimal size, hex address and comma-separated hex
                // frames, separated by single spaces.
                if (lineString.startsWith("1")) {
                    String[] strings = lineString.split(" ");
                    if (strings.length >= 4) {
                        int type = 1;
                        long size = Long.parseLong(strings[1]);
                        long address = Long.parseLong(strings[2], 16);
                        String[] stackStrArray = strings[3].split(",");
                        long[] stackAddresses = new long[stackStrArray.length];
                        for (int i = 0; i < stackStrArray.length; i++) {
                            stackAddresses[i] = Long.parseLong(stackStrArray[i], 16);
                        }
                        mallocModels.add(new MallocModel(type, size, address, stackAddresses));
                    } else {
                        MonitorLog.logInfo("error2 " + lineString);
                    }

                } else if (lineString.startsWith("0")) {
                    // Free lines read 0 and a hex address; the backward search marks the most
                    // recent allocation at that address even if it is already marked, and a free
                    // with no match changes nothing.
                    String[] strings = lineString.split(" ");
                    if (strings.length >= 2) {
                        long address = Long.parseLong(strings[1], 16);
                        int size = mallocModels.size();
                        for (int i = size - 1; i >= 0; i--) {
                            MallocModel mallocModel = mallocModels.get(i);
                            if (mallocModel.address == address) {
                                mallocModel.freed = true;
                                break;
                            }
                        }
                    } else {
                        MonitorLog.logInfo("error3 " + lineString);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(bufferedReader);
        }
        return mallocModels;
    }

    /**
     * With isAll false, the result counts only allocations still live at the end of the file.
     */
    public static Map<String, Long> getSoMemoryMap(String mallocFilePath, String mapsFilePath) {
        List<MapsModel> mapsModels = parseMapsModels(mapsFilePath);
        List<MallocModel> mallocModels = parseMallocModels(mallocFilePath);
        return buildSoMemoryMap(mallocModels, mapsModels, false);

    }

    /**
     * Each allocation's size is added under the single library resolveSoName picks. Example: live
     * entries of 100 and 50 bytes that both resolve to libfoo.so give libfoo.so=150.
     */
    public static Map<String, Long> buildSoMemoryMap(List<MallocModel> mallocModels, List<MapsModel> mapsModels, boolean isAll) {
        MonitorLog.logInfo("start getSoMemoryMap mallocModels " + (mallocModels != null ? mallocModels.size() : 0));
        Map<String, Long> soMemFitMap = new HashMap<>();
        for (MallocModel mallocModel : mallocModels) {
            if (!isAll && mallocModel.freed) {
                continue;
            }
            String resolvedSoName = resolveSoName(mallocModel, mapsModels);
            Long memTotal = soMemFitMap.get(resolvedSoName);
            if (memTotal == null) {
                soMemFitMap.put(resolvedSoName, mallocModel.size);
            } else {
                soMemFitMap.put(resolvedSoName, memTotal + mallocModel.size);
            }
        }
        // Only from API 24 is the result ordered largest total first; below that the HashMap order
        // is arbitrary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return sortByValueDesc(soMemFitMap);
        }
        return soMemFitMap;
    }

    public static Set<Long> collectStackAddresses(List<MallocModel> mallocModels) {
        // Returns null, not an empty set, for a null or empty list.
        if (CollectionUtils.isEmpty(mallocModels)) {
            return null;
        }
        // Sorts the caller's list in place, largest size first; the set below does not keep this
        // order, but the list passed in stays reordered afterwards.
        Collections.sort(mallocModels, new Comparator<MallocModel>() {
            @Override
            public int compare(MallocModel o1, MallocModel o2) {
                if (o1.size > o2.size) {
                    return -1;
                }
                if (o1.size < o2.size) {
                    return 1;
                }
                return 0;
            }
        });
        Set<Long> maybeStackAddress = new HashSet<>();
        for (MallocModel mallocModel : mallocModels) {
            for (long stackAddress : mallocModel.stackAddresses) {
                // Zero and negative frame values are left out, matching resolveStackLines.
                if (stackAddress > 0) {
                    maybeStackAddress.add(stackAddress);
                }
            }
        }
        return maybeStackAddress;
    }

    /**
     * 给定一个内存分配内存地址区间，找到对应的so
     */
    private static String resolveSoName(MallocModel mallocModel, List<MapsModel> mapsModels) {
        // Stays unknown when no frame falls inside any mapping.
        String resolvedSo = "unknown";
        List<MapsModel> containedModels = new ArrayList<>();
        // Candidates are gathered in maps-file order, not frame order, and a mapping is added once
        // per frame that hits it, so one library can appear several times.
        for (MapsModel mapsModel : mapsModels) {
            for (long stackAddress : mallocModel.stackAddresses) {
                if (stackAddress >= mapsModel.start && stackAddress < mapsModel.end) {
                    containedModels.add(mapsModel);
                }
            }
        }
        //优先级：apk的so>共享的系统so>其他so>libc
        for (MapsModel mapsModel : containedModels) {
            // The first application mapping ends the search. Otherwise the first candidate seeds
            // the result, and libc never displaces it. A listed shared library displaces an
            // unlisted result or a lower-priority listed one. Example: libc then libfoo.so gives
            // libfoo.so; libEGL then libhwui gives libhwui, index 0 beating 3.
            if (mapsModel.isApkSo) {
                resolvedSo = mapsModel.so;
                break;
            } else {
                if (resolvedSo.equals("unknown")) {
                    resolvedSo = mapsModel.so;
                }
                if (libcLibs.contains(mapsModel.so)) {
                    continue;
                } else if (sharedLibs.contains(resolvedSo) && sharedLibs.contains(mapsModel.so)) {
                    int existIndex = sharedLibs.indexOf(resolvedSo);
                    int curIndex = sharedLibs.indexOf(mapsModel.so);
                    if (existIndex > curIndex) {
                        resolvedSo = mapsModel.so;
                    }
                } else if (sharedLibs.contains(mapsModel.so)) {
                    resolvedSo = mapsModel.so;
                } else if (sharedLibs.contains(resolvedSo)) {
                    //在已有的已有优先级最高，不用继续赋值
                } else {
                    // Among unlisted libraries the last candidate in maps order therefore wins.
                    resolvedSo = mapsModel.so;
                }

            }
        }
        return resolvedSo;
    }

    /**
     * 解析mapsfile
     */
    public static List<MapsModel> parseMapsModels(String mapsPath) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        MonitorLog.logInfo("start generateMapsModels " + mapsPath);
        List<MapsModel> models = new ArrayList<>();
        try {
            fileReader = new FileReader(mapsPath);
            bufferedReader = new BufferedReader(fileReader);
            Map<String, String> deduplicatedSos = new HashMap<>();
            String lineString = null;
            while ((lineString = bufferedReader.readLine()) != null) {
                String trimmedLine = lineString.trim();
                // Only lines containing r-xp, meaning readable, executable and private mappings,
                // become ranges that frames are matched against.
                if (trimmedLine.contains("r-xp")) {
                    // Runs of spaces are collapsed so fields split as range, permissions, offset,
                    // device, inode and path; a path containing spaces is rejoined into field 5.
                    String normalizedLine = trimmedLine.replaceAll(" {2,}", " ");
                    String[] strings = normalizedLine.split(" ");
                    if (strings.length > 6) {
                        for (int i = 6; i < strings.length; i++) {
                            strings[5] = strings[5] + " " + strings[i];
                        }
                    }
                    if (strings.length >= 5) {
                        String rang = strings[0];
                        // Lines with exactly five fields have no path and are all filed under
                        // unknown.
                        String so = strings.length >= 6 ? strings[5] : "unknown";
                        // Only the first executable mapping per path is kept; later ranges for the
                        // same path, including further unknown ones, are skipped, so frames in
                        // them are not attributed to it.
                        if (deduplicatedSos.containsKey(so)) {
                            System.out.println("repeated old " + deduplicatedSos.get(so) + " new " + normalizedLine);
                            continue;
                        }
                        String[] items = rang.split("-");
                        if (items.length == 2) {
                            try {
                                long start = Long.parseLong(items[0], 16);
                                long end = Long.parseLong(items[1], 16);
                                // The path is recorded only after both bounds parse, so a bad
                                // range does not block a later line with the same path.
                                deduplicatedSos.put(so, lineString);
                                boolean isApkSo = false;
                                // An application library is one whose path contains the literal
                                // checked here, excluding libc++_shared, which resolveSoName then
                                // treats as an ordinary library.
                                if (so.contains("meituan")) {
                                    isApkSo = !so.contains("libc++_shared");
                                }
                                MapsModel model = new MapsModel(start, end, so, isApkSo);
                                models.add(model);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(bufferedReader);
        }
        return models;
    }


    /**
     * 对map按value降序排序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(Map<K, V> map) {
        // List.sort is stable, so equal values keep the source map's iteration order, and the
        // LinkedHashMap preserves the sorted order for callers.
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        list.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String getMemorySummary(String filePath) {
        // With Integer.MAX_VALUE as topN the others cut-off is never reached in practice, so every
        // path is listed.
        return getSmapsSummary(filePath, Integer.MAX_VALUE);
    }

    /**
     * 解析smaps文件，统计内存摘要
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String getSmapsSummary(String filePath, int topN) {
        //统计一些关键段的内存
        Map<String, String[]> categories = new LinkedHashMap<>();
        // Rules are lowercase substrings tested against the lowercased path; a path counts once
        // per category it matches, so it can land in several and the summary rows can add up to
        // more than Total.
        categories.put("code", new String[]{".apk", ".dex", ".vdex", ".odex", ".oat", ".art", ".so"});
        categories.put("dalvik", new String[]{"dalvik"});
        categories.put("malloc", new String[]{"libc_malloc"});
        categories.put("webview", new String[]{"webview", "chrom"});
        categories.put("render", new String[]{"kgsl"});
        categories.put("font", new String[]{".ttc", ".ttf", ".otf"});
        categories.put("stack", new String[]{"stack"});
        categories.put("thread", new String[]{"thread"});//stack and thread
        categories.put("cips", new String[]{"/kv"});

        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        // A null or empty path, or a file that cannot be opened, yields an empty string.
        if (filePath != null && filePath.length() > 0) {
            try {
                bufferedReader = new BufferedReader(new FileReader(filePath));
                String line = null;
                Map<String, Long> map = new HashMap<>();
                Map<String, Long> summaryMap = new HashMap<>();
                while ((line = bufferedReader.readLine()) != null) {
                    try {
                        String normalizedLine = line.trim();
                        normalizedLine = normalizedLine.replaceAll(" {2,}", " ");
                        String[] strings = normalizedLine.split(" ");
                        if (strings.length > 6) {
                            for (int i = 6; i < strings.length; i++) {
                                strings[5] = strings[5] + " " + strings[i];
                            }
                        }
                        // Only mapping header lines get through: attribute lines such as Size: 4
                        // kB have fewer than five fields, and longer ones fail the range split
                        // below.
                        if (strings.length >= 5) {
                            String rang = strings[0];
                            String key = strings.length >= 6 ? strings[5] : "unknown";
                            Long value = map.get(key);
                            if (value == null) {
                                value = new Long(0);
                            }
                            String[] items = rang.split("-");
                            if (items.length == 2) {
                                // Sizes are end minus start in bytes, summed per path across all
                                // its ranges; for example a 7000-9000 range adds 8192.
                                map.put(key, value + (Long.parseLong(items[1], 16) - Long.parseLong(items[0], 16)));
                                for (Map.Entry<String, String[]> entry : categories.entrySet()) {
                                    String category = entry.getKey();
                                    String[] rules = entry.getValue();
                                    for (String rule : rules) {
                                        if (key.toLowerCase().contains(rule)) {
                                            Long langTotal = summaryMap.get(category);
                                            if (langTotal == null) {
                                                langTotal = new Long(0);
                                            }
                                            summaryMap.put(category, langTotal + (Long.parseLong(items[1], 16) - Long.parseLong(items[0], 16)));
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            System.out.println("skiped line " + line);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        System.out.println("skiped line " + line);
                    }
                }
                long total = 0;
                List<Map.Entry<String, Long>> mapList = new ArrayList(summaryMap.entrySet());
                mapList.sort(new Comparator<Map.Entry<String, Long>>() {
                    @Override
                    public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                        return o2.getValue().compareTo(o1.getValue());
                    }
                });
                builder.append("============Summarry==============\n");
                for (Map.Entry<String, Long> entry : mapList) {
                    // Bytes are divided by 1024 with integer truncation, printed with grouping
                    // separators and right-aligned in ten columns.
                    builder.append(String.format("%,10d kB    %s", entry.getValue() / 1024, entry.getKey()));
                    builder.append('\n');
                }
                builder.append("============Details==============\n");
                mapList = new ArrayList(map.entrySet());
                mapList.sort(new Comparator<Map.Entry<String, Long>>() {
                    @Override
                    public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                        return o2.getValue().compareTo(o1.getValue());
                    }
                });
                // Only the first topN paths are printed and added to Total; reaching topN prints
                // an others row of -1 and stops, even if no paths remain. Example: topN 2 with
                // 8192, 4096 and 4096 bytes prints 8 kB, 4 kB, others, then Total 12 kB.
                int index = 0;
                for (Map.Entry<String, Long> entry : mapList) {
                    builder.append(String.format("%,10d kB    %s", entry.getValue() / 1024, entry.getKey()));
                    builder.append('\n');
                    total += entry.getValue();
                    index++;
                    if (index >= topN) {
                        builder.append(String.format("%,10d kB    %s", -1, "others"));
                        builder.append('\n');
                        break;
                    }
                }
                builder.append(String.format("%,10d kB    Total", total / 1024));
                builder.append('\n');
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * The file at mapFilePath is read as lines holding a hex frame address followed by its
     * description. Each unfreed allocation becomes an entry numbered from 1 in list order. Any
     * error, such as a null list, returns null.
     */
    public static String buildMallocStackReport(List<MallocModel> mallocModels, String mapFilePath) {
        try {

            List<String> lines = readLines(mapFilePath);
            List<MallocStackEntry> models = new ArrayList<>();
            double bitmapSize = 0;
            double v8Size = 0;
            for (MallocModel model : mallocModels) {
                if (!model.freed) {
                    String stackLine = resolveStackLines(model.stackAddresses, lines);
                    // Row sizes are truncated to whole kB while the Bitmap and V8 totals keep
                    // fractions; 1536 bytes shows 1kB but adds 1.50.
                    models.add(new MallocStackEntry(stackLine, (int) (model.size / 1024.0)));
                    // A stack matching Bitmap is not also counted under V8.
                    if (stackLine.contains("Bitmap")) {
                        bitmapSize += model.size / 1024.0;
                    } else if (stackLine.contains("libv8")) {
                        v8Size += model.size / 1024.0;
                    }
                }
            }
            System.out.println("bitmap " + bitmapSize + " v8 " + v8Size);
            StringBuilder builder = new StringBuilder();
            builder.append("\nMalloc Stack:\n");
            builder.append("Bitmap: " + String.format("%.2f", bitmapSize) + "kB, V8: " + String.format("%.2f", v8Size) + "kB\n\n");
            for (int j = 0; j < models.size(); j++) {
                MallocStackEntry model = models.get(j);
                builder.append("malloc ").append(j + 1).append(": ").append(model.sizeKb).append("kB\n");
                builder.append(model.stackLine).append("\n");
            }
            return builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Frames are matched by lowercase hex without leading zeros as a plain substring, so the first
     * line containing it anywhere wins. The trimmed text after that occurrence is emitted.
     * Unmatched positive frames emit unknown, and zero or negative frames emit nothing.
     */
    private static String resolveStackLines(long[] stackAddresses, List<String> lines) {
        StringBuilder builder = new StringBuilder();
        for (long stackAddress : stackAddresses) {
            if (stackAddress > 0) {
                String hex = Long.toHexString(stackAddress);
                boolean found = false;
                for (String line : lines) {
                    if (line.contains(hex)) {
                        found = true;
                        int index = line.indexOf(hex) + hex.length();
                        String mark = line.substring(index).trim();
                        builder.append(mark);
                        builder.append('\n');
                        break;
                    }
                }
                if (!found) {
                    builder.append("unknown").append('\n');
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns whatever was read before any failure, possibly an empty list, so a missing file
     * makes every frame resolve to unknown.
     */
    private static List<String> readLines(String mapFilePath) {
        List<String> lines = new ArrayList<>();
        FileReader reader = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(reader = new FileReader(mapFilePath));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return lines;
    }
}
