/*
 * Builds one status row per detection group inside a LinearLayout and plays a staged scan. Each
 * row moves from a dimmed waiting state to a spinning scanning state and then to a normal or
 * abnormal result. render binds a DetectionItemHolder per group, and startDelayedAnimations posts
 * a DelayedScanStarter for each holder on the container, spaced ITEM_DELAY_MS apart. Only the last
 * holder passes completion on to the ScanCallback, and only if setCallback ran before render.
 */
package com.meituan.qcs.r.module.detection.ui.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.model.DetectionCheckItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全检查模块化子类型处理
 */

public class DetectionTypePanel {
    /**
     * Static hook read by the PatchProxy.isSupport guards here; when a guard returns true,
     * PatchProxy.accessDispatch handles the call and the rest of the body does not run.
     */
    public static ChangeQuickRedirect quickRedirect;

    //安全普查项窗口中的item显示延时，每项延迟800ms
    private static final int ITEM_DELAY_MS = 800;

    /**
     * Set only by a render call with a non-null container. startDelayedAnimations posts its
     * starters onto this view.
     */
    @Nullable
    private LinearLayout container;
    /**
     * Copied into each holder while the animations are scheduled, so a later setCallback does not
     * reach rows that are already scheduled.
     */
    @Nullable
    private ScanCallback callback;
    /**
     * Holders in render order. Index i is read together with detectionTypes index i for delays and
     * abnormal counts. render appends to this list and reset empties it.
     */
    @NonNull
    private List<DetectionItemHolder> itemHolders;

    public DetectionTypePanel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7154ebd0b2ef3eacf3f50a767adbe5ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7154ebd0b2ef3eacf3f50a767adbe5ff");
            return;
        }
        itemHolders = new ArrayList<>();
    }

    /**
     * A null container leaves everything unchanged. Otherwise the container's old views are
     * removed, one row per group is inflated, bound and added, and then the staged scan is
     * scheduled.
     */
    public void render(LinearLayout container, @NonNull List<DetectionCheckItem> detectionTypes) {
        if (PatchProxy.isSupport(new Object[]{container, detectionTypes}, this, quickRedirect, false, "f8e34f958ef90710d95387985c5be1db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, detectionTypes}, this, quickRedirect, false, "f8e34f958ef90710d95387985c5be1db");
            return;
        }
        if (container == null) {
            return;
        }
        this.container = container;
        this.container.removeAllViews();
        for (int i = 0; i < detectionTypes.size(); i++) {
            View itemView = View.inflate(container.getContext(), R.layout.detection_item_type, null);
            if (itemView == null) {
                continue;
            }
            DetectionItemHolder holder = new DetectionItemHolder(itemView);
            holder.bindDetection(detectionTypes.get(i));
            itemHolders.add(holder);
            container.addView(itemView);
        }
        startDelayedAnimations(detectionTypes);
    }

    public void setCallback(@NonNull ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns every held row to the waiting look and empties itemHolders. The container's views
     * stay in place.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b1b7868d9be635a311da121448527d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b1b7868d9be635a311da121448527d55");
            return;
        }
        for (DetectionItemHolder holder: itemHolders) {
            holder.reset();
        }
        itemHolders.clear();
    }

    /**
     * Schedules row i to start at (i + 2) * ITEM_DELAY_MS, which gives 1600 ms, 2400 ms and 3200
     * ms for three rows. Each spin also lasts ITEM_DELAY_MS, so a row's result appears as the next
     * row starts spinning. The loop stops at the shorter of itemHolders and detectionTypes.
     */
    private void startDelayedAnimations(List<DetectionCheckItem> detectionTypes) {
        if (PatchProxy.isSupport(new Object[]{detectionTypes}, this, quickRedirect, false, "ba7b3fe37472c24d02fd8876175eed97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detectionTypes}, this, quickRedirect, false, "ba7b3fe37472c24d02fd8876175eed97");
            return;
        }
        if (detectionTypes == null || container == null) {
            return;
        }
        int itemNumber = itemHolders.size();
        for (int i = 0; i < itemNumber && i < detectionTypes.size(); i++) {
            // A null or empty items list counts as 0 abnormal items, which shows the normal
            // result.
            int abnormalCount = (detectionTypes.get(i).items == null || detectionTypes.get(i).items.isEmpty()) ?
                    0 : detectionTypes.get(i).items.size();
            // Only the final holder is flagged as last, so completion is reported after the last
            // spin ends.
            boolean showResult = (i == itemNumber - 1);
            DelayedScanStarter starter = new DelayedScanStarter(itemHolders.get(i), showResult, abnormalCount);
            container.postDelayed(starter, (i + 2) * ITEM_DELAY_MS);
            // Every holder receives the callback, but showResult calls it only on the last one and
            // drops it on the others.
            if (callback != null) {
                itemHolders.get(i).setCallback(callback);
            }
        }
    }

    /**
     * Static nested Runnable posted with the container's postDelayed. It carries a holder, that
     * holder's last flag and its abnormal count, and run starts the holder's spin when the delay
     * has passed.
     */
    private static class DelayedScanStarter implements Runnable {
        public static ChangeQuickRedirect quickRedirect;
        private DetectionItemHolder holder;
        private boolean last;
        private int abnormalCount;

        public DelayedScanStarter(DetectionItemHolder holder, boolean last, int abnormalCount) {
            if (PatchProxy.isSupport(new Object[]{holder, new Byte(last ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "019f02f2e2a850150cc46f507e670e12", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Byte(last ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "019f02f2e2a850150cc46f507e670e12");
                return;
            }
            this.holder = holder;
            this.last = last;
            this.abnormalCount = abnormalCount;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d5d4e1272cc791c705739ff18c36986f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d5d4e1272cc791c705739ff18c36986f");
                return;
            }
            holder.playScanAnimation(last, abnormalCount);
        }
    }

    /**
     * Called once per scheduled scan, after the last row has shown its result.
     */
    public interface ScanCallback {
        void onScanFinished();
    }

    /**
     * Wraps one row's icon, status icon, title and status text, and moves the row through the
     * waiting, scanning and result states.
     */
    private static class DetectionItemHolder {
        public static ChangeQuickRedirect quickRedirect;
        private DetectionCheckItem detection;
        private ImageView iconView;
        private ImageView statusIcon;
        private TextView titleView;
        private TextView statusText;

        private ScanCallback callback;

        public DetectionItemHolder(@NonNull View itemView) {
            if (PatchProxy.isSupport(new Object[]{itemView}, this, quickRedirect, false, "3b67f40a506bb7b381b67b9819c4e4c2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, quickRedirect, false, "3b67f40a506bb7b381b67b9819c4e4c2");
                return;
            }
            iconView = (ImageView) itemView.findViewById(R.id.iv_detection_icon);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_detection_status);
            titleView = (TextView) itemView.findViewById(R.id.tv_detection_item_title);
            statusText = (TextView) itemView.findViewById(R.id.tv_detection_item_status);
        }

        /**
         * Puts the row into the waiting state: group icon loaded, title set, wait icon and wait
         * text shown, and icon alpha set to 76 of 255, about 30 percent opacity. A null detection
         * leaves the row as inflated.
         */
        public void bindDetection(DetectionCheckItem detection) {
            if (PatchProxy.isSupport(new Object[]{detection}, this, quickRedirect, false, "cc3bc093d5447436d80ba61770f6b03c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{detection}, this, quickRedirect, false, "cc3bc093d5447436d80ba61770f6b03c");
                return;
            }
            if (detection == null) {
                return;
            }
            this.detection = detection;
            Picasso.t(iconView.getContext())
                    .d(this.detection.getIconUrl())
                    .a(R.drawable.detection_ic_default)
                    .b(R.drawable.detection_ic_default)
                    .a(iconView);
            statusIcon.setImageResource(R.drawable.detection_ic_wait);
            titleView.setText(detection.title);
            statusText.setText(R.string.detection_scanning_wait);
            iconView.setImageAlpha(76);
        }

        public void setCallback(@NonNull ScanCallback callback) {
            this.callback = callback;
        }

        public void playScanAnimation(boolean isLast, int abnormalCount) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "074427942214a0f86ef86b41799dc9ea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "074427942214a0f86ef86b41799dc9ea");
                return;
            }
            // Scanning state: full icon alpha, recolored title and status, and status text
            // enlarged to 15 sp while the loading icon spins.
            iconView.setImageAlpha(255);
            titleView.setTextColor(titleView.getResources().getColor(R.color.qcs_c4_1));
            statusText.setTextColor(titleView.getResources().getColor(R.color.qcs_c4_1));
            statusText.setText(R.string.detection_scanning);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            statusIcon.setImageResource(R.drawable.detection_ic_loading);
            // Turns 0 to 360 degrees once around the status icon's centre over ITEM_DELAY_MS.
            final RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(ITEM_DELAY_MS);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, "1f5a61ee9fdd28d7f7ce857c2cddb1c6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, "1f5a61ee9fdd28d7f7ce857c2cddb1c6");
                        return;
                    }
                    // The result appears only when the rotation ends, using the isLast and
                    // abnormalCount captured from the call.
                    showResult(isLast, abnormalCount);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            statusIcon.startAnimation(animation);
        }

        /**
         * Zero abnormal items gives the normal text and normal tag in the hint color. Any other
         * count is formatted into detection_abnormal, so 2 is passed as "2". The text size goes
         * back to 13 sp and the spin is cleared.
         */
        public void showResult(boolean isLast, int abnormalCount) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "3b5afc3bdf8b18094852a91ecaa2d0c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(abnormalCount)}, this, quickRedirect, false, "3b5afc3bdf8b18094852a91ecaa2d0c7");
                return;
            }
            if (abnormalCount == 0) {
                statusText.setTextColor(titleView.getResources().getColor(R.color.textColorHintSecondary));
                statusText.setText(R.string.detection_normal);
                statusIcon.setImageResource(R.drawable.detection_ic_normal_tag);
            } else {
                statusText.setTextColor(titleView.getResources().getColor(R.color.detectionAbnormalText));
                statusText.setText(statusIcon.getContext().getResources().getString(R.string.detection_abnormal, String.valueOf(abnormalCount)));
                statusIcon.setImageResource(R.drawable.detection_ic_abnormal_tag);
            }
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            statusIcon.clearAnimation();
            // The callback is cleared in both branches, so a holder reports completion at most
            // once and a non-last holder drops it unused.
            if (isLast && callback != null) {
                callback.onScanFinished();
                callback = null;
            } else {
                callback = null;
            }
        }

        /**
         * Restores the waiting look from bindDetection and also sets the hint color on both texts.
         * The loaded icon image and the title text are kept.
         */
        public void reset() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2eb798ad31abc598786764e85c200e14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2eb798ad31abc598786764e85c200e14");
                return;
            }
            iconView.setImageAlpha(76);
            titleView.setTextColor(titleView.getResources().getColor(R.color.textColorHintSecondary));
            statusText.setTextColor(titleView.getResources().getColor(R.color.textColorHintSecondary));
            statusText.setText(R.string.detection_scanning_wait);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            statusIcon.setImageResource(R.drawable.detection_ic_wait);
        }
    }

}
