/*
 * A TextView whose typeface is chosen once, in the constructor, from the integer attribute
 * mt_text_face, with the font objects taken from MtTextFontHelper's cache. The two shorter
 * constructors chain into the three-argument one with null attributes and a default style of 0, so
 * every way of creating the view passes through the same switch.
 */
package com.meituan.sankuai.navisdk_ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.navisdk_ui.R;

/**
 * {desc:按mt_text_face属性设置字体的TextView}
 */
public class MtTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int textFace;

    public MtTextView(Context context) {
        this(context, null);
    }
    public MtTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MtTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtTextView);
        // An absent attribute reads as 0, which picks the regular face.
        textFace = typedArray.getInt(R.styleable.MtTextView_mt_text_face,0);
        switch (textFace){
            case 0: {
                setTypeface(MtTextFontHelper.
                        getMtRegularTypeface(context));
                break;
            }
            case 1: {
                setTypeface(MtTextFontHelper.
                        getMtMediumTypeface(context));
                break;
            }
            case 2: {
                setTypeface(MtTextFontHelper.
                        getMtBoldTypeface(context));
                break;
            }
            case 3: {
                setTypeface(MtTextFontHelper.
                        getMtSemiBoldTypeface(context));
                break;
            }
            // Any value other than 0 to 3 first sets the regular face and then throws, so
            // construction fails for that view.
            default: {
                setTypeface(MtTextFontHelper.
                        getMtRegularTypeface(context));
                throw new IllegalStateException("Unexpected value: " + textFace);
            }
        }
        // Reached only after one of the four valid cases.
        typedArray.recycle();
    }
}
