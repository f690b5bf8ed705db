/*
 * Notified when a string identified by name2 and tag is added or removed.
 */
package com.meituan.qcs.commonpush.interfaces;

public interface StringListener {

    void onStringAdded(String name2, String tag);

    void onStringRemoved(String name2, String tag);
}
