/*
 * Holds the parts of a native-memory report as text and joins them in toString. Callers fill it
 * through setters and three summary builders: formatSoSummary and setSoSizes both write
 * soGroupSummary, so whichever runs last wins, while formatSoMallocSummary writes soMallocSummary.
 * While building, the first listed path containing processFilter sets soPath through updateSoPath,
 * with the first non-empty name as fallback, and a soPath already set is kept. Each method with a
 * PatchProxy check hands the call to PatchProxy.accessDispatch when it reports support and skips
 * its own body.
 */
package com.meituan.android.nativeleak;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

public class NativeMemoryReport {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the boolean constructor; false for instances made with the filter constructor.
     */
    public boolean enabled = false;
    public String title;
    public String summary;
    public String group;
    public String tag;
    /**
     * When non-empty, toString returns it as it is and ignores every other field.
     */
    public String rawReport;

    // Raw memory map
    private String initialMemoryMap;
    /**
     * Printed under Memory Map by every toString that has no rawReport, as "null" when never set;
     * initialMemoryMap is printed only when non-empty.
     */
    private String memoryMap;

    /**
     * In kB as toString prints it; toString leaves out the VmSize section when this is zero or
     * negative.
     */
    private int vmSize;
    /**
     * Written by formatSoSummary or setSoSizes; toString always prints it, so it reads "null" when
     * neither has run.
     */
    private String soGroupSummary;
    private String soMallocSummary;
    private String mapsPath;
    /**
     * Once non-empty, no method here changes it, because the builders call updateSoPath and the
     * fallback only while it is empty.
     */
    private String soPath;
    /**
     * Substring a library path must contain for updateSoPath to take it; null or empty turns that
     * off, leaving only the first-name fallback.
     */
    private String processFilter;

    /**
     * Holds the map passed to setSoSizes, stored as given.
     */
    private Map<String, Long> soSizes;

    public NativeMemoryReport(String filterStr) {
        if (PatchProxy.isSupport(new Object[]{filterStr}, this, changeQuickRedirect, false, "6a8982667434b2f9bbeca4a3c35aa2f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterStr}, this, changeQuickRedirect, false, "6a8982667434b2f9bbeca4a3c35aa2f9");
            return;
        }
        this.processFilter = filterStr;
    }

    public NativeMemoryReport(boolean enabled) {
        // The flag is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bca96d523f2e497569e679b6182cdcbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bca96d523f2e497569e679b6182cdcbb");
            return;
        }
        this.enabled = enabled;
    }

    public String getMapsPath() {
        return this.mapsPath;
    }

    public String getSoPath() {
        return this.soPath;
    }

    public void setMapsPath(String path) {
        this.mapsPath = path;
    }

    /**
     * Pairs names and sizes by index up to the shorter list and ends with a Total line, printing
     * sizes unchanged; for names [liba.so, "", libb.so] and sizes [10, 5, 0] only "liba.so: 10" is
     * listed and Total is 10. When CollectionUtils.isEmpty reports either list empty,
     * soGroupSummary is left as it was.
     */
    public void formatSoSummary(ArrayList<String> names, ArrayList<Integer> sizes) {
        if (PatchProxy.isSupport(new Object[]{names, sizes}, this, changeQuickRedirect, false, "f61a8b4aae621e6b4e3b164f09366050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{names, sizes}, this, changeQuickRedirect, false, "f61a8b4aae621e6b4e3b164f09366050");
            return;
        }
        if (com.sankuai.common.utils.CollectionUtils.isEmpty(names) || com.sankuai.common.utils.CollectionUtils.isEmpty(sizes)) {
            return;
        }

        StringBuilder summaryBuilder = new StringBuilder();
        long total = 0;
        String firstSoName = null;
        for (int i = 0; i < names.size() && i < sizes.size(); i++) {
            final String soPath = names.get(i);
            final int soSize = sizes.get(i);
            // A skipped pair still uses up its index, so the two lists stay aligned.
            if (TextUtils.isEmpty(soPath) || soSize <= 0) {
                continue;
            }

            if (TextUtils.isEmpty(firstSoName)) {
                firstSoName = soPath;
            }

            if (TextUtils.isEmpty(this.soPath)) {
                updateSoPath(soPath);
            }

            summaryBuilder.append("  ")
                    .append(soPath)
                    .append(": ")
                    .append(soSize)
                    .append('\n');

            total += soSize;
        }

        // No listed path contained processFilter, so the first name is kept whole, not cut at
        // /lib/; it stays null when every pair was skipped.
        if (TextUtils.isEmpty(this.soPath)) {
            this.soPath = firstSoName;
        }

        this.soGroupSummary = summaryBuilder.append("  ").append("Total: ").append(total).toString();
    }

    /**
     * Same listing and skipping as formatSoSummary but writes soMallocSummary and never touches
     * soPath; when every pair is skipped the result is just "  Total: 0".
     */
    public void formatSoMallocSummary(ArrayList<String> names, ArrayList<Integer> sizes) {
        if (PatchProxy.isSupport(new Object[]{names, sizes}, this, changeQuickRedirect, false, "12018dbd0983eee2f78fe27d457603ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{names, sizes}, this, changeQuickRedirect, false, "12018dbd0983eee2f78fe27d457603ca");
            return;
        }
        if (com.sankuai.common.utils.CollectionUtils.isEmpty(names) || com.sankuai.common.utils.CollectionUtils.isEmpty(sizes)) {
            return;
        }

        StringBuilder summaryBuilder = new StringBuilder();
        long total = 0;
        for (int i = 0; i < names.size() && i < sizes.size(); i++) {
            final String soName = names.get(i);
            final int soSize = sizes.get(i);
            if (TextUtils.isEmpty(soName) || soSize <= 0) {
                continue;
            }

            summaryBuilder.append("  ")
                    .append(soName)
                    .append(": ")
                    .append(soSize)
                    .append('\n');

            total += soSize;
        }

        this.soMallocSummary = summaryBuilder.append("  ").append("Total: ").append(total).toString();
    }

    /**
     * Rebuilds soGroupSummary in the map's iteration order, dividing by 1024 with truncation: each
     * line divides its own value, so 1536 prints as 1, while Total divides the summed values, so
     * two entries of 1536 give 3 rather than 2.
     */
    public void setSoSizes(Map<String, Long> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "d320c0da744884733d5ed207a1e1fb67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "d320c0da744884733d5ed207a1e1fb67");
            return;
        }
        this.soSizes = map;
        // A null or empty map is still stored but leaves the previous soGroupSummary and soPath in
        // place.
        if (this.soSizes != null && this.soSizes.size() > 0) {
            String firstSoName = null;
            long total = 0;
            StringBuilder summaryBuilder = new StringBuilder();
            for (Map.Entry<String, Long> item : map.entrySet()) {
                if (TextUtils.isEmpty(item.getKey()) || item.getValue() <= 0) {
                    continue;
                }

                if (TextUtils.isEmpty(firstSoName)) {
                    firstSoName = item.getKey();
                }

                if (TextUtils.isEmpty(this.soPath)) {
                    updateSoPath(item.getKey());
                }

                summaryBuilder.append("  ")
                        .append(item.getKey())
                        .append(": ")
                        .append(item.getValue() / 1024)
                        .append('\n');

                total += item.getValue();
            }

            if (TextUtils.isEmpty(this.soPath)) {
                this.soPath = firstSoName;
            }

            this.soGroupSummary = summaryBuilder.append("  ")
                    .append("Total: ")
                    .append(total / 1024)
                    .toString();
        }
    }

    /**
     * Does nothing when processFilter is empty or the path does not contain it. Otherwise it keeps
     * the path from "/lib/" onward, or the whole path when it has no "/lib/", so
     * "/data/app/x/lib/arm/liba.so" becomes "/lib/arm/liba.so".
     */
    private void updateSoPath(String soPath) {
        if (PatchProxy.isSupport(new Object[]{soPath}, this, changeQuickRedirect, false, "711f7bd5a0a01e5f471b3fc481e3cbec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soPath}, this, changeQuickRedirect, false, "711f7bd5a0a01e5f471b3fc481e3cbec");
            return;
        }
        if (!TextUtils.isEmpty(NativeMemoryReport.this.processFilter)) {
            if (soPath.contains(NativeMemoryReport.this.processFilter)) {
                int libIndex = soPath.indexOf("/lib/");
                NativeMemoryReport.this.soPath = libIndex >= 0 ? soPath.substring(libIndex) : soPath;
            }
        }
    }

    public void setMemoryMap(String memoryMap) {
        this.memoryMap = memoryMap;
    }

    public void setInitialMemoryMap(String initialMemoryMap) {
        this.initialMemoryMap = initialMemoryMap;
    }

    public void setVmSize(int vmSize) {
        this.vmSize = vmSize;
    }

    /**
     * Sections follow a fixed order: group summary always, SO malloc summary when set, VmSize when
     * positive, the current memory map always, and the initial map last when set; each section but
     * the last ends with a blank line.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcde2e44884dffe764822e0ab2a64ae0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcde2e44884dffe764822e0ab2a64ae0");
        }
        if (!TextUtils.isEmpty(rawReport)) {
            return rawReport;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("Malloc Group By So(kB):\n")
                .append(soGroupSummary)
                .append("\n\n");

        if (!TextUtils.isEmpty(soMallocSummary)) {
            sb.append("SO Malloc内存分布（忽略Free，单位：kB）\n")
                    .append(soMallocSummary)
                    .append("\n\n");
        }

        if (vmSize > 0) {
            sb.append("VmSize:\n")
                    .append("  ").append(vmSize)
                    .append(" kB\n\n");
        }

        sb.append("Memory Map:\n")
                .append(memoryMap)
                .append("\n\n");

        if (!TextUtils.isEmpty(initialMemoryMap)) {
            sb.append("初始Memory Map:\n")
                    .append(initialMemoryMap);
        }

        return sb.toString();
    }

    /**
     * Name and size pair; the size is a boxed Long, so it can hold null.
     */
    static class MemoryEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public Long size;

        public MemoryEntry(String n, Long s) {
            this.name = n;
            this.size = s;
        }
    }
}
