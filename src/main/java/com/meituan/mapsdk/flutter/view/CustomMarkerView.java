/*
 * A FrameLayout that inflates an icon-and-text layout, uses an optional background bitmap for both
 * its look and its size, and places each child at its center shifted by an anchor offset. Callers
 * configure it through the setters; setIcon should come before setAnchor, since the offset is
 * computed from the bitmap size when one is set and otherwise from the measured size at that
 * moment. onMeasure and onLayout then read the bitmap and offsets. Each method first lets
 * PatchProxy forward the call when a patch is registered on the static quickRedirect, skipping the
 * local body.
 */
package com.meituan.mapsdk.flutter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.mapsdk.flutter.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class CustomMarkerView extends FrameLayout {
    public static ChangeQuickRedirect quickRedirect;

    private View root;
    private TextView textView;
    private ImageView iconView;
    /**
     * Background bitmap from setIcon; when set it fixes the view's measured size and is the base
     * for anchor offsets.
     */
    private Bitmap bitmap;
    /**
     * Pixel shift added to each centered child in onLayout, computed by setAnchor; zero until
     * then.
     */
    private double offsetX = 0;
    private double offsetY = 0;
    private Context context;

    public CustomMarkerView(@NonNull Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a087ca53f83aa788fd9eed307dc964b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "0a087ca53f83aa788fd9eed307dc964b");
            return;
        }
        this.context = context;
        // init must run before any setter, because it is what assigns iconView and textView; a
        // patched constructor skips it and leaves them null.
        init();
    }

    public CustomMarkerView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        Object[] objArr = new Object[]{context, set};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "188adf99824a49840e4571f51420cbd6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "188adf99824a49840e4571f51420cbd6");
            return;
        }
        this.context = context;
        init();
    }

    //重写onMeasure方法
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = new Object[]{widthMeasureSpec, heightMeasureSpec};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c46ea0d538bd3e3103ebd22faa578a91",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "c46ea0d538bd3e3103ebd22faa578a91");
            return;
        }
        // Children are measured first so onLayout can use their measured sizes, even when the
        // view's own size comes from the bitmap.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            // With a bitmap the view takes exactly the bitmap's pixel size, ignoring the parent's
            // measure specs.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            // Without one it falls back to View's default sizing: the spec size for AT_MOST and
            // EXACTLY, or the suggested minimum for UNSPECIFIED.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] objArr = new Object[]{
                Byte.valueOf(changed ? (byte) 1 : (byte) 0), l, t, r, b
        };
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78c85cd34512aae5e51b6842a4bd9545",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "78c85cd34512aae5e51b6842a4bd9545");
            return;
        }
        // Children marked GONE are skipped and get no position; INVISIBLE ones are still placed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            //指定子view显示的位置
            int sL = ((r - l) / 2) - child.getMeasuredWidth() / 2 + (int) offsetX;
            // Both coordinates center the child in this view and then add the anchor offset; a
            // 100-wide view, a 60-wide child and offsetX 50 give sL = 50 - 30 + 50 = 70, and
            // integer division drops any odd pixel.
            int sT = ((b - t) / 2) - child.getMeasuredHeight() / 2 + (int) offsetY;
            child.layout(sL, sT, sL + child.getMeasuredWidth(), sT + child.getMeasuredHeight());
        }
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2834175c14c7f2ba609eba6859e4203",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e2834175c14c7f2ba609eba6859e4203");
            return;
        }
        // Inflating with attachToRoot true adds the layout's views as children of this view and
        // returns this view, so root is this and findView searches its own subtree.
        root = LayoutInflater.from(context).inflate(R.layout.custom_marker, this, true);
        iconView = findView(R.id.custom_markerview_image);
        textView = findView(R.id.custom_markerview_text);
    }

    /**
     * 设置背景图
     *
     * @param bitmapDescriptor
     */
    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = new Object[]{bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58a106282ffbcf52c0a0ae3459615773",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "58a106282ffbcf52c0a0ae3459615773");
            return;
        }
        // A null descriptor returns early and keeps any previous bitmap and background.
        if (bitmapDescriptor == null) {
            return;
        }
        bitmap = bitmapDescriptor.getBitmap();
        // The bitmap is stored as well as drawn, so later onMeasure and setAnchor calls use its
        // size.
        setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * 设置左边图片
     *
     * @param bitmapDescriptor
     */
    public void setLeftImageView(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = new Object[]{bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44466f2b25e89770fcf3acd4fdb5d472",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "44466f2b25e89770fcf3acd4fdb5d472");
            return;
        }
        // A null descriptor hides the left image with GONE, so onLayout skips it entirely.
        if (bitmapDescriptor == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(bitmapDescriptor.getBitmap());
        }
    }

    public void setText(String text) {
        Object[] objArr = new Object[]{text};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32ff790a9aea51e125782faf8364a061",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "32ff790a9aea51e125782faf8364a061");
            return;
        }
        textView.setText(text);
    }

    public void setTextColor(int color) {
        Object[] objArr = new Object[]{color};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9711d2dde86a87e4dad8248e1764beb2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "9711d2dde86a87e4dad8248e1764beb2");
            return;
        }
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        Object[] objArr = new Object[]{Float.valueOf(size)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c614b1f7c85081e2ccb51a081e096d8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "9c614b1f7c85081e2ccb51a081e096d8");
            return;
        }
        // The size is taken as raw pixels and truncated to a whole number first, so 12.7 becomes
        // 12.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) size);
    }

    public void setSpacing(float spacing) {
        Object[] objArr = new Object[]{Float.valueOf(spacing)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b4a7254df5bff3e1f170cf97f69fe6d5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "b4a7254df5bff3e1f170cf97f69fe6d5");
            return;
        }
        // Only the icon's right padding changes, truncated to whole pixels; its other paddings are
        // kept.
        iconView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), (int) spacing, iconView.getPaddingBottom());
    }

    public void setAnchor(float anchorX, float anchorY) {
        Object[] objArr = new Object[]{Float.valueOf(anchorX), Float.valueOf(anchorY)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "76537c159617d3eed9559af2f249a187",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "76537c159617d3eed9559af2f249a187");
            return;
        }
        // -1 on either axis means no anchor, the default in MarkerInfo; the call then returns and
        // earlier offsets stay.
        if (Float.compare(anchorX, -1f) == 0 || Float.compare(anchorY, -1f) == 0) {
            return;
        }
        if (bitmap == null) {
            // Without a bitmap the offset scales the current measured size, which is 0 before the
            // first measure pass, giving no offset.
            offsetX = getMeasuredWidth() * anchorX;
            offsetY = getMeasuredHeight() * anchorY;
        } else {
            // With a bitmap the offset is the anchor fraction of its size: a 100x40 bitmap and
            // anchor (0.5, 1) give offsets 50 and 40. The new offsets take effect when onLayout
            // next runs.
            offsetX = bitmap.getWidth() * anchorX;
            offsetY = bitmap.getHeight() * anchorY;
        }

    }

    private <T extends View> T findView(int resId) {
        Object[] objArr = new Object[]{resId};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Looks the id up under root, so it only works after init has set root, and the result is
        // cast unchecked to whatever view type the caller expects.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2df5d6ed1af7925df6370a9e9b319570",
                4611686018427387904L) ? (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "2df5d6ed1af7925df6370a9e9b319570") : root.findViewById(resId);
    }
}
