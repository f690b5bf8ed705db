/*
 * Holds the large images measured for one page and turns them into a leak report.
 * BigImageTrafficMonitor creates one per page key with the page link and calls addBigImgData from
 * worker threads. It then sets the page class name with setPage and hands the object to
 * MemoryLeakMonitor. getLog sorts the entries and lists every one as JSON.
 */
package com.meituan.android.bigimg;

import android.support.annotation.Keep;

import com.meituan.android.memoryleakmonitor.LeakInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class BigImgInfo extends LeakInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write, so additions from several threads need no lock.
     */
    private List<BigImgData> bigImgDataList;
    private String intentData;
    /**
     * Null until setPage is called. getMessage, getLastPage and getLog all use it, and new
     * StringBuilder(page) in getLog throws on null.
     */
    private String page;

    /**
     * Sum of every added entry's allocationCount; the caller shown passes kilobytes, and getLog
     * labels it kB. volatile lets getAllocationByteCountSum read it without taking the lock.
     */
    private volatile long allocationByteCountSum;

    public BigImgInfo(String intentData) {
        if (PatchProxy.isSupport(new Object[]{intentData}, this, changeQuickRedirect, false, "b86bdfe61a0cdb04a5cf8427e362cd57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentData}, this, changeQuickRedirect, false, "b86bdfe61a0cdb04a5cf8427e362cd57");
            return;
        }
        bigImgDataList = new CopyOnWriteArrayList<>();
        this.intentData = intentData;
    }

    public void setPage(String page) {
        this.page = page;
    }


    public List<BigImgData> getBigImgDataList() {
        return bigImgDataList;
    }

    /**
     * Orders entries largest allocationCount first; with non-negative kB values the subtraction
     * cannot overflow. Sorting errors are printed and the order is left as it was.
     */
    public void sort() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ee87a25ec064d583b5eda387e0dd9f6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ee87a25ec064d583b5eda387e0dd9f6d");
            return;
        }
        try {
            Collections.sort(bigImgDataList, new Comparator<BigImgData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(BigImgData o1, BigImgData o2) {
                    return o2.allocationCount - o1.allocationCount;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The list add and the sum update are separate steps, and the lock only makes += atomic. For
     * example, two threads adding 300 and 500 to 0 end at 800.
     */
    public void addBigImgData(BigImgData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "9b25523d6fcf116487333ee509836a20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "9b25523d6fcf116487333ee509836a20");
            return;
        }
        bigImgDataList.add(data);
        synchronized (this) {
            allocationByteCountSum += data.allocationCount;
        }

    }

    public long getAllocationByteCountSum() {
        return allocationByteCountSum;
    }

    @Override
    public String getLastPage() {
        return page;
    }

    @Override
    public String getMessage() {
        return page;
    }

    @Override
    public String getLog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "380649db40c70bfc55e2184247c869af", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "380649db40c70bfc55e2184247c869af");
        }
        // Unlike the bitmap report, every entry is listed, not just the top 20.
        sort();
        StringBuilder sb = new StringBuilder(page)
                .append("\n\n")
                .append("页面链接: ").append("\n")
                .append(intentData).append("\n")
                .append("\n")
                .append("图片分配内存总和(一个像素4字节计算，下同) : ").append(allocationByteCountSum).append("kB")
                .append("\n")
                .append("加载图片列表（单位：kB)：").append("\n")
                .append(GSON.toJson(bigImgDataList));
        return sb.toString();
    }

    @Override
    public String getLeakType() {
        return "img";
    }

    @Keep
    static class BigImgData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int allocationCount;
        public int width;
        public int height;

        public BigImgData(String url, int allocationCount) {
            this.url = url;
            this.allocationCount = allocationCount;
        }

        public BigImgData(String url, int allocationCount, int width, int height) {
            this.url = url;
            this.allocationCount = allocationCount;
            this.width = width;
            this.height = height;
        }

        public BigImgData(int allocationCount, int width, int height) {
            this.allocationCount = allocationCount;
            this.width = width;
            this.height = height;
        }
    }
}
