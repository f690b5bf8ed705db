/*
 * A seek bar with five fixed stops at progress 0, 25, 50, 75 and 100, drawn as small white dots
 * along the track. The constructor installs ScaleSnapListener as the seek bar's own change
 * listener. That listener rounds every progress change to the nearest stop and then forwards the
 * events to the listener set with setOnScaledSeekBarChangeListener. getScale and setScale convert
 * between a progress value and a stop index from 0 to 4 using the 25-unit spacing. onDraw paints
 * the dots over the normal seek bar drawing and leaves out the dot at the current stop.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaledSeekBar extends AppCompatSeekBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Outside listener, null until setOnScaledSeekBarChangeListener is called; each callback
     * checks it for null before forwarding.
     */
    private OnSeekBarChangeListener mScaledChangeListener;
    /**
     * Shared by all five dots and built once in the constructor.
     */
    private Paint scalePaint;

    /* Snaps the progress to the nearest scale mark and forwards events to the external listener */
    class ScaleSnapListener implements OnSeekBarChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ScaleSnapListener() {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PatchProxy.isSupport(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b274617b91af6763b9867c2d00e2b501", 4611686018427387904L, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b274617b91af6763b9867c2d00e2b501", new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Each stop takes the values within 12.5 of it, so 12 goes to 0, 13 and 37 to 25, 40
            // to 50 and 88 to 100. Calling setProgress here triggers a nested onProgressChanged
            // with the snapped value; that nested call sets the same value again, which is no
            // change, so it goes only one level deep.
            if (progress >= 0 && ((double) progress) <= 12.5d) {
                seekBar.setProgress(0);
            } else if (((double) progress) <= 37.5d) {
                seekBar.setProgress(25);
            } else if (((double) progress) <= 62.5d) {
                seekBar.setProgress(50);
            } else if (((double) progress) <= 87.5d) {
                seekBar.setProgress(75);
            } else {
                seekBar.setProgress(100);
            }
            // The external listener gets the snapped progress. Because of the nested call, a
            // drag to 40 delivers 50 twice.
            if (ScaledSeekBar.this.mScaledChangeListener != null) {
                // Reads the progress back instead of passing the argument on, so the outside
                // listener never sees an unsnapped value.
                ScaledSeekBar.this.mScaledChangeListener.onProgressChanged(seekBar, seekBar.getProgress(), fromUser);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, "ae34e7530aaab7665e8612ea00a03aaf", 4611686018427387904L, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, "ae34e7530aaab7665e8612ea00a03aaf", new Class[]{SeekBar.class}, Void.TYPE);
            } else if (ScaledSeekBar.this.mScaledChangeListener != null) {
                ScaledSeekBar.this.mScaledChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, "80b609e77b8ff9cc8dce9316f7f66a61", 4611686018427387904L, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, "80b609e77b8ff9cc8dce9316f7f66a61", new Class[]{SeekBar.class}, Void.TYPE);
            } else if (ScaledSeekBar.this.mScaledChangeListener != null) {
                ScaledSeekBar.this.mScaledChangeListener.onStopTrackingTouch(seekBar);
            }
        }
    }

    public ScaledSeekBar(Context context) {
        this(context, null);
        // This check runs after the chained three-argument constructor has already set everything
        // up.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d6a007a797b9e710b7d303bb1d299b16", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d6a007a797b9e710b7d303bb1d299b16", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ScaledSeekBar(Context context, AttributeSet attrs) {
        // Falls back to the platform seekBarStyle attribute for default styling.
        this(context, attrs, android.R.attr.seekBarStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "acac77cd70fa323f1c6e59d3f7de36c6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "acac77cd70fa323f1c6e59d3f7de36c6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ScaledSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyle)}, this, changeQuickRedirect, false, "4ef56a2e4cd5ee05f8cf3b5695695761", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyle)}, this, changeQuickRedirect, false, "4ef56a2e4cd5ee05f8cf3b5695695761", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Kept for the dp conversions in onDraw.
        this.context = context;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fd5c9833538cdde9ec4f690f85fb227", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fd5c9833538cdde9ec4f690f85fb227", new Class[0], Void.TYPE);
            return;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the dots are drawn with smooth edges.
        this.scalePaint = new Paint(1);
        this.scalePaint.setStyle(Paint.Style.FILL);
        this.scalePaint.setColor(Color.parseColor("#FFFFFF"));
        // Installed here so snapping works from the start, before any outside listener is set.
        setOnSeekBarChangeListener(new ScaleSnapListener());
    }

    public int getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81719a86609787461ad3369564ead157", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81719a86609787461ad3369564ead157", new Class[0], Integer.TYPE)).intValue();
        }
        // Integer division by 25 maps the snapped values 0, 25, 50, 75 and 100 to 0 through 4; an
        // unsnapped value such as 60 would give 2.
        return getProgress() / getScaleLength();
    }

    public void setScale(int scale) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scale)}, this, changeQuickRedirect, false, "26a75558e4a06d1c6fec26e4ee9d2163", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scale)}, this, changeQuickRedirect, false, "26a75558e4a06d1c6fec26e4ee9d2163", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: scale 3 gives 75, and scale 5 gives 125, which is capped to 100. setProgress
        // then notifies the snapping listener, which keeps the value on a stop.
        int progress = getScaleLength() * scale;
        setProgress(progress > 100 ? 100 : progress);
    }

    /**
     * Progress distance between neighbouring stops; with the default maximum of 100 this gives
     * four gaps and five stops.
     */
    private int getScaleLength() {
        return 25;
    }

    private int getHeightWithPadding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "575062411dcbe9cacbf8fbd1228085bd", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "575062411dcbe9cacbf8fbd1228085bd", new Class[0], Integer.TYPE)).intValue();
        }
        // Content height; half of it plus the top padding gives the vertical centre of the dots.
        return (getHeight() - getPaddingTop()) - getPaddingBottom();
    }

    private int getWidthWithPadding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a9b3c2597b4da5bc95d2059889266a9", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a9b3c2597b4da5bc95d2059889266a9", new Class[0], Integer.TYPE)).intValue();
        }
        // Content width, which onDraw splits into four equal gaps.
        return (getWidth() - getPaddingLeft()) - getPaddingRight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "8b63dd0a9a835116681c0eff0e2035f1", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "8b63dd0a9a835116681c0eff0e2035f1", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The dots are painted after super.onDraw, so they sit over the track and thumb.
        super.onDraw(canvas);
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "2bbd6165224426b7bf51d5116fa08f92", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "2bbd6165224426b7bf51d5116fa08f92", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Holds the stop index 0 to 4, not the raw progress, so it can be compared with the loop
        // index.
        int progress = getScale();
        // Despite its name, this is the dots' vertical centre: top padding plus half the content
        // height.
        int paddingTop = getPaddingTop() + (getHeightWithPadding() / 2);
        // Draws the five scale marks, skipping the one under the current scale
        for (int i = 0; i < 5; i++) {
            int x;
            if (i == 0) {
                // The outer dots are pulled 6 dp inward from the content edges, while the middle
                // ones sit at whole quarters. With paddingLeft 0 and content width 400, the middle
                // dots are at x 100, 200 and 300; the gap uses integer division, so a width of 402
                // still spaces them 100 apart.
                x = getPaddingLeft() + DensityUtils.dp2px(this.context, 6.0f);
            } else if (i == 4) {
                x = (getPaddingLeft() + ((getWidthWithPadding() / 4) * i)) - DensityUtils.dp2px(this.context, 6.0f);
            } else {
                x = getPaddingLeft() + ((getWidthWithPadding() / 4) * i);
            }
            // Leaves out the dot at the current stop: progress 50 gives scale 2 and hides the
            // middle dot.
            if (i != progress) {
                canvas.drawCircle((float) x, (float) paddingTop, (float) DensityUtils.dp2px(this.context, 3.0f), this.scalePaint);
            }
        }
    }

    /**
     * Use this instead of setOnSeekBarChangeListener, which would replace the snapping listener
     * because a SeekBar keeps only one change listener.
     */
    public void setOnScaledSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.mScaledChangeListener = l;
    }
}
