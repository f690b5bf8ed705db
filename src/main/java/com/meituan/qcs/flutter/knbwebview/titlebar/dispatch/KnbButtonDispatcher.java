/*
 * Keeps a list of title bar items and, given a type string, calls performClick on the first
 * registered item whose kind matches it. Callers register items with addButton, drop them with
 * removeButton or clear, and send clicks through dispatchButtonClick, which finds the item via
 * findButton. The list is the only state the methods share, and nothing here synchronizes access
 * to it. Each method first asks PatchProxy whether the call is redirected and, if so, returns
 * through accessDispatch without running its own body.
 */
package com.meituan.qcs.flutter.knbwebview.titlebar.dispatch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.flutter.knbwebview.titlebar.TitleBarItem;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 按按钮类型分发标题栏按钮的点击事件
 */

public class KnbButtonDispatcher {

    /**
     * Shared by all instances and passed into every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FlutterWebView-KnbDispatcher";

    /**
     * Registration order matters: findButton scans from the front, so the earliest added item of a
     * given kind wins.
     */
    private List<TitleBarItem> buttons;


    public KnbButtonDispatcher() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58caebc10bd0c8341cd9fe31fdbb7c24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58caebc10bd0c8341cd9fe31fdbb7c24");
            return;
        }

        // The capacity of 4 is only a sizing hint; the list grows past it.
        this.buttons = new ArrayList(4);
    }


    public void addButton(@NonNull TitleBarItem titleBarItem) {

        if (PatchProxy.isSupport(new Object[]{titleBarItem}, this, changeQuickRedirect, false, "11b7c99fbb692f1b9e4d072e7f8c115c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{titleBarItem}, this, changeQuickRedirect, false, "11b7c99fbb692f1b9e4d072e7f8c115c");
            return;
        }

        Logger.trace(TAG, "addKnbButton");
        // Re-adding an item that contains already reports does nothing, so the list keeps no
        // duplicates under the item's equality, and the second trace line marks only real
        // insertions.
        if (this.buttons.contains(titleBarItem)) {
            return;
        }
        Logger.trace(TAG, "real addKnbButton");


        this.buttons.add(titleBarItem);
    }


    public void removeButton(@NonNull TitleBarItem button) {

        if (PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, "c2190099b4388ab6f71df2ff3aca38ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, "c2190099b4388ab6f71df2ff3aca38ba");
            return;
        }

        Logger.trace(TAG, "removeKnbButton");
        // An item that was never registered returns early, so "real removeKnbButton" is logged
        // only when something is actually removed.
        if (!this.buttons.contains(button)) {
            return;
        }
        Logger.trace(TAG, "real removeKnbButton");


        this.buttons.remove(button);
    }


    public void dispatchButtonClick(String buttonType) {

        if (PatchProxy.isSupport(new Object[]{buttonType}, this, changeQuickRedirect, false, "477377d1d9a4d8ffbc731a6f9b7e7a6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buttonType}, this, changeQuickRedirect, false, "477377d1d9a4d8ffbc731a6f9b7e7a6a");
            return;
        }

        TitleBarItem button = this.findButton(buttonType);
        Logger.trace(TAG, "dispatchButtonClick buttonType:" + buttonType);

        // An unknown type finds no item, and the click is dropped with only the first trace line
        // logged.
        if (button != null) {
            Logger.trace(TAG, "dispatchButtonClick onclick buttonType:" + buttonType);
            button.performClick();
        }

    }

    private TitleBarItem findButton(String buttonType) {

        if (PatchProxy.isSupport(new Object[]{buttonType}, this, changeQuickRedirect, false, "8b8a0d0611345a6255823858674a65fd", 4611686018427387904L)) {
            return (TitleBarItem) PatchProxy.accessDispatch(new Object[]{buttonType}, this, changeQuickRedirect, false, "8b8a0d0611345a6255823858674a65fd");
        }

        for (TitleBarItem item : this.buttons) {
            // TextUtils.equals treats two nulls as equal, so a null buttonType matches an item
            // whose kind is null.
            if (TextUtils.equals(item.kind, buttonType)) {
                return item;
            }
        }

        return null;
    }


    public void clear() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fb50ce689bef50d1336778c9b97c2df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fb50ce689bef50d1336778c9b97c2df");
            return;
        }

        // Only unregisters the items; the items themselves are left untouched.
        this.buttons.clear();
    }
}
