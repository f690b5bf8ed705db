/*
 * Reads a Linux memory-map listing such as /proc/self/maps and totals the address span of each
 * mapping, both per mapping name and per keyword category such as code, dalvik, malloc or webview.
 * getMemoryUsage runs parseMapsFile on the current process's own maps and gets only the category
 * totals in bytes. summarizeMemoryMaps repeats the same parsing and renders a text report: a
 * category summary, a per-name detail list and a total, in kB. The two parsing bodies are separate
 * copies, so a change to the category table or to the field handling must be made in both. Each
 * method first asks PatchProxy whether patchRedirect supports the call and, if so, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.mmp.lib.utils;

import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NativeMemoryAnalyzer {
    public static ChangeQuickRedirect patchRedirect;
    public static final String MAPS_PATH = "/proc/self/maps";
    /**
     * When true, parseMapsFile logs every trimmed input line under the NativeMemoryHeapAnalysis
     * tag; summarizeMemoryMaps never reads this flag.
     */
    public static boolean traceEnabled;

    /**
     * Returns category name to total mapped bytes for the running process, or an empty map if the
     * file cannot be read.
     */
    public static Map<String, Long> getMemoryUsage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d212fd6947cf3ed9d35c98dcc916ed0d", 4611686018427387904L) ? (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d212fd6947cf3ed9d35c98dcc916ed0d") : parseMapsFile(MAPS_PATH);
    }

    /**
     * Returns a map from category name to summed bytes; a category that no line matched is absent
     * rather than zero. A null or empty path, or an IOException while opening or reading, yields
     * an empty map, while a malformed line is only skipped and does not stop the scan.
     */
    public static Map<String, Long> parseMapsFile(String path) {
        Object[] objArr = new Object[]{path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "48d3f80ba5eb3df7662f012baebc6df2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "48d3f80ba5eb3df7662f012baebc6df2");
        }
        // A mapping counts toward a category when its lower-cased name contains any listed
        // keyword, so keywords must stay lower case to match. Categories are not exclusive: a name
        // that matches keywords of several categories is added to each of them.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("code", new String[]{".apk", ".dex", ".vdex", ".odex", ".oat", ".art", ".so"});
        linkedHashMap.put("dalvik", new String[]{"dalvik"});
        linkedHashMap.put("malloc", new String[]{"libc_malloc"});
        linkedHashMap.put("webview", new String[]{"webview", "chrom"});
        linkedHashMap.put("render", new String[]{"kgsl"});
        linkedHashMap.put("font", new String[]{".ttc", ".ttf", ".otf"});
        linkedHashMap.put("stack", new String[]{"stack"});
        linkedHashMap.put("thread", new String[]{"thread"});
        linkedHashMap.put("cips", new String[]{"/kv"});
        if (path != null && path.length() > 0) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(path));
                // hashMap gathers per-name totals, which this method builds but does not return;
                // hashMap2 gathers per-category totals and is the result.
                Map<String, Long> hashMap = new HashMap<>();
                Map<String, Long> hashMap2 = new HashMap<>();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String trimmed = readLine.trim();
                    if (traceEnabled) {
                        TraceLog.log("NativeMemoryHeapAnalysis", trimmed);
                    }
                    // Runs of spaces are collapsed first so that the columns split cleanly into
                    // address range, permissions, offset, device, inode and an optional pathname.
                    String[] split2 = trimmed.replaceAll(" {2,}", " ").split(" ");
                    // A mapping name containing spaces is rejoined into the sixth field
                    for (int i2 = 6; i2 < split2.length; i2++) {
                        split2[5] = split2[5] + " " + split2[i2];
                    }
                    // A line with fewer than five fields is printed as skipped; a line with
                    // exactly five fields has no pathname and is totalled under the name unknown.
                    if (split2.length < 5) {
                        System.out.println("skiped line " + readLine);
                        continue;
                    }
                    String str4 = split2[0];
                    String str3;
                    if (split2.length >= 6) {
                        str3 = split2[5];
                    } else {
                        str3 = "unknown";
                    }
                    Long l = hashMap.get(str3);
                    if (l == null) {
                        l = Long.valueOf(0);
                    }
                    // The first field is the hexadecimal address range "start-end"
                    String[] split = str4.split("-");
                    // An address field that does not split into exactly two parts is ignored
                    // silently; a part that is not hexadecimal throws inside the try and the line
                    // is reported as skipped. Example: 7f12a000-7f12c000 adds 0x2000 = 8192 bytes.
                    if (split.length == 2) {
                        try {
                            hashMap.put(str3, Long.valueOf(l.longValue() + (Long.parseLong(split[1], 16) - Long.parseLong(split[0], 16))));
                            Set<Map.Entry> entrySet = linkedHashMap.entrySet();
                            for (Map.Entry entry : entrySet) {
                                String[] strArr = (String[]) entry.getValue();
                                // The break leaves only the keyword loop, so each category is
                                // credited at most once per line while the remaining categories
                                // are still tested. Example: [anon:libc_malloc] adds its size to
                                // malloc alone, but a name containing both webview and .apk adds
                                // to code and to webview.
                                for (String str5 : strArr) {
                                    if (str3.toLowerCase().contains(str5)) {
                                        Long sum = hashMap2.get(entry.getKey());
                                        if (sum == null) {
                                            sum = Long.valueOf(0);
                                        }
                                        hashMap2.put((String) entry.getKey(), Long.valueOf(sum.longValue() + (Long.parseLong(split[1], 16) - Long.parseLong(split[0], 16))));
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                            System.out.println("skiped line " + readLine);
                        }
                    }
                }
                // Totals are in bytes; the finally block still closes the reader after this
                // return.
                return hashMap2;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // Reached for a null or empty path and after an IOException.
        return new HashMap<>();
    }

    /**
     * Builds a report from the maps file at str: categories sorted by size, then every mapping
     * name sorted by size, then a total, each in kB by integer division by 1024. Returns an empty
     * string for a null or empty path or when opening or reading fails, because nothing is
     * appended until the whole file has been read.
     */
    public static String summarizeMemoryMaps(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean z = PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "c2b12e4783ab895073843e00ec3fcdbb", 4611686018427387904L);
        String str2 = "c2b12e4783ab895073843e00ec3fcdbb";
        if (z) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, str2);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("code", new String[]{".apk", ".dex", ".vdex", ".odex", ".oat", ".art", ".so"});
        linkedHashMap.put("dalvik", new String[]{"dalvik"});
        linkedHashMap.put("malloc", new String[]{"libc_malloc"});
        linkedHashMap.put("webview", new String[]{"webview", "chrom"});
        linkedHashMap.put("render", new String[]{"kgsl"});
        linkedHashMap.put("font", new String[]{".ttc", ".ttf", ".otf"});
        linkedHashMap.put("stack", new String[]{"stack"});
        linkedHashMap.put("thread", new String[]{"thread"});
        linkedHashMap.put("cips", new String[]{"/kv"});
        StringBuilder stringBuilder = new StringBuilder();
        Long l;
        String[] split;
        if (str != null && str.length() > 0) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(str));
                Map<String, Long> hashMap = new HashMap<>();
                Map<String, Long> hashMap2 = new HashMap<>();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String replaceAll = readLine.trim().replaceAll(" {2,}", " ");
                    String[] split2 = replaceAll.split(" ");
                    // A mapping name containing spaces is rejoined into the sixth field
                    for (int i2 = 6; i2 < split2.length; i2++) {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(split2[5]);
                        stringBuilder2.append(" ");
                        stringBuilder2.append(split2[i2]);
                        split2[5] = stringBuilder2.toString();
                    }
                    String str3;
                    // Same five-field threshold as parseMapsFile: shorter lines are printed as
                    // skipped, and five-field lines fall under unknown.
                    if (split2.length >= 5) {
                        String str4 = split2[0];
                        if (split2.length >= 6) {
                            str3 = split2[5];
                        } else {
                            str3 = "unknown";
                        }
                        l = hashMap.get(str3);
                        if (l == null) {
                            l = Long.valueOf(0);
                        }
                        // The first field is the hexadecimal address range "start-end"
                        split = str4.split("-");
                        if (split.length == 2) {
                            try {
                                Set<Map.Entry> entrySet = linkedHashMap.entrySet();
                                // Both hexadecimal parses happen before put, so an unparseable
                                // address leaves the per-name total unchanged and only the skip
                                // message is printed.
                                hashMap.put(str3, Long.valueOf((l.longValue() + (Long.parseLong(split[1], 16) - Long.parseLong(split[0], 16)))));
                                for (Map.Entry entry : entrySet) {
                                    String[] strArr = (String[]) entry.getValue();
                                    for (String str5 : strArr) {
                                        if (str3.toLowerCase().contains(str5)) {
                                            l = hashMap2.get(entry.getKey());
                                            if (l == null) {
                                                l = Long.valueOf(0);
                                            }
                                            hashMap2.put((String) entry.getKey(), Long.valueOf((l.longValue() + (Long.parseLong(split[1], 16) - Long.parseLong(split[0], 16)))));
                                            break;
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append("skiped line ");
                                stringBuilder2.append(readLine);
                                System.out.println(stringBuilder2.toString());
                            }
                        }
                    } else {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("skiped line ");
                        stringBuilder2.append(readLine);
                        System.out.println(stringBuilder2.toString());
                    }
                }
                // j sums raw bytes from the per-name list rather than the categories, which can
                // overlap or leave names out. Because it is divided only once at the end, Total
                // need not equal the sum of the rounded rows: two names of 1536 bytes each print
                // as 1 kB apiece, yet Total prints 3 kB.
                long j = 0;
                ArrayList<Map.Entry<String, Long>> arrayList = new ArrayList<>(hashMap2.entrySet());
                // Sorts descending by bytes because the arguments are compared in swapped order;
                // ties have no defined order since the entries come from a HashMap.
                Collections.sort(arrayList, new Comparator<Map.Entry<String, Long>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public int compare(Map.Entry<String, Long> entry, Map.Entry<String, Long> entry2) {
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(new Object[]{entry, entry2}, this, changeQuickRedirect, false, "78f49ed2f8a496e8fb632aed080e87b8", 5188146770730811392L)) {
                            return ((Integer) PatchProxy.accessDispatch(new Object[]{entry, entry2}, this, changeQuickRedirect, false, "78f49ed2f8a496e8fb632aed080e87b8")).intValue();
                        }
                        return entry2.getValue().compareTo(entry.getValue());
                    }
                });
                stringBuilder.append("============Summarry==============\n");
                for (Map.Entry<String, Long> entry2 : arrayList) {
                    // %10d right-aligns the kB value in ten columns; any total under 1024 bytes
                    // prints as 0.
                    stringBuilder.append(String.format("%10d kB    %s", new Object[]{Long.valueOf(entry2.getValue().longValue() / 1024), entry2.getKey()}));
                    stringBuilder.append('\n');
                }
                stringBuilder.append("============Details==============\n");
                ArrayList<Map.Entry<String, Long>> arrayList2 = new ArrayList<>(hashMap.entrySet());
                Collections.sort(arrayList2, new Comparator<Map.Entry<String, Long>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public int compare(Map.Entry<String, Long> entry, Map.Entry<String, Long> entry2) {
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(new Object[]{entry, entry2}, this, changeQuickRedirect, false, "dc2166e6b3e0ce6329774d7cb6fa943b", 5188146770730811392L)) {
                            return ((Integer) PatchProxy.accessDispatch(new Object[]{entry, entry2}, this, changeQuickRedirect, false, "dc2166e6b3e0ce6329774d7cb6fa943b")).intValue();
                        }
                        return entry2.getValue().compareTo(entry.getValue());
                    }
                });
                // Lists every distinct mapping name, including unknown, largest first.
                for (Map.Entry<String, Long> entry22 : arrayList2) {
                    stringBuilder.append(String.format("%10d kB    %s", new Object[]{Long.valueOf(entry22.getValue().longValue() / 1024), entry22.getKey()}));
                    stringBuilder.append('\n');
                    j += entry22.getValue().longValue();
                }
                stringBuilder.append(String.format("%10d kB    Total", new Object[]{Long.valueOf(j / 1024)}));
                stringBuilder.append('\n');
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
