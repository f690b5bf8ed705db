/*
 * Exposes the version name and the version code of a notification message.
 */
package com.meituan.qcs.commonpush.interfaces;

public interface MessageInfo {

    /**
     * @return 返回通知消息的版本名称
     */
    String getVersionName();

    /**
     * @return 返回通知消息的版本号
     */
    int getVersionCode();
}
