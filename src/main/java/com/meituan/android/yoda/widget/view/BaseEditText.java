/*
 * An AppCompat EditText that takes its theme, background and cursor color from UiConfig, tints its
 * cursor when attached, and reports focus gains through ActionReporter. It also acts as a PageInfo
 * by forwarding every setter and getter to a private PageInfoImpl. The three-argument constructor
 * fills the state that onAttachedToWindow later uses: cursorColor for the tint, and pageInfo for
 * the reports sent from the focus listener. Before running its own body, most methods ask
 * PatchProxy whether a patch handles the call; if so, the call goes to the patch instead.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.model.ActionReporter.PageInfo;
import com.meituan.android.yoda.model.ActionReporter.PageInfoImpl;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.TypedArrayHelper;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class BaseEditText extends AppCompatEditText implements PageInfo {
    /**
     * Static redirect passed to each PatchProxy check in this class; the cursor step checks
     * CursorUtils' redirect instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holder that all PageInfo setters write into and all getters read from; created only in the
     * three-argument constructor.
     */
    private PageInfoImpl pageInfo;
    /**
     * Cursor tint as an ARGB int, with -1 meaning no tint. Because opaque white is 0xFFFFFFFF,
     * which is -1 as an int, a white cursor color is treated as unset and the cursor is left
     * untinted.
     */
    private int cursorColor;
    /**
     * Wrapper that onAttachedToWindow installs; it is compared with the current listener to decide
     * whether to wrap again.
     */
    private View.OnFocusChangeListener reportingListener;

    /**
     * Passes null attributes on. The patch check runs only after the full constructor chain has
     * finished, so it cannot skip any setup.
     */
    public BaseEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d73cdde849a5da20b65f4b986835ed32", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d73cdde849a5da20b65f4b986835ed32", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Passes defStyleAttr 0 on, so only the default style given to TypedArrayHelper supplies
     * cursor defaults.
     */
    public BaseEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * The theme wrapper makes the AppCompat parent resolve styled attributes against UiConfig's
     * theme. The later background and cursor lookups get the unwrapped context.
     */
    public BaseEditText(Context context, AttributeSet attributeSet, int i) {
        super(new ContextThemeWrapper(context, UiConfig.getInstance().getThemeId()), attributeSet, i);
        // If a patch takes over the constructor, the return skips all field setup, so pageInfo
        // stays null and cursorColor stays 0.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "788a580af3ff4ecb1a369aab1271956f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "788a580af3ff4ecb1a369aab1271956f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.pageInfo = new PageInfoImpl();
        this.cursorColor = -1;
        // Setup runs in stages. A patch for any stage returns early and skips every stage after
        // it.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The default background is applied only when ViewUtils says the attributes need one and
        // UiConfig has no custom background. A patch for this stage replaces only the background
        // step and does not return, so cursor setup still runs.
        if (ViewUtils.needsDefaultBackground(context, attributeSet)) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "42097e6bd6ccbb322c0594be42cdf871", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "42097e6bd6ccbb322c0594be42cdf871", new Class[0], Void.TYPE);
            } else if (!UiConfig.getInstance().isCustomBackground()) {
                setBackgroundResource(R.drawable.yoda_edittext_background);
            }
        }
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cursor color order: UiConfig first; if that gives -1, the yodaCursorColor attribute from
        // the layout, defStyleAttr or YodaBase_TextInputView; failing those, yoda_colorPrimary.
        // For example, if UiConfig returns -1 and the layout sets no yodaCursorColor, the cursor
        // gets the primary color.
        this.cursorColor = UiConfig.getInstance().getCursorColor();
        if (this.cursorColor == -1) {
            TypedArrayHelper typedArray = TypedArrayHelper.obtain(context, attributeSet, R.styleable.YodaBase, i, R.style.YodaBase_TextInputView);
            this.cursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor, ViewUtils.getColor(R.color.yoda_colorPrimary));
            // Recycled right after the single read, because the value is already copied into
            // cursorColor.
            typedArray.recycle();
        }
    }

    /**
     * Static and given the view explicitly, so the focus lambda can call it. Only a focus gain (z
     * true) triggers a report; a focus loss does nothing here.
     */
    public static void handleFocusChange(BaseEditText baseEditText, View view, boolean z) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0)}, baseEditText, patchRedirect, false, "ea6604feab718ef4acdda4214ef3129e", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0)}, baseEditText, patchRedirect, false, "ea6604feab718ef4acdda4214ef3129e", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            ActionReporter.from(baseEditText).report();
        }
    }

    /**
     * Each setter stores into pageInfo and returns that holder, not this view, so chained calls go
     * on in the holder.
     */
    @Override
    public final PageInfo setConfirmType(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "21e348737a7ad184deaeedc8f5718891", 4611686018427387904L, new Class[]{Integer.TYPE}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "21e348737a7ad184deaeedc8f5718891", new Class[]{Integer.TYPE}, PageInfo.class);
        }
        this.pageInfo.confirmType = i;
        return this.pageInfo;
    }

    @Override
    public final PageInfo setBid(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "61755a26c9ed01c6726ec4d98104f645", 4611686018427387904L, new Class[]{String.class}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "61755a26c9ed01c6726ec4d98104f645", new Class[]{String.class}, PageInfo.class);
        }
        this.pageInfo.bid = str;
        return this.pageInfo;
    }

    @Override
    public final PageInfo setAction(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0", 4611686018427387904L, new Class[]{String.class}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0", new Class[]{String.class}, PageInfo.class);
        }
        this.pageInfo.action = str;
        return this.pageInfo;
    }

    @Override
    public final PageInfo setPageCid(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "40725eb03b7168a11a2ea4a010811cc5", 4611686018427387904L, new Class[]{String.class}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "40725eb03b7168a11a2ea4a010811cc5", new Class[]{String.class}, PageInfo.class);
        }
        this.pageInfo.pageCid = str;
        return this.pageInfo;
    }

    @Override
    public final PageInfo setPageInfoKey(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba", 4611686018427387904L, new Class[]{String.class}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba", new Class[]{String.class}, PageInfo.class);
        }
        this.pageInfo.pageInfoKey = str;
        return this.pageInfo;
    }

    @Override
    public final PageInfo setRequestCode(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "61103dfb2939d205332f53689b3ce7ce", 4611686018427387904L, new Class[]{String.class}, PageInfo.class)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "61103dfb2939d205332f53689b3ce7ce", new Class[]{String.class}, PageInfo.class);
        }
        this.pageInfo.requestCode = str;
        return this.pageInfo;
    }

    /**
     * Getters read through PageInfoImpl's own accessors, so any value the holder derives, such as
     * page duration, comes from there.
     */
    @Override
    public String getAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f", new Class[0], String.class) : this.pageInfo.getAction();
    }

    @Override
    public String getBid() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3af2863df066a0f850193e817c5b985e", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3af2863df066a0f850193e817c5b985e", new Class[0], String.class) : this.pageInfo.getBid();
    }

    @Override
    public int getConfirmType() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4", new Class[0], Integer.TYPE)).intValue() : this.pageInfo.getConfirmType();
    }

    @Override
    public String getPageCid() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc4cd24883cff655c59807e2412cf2a8", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc4cd24883cff655c59807e2412cf2a8", new Class[0], String.class) : this.pageInfo.getPageCid();
    }

    @Override
    public long getPageDuration() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490", 4611686018427387904L, new Class[0], Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490", new Class[0], Long.TYPE)).longValue() : this.pageInfo.getPageDuration();
    }

    @Override
    public String getPageInfoKey() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4", new Class[0], String.class) : this.pageInfo.getPageInfoKey();
    }

    @Override
    public String getRequestCode() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713", new Class[0], String.class) : this.pageInfo.getRequestCode();
    }

    /**
     * Runs on every attach, so the cursor tint and the focus wrapper are applied again after each
     * detach and re-attach.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1", new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // When cursorColor is still -1, the theme's cursor is left as it is.
        if (this.cursorColor != -1) {
            int color = this.cursorColor;
            // Static-style check with a null target: a patch for CursorUtils' tint routine
            // replaces the reflective code below.
            if (PatchProxy.isSupport(new Object[]{this, new Integer(color)}, null, CursorUtils.patchRedirect, true, "df77fc7d15abe1b03def1a4ac122ac8e", 4611686018427387904L, new Class[]{EditText.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this, new Integer(color)}, null, CursorUtils.patchRedirect, true, "df77fc7d15abe1b03def1a4ac122ac8e", new Class[]{EditText.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Tints the cursor through TextView internals; on any failure the default cursor stays.
                try {
                    // Reads the resource id of the theme's cursor drawable from a private TextView
                    // field.
                    Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                    cursorResField.setAccessible(true);
                    int cursorRes = cursorResField.getInt(this);
                    Field editorField = TextView.class.getDeclaredField("mEditor");
                    editorField.setAccessible(true);
                    Object editor = editorField.get(this);
                    // The editor keeps its cursor drawables in an array field; the code below
                    // replaces that array as a whole.
                    Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorDrawableField.setAccessible(true);
                    // Both slots get the same tinted instance, so every cursor the editor draws
                    // shares the one tint.
                    Drawable[] drawables = new Drawable[2];
                    Drawable cursorDrawable;
                    // Context.getDrawable exists only from API 21; older versions load through
                    // Resources.getDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cursorDrawable = getContext().getDrawable(cursorRes);
                    } else {
                        cursorDrawable = getContext().getResources().getDrawable(cursorRes);
                    }
                    // SRC_IN keeps the drawable's shape and alpha but replaces its color, so the
                    // cursor is drawn in cursorColor whatever color the resource had.
                    cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    for (int index = 0; index < 2; index++) {
                        drawables[index] = cursorDrawable;
                    }
                    cursorDrawableField.set(editor, drawables);
                } catch (Throwable ignored) {
                }
            }
        }
        // A listener set before attach is kept and called after the report. A listener set after
        // this point replaces the report until the next attach, which chains it in the same way.
        final View.OnFocusChangeListener previous = getOnFocusChangeListener();
        // Wraps again only when there is no wrapper yet or something else has replaced it. For
        // example: first attach with listener L installs W1, which reports and then calls L.
        // Re-attaching while W1 is still set skips this step, so the report is not doubled. If M
        // is set afterwards, the next attach installs W2, which reports and then calls M.
        if (this.reportingListener == null || previous != this.reportingListener) {
            // The lambda captures the local previous, not the field, so it always forwards to the
            // listener that was current when it was built.
            this.reportingListener = (view, hasFocus) -> {
                handleFocusChange(this, view, hasFocus);
                if (previous != null) {
                    previous.onFocusChange(view, hasFocus);
                }
            };
            setOnFocusChangeListener(this.reportingListener);
        }
    }
}
