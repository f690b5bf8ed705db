/*
 * A range picker that inflates a layout holding a ScaledSeekBar and pads that bar by a tenth of
 * the display width on each side. It relays the bar's seek events to a listener set from outside.
 * The range is read and written as the bar's zero-based scale plus one, so scale 0 is range 1. The
 * relay reads seekBarListener on each event, so a listener set after construction still receives
 * later events.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class WaitOrderRangeSelectView extends LinearLayout {
    /**
     * Kept for the window-service lookup in initView; it is stored just before initView runs.
     */
    private Context context;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Outside listener that the inner relay forwards to; while it is null, seek events are
     * dropped.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private ScaledSeekBar rangeSeekBar;

    public WaitOrderRangeSelectView(Context context) {
        // Both shorter constructors end in the three-argument one, which stores the context and
        // builds the view.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1c7a7a49d2c9acf57b8e91ae7f439afc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1c7a7a49d2c9acf57b8e91ae7f439afc", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public WaitOrderRangeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "c0609f2b446f6c478b690579cb4fcacb", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "c0609f2b446f6c478b690579cb4fcacb", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public WaitOrderRangeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports a redirect for this constructor, the dispatched call runs
        // instead of storing the context and calling initView.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1d9e717dd2b2328e375dea5672bfb5f6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1d9e717dd2b2328e375dea5672bfb5f6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Must come before initView, which reads this field to get the WindowManager.
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "539144a8818fc3e458d1329bcc4e69e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "539144a8818fc3e458d1329bcc4e69e7", new Class[0], Void.TYPE);
            return;
        }
        // inflate attaches the layout under this view, so findViewById below searches inside it;
        // the cast fails with ClassCastException if that id is not a ScaledSeekBar.
        inflate(getContext(), R.layout.widget_wait_order_range_select, this);
        rangeSeekBar = (ScaledSeekBar) findViewById(R.id.sb_wait_order_range_setting);
        final WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The default display's width in pixels; for example, 1080 gives 108 px of padding on the
        // left and right and none on the top or bottom.
        final int width = wm.getDefaultDisplay().getWidth();
        final int padding = width / 10;
        rangeSeekBar.setPadding(padding, 0, padding, 0);
        // Registered once here; each callback reads seekBarListener when it fires, so
        // setOnScaledSeekBarChangeListener can replace or clear the outside listener at any time.
        rangeSeekBar.setOnScaledSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9bbc17b554158fcedff66297d3e4bb6e", 4611686018427387904L, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9bbc17b554158fcedff66297d3e4bb6e", new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Forwards the bar's own progress and fromUser flag unchanged, so the outside
                // listener sees raw progress, not the shifted range.
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, patchRedirect, false, "27587216c07a4c9e3c568699ea9340a3", 4611686018427387904L, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, patchRedirect, false, "27587216c07a4c9e3c568699ea9340a3", new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, patchRedirect, false, "e817faeb324753d225f151aba564703d", 4611686018427387904L, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, patchRedirect, false, "e817faeb324753d225f151aba564703d", new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the relay.
     */
    public void setOnScaledSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    public int getWaitOrderRange() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0e8e07f0087a855055dac7e094d2bb35", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0e8e07f0087a855055dac7e094d2bb35", new Class[0], Integer.TYPE);
        }
        // the seek bar scale is zero-based, the range starts at one
        return rangeSeekBar.getScale() + 1;
    }

    public void setWaitOrderRange(final int value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, "f7b6f3cf2385f97bfb4ec17ac0139621", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, "f7b6f3cf2385f97bfb4ec17ac0139621", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Inverse of getWaitOrderRange: a value of 3 sets scale 2, which reads back as 3.
        rangeSeekBar.setScale(value - 1);
    }
}
