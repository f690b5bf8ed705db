package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * View helpers of the verification screens: resources of the app's context, unit conversion and
 * input checks.
 */
public class ViewUtils {
    public static ChangeQuickRedirect patchRedirect;

    private static Context context() {
        return AppContext.getContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static android.graphics.drawable.Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /** A dimension resource in px. */
    public static float getDimension(int dimenRes) {
        return context().getResources().getDimension(dimenRes);
    }

    /** dp to px by the screen's density. */
    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context().getResources().getDisplayMetrics());
    }

    /** sp to px by the screen's scaled density. */
    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context().getResources().getDisplayMetrics());
    }

    /** True when the layout gives the view no background of its own. */
    public static boolean needsDefaultBackground(Context context, AttributeSet attrs) {
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(CharSequence text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A short toast of the string, on a page that is still there. */
    public static void showToast(Activity activity, int stringRes) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, stringRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    /** A short toast of the text, on a page that is still there. */
    public static void showToastMessage(Activity activity, String message) {
        if (activity != null && !activity.isFinishing() && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The error a page shows when it has no answer of the server's to show. */
    public static Error defaultError() {
        return new Error(-1, getString(R.string.yoda_error_net));
    }

    /**
     * Whether the number can be a mobile number of the calling code: for 86 (China) 11 digits
     * starting with 1, for any other code digits only.
     */
    public static boolean isPhoneValid(String interCode, String phone) {
        if (!isNumeric(phone)) {
            return false;
        }
        if ("86".equals(interCode)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return true;
    }

    /** A short tip by the view (a wrong or missing entry), as a toast in the view's context. */
    public static void showTip(View view, String message) {
        if (view != null && message != null) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTipRes(View view, int stringRes) {
        showTip(view, getString(stringRes));
    }
}
