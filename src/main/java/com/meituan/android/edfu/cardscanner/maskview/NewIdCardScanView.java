/*
 * Overlay frame for ID card scanning that inflates a layout holding a head image, a nation image
 * and a scan bar. It scales all three images from a 750-unit-wide reference to the current screen
 * width and starts the scan bar animation during construction. setType switches which of the two
 * card-side hints is visible, and detaching from the window stops the animation.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewIdCardScanView extends FrameLayout {
    /**
     * Static redirect hook as in BaseMaskView: a matching key sends the call to
     * PatchProxy.accessDispatch and skips the local body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final int TYPE_FRONT = 0;
    /**
     * Any type other than TYPE_FRONT shows the back-side hint, so this value is only the
     * conventional choice for the back.
     */
    public static final int TYPE_BACK = 1;
    /**
     * Starts at 0, the TYPE_FRONT value, but visibility is applied only in setType, so the
     * layout's own visibility holds until that is first called.
     */
    private int type;
    private ImageView headImage;
    private ImageView nationImage;
    private ImageView scanBarImage;


    /**
     * Delegates to the two-argument constructor first, so inflation, sizing and the animation are
     * already done before this constructor's patch check runs.
     */
    public NewIdCardScanView(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2a837bdd8490af42107e517ee1f3276", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2a837bdd8490af42107e517ee1f3276");
        }
    }

    public NewIdCardScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27d01cb5bc35f25c708fdeedbf65f172", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27d01cb5bc35f25c708fdeedbf65f172");
            return;
        }
        // The layout is inflated into this frame before the lookups; the three ids must exist in
        // it, or the later calls on the images throw.
        LayoutInflater.from(context).inflate(R.layout.layout_new_idcard_scan_view, this);
        headImage = (ImageView) findViewById(R.id.img_head);
        nationImage = (ImageView) findViewById(R.id.img_nation);
        scanBarImage = (ImageView) findViewById(R.id.img_scan_bar);
        adjustViewSizes();
        startScanAnimation();
    }

    // 设置类型
    public void setType(int type) {
        // Stores the type and refreshes visibility at once, so calling it again switches the hint
        // immediately.
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68799ca8adda7d73558f0a88d8e4541e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68799ca8adda7d73558f0a88d8e4541e");
            return;
        }

        this.type = type;
        updateTypeView();
    }

    /**
     * 开始scan_bar扫描动画
     */
    private void startScanAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0d4dc7f0ba605fc981fefd9152cd514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0d4dc7f0ba605fc981fefd9152cd514");
            return;
        }
        Animation scanAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scan_animation);
        scanBarImage.startAnimation(scanAnimation);
    }

    /**
     * 清理scan_bar扫描动画
     */
    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfc0184595ebca94cc4d029638b1a0bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfc0184595ebca94cc4d029638b1a0bc");
            return;
        }
        super.onDetachedFromWindow();

        // Only the bar's animation is cleared. It is started only from the constructor, so a view
        // detached and then re-attached keeps a still bar.
        scanBarImage.clearAnimation();
    }

    // 更新提示用户的类型
    private void updateTypeView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50bc7b0a290875c2284bc38f9672efc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50bc7b0a290875c2284bc38f9672efc6");
        } else {
            // Front shows only the head image and any other type shows only the nation image; GONE
            // also removes the hidden image from layout.
            if (type == TYPE_FRONT) {
                headImage.setVisibility(VISIBLE);
                nationImage.setVisibility(GONE);
            } else {
                headImage.setVisibility(GONE);
                nationImage.setVisibility(VISIBLE);
            }
        }
    }

    /*
     适配不同机型
    */
    private void adjustViewSizes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e63342007c0870b00e3e54f4869d86f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e63342007c0870b00e3e54f4869d86f6");
            return;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The scale factor is screen width divided by 750. On a 1080-px screen it is 1.44, making
        // the head 295x345 (205x240 scaled and truncated), the nation image 197x211 and the scan
        // bar 959x138.
        float width_rate = size.x * 1.0f / 750;
        int head_image_width = (int) (205 * width_rate);
        int head_image_height = (int) (240 * width_rate);
        // Layout params are changed in place without requestLayout; because this runs in the
        // constructor, before the first layout pass, the new sizes apply from the start.
        headImage.getLayoutParams().width = head_image_width;
        headImage.getLayoutParams().height = head_image_height;

        int nation_image_width = (int) (137 * width_rate);
        int nation_image_height = (int) (147 * width_rate);
        nationImage.getLayoutParams().width = nation_image_width;
        nationImage.getLayoutParams().height = nation_image_height;
        int scan_bar_width = (int) (666 * width_rate);
        int scan_bar_height = (int) (96 * width_rate);
        scanBarImage.getLayoutParams().width = scan_bar_width;
        scanBarImage.getLayoutParams().height = scan_bar_height;
    }

}
