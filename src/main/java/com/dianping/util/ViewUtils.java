/*
 * Static Android view helpers: visibility and enabled toggles, dp/sp/px conversion, text and view
 * measurement, color blending, bitmap capture, ancestor offset lookup, and detecting a screen
 * notch with matching window flags. Every method except the four accessors at the end first asks
 * PatchProxy whether changeQuickRedirect supplies a replacement; if so, it returns that result and
 * skips its own body. Screen size is shared through the static screenWidth, screenHeight and
 * sizeCached fields, which the getters fill lazily and the setters can overwrite. The notch
 * helpers are picked by a lowercase substring match on Build.MANUFACTURER, and unmatched devices
 * get false or a {0, 0} size.
 */
package com.dianping.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state: every member is static, so the cached screen size below is shared by all
 * callers in the process.
 */
public class ViewUtils {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call below; what isSupport reports
     * for a method decides whether its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached width in pixels. getScreenWidth uses it only when it is positive, setScreenWidth
     * overwrites it, and getRealScreenSize returns it only once sizeCached is true.
     */
    private static int screenWidth;
    /**
     * Cached height in pixels, with the same rules as screenWidth, applied through
     * getScreenHeight, setScreenHeight and getRealScreenSize.
     */
    private static int screenHeight;
    /**
     * Changed only through setSizeCached. When true, getRealScreenSize returns screenWidth and
     * screenHeight without querying the display, even if they are still 0.
     */
    private static boolean sizeCached;

    public static void show(View view) {
        // Redirect guard: the arguments are boxed into an Object array, with booleans passed as
        // Byte 1 or 0 in later methods. If PatchProxy.isSupport accepts them, the dispatched call
        // replaces this whole method. The same guard heads each method below.
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "69078099b67a0f6a3a50691ddd5845a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "69078099b67a0f6a3a50691ddd5845a8");
            return;
        }
        // A null view is ignored rather than throwing, so callers can pass optional views; the
        // other setters below follow the same rule.
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c28ab2f4c73089bbeb294e3ab1c4c6fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c28ab2f4c73089bbeb294e3ab1c4c6fc");
            return;
        }
        // Delegates with useGone false, so hiding through this method means INVISIBLE, which keeps
        // the layout space, not GONE.
        setVisibleOrInvisible(view, visible, false);
    }

    public static void setVisibleOrInvisible(View view, boolean visible, boolean useGone) {
        if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(visible ? (byte) 1 : (byte) 0), Byte.valueOf(useGone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8d0f28b4221aabb29990ec91a93418fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(visible ? (byte) 1 : (byte) 0), Byte.valueOf(useGone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8d0f28b4221aabb29990ec91a93418fc");
            return;
        }
        // Showing always goes through show, so useGone only matters when visible is false.
        if (visible) {
            show(view);
        } else {
            setGoneOrInvisible(view, useGone);
        }
    }

    public static void setInvisible(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "947a0c736061f03d4d6da896aed7956e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "947a0c736061f03d4d6da896aed7956e");
            return;
        }
        // Same as setGoneOrInvisible(view, false): the view stops drawing but keeps its size in
        // layout.
        setGoneOrInvisible(view, false);
    }

    public static void setGoneOrInvisible(View view, boolean useGone) {
        if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(useGone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "26bd61497e35ae701011fac93d9e0c8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(useGone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "26bd61497e35ae701011fac93d9e0c8c");
            return;
        }
        if (view == null) {
            return;
        }

        // GONE removes the view from layout so its siblings can take its space; INVISIBLE only
        // stops drawing it and keeps its size.
        if (useGone) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(visibility)}, null, changeQuickRedirect, true, "ad8fcf371dac2d39757ae3029987398c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(visibility)}, null, changeQuickRedirect, true, "ad8fcf371dac2d39757ae3029987398c");
            return;
        }
        if (view == null) {
            return;
        }

        // The int is passed through unchecked; the values View expects are VISIBLE, INVISIBLE or
        // GONE.
        view.setVisibility(visibility);
    }

    public static void disableEditing(EditText edit) {
        if (PatchProxy.isSupport(new Object[]{edit}, null, changeQuickRedirect, true, "44a5c1035eb27c7cc3c2d39c503061d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{edit}, null, changeQuickRedirect, true, "44a5c1035eb27c7cc3c2d39c503061d1");
            return;
        }
        if (edit == null) {
            return;
        }
        // Clearing the key listener stops keyboard input into the field; this does not call
        // setEnabled and leaves the current text as it is.
        edit.setKeyListener(null);
    }

    public static void enable(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "0ca32bb4271f075a4533ddbd1ae310b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "0ca32bb4271f075a4533ddbd1ae310b2");
            return;
        }
        if (view == null) {
            return;
        }
        // enable and disable only flip setEnabled; visibility and focus are left alone.
        view.setEnabled(true);
    }

    public static void disable(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "92c37bf29f96a32300d44d705c42dd7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "92c37bf29f96a32300d44d705c42dd7d");
            return;
        }
        if (view == null) {
            return;
        }
        view.setEnabled(false);
    }

    public static boolean isVisible(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "7e8d00dc660433df8d23d3876da309a2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "7e8d00dc660433df8d23d3876da309a2")).booleanValue();
        }
        // Null counts as not visible, and INVISIBLE and GONE both give false. Only the view's own
        // flag is read, so a hidden parent still gives true.
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isPointInView(float x, float y, View view) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), view}, null, changeQuickRedirect, true, "7b1a48ba7dd90dfaaeaeae0260a96e20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), view}, null, changeQuickRedirect, true, "7b1a48ba7dd90dfaaeaeae0260a96e20")).booleanValue();
        }
        // Precondition: view must be non-null, since nothing guards the getLocationOnScreen call.
        int[] position = new int[2];
        // Fills position with the view's top-left corner in screen coordinates, so x and y must be
        // screen coordinates too, such as MotionEvent.getRawX and getRawY.
        view.getLocationOnScreen(position);
        int left = position[0];
        int top = position[1];
        // Bounds are exclusive on all four sides. For a view at left 100 with width 50, x of 100
        // or 150 gives false and x of 101 gives true.
        if (x > left && x < left + view.getWidth()
                && y > top && y < top + view.getHeight()) {
            return true;
        }
        return false;
    }

    public static int dp2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "2b0a3fe4d44825a4842ea1a63d2bbd13", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "2b0a3fe4d44825a4842ea1a63d2bbd13")).intValue();
        }
        // Without a context the value is returned as if density were 1 and truncated, so 10.7
        // becomes 10.
        if (context == null) {
            return (int) dpValue;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Adding 0.5 before the int cast rounds positive results to nearest: 10.3 dp at
            // density 2 gives 20.6 + 0.5 = 21.1, so 21. Negative results truncate toward zero:
            // -20.6 + 0.5 = -20.1 gives -20.
            return (int) (dpValue * dm.density + 0.5f);
        } else {
            // If no metrics are available a density of 3 is assumed, so 10 dp becomes 30 px.
            return (int) (dpValue * 3 + 0.5f);
        }
    }

    public static int px2dp(Context context, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, "e8507ae87feb8765bf2da1b32a472257", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, "e8507ae87feb8765bf2da1b32a472257")).intValue();
        }
        if (context == null) {
            return (int) pxValue;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Inverse of dp2px with the same rounding: 45 px at density 3 gives 15 + 0.5, so 15.
            // The fallback below again assumes density 3.
            return (int) (pxValue / dm.density+ 0.5f);
        } else {
            return (int) (pxValue / 3 + 0.5f);
        }
    }

    public static int measureTextLength(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, null, changeQuickRedirect, true, "79319b1131be9122df70e6f81b347c7a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{textView}, null, changeQuickRedirect, true, "79319b1131be9122df70e6f81b347c7a")).intValue();
        }
        // -1 marks a missing view, so it stays distinct from the 0 width of empty text.
        if (textView == null) {
            return -1;
        }
        // Measures the whole text as one line with the view's current paint (typeface and size),
        // in pixels truncated to int. Padding and wrapping are not counted.
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * @param spValue sp值
     * @return px值
     */
    public static float sp2px(Context context, float spValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, "2ad53ac7b048702b663ddbc4f675f54c", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, "2ad53ac7b048702b663ddbc4f675f54c")).floatValue();
        }
        // Without a context, spValue comes back unscaled.
        if (context == null) {
            return spValue;
        }
        // Unlike dp2px, the result is neither rounded nor cast, so it can be fractional. The sp
        // unit is scaled by the display metrics' font-scaled density, so the user's font size
        // setting is included.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e2ee90edab062df7f69237c7dfd14bba", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e2ee90edab062df7f69237c7dfd14bba")).intValue();
        }
        if (context == null) {
            // A null context yields 0 without touching the cache.
            return 0;
        }
        // Only a positive cached value short-circuits, so a 0 left by a failed lookup is retried
        // on the next call.
        if (screenWidth > 0) {
            return screenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            // getMetrics gives the app-usable display size, unlike the getRealMetrics call in
            // getRealScreenSize, so the two methods can report different sizes.
            display.getMetrics(dm);
            // The width is stored for later calls. If the display is null, the current field value
            // is returned: 0 unless it was set.
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0a3f4259ce7aaf7f20e2c6b7edd2178b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0a3f4259ce7aaf7f20e2c6b7edd2178b")).intValue();
        }
        if (context == null) {
            return 0;
        }
        // Same caching rules as getScreenWidth, applied to the height field.
        if (screenHeight > 0) {
            return screenHeight;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            display.getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static Point getRealScreenSize(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7efe16dad33e4b5319104fc316247388", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7efe16dad33e4b5319104fc316247388");
        }
        // A new Point is returned on each call, so callers can change it without affecting the
        // cached fields.
        Point point = new Point();
        // The cache is used only after setSizeCached(true). This method never stores its own
        // result, so without that flag every call queries the display again.
        if (sizeCached) {
            point.x = screenWidth;
            point.y = screenHeight;
            return point;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // display can be null here. Invoking getRealMetrics on a null receiver then throws, which
        // is caught below and leaves the point at (0, 0).
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // getRealMetrics is found by reflection, so a platform without it raises
            // NoSuchMethodException, which is caught and again gives (0, 0).
            Class<?> clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            point.x = dm.widthPixels;
            // Real metrics include the areas covered by system bars, so these values can exceed
            // getScreenWidth and getScreenHeight.
            point.y = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static void setTextOrHide(TextView view, String text) {
        if (PatchProxy.isSupport(new Object[]{view, text}, null, changeQuickRedirect, true, "6c9e675d7c837c02a0c584e1e8ce4a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, text}, null, changeQuickRedirect, true, "6c9e675d7c837c02a0c584e1e8ce4a10");
            return;
        }
        // TextUtils.isEmpty treats null and a zero-length string alike, so both hide the view; its
        // old text stays in it while it is GONE.
        if (!TextUtils.isEmpty(text)) {
            // Precondition: view must be non-null, since there is no guard.
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static int measureTextWithSize(TextView textView, String text, int size) {
        if (PatchProxy.isSupport(new Object[]{textView, text, new Integer(size)}, null, changeQuickRedirect, true, "f0db16f7c3c5bf05790b3a2dc5f4ca1d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{textView, text, new Integer(size)}, null, changeQuickRedirect, true, "f0db16f7c3c5bf05790b3a2dc5f4ca1d")).intValue();
        }
        // Side effect: the passed TextView keeps the new text and the sp size afterwards, so pass
        // a view whose appearance may change.
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // UNSPECIFIED on both axes lets the view take the size it asks for with no constraint. The
        // returned width therefore includes padding and is not limited by any parent.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredWidth();
    }

    public static int measureTextWidth(TextView textView, String text) {
        if (PatchProxy.isSupport(new Object[]{textView, text}, null, changeQuickRedirect, true, "a505e1841d7ebcac15f310607b934a46", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{textView, text}, null, changeQuickRedirect, true, "a505e1841d7ebcac15f310607b934a46")).intValue();
        }
        // Same as measureTextWithSize but keeps the view's current text size; the new text still
        // stays set on the view.
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredWidth();
    }

    public static int getMeasuredHeight(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "41e75a2a51c32172abf4ebff89a64f66", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "41e75a2a51c32172abf4ebff89a64f66")).intValue();
        }
        if (view == null) {
            return 0;
        }
        // Remeasuring overwrites the measurement from the last layout pass. The result is the
        // height the view asks for with no constraint, not its laid-out height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getMeasuredWidth(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "1291ad4b01476de319fe4cbd63b2201c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "1291ad4b01476de319fe4cbd63b2201c")).intValue();
        }
        if (view == null) {
            return 0;
        }
        // Same unconstrained measurement as getMeasuredHeight, returning the width instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int getHorizontalMargin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f0f21ad72ec9266baae26e738b9fb1fd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f0f21ad72ec9266baae26e738b9fb1fd")).intValue();
        }
        // Precondition: the view's layout params must be MarginLayoutParams. Other types make the
        // cast throw ClassCastException, and null params throw NullPointerException on the next
        // line.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    public static String toHexColorString(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, "e5a6fedb36cf6ee29bc9e49f87cbee69", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, "e5a6fedb36cf6ee29bc9e49f87cbee69");
        }
        // Masking with 0xffffff drops the alpha byte, so 0x80FF8800 becomes "#FF8800". %06X keeps
        // leading zeros, giving "#0000FF" for opaque blue.
        return String.format("#%06X", (color & 0xffffff));
    }

    public static List<View> removeAllChildren(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, "ccda17d4fc8711a2cf115dce7cefad34", 4611686018427387904L)) {
            return (List<View>) PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, "ccda17d4fc8711a2cf115dce7cefad34");
        }
        // A null container and an empty container both return null, not an empty list, so callers
        // must null-check.
        if (container == null) {
            return null;
        }
        // count is read once before any removal, because getChildCount shrinks as children are
        // removed.
        int count = container.getChildCount();
        if (count > 0) {
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < count; i++) {
                // Always index 0: each removal shifts the remaining children down, so the old
                // child 1 is now at 0. The returned list keeps the original order.
                View child = container.getChildAt(0);
                container.removeView(child);
                views.add(child);
            }
            return views;
        } else {
            return null;
        }
    }

    public static Bitmap getViewBitmap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "262d1bb1b73b4804d173ab5bb9b22487", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "262d1bb1b73b4804d173ab5bb9b22487");
        }
        if (view == null) {
            return null;
        }
        // Enabling the cache, measuring unconstrained and laying out at the origin let even a
        // never-attached view build a cache of its natural size.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // This sets the view's bounds to (0, 0) with its measured size, replacing its current
        // bounds until its parent lays it out again.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        // createBitmap copies the cache, so the returned bitmap is kept apart from the cache that
        // is disabled on the next line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static int getTopOffsetTo(View parent, View view) {
        if (PatchProxy.isSupport(new Object[]{parent, view}, null, changeQuickRedirect, true, "a105bb731befa49f610c2cd560946acf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{parent, view}, null, changeQuickRedirect, true, "a105bb731befa49f610c2cd560946acf")).intValue();
        }
        // -1 means not found, both for a null view and for a parent that is not an ancestor.
        if (view == null) {
            return -1;
        }
        int offset = 0;
        // The walk starts at the view's own parent, so passing the view itself as parent never
        // matches and gives -1.
        ViewParent p = view.getParent();
        // The loop ends at the first parent that is not a ViewGroup, or at null, which gives -1.
        while (p instanceof ViewGroup) {
            // Each step adds the current view's top within its parent: a view 10 px down in a
            // group that is 30 px down in parent gives 10 + 30 = 40. Scroll offsets are not
            // subtracted.
            offset += view.getTop();
            // The check comes after the addition, so a direct child returns its own top.
            if (p == parent) {
                return offset;
            }
            view = (View) p;
            p = view.getParent();
        }
        return -1;
    }

    public static void setImageAlphaByFraction(ImageView imageView, float fraction) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Float(fraction)}, null, changeQuickRedirect, true, "be370179b4a09164508d6e75cfa42831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Float(fraction)}, null, changeQuickRedirect, true, "be370179b4a09164508d6e75cfa42831");
            return;
        }
        // Maps fraction linearly onto 0 to 255 and truncates, so 0.5 gives 127. Values outside 0
        // to 1 are passed on unclamped.
        int alpha = (int) (255 * fraction);
        setAlphaValue(imageView, alpha);
    }

    public static void setAlphaValue(ImageView imageView, int alpha) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(alpha)}, null, changeQuickRedirect, true, "776ba754c06a1432b96a25bacebedac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(alpha)}, null, changeQuickRedirect, true, "776ba754c06a1432b96a25bacebedac7");
            return;
        }
        // setImageAlpha exists from API 16 (Jelly Bean); older versions fall back to
        // ImageView.setAlpha(int), which sets the image alpha there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }

    public static int blendColors(int color1, int color2, float ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color1), new Integer(color2), new Float(ratio)}, null, changeQuickRedirect, true, "ec0cb4e6915745a111a1bafa0dc7533e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color1), new Integer(color2), new Float(ratio)}, null, changeQuickRedirect, true, "ec0cb4e6915745a111a1bafa0dc7533e")).intValue();
        }
        // A ratio of 0 returns color1 and a ratio of 1 returns color2; each channel, alpha
        // included, is interpolated separately.
        final float inverseRatio = 1f - ratio;
        float r1, g1, b1, a1, r2, g2, b2, a2;
        a1 = Color.alpha(color1);
        r1 = Color.red(color1);
        g1 = Color.green(color1);
        b1 = Color.blue(color1);
        a2 = Color.alpha(color2);
        r2 = Color.red(color2);
        g2 = Color.green(color2);
        b2 = Color.blue(color2);

        // The cast truncates: blending opaque black and white at 0.5 gives 127.5 per color
        // channel, so 127, and alpha 255. The 0xff mask keeps only the low byte, so results above
        // 255 wrap around.
        int a = (int) (a1 * inverseRatio + a2 * ratio) & 0xff;
        int r = (int) (r1 * inverseRatio + r2 * ratio) & 0xff;
        int g = (int) (g1 * inverseRatio + g2 * ratio) & 0xff;
        int b = (int) (b1 * inverseRatio + b2 * ratio) & 0xff;

        return Color.argb(a, r, g, b);
    }

    /**
     * Same value as the literal that hasNotchForVivo passes to isFeatureSupport.
     */
    private static final int notchFeatureId = 0x00000020;

    public static void applyNotchScreenFlags(Context context, final Window window) {
        if (PatchProxy.isSupport(new Object[]{context, window}, null, changeQuickRedirect, true, "42f729fc5f8e1e149bc8a10df2b52926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, window}, null, changeQuickRedirect, true, "42f729fc5f8e1e149bc8a10df2b52926");
            return;
        }
        // A null window does nothing. hasNotch is evaluated on every call, including its
        // reflective lookups.
        if (window != null) {
            if (ViewUtils.hasNotch(context)) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // With a notch, FLAG_FULLSCREEN is cleared so the status bar area stays reserved
                // for the system instead of app content.
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                // setAttributes pushes the changed flags back to the window so they take effect.
                window.setAttributes(attributes);
                // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window content within the screen
                // decorations.
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // The immersive system UI flags exist from API 19 (KitKat), hence the version
                // check. Only the navigation bar is hidden here, and IMMERSIVE lets a swipe bring
                // it back until the flags are set again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window.getDecorView() != null) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏底部虚拟按键
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            } else {
                // Without a notch the window goes fully fullscreen. The sticky immersive flags
                // below hide both bars, and bars revealed by a swipe hide again on their own.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window.getDecorView() != null) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏底部虚拟按键
                            | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏（隐藏状态栏）
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        }

    }

    public static boolean hasNotch(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a9911cb157bc311929e141c16bdcb2be", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a9911cb157bc311929e141c16bdcb2be")).booleanValue();
        }
        boolean ret = false;
        // Build.MANUFACTURER is compared lowercased and by substring, so any manufacturer string
        // containing one of the four names matches; the first matching branch wins.
        String mManufacturer = Build.MANUFACTURER;
        if (mManufacturer != null) {
            mManufacturer = mManufacturer.toLowerCase();
        }
        if (mManufacturer != null) {
            if (mManufacturer.contains("huawei") || mManufacturer.contains("honor")) {
                ret = hasNotchForHuawei(context);
            } else if (mManufacturer.contains("xiaomi")) {
                ret = hasNotchForXiaomi(context);
            } else if (mManufacturer.contains("oppo")) {
                ret = hasNotchForOppo(context);
            } else if (mManufacturer.contains("vivo")) {
                ret = hasNotchForVivo(context);
            }
        }
        // Any manufacturer outside the four branches reports no notch.
        return ret;
    }

    private static boolean hasNotchForHuawei(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3fedfbd9febb4ba170d26a31a0278e63", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3fedfbd9febb4ba170d26a31a0278e63")).booleanValue();
        }
        // ret stays false on every failure path, because the vendor class or method may be absent.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded through the context's class loader and exists only on matching
            // vendor firmware; elsewhere ClassNotFoundException is logged.
            Class ExtraFtFeature = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = ExtraFtFeature.getMethod("hasNotchInScreen");
            // The reflected method is called as a static method, so invoke ignores the Class
            // object passed as receiver; the Boolean result is unboxed.
            ret = (boolean) get.invoke(ExtraFtFeature);
        } catch (ClassNotFoundException e) {
            DebugLogger.e("HwFullScreen", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLogger.e("HwFullScreen", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            DebugLogger.e("HwFullScreen", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally means the method returns ret on every path, and ret is false
            // unless invoke succeeded.
            return ret;
        }
    }

    private static boolean hasNotchForVivo(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "92a13e1dcea5f053e172512794a7cea6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "92a13e1dcea5f053e172512794a7cea6")).booleanValue();
        }
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loads a vendor class that exists only on matching firmware. Any failure, including
            // ClassNotFoundException, is logged and gives false.
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The reflected method is called with a null-insensitive static receiver, so only the
            // int argument matters.
            ret = (boolean) get.invoke(FtFeature, 0x20);
        } catch (Exception e) {
            DebugLogger.e("hasNotchForVivo", e.toString());
        }
        return ret;
    }

    private static boolean hasNotchForOppo(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ea9f7284f5033fb3c2ded389d6d64141", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ea9f7284f5033fb3c2ded389d6d64141")).booleanValue();
        }
        boolean ret = false;
        try {
            // Asks the package manager for a vendor-defined system feature name; an absent feature
            // simply gives false without an exception.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            DebugLogger.e("hasNotchForOppo", e.toString());
        }
        return ret;
    }

    private static boolean hasNotchForXiaomi(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0bf18921a16176d32cd9f8ebe18e7d84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0bf18921a16176d32cd9f8ebe18e7d84")).booleanValue();
        }
        boolean ret = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Only a
            // value of exactly "1" gives true; a missing property or any exception gives false.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            ret = "1".equals(get.invoke(SystemProperties, "ro.miui.notch"));
        } catch (Exception e) {
            DebugLogger.e("hasNotchForXiaomi", e.toString());
        }
        return ret;
    }


    public static int[] getNotchSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "39f691c053db60efd11c72a88604254c", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "39f691c053db60efd11c72a88604254c");
        }
        // The result is {width, height} in pixels and stays {0, 0} for manufacturers with no
        // branch below.
        int[] ret = new int[]{0, 0};
        String mManufacturer = Build.MANUFACTURER;
        if (mManufacturer != null) {
            mManufacturer = mManufacturer.toLowerCase();
        }
        if (mManufacturer != null) {
            if (mManufacturer.contains("huawei") || mManufacturer.contains("honor")) {
                ret = getHuaweiNotchSize(context);
            } else if (mManufacturer.contains("xiaomi")) {
                // This branch uses the platform-resource lookup rather than a vendor API.
                ret = getHuaweiNotchSizeFromResources(context);
            } else if (mManufacturer.contains("oppo")) {
                // This branch returns a fixed size that does not depend on the device.
                ret = getOppoNotchSize(context);
            } else if (mManufacturer.contains("vivo")) {
                ret = getVivoNotchSize(context);
            }
        }
        return ret;
    }

    public static int[] getHuaweiNotchSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4bc58bc8834236d1d10d74d4201f4e0b", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4bc58bc8834236d1d10d74d4201f4e0b");
        }
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class ExtraNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = ExtraNotchSizeUtil.getMethod("getNotchSize");
            // On success, the vendor result replaces the default array as-is, whatever its length,
            // and even when it is null.
            ret = (int[]) get.invoke(ExtraNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            DebugLogger.e("HwNotchSize", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLogger.e("HwNotchSize", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            DebugLogger.e("HwNotchSize", "getNotchSize Exception");
        } finally {
            // Returning from finally makes every failure path return the {0, 0} default.
            return ret;
        }
    }

    public static int[] getHuaweiNotchSizeFromResources(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9ba6eeae4179c3fe016dad74e9d64079", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9ba6eeae4179c3fe016dad74e9d64079");
        }
        int[] ret = new int[]{0, 0};
        try {
            // getIdentifier returns 0 when no such resource exists, so the id > 0 checks leave
            // that dimension at 0.
            int id = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (id > 0) {
                // getDimensionPixelSize converts the resource dimension to whole pixels for the
                // current display.
                ret[0] = context.getResources().getDimensionPixelSize(id);
            }
            id = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (id > 0) {
                ret[1] = context.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            DebugLogger.e("getNotchSizeForHuawei", e.toString());
        }
        return ret;
    }

    public static int[] getOppoNotchSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7b75cc4d4883e5ed24fcbd4182c6bfec", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7b75cc4d4883e5ed24fcbd4182c6bfec");
        }
        int[] ret = new int[]{0, 0};
        // These values ignore context and density: the result is always {324, 80}.
        ret[0] = 324;
        ret[1] = 80;
        return ret;
    }

    /*
        固定尺寸：宽100dp，高27dp
         */
    public static int[] getVivoNotchSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b13a1feac40863e9e11721d7be9ebd92", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b13a1feac40863e9e11721d7be9ebd92");
        }
        int[] ret = new int[]{0, 0};
        // dp2px converts at the context's density, so density 3 gives {300, 81}; a null context
        // gives {100, 27}.
        ret[0] = ViewUtils.dp2px(context, 100);
        ret[1] = ViewUtils.dp2px(context, 27);

        return ret;
    }


    /**
     * 判断点击的位置是否在输入框外
     */
    public static void hideSoftInputIfTouchedOutside(@NonNull MotionEvent ev, @NonNull View view, @NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{ev, view, activity}, null, changeQuickRedirect, true, "460e30ffd9b5223ab4626cb428cda3cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ev, view, activity}, null, changeQuickRedirect, true, "460e30ffd9b5223ab4626cb428cda3cb");
            return;
        }
        try {
            // Only EditText views are handled; for any other view the keyboard is left as it is.
            if (view instanceof EditText) {
                int[] l = {0, 0};
                // Fills l with the field's top-left corner in window coordinates; the event
                // coordinates are compared against these bounds below.
                view.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom;
                bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as inside and
                // the keyboard stays up.
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bottom) {
                    // The field's window token tells the input method which window's keyboard to
                    // hide.
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputmanger != null) {
                        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                        inputmanger.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller's touch handling continues.
            e.printStackTrace();
        }

    }


    public static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5a410ec3670938919f835f7acd416674", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5a410ec3670938919f835f7acd416674")).intValue();
        }
        int result = 0;
        // Reads the system resources rather than the context's, so the value follows the system
        // default configuration; 0 means the dimension was not found.
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;


    }

    public static void setScreenWidth(int screenWidth) {
        // Overwrites the cache that getScreenWidth reads when it is positive and that
        // getRealScreenSize reads when sizeCached is true; the value is not validated.
        ViewUtils.screenWidth = screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        // Overwrites the height cache under the same rules as setScreenWidth.
        ViewUtils.screenHeight = screenHeight;
    }

    public static void setSizeCached(boolean sizeCached) {
        // Turning this on makes getRealScreenSize return the stored fields, so set width and
        // height first or it may return zeros.
        ViewUtils.sizeCached = sizeCached;
    }

    public static boolean isSizeCached() {
        // Reports only the flag; it does not check that the width and height were ever set.
        return sizeCached;
    }
}
