/*
 * Extends the base widget so that each overridden setter first runs the superclass version, then
 * reports a TitleBarItem to a callback. Each overload family tags its items with a fixed kind: d
 * gives "rr", c gives "rl", a gives "ll" and b gives "lr". Text overloads pass the flag through,
 * so true inserts and false appends. Bitmap overloads always append, with empty text and subText.
 * Resource-id overloads drop the id and send an empty subText.
 */
package com.meituan.qcs.flutter.knbwebview.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.meituan.qcs.flutter.knbwebview.inter.TitleBarCallback;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.SoftReference;

public class TitleBarWidget extends com.dianping.titans.widget.b {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held softly, so the widget does not keep the callback strongly reachable; once the reference
     * is cleared, notifications are silently dropped.
     */
    private SoftReference<TitleBarCallback> callbackRef;

    public TitleBarWidget(Context context, TitleBarCallback callback) {
        super(context);
        callbackRef = new SoftReference<>(callback);
    }

    @Override
    public void d(String text, String subText, boolean flag, View.OnClickListener clickListener) {
        super.d(text, subText, flag, clickListener);
        // The superclass runs first, so the base widget is updated even when no callback is alive.
        notifyCallback("rr", text, subText, clickListener, flag);
    }

    /**
     * For example, d("Share", "x", true, l) calls insertItem with TitleBarItem("Share", "x", l,
     * "rr"), and flag false would call addItem instead.
     */
    private void notifyCallback(String kind, String text, String subText, View.OnClickListener clickListener, boolean flag) {
        // Reads the reference once into a local, so the null check and the call use the same
        // object.
        TitleBarCallback callback = callbackRef.get();
        if (callback != null) {
            if (!flag) {
                callback.addItem(new TitleBarItem(text, subText, clickListener, kind));
            } else {
                callback.insertItem(new TitleBarItem(text, subText, clickListener, kind));
            }
        }
    }

    /**
     * Helper for the bitmap overloads, which always append.
     */
    private void addItem(String kind, String text, String subText, View.OnClickListener clickListener) {
        notifyCallback(kind, text, subText, clickListener, false);
    }

    @Override
    public void d(Bitmap image, View.OnClickListener clickListener) {
        super.d(image, clickListener);
        //the bitmap is not passed on to the callback
        addItem("rr", "", "", clickListener);
    }

    @Override
    public void d(String text, int resId, boolean flag, View.OnClickListener clickListener) {
        super.d(text, resId, flag, clickListener);
        // The resource id goes only to the superclass; the item carries text and an empty subText.
        notifyCallback("rr", text, "", clickListener, flag);
    }

    @Override
    public void c(String text, String subText, boolean flag, View.OnClickListener clickListener) {
        super.c(text, subText, flag, clickListener);
        // The c overloads tag their items "rl".
        notifyCallback("rl", text, subText, clickListener, flag);
    }

    @Override
    public void c(Bitmap image, View.OnClickListener clickListener) {
        super.c(image, clickListener);
        addItem("rl", "", "", clickListener);
    }

    @Override
    public void c(String text, int resId, boolean flag, View.OnClickListener clickListener) {
        super.c(text, resId, flag, clickListener);
        notifyCallback("rl", text, "", clickListener, flag);
    }

    @Override
    public void a(String text, String subText, boolean flag, View.OnClickListener clickListener) {
        super.a(text, subText, flag, clickListener);
        // The a overloads tag their items "ll".
        notifyCallback("ll", text, subText, clickListener, flag);
    }

    @Override
    public void a(Bitmap image, View.OnClickListener clickListener) {
        super.a(image, clickListener);
        addItem("ll", "", "", clickListener);
    }

    @Override
    public void a(String text, int resId, boolean flag, View.OnClickListener clickListener) {
        super.a(text, resId, flag, clickListener);
        notifyCallback("ll", text, "", clickListener, flag);
    }

    @Override
    public void b(String text, String subText, boolean flag, View.OnClickListener clickListener) {
        super.b(text, subText, flag, clickListener);
        // The b overloads tag their items "lr".
        notifyCallback("lr", text, subText, clickListener, flag);
    }

    @Override
    public void b(Bitmap image, View.OnClickListener clickListener) {
        super.b(image, clickListener);
        // The image goes only to the superclass; the item carries just the click listener.
        addItem("lr", "", "", clickListener);
    }

    @Override
    public void b(String text, int resId, boolean flag, View.OnClickListener clickListener) {
        super.b(text, resId, flag, clickListener);
        notifyCallback("lr", text, "", clickListener, flag);
    }
}
