/*
 * A private constructor blocks outside instantiation, and the class has no other members.
 */
package com.sankuai.meituan.ipredownload;

public final class IpPreDownloadUtils {
    private IpPreDownloadUtils() {
    }
}
