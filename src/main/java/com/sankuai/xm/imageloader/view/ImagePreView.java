/*
 * Image preview view built on SubsamplingScaleImageView that fixes its orientation and double-tap
 * zoom timing when constructed and routes gestures to a MultiTouchListener. setMultiTouchListener
 * forwards long presses to the listener's onLongClick and sends every touch event through a
 * GestureDetector, whose confirmed single taps call onClick. A confirmed single tap waits out the
 * double-tap window, so a double tap used for zooming does not also report a click.
 */
package com.sankuai.xm.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImagePreView extends SubsamplingScaleImageView {
    /**
     * Patch hook; a matching patch found here runs in place of the method body.
     */
    public static ChangeQuickRedirect changeRedirect;

    public ImagePreView(Context context) {
        // The two-argument constructor runs first, so orientation and zoom duration are already
        // set when the patch check below runs, and that check has no early return.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "5462ef259cc9dfdf8174fb014099a84a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "5462ef259cc9dfdf8174fb014099a84a", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ImagePreView(Context context, AttributeSet attr) {
        super(context, attr);
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeRedirect, false, "91b814922afa7251f57e0aa37850dfe4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeRedirect, false, "91b814922afa7251f57e0aa37850dfe4", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        setOrientation(-1);
        // The double-tap zoom animation lasts 300 milliseconds.
        setDoubleTapZoomDuration(300);
    }

    /**
     * Replaces any long-click and touch listeners set earlier on this view; calling it again
     * builds a new GestureDetector and drops the old one.
     */
    public void setMultiTouchListener(final MultiTouchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "4aea3408ae4eb8ab611a7928dd2519fc", 4611686018427387904L, new Class[]{MultiTouchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "4aea3408ae4eb8ab611a7928dd2519fc", new Class[]{MultiTouchListener.class}, Void.TYPE);
            return;
        }
        setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            public boolean onLongClick(View v) {
                // Returns whatever listener.onLongClick returns, and that value tells the view
                // whether the long press was consumed.
                return PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "12622fbfe49d018d809975f68748e7d2", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "12622fbfe49d018d809975f68748e7d2", new Class[]{View.class}, Boolean.TYPE)).booleanValue() : listener.onLongClick(v);
            }
        });
        // The detector uses the view's context and is captured by the touch listener below, so it
        // lives as long as that listener.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeRedirect;

            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reports the tap as handled unless a patch supplies another result.
                boolean handled = true;
                if (PatchProxy.isSupport(new Object[]{e}, this, changeRedirect, false, "473995e5598360c3fde38f4d59d36c27", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    handled = ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeRedirect, false, "473995e5598360c3fde38f4d59d36c27", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                } else {
                    listener.onClick();
                }
                return handled;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                // When the detector returns false, the touch is not consumed and the base view's
                // own pan and zoom handling still receives the event; a true result stops that
                // handling for the event.
                return PatchProxy.isSupport(new Object[]{v, event}, this, changeRedirect, false, "a905d7766ed0b3a7e849de91665929cd", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeRedirect, false, "a905d7766ed0b3a7e849de91665929cd", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : detector.onTouchEvent(event);
            }
        });
    }
}
