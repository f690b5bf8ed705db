/*
 * Loads four typefaces from the app's assets once into a lazily created singleton, then applies
 * them to TextViews. Callers either pick a face directly or pass one int code to applyStyle, which
 * packs a text size in its low bits and a face choice in bits 16–17. The first getInstance call
 * needs a Context so the constructor can read the assets; the context is held statically only
 * while loading. Each method first asks PatchProxy whether a patch replaces it and, if so,
 * dispatches there and skips its own body.
 */
package com.meituan.qcs.uicomponents.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字体管理类
 */
public class QcsFontManager {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * The low six bits of a style code hold the text size, so sizes run from 0 to 63; a larger
     * size loses its high bits, e.g. 64 & 0x3f gives 0.
     */
    private static final int SIZE_MASK = 0x3f;
    /**
     * Bits 16 and 17 pick the face: 0 is Roboto, 0x10000 Book, 0x20000 Medium and 0x30000 Heavy,
     * which sets both bits and so equals the mask.
     */
    private static final int FONT_STYLE_MASK = 0x30000;
    private static final int DEFAULT_SIZE = 0x10;
    private static final int DEFAULT_STYLE = 0x00;
    private static final int BOOK_STYLE = 0x10000;
    private static final int MEDIUM_STYLE = 0x20000;
    private static final int HEAVY_STYLE = 0x30000;
    /**
     * Plain sizes with no face bits set, so applyStyle pairs them with the Roboto face; e.g.
     * TEXT_SIZE_35 is 0x23, which is 35.
     */
    public static final int TEXT_SIZE_35 = 0x23;
    public static final int TEXT_SIZE_24 = 0x18;
    public static final int TEXT_SIZE_20 = 0x14;
    public static final int TEXT_SIZE_18 = 0x12;
    public static final int TEXT_SIZE_17 = 0x11;
    public static final int TEXT_SIZE_16 = 0x10;
    public static final int TEXT_SIZE_15 = 0x0f;
    public static final int TEXT_SIZE_14 = 0x0e;
    public static final int TEXT_SIZE_13 = 0x0d;
    public static final int TEXT_SIZE_12 = 0x0c;
    /**
     * Combined codes OR a face pattern with a size, e.g. MEDIUM_24 = 0x20000 | 24 = 0x20018, which
     * applyStyle splits back into size 24 and the Medium face.
     */
    public static final int BOOK_11 = BOOK_STYLE | 11;
    public static final int MEDIUM_11 = MEDIUM_STYLE | 11;
    public static final int HEAVY_11 = HEAVY_STYLE | 11;
    public static final int BOOK_36 = BOOK_STYLE | 36;
    public static final int MEDIUM_36 = MEDIUM_STYLE | 36;
    public static final int HEAVY_36 = HEAVY_STYLE | 36;
    public static final int BOOK_27 = BOOK_STYLE | 27;
    public static final int MEDIUM_27 = MEDIUM_STYLE | 27;
    public static final int HEAVY_27 = HEAVY_STYLE | 27;
    public static final int BOOK_24 = BOOK_STYLE | 24;
    public static final int MEDIUM_24 = MEDIUM_STYLE | 24;
    public static final int HEAVY_24 = HEAVY_STYLE | 24;
    public static final int BOOK_20 = BOOK_STYLE | 20;
    public static final int MEDIUM_20 = MEDIUM_STYLE | 20;
    public static final int HEAVY_20 = HEAVY_STYLE | 20;
    public static final int BOOK_18 = BOOK_STYLE | 18;
    public static final int MEDIUM_18 = MEDIUM_STYLE | 18;
    public static final int HEAVY_18 = HEAVY_STYLE | 18;

    /**
     * Set once by getInstance; appContext is non-null only while the constructor is loading fonts.
     */
    private static QcsFontManager instance;
    private static Context appContext;

    /**
     * A face stays null if loading stopped before reaching it, and the apply methods then pass
     * that null to the TextView.
     */
    private Typeface bookTypeface = null;
    private Typeface mediumTypeface = null;
    private Typeface heavyTypeface = null;
    private Typeface robotoTypeface = null;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyle {
    }

    public QcsFontManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "c8325963fc3b2b337167a5c51ce1235d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "c8325963fc3b2b337167a5c51ce1235d");
            return;
        }
        appContext = context.getApplicationContext();
        try {
            // Faces load in this order, and a RuntimeException on one, such as a missing asset,
            // skips the rest and is logged instead of thrown.
            bookTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/AvenirLTPro-Book.ttf");
            mediumTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/AvenirLTPro-Medium.ttf");
            heavyTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/AvenirLTPro-Heavy.ttf");
            robotoTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Medium.ttf");
        } catch (RuntimeException e) {
            Log.e("FontManager", "执行构造，加载ttf字体样式出错", e);
        } finally {
            // Runs on every path, so the static context reference never outlives construction.
            appContext = null;
        }
    }

    public static QcsFontManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "37b734a5a1b54395b039c34bd3eeb822", 4611686018427387904L)) {
            return (QcsFontManager) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "37b734a5a1b54395b039c34bd3eeb822");
        }
        // Double-checked creation means only the first caller's context is used to load fonts;
        // later calls get the same instance and their context is ignored.
        if (instance == null) {
            synchronized (QcsFontManager.class) {
                if (instance == null) {
                    instance = new QcsFontManager(context);
                }
            }
        }
        return instance;
    }

    public void applyRobotoTypeface(@NonNull TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, quickRedirect, false, "c09829a79ac17201b31cb97c415f5821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, quickRedirect, false, "c09829a79ac17201b31cb97c415f5821");
            return;
        }
        // A null view is silently skipped, and every apply method uses this same guard.
        if (textView != null) {
            textView.setTypeface(robotoTypeface);
        }
    }

    public void applyBookTypeface(@NonNull TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, quickRedirect, false, "771bee7c7decbbe2d6152211b19cc511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, quickRedirect, false, "771bee7c7decbbe2d6152211b19cc511");
            return;
        }
        if (textView != null) {
            textView.setTypeface(bookTypeface);
        }
    }

    public void applyMediumTypeface(@NonNull TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, quickRedirect, false, "ec8b2dad35bf8a1e5d55f2bfab4ac51c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, quickRedirect, false, "ec8b2dad35bf8a1e5d55f2bfab4ac51c");
            return;
        }
        if (textView != null) {
            textView.setTypeface(mediumTypeface);
        }
    }


    public void applyHeavyTypeface(@NonNull TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, quickRedirect, false, "145f21e5aa8cc5cf923478fe3a875cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, quickRedirect, false, "145f21e5aa8cc5cf923478fe3a875cd0");
            return;
        }
        if (textView != null) {
            textView.setTypeface(heavyTypeface);
        }
    }

    public void applyStyle(@NonNull TextView textView, int style) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(style)}, this, quickRedirect, false, "f10b3da84e8b6807c962c2e49657a6f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(style)}, this, quickRedirect, false, "f10b3da84e8b6807c962c2e49657a6f5");
            return;
        }
        if (textView == null) {
            return;
        }
        // setTextSize(float) reads its argument as sp, so MEDIUM_24 gives 24sp; a code whose size
        // bits are 0 sets the size to 0.
        int size = style & SIZE_MASK;
        textView.setTextSize(size);
        // Masking can only yield the four values handled below, and bits outside both masks, such
        // as 0x40, are dropped.
        int fontType = style & FONT_STYLE_MASK;
        switch (fontType) {
            case BOOK_STYLE:
                textView.setTypeface(bookTypeface);
                break;
            case MEDIUM_STYLE:
                textView.setTypeface(mediumTypeface);
                break;
            case HEAVY_STYLE:
                textView.setTypeface(heavyTypeface);
                break;
            case DEFAULT_STYLE:
                textView.setTypeface(robotoTypeface);
                break;
            default:
                break;
        }
    }
}
