/*
 * Blends two colors channel by channel to get in-between text colors. Color resource ids are
 * resolved through MNStyleManager, so the blend follows the current skin.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

public class ColorUtils {

    public static void textColorGradient(TextView textView, float fraction, int startColorResId, int endColorResId) {
        if(textView != null){
            textView.setTextColor(getGradientColor(fraction,MNStyleManager.getColor(startColorResId),MNStyleManager.getColor(endColorResId)));
        }
    }

    public static int getGradientColor(float fraction, int startValue, int endValue) {
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);

        // Each channel moves linearly and is truncated: at fraction 0.5, a red of 0 going to 255
        // gives (int)(0 + 0.5 * 255) = 127. A fraction of 0 returns the start color and 1 returns
        // the end color.
        int currentA = (int) (startA + fraction * (endA - startA));
        int currentR = (int) (startR + fraction * (endR - startR));
        int currentG = (int) (startG + fraction * (endG - startG));
        int currentB = (int) (startB + fraction * (endB - startB));

        return Color.argb(currentA, currentR, currentG, currentB);
    }

}
