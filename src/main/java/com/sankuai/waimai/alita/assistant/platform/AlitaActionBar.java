/*
 * Custom top bar that inflates a shared layout into this RelativeLayout, with a title, a left
 * action, a right action and a separator. Each constructor calls initViews. initViews looks up the
 * child views and installs default click handlers that pass left and right taps on to an
 * ActionBarListener read at tap time, so the listener can be set at any point. The setters change
 * text, icons, colors and background and return the affected TextView for further styling. A
 * non-null OnClickListener passed to them replaces the default handler for that side.
 */
package com.sankuai.waimai.alita.assistant.platform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;

/**
 * 公共顶部actionBar，有左侧功能键和右侧功能键
 * Alita's general top action bar
 */

public class AlitaActionBar extends RelativeLayout {
    /**
     * When set and reporting support for a call, each guarded method below runs the redirect's
     * code instead of its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Root of the inflated bar; the background and alpha setters act on it rather than on this
     * layout.
     */
    private View actionBar;

    private TextView title;

    /**
     * Only setLeftIcon with a resource id shows or hides it.
     */
    private View separator;

    private TextView leftAction;

    private TextView rightAction;

    /**
     * May stay null; the default tap handlers check it before passing a tap on.
     */
    private AlitaActionBar.ActionBarListener clickListener;

    /**
     * Static accessor that the anonymous click handlers use to read the current listener on each
     * tap.
     */
    public static ActionBarListener getClickListener(AlitaActionBar actionBar) {
        return actionBar.clickListener;
    }

    /**
     * super runs before the redirect check, so the view itself is always created. A supporting
     * redirect skips initViews and leaves the child fields null.
     */
    public AlitaActionBar(Context context) {
        super(context);
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1ae4a7e153f2c24a003327b0f3e5295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a1ae4a7e153f2c24a003327b0f3e5295");
            return;
        }
        initViews(context);
    }

    /**
     * Used when the bar is inflated from XML, with the same order: super, then the redirect check,
     * then initViews.
     */
    public AlitaActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = new Object[]{context, attrs};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2dbe8564078cdda3c508e7c59a6f0860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2dbe8564078cdda3c508e7c59a6f0860");
            return;
        }
        initViews(context);
    }

    public AlitaActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = new Object[]{context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3db5bb43efbe118650b05140995bb455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3db5bb43efbe118650b05140995bb455");
            return;
        }
        initViews(context);
    }

    /**
     * Every setter uses a child field assigned here, so this must have run first. The layout is
     * expected to hold the bar, left action, separator, title and right action ids. A missing left
     * or right action makes the setOnClickListener calls below throw.
     */
    private void initViews(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b78d861dc7448a614144567316520688", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b78d861dc7448a614144567316520688");
            return;
        }

        // Inflating with this as the root attaches the layout's views directly under this bar.
        LayoutInflater.from(context).inflate(R.layout.wm_page_alita_common_actionbar, this);
        actionBar = findViewById(R.id.wm_action_bar);
        // Only the left and right actions get default handlers; the title and separator take no
        // taps.
        leftAction = (TextView) findViewById(R.id.left_action_view);
        leftAction.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] args = new Object[]{view};
                ChangeQuickRedirect redirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "98bcda9810c7c7f3b9b5b67247679f8d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "98bcda9810c7c7f3b9b5b67247679f8d");
                    return;
                }
                // Read at tap time, so a listener set after construction is still used; with none
                // set, the tap is ignored.
                if (getClickListener(AlitaActionBar.this) != null) {
                    getClickListener(AlitaActionBar.this).onLeftClick();
                }
            }
        });
        separator = findViewById(R.id.seperator);
        title = (TextView) findViewById(R.id.title);
        rightAction = (TextView) findViewById(R.id.right_action_view);
        rightAction.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] args = new Object[]{view};
                ChangeQuickRedirect redirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "979bed33ff8a17280f62bf424626c3a9", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "979bed33ff8a17280f62bf424626c3a9");
                    return;
                }
                // Same handling as the left side, but it calls onRightClick.
                if (getClickListener(AlitaActionBar.this) != null) {
                    getClickListener(AlitaActionBar.this).onRightClick();
                }
            }
        });
    }

    /**
     * Replacing or clearing it affects only the default handlers, not handlers installed by
     * setRightText, setRightIcon or setLeftClickListener.
     */
    public void setClickListener(ActionBarListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置actionBar标题
     * Set actionbar title
     * @param title 文案
     *              * copywriting
     */
    public TextView setTitle(CharSequence title) {
        Object[] args = new Object[]{title};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ad01dd8f881d453051c24b9c224d9807", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "ad01dd8f881d453051c24b9c224d9807");
        }

        // A null title leaves the current text unchanged, and the title view is returned either
        // way.
        if (title != null) {
            this.title.setText(title);
        }
        return this.title;
    }

    public TextView setTitleRes(@StringRes int resId) {
        Object[] args = new Object[]{new Integer(resId)};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a0a786089942f40aceb9aff34e75259c", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "a0a786089942f40aceb9aff34e75259c");
        }

        // Looks the string up through the view's resources, with no guard like the null check in
        // setTitle.
        this.title.setText(resId);
        return this.title;
    }

    /**
     * 设置右侧actionBar内容
     * Set the right actionbar content
     */
    public TextView setRightText(@StringRes int rightText, int color, View.OnClickListener listener) {
        Object[] args = new Object[]{new Integer(rightText), new Integer(color), listener};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "971135389f8058879d87ef6708991eda", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "971135389f8058879d87ef6708991eda");
        }

        // Resolves the string resource to text with the bar's context and delegates, so both
        // overloads follow the same color and listener rules.
        return setRightText(this.getContext().getResources().getText(rightText), color, listener);
    }

    public TextView setRightText(CharSequence rightText, int color, View.OnClickListener listener) {
        Object[] args = new Object[]{rightText, new Integer(color), listener};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4c99d5fe482a3b28a66f64bda6524cac", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "4c99d5fe482a3b28a66f64bda6524cac");
        }

        rightAction.setText(rightText);
        // color is a color resource id, not an ARGB value: it is resolved through
        // getResources().getColor, and 0 keeps the current text color.
        if (color != 0) {
            rightAction.setTextColor(this.getResources().getColor(color));
        }
        // A non-null listener replaces the default handler, so onRightClick is no longer called;
        // null keeps whichever handler is installed.
        if (listener != null) {
            rightAction.setOnClickListener(listener);
        }
        return rightAction;
    }

    public TextView setRightIcon(@DrawableRes int rightIcon, View.OnClickListener listener) {
        Object[] args = new Object[]{new Integer(rightIcon), listener};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "660e9fa60eefe1dee7d9c963953e814f", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "660e9fa60eefe1dee7d9c963953e814f");
        }

        Drawable drawable;

        // Resource id 0 becomes a null drawable, which clears any right icon.
        if (rightIcon == 0) {
            drawable = null;
        } else {
            drawable = ContextCompat.getDrawable(getContext(), rightIcon);
        }
        return setRightIcon(drawable, listener);
    }

    /**
     * 设置左侧图标
     * Left icon
     *
     * @param leftIcon  图标
     *                  icon
     * @param isNeedSep 右侧分割线
     *                  Right divider
     */
    public TextView setLeftIcon(@DrawableRes int leftIcon, boolean isNeedSep) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect argument array.
        Object[] args = new Object[]{new Integer(leftIcon), new Byte(isNeedSep ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e596a421bcee08d9f72a59204e4c2c0b", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "e596a421bcee08d9f72a59204e4c2c0b");
        }

        // True shows the separator and false hides it.
        separator.setVisibility(isNeedSep ? VISIBLE : GONE);
        Drawable drawable;
        // Zero maps to null and clears the left icon, as in setRightIcon; the separator is still
        // updated in that case.
        if (leftIcon == 0) {
            drawable = null;
        } else {
            drawable = ContextCompat.getDrawable(getContext(), leftIcon);
        }
        return setLeftIcon(drawable);
    }

    public TextView setLeftIcon(Drawable leftIcon) {
        Object[] args = new Object[]{leftIcon};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "94ffa81c443f2c450bbec838cd6d1116", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "94ffa81c443f2c450bbec838cd6d1116");
        }

        // Places the drawable in the left compound slot at its intrinsic size, and null removes
        // it. The separator is not touched here.
        leftAction.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        return leftAction;
    }

    public TextView setRightIcon(Drawable rightIcon, View.OnClickListener listener) {
        Object[] args = new Object[]{rightIcon, listener};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ab53835b0203019d6ab7c51b568fcb4c", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "ab53835b0203019d6ab7c51b568fcb4c");
        }

        // The icon sits to the left of any text already set, so text and icon can show together.
        rightAction.setCompoundDrawablesWithIntrinsicBounds(rightIcon, null, null, null);
        if (listener != null) {
            rightAction.setOnClickListener(listener);
        }
        return rightAction;
    }

    public TextView setLeftClickListener(View.OnClickListener listener) {
        Object[] args = new Object[]{listener};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "584cd8388e707286584b4135b10ee403", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, redirect, false, "584cd8388e707286584b4135b10ee403");
        }
        // Null keeps the current handler, so this method cannot bring back the default onLeftClick
        // handling.
        if (listener != null) {
            leftAction.setOnClickListener(listener);
        }
        return leftAction;
    }

    /**
     * actionbar 背景色
     * Actionbar background color
     *
     * @param colorRes color
     */
    public void setActionbarBackgroundColor(@ColorInt int colorRes) {
        Object[] args = new Object[]{new Integer(colorRes)};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "74125867508455297663bbb67e8e18af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "74125867508455297663bbb67e8e18af");
            return;
        }

        // Takes a packed color value directly, unlike setRightText, which expects a color resource
        // id.
        actionBar.setBackgroundColor(colorRes);
    }

    /**
     * actionbar 背景源
     * actionbar background source
     *
     * @param resourceId 背景资源
     *                   background resource
     */
    public void setActionbarBackgroundResource(@DrawableRes int resourceId) {
        Object[] args = new Object[]{new Integer(resourceId)};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf3ec2b0ceda1f3dfdc797abfcacba43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bf3ec2b0ceda1f3dfdc797abfcacba43");
            return;
        }

        // Replaces the background of the inner bar view, not the background of this layout.
        actionBar.setBackgroundResource(resourceId);
    }

    /**
     * actionbar 背景透明度
     * Actionbar background transparency
     *
     * @param alpha 范围 0.0-1.0
     *              Range 0.0-1.0
     */
    public void setActionbarBackgroundAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        Object[] args = new Object[]{new Float(alpha)};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "19dfb022bf95135d9c8e21e21b9eba3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "19dfb022bf95135d9c8e21e21b9eba3d");
            return;
        }

        // View alpha applies to everything the inner bar view draws, not just its background
        // drawable; 0.5 draws it half transparent.
        actionBar.setAlpha(alpha);
    }

    public void setActionbarBackground(Drawable drawable) {
        Object[] args = new Object[]{drawable};
        ChangeQuickRedirect redirect = AlitaActionBar.patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "605ec750ee9a879b579a31e9d495a4c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "605ec750ee9a879b579a31e9d495a4c3");
            return;
        }

        // Replaces the drawable outright, and null removes the background.
        actionBar.setBackground(drawable);
    }

    /**
     * Receives taps from the default handlers only while no replacement OnClickListener has been
     * installed on that side.
     */
    public interface ActionBarListener {
        void onRightClick();

        void onLeftClick();
    }
}
