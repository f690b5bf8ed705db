/*
 * Shows one row of an anomaly check: an icon, a title, a subtitle and a state image, all inflated
 * from a layout into this RelativeLayout. The one- and two-argument constructors chain through
 * this(...) into the three-argument one, which inflates the layout and caches the four child views
 * that every later call writes to. updateState sets the left icon and title. showNormalState and
 * setAbnormalState make the row visible and switch the subtitle and state image between the normal
 * resources and a caller-given subtitle with the abnormal drawable.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class AnomalyDetectionItemView extends RelativeLayout {
    /**
     * Shared by every instance. When PatchProxy.isSupport finds a replacement registered here for
     * a method, that replacement runs and the method's own body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView stateView;

    public AnomalyDetectionItemView(Context context) {
        this(context, null);
        // This check runs only after the chained constructors have finished, so the layout is
        // already inflated by then. Nothing follows the dispatch, which is why there is no early
        // return.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "20b29ce2719df9cf39e7881e216d3084", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "20b29ce2719df9cf39e7881e216d3084", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public AnomalyDetectionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c6b7775bc80d0e99b8beac889abc01bc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c6b7775bc80d0e99b8beac889abc01bc", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public AnomalyDetectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "32de44c7b79e4a47e49ba49aa49a4d8c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "32de44c7b79e4a47e49ba49aa49a4d8c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A second check with no arguments guards the inflation step. If it dispatches, the
        // constructor returns before the findViewById calls, and the four view fields stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74c87eda487e53c6eb04f2e44e2f6007", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74c87eda487e53c6eb04f2e44e2f6007", new Class[0], Void.TYPE);
            return;
        }
        // inflate attaches the layout's children to this view because the root passed is this, so
        // the findViewById calls that follow search this view's own subtree.
        inflate(getContext(), R.layout.widget_anomaly_detection_item, this);
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        this.stateView = (ImageView) findViewById(R.id.iv_state);
    }

    /**
     * Resets the row to the normal look, with the subtitle taken from a fixed string resource and
     * the normal state icon. The title and left icon set by updateState are left untouched.
     */
    public final void showNormalState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d24c4ddb4a56e4ca89609fad71dd8f31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d24c4ddb4a56e4ca89609fad71dd8f31", new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.subtitleView.setText(R.string.anomaly_detection_normal);
        this.stateView.setImageResource(R.drawable.ic_anomaly_normal);
    }

    /**
     * image is a drawable resource id for the left icon. Visibility, the subtitle and the state
     * image are not changed here; showNormalState and setAbnormalState control those.
     */
    public final void updateState(String title, int image) {
        if (PatchProxy.isSupport(new Object[]{title, new Integer(image)}, this, changeQuickRedirect, false, "1c4b8f4263700d553c3b9b9d1d7c1f05", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, new Integer(image)}, this, changeQuickRedirect, false, "1c4b8f4263700d553c3b9b9d1d7c1f05", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.iconView.setImageResource(image);
        this.titleView.setText(title);
    }

    public void setAbnormalState(String subtitle) {
        if (PatchProxy.isSupport(new Object[]{subtitle}, this, changeQuickRedirect, false, "c99a9cb14baa4e4f63d7086182965591", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subtitle}, this, changeQuickRedirect, false, "c99a9cb14baa4e4f63d7086182965591", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A hidden row reappears when it is flagged as abnormal.
        setVisibility(View.VISIBLE);
        this.subtitleView.setText(subtitle);
        this.stateView.setImageResource(R.drawable.ic_anomaly_abnormal);
    }
}
