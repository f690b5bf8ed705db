/*
 * Shows a connection status bar made of a coloured circle, a status text, an optional function
 * button and a panel that can be expanded or folded. The constructor inflates the layout into this
 * view, caches the child views and wires one toggle listener to both the expand button and the
 * fold button. The three state setters post their UI changes through the view's message queue, so
 * they can be called off the main thread. Each setter picks a text, a circle colour and whether
 * the circle keeps blinking. Blinking starts once the view is attached to a window.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.mmp.dev.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectionStatusView extends FingerprintHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Whether the hidden panel is shown; only the toggle listener flips it, and it starts false.
     */
    private boolean expanded;
    private LinearLayout hiddenView;
    private TextView expandButton;
    private TextView statusText;
    private ImageView statusCircle;
    /**
     * Background of statusCircle, recoloured by the state setters; the layout must give the circle
     * a GradientDrawable background, or the cast in the constructor throws ClassCastException.
     */
    private GradientDrawable circleDrawable;
    private TextView functionButton;

    public ConnectionStatusView(Context context) {
        super(context);
        // If PatchProxy reports a redirect, the constructor returns before inflating, so none of
        // the cached views are set.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "693336a586de5702466a1730959ab095", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "693336a586de5702466a1730959ab095");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.mmp_dev_connection_view, this);
        this.statusCircle = (ImageView) findViewById(R.id.status_circle);
        this.circleDrawable = (GradientDrawable) this.statusCircle.getBackground();
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.expandButton = (TextView) findViewById(R.id.expand_button);
        TextView textView = (TextView) findViewById(R.id.fold_button);
        this.functionButton = (TextView) findViewById(R.id.function_button);
        this.hiddenView = (LinearLayout) findViewById(R.id.hided_view);
        // The function button starts hidden and stays that way until a caller enables it.
        setFunctionButtonEnable(false);
        this.expanded = false;
        // One listener serves both buttons, so expand and fold always flip the same flag and the
        // panel and the expand button always have opposite visibility.
        View.OnClickListener toggleListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8b1efaf13e19cdc025b8e19300f6d261", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8b1efaf13e19cdc025b8e19300f6d261");
                    return;
                }
                ConnectionStatusView.this.expanded = !ConnectionStatusView.this.expanded;
                // Expanding shows the panel and hides the expand button; folding does the reverse.
                ConnectionStatusView.this.hiddenView.setVisibility(ConnectionStatusView.this.expanded ? View.VISIBLE : View.GONE);
                ConnectionStatusView.this.expandButton.setVisibility(ConnectionStatusView.this.expanded ? View.GONE : View.VISIBLE);
            }
        };
        this.expandButton.setOnClickListener(toggleListener);
        textView.setOnClickListener(toggleListener);
        setBackgroundColor(Color.BLACK);
        // The whole view, children included, is drawn at 85% opacity over its black background.
        setAlpha(0.85f);
    }

    public void setFunctionButtonText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "20d26da291cb5d051569e1d7cd4d42f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "20d26da291cb5d051569e1d7cd4d42f9");
        } else {
            this.functionButton.setText(str);
        }
    }

    /**
     * Resource-id overload; it resolves the string through TextView.setText(int) and does not
     * change whether the button is shown.
     */
    public void setFunctionButtonText(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0df83788ecb0e8ae3a9dff7947d1f983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0df83788ecb0e8ae3a9dff7947d1f983");
        } else {
            this.functionButton.setText(i);
        }
    }

    public void setFunctionButtonEnable(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5d93cf5294bd8a9e98d1c6b7cf27f01e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5d93cf5294bd8a9e98d1c6b7cf27f01e");
            return;
        }
        // GONE and disabled are set together, so a hidden button takes no space and ignores
        // clicks.
        this.functionButton.setVisibility(z ? View.VISIBLE : View.GONE);
        this.functionButton.setEnabled(z);
    }

    /**
     * Replaces any listener set earlier; clicks arrive only while setFunctionButtonEnable(true)
     * keeps the button visible and enabled.
     */
    public void setFunctionButtonOnClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, "26d5638238a3dc017a07cd89db7bd6b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, "26d5638238a3dc017a07cd89db7bd6b8");
        } else {
            this.functionButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba12db75c43e66dd56b7c9a66c104422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba12db75c43e66dd56b7c9a66c104422");
            return;
        }
        // super runs first and then the blink starts, so a newly attached bar blinks whatever
        // colour it has until setConnectFailedState clears the animation.
        super.onAttachedToWindow();
        startBlinkAnimation();
    }

    private void startBlinkAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fc7566e9d17eb179d8fce1e2bafecdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fc7566e9d17eb179d8fce1e2bafecdc");
            return;
        }
        // Fades from fully visible to transparent over 1000 ms; a repeat count of -1 repeats
        // forever and repeat mode 2 (Animation.REVERSE) fades back in, so one full blink takes 2
        // s.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(2);
        // Starting a new animation replaces the one already on the circle, so repeated calls from
        // the state setters do not stack.
        this.statusCircle.startAnimation(alphaAnimation);
    }

    public void setConnectedState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3be5228de80519690807f57c2d9b0db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3be5228de80519690807f57c2d9b0db");
        } else {
            // post queues the change on the UI thread; calls run in the order they were made, so
            // the state set last wins.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d31af6bf637eba4dae29698a7f561714", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d31af6bf637eba4dae29698a7f561714");
                        return;
                    }
                    ConnectionStatusView.this.statusText.setText(R.string.mmp_dev_status_connected);
                    // Green with blinking marks the connected state.
                    ConnectionStatusView.this.circleDrawable.setColor(Color.GREEN);
                    ConnectionStatusView.this.startBlinkAnimation();
                }
            });
        }
    }

    public void setConnectFailedState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d516abb536ad46e7e422e863d58321b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d516abb536ad46e7e422e863d58321b");
        } else {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e390d7510a04dae0fd65a18fb8232f59", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e390d7510a04dae0fd65a18fb8232f59");
                        return;
                    }
                    ConnectionStatusView.this.statusText.setText(R.string.mmp_dev_status_connect_failed);
                    ConnectionStatusView.this.circleDrawable.setColor(Color.RED);
                    // Failed is the only state that stops blinking, which leaves a steady red
                    // circle.
                    ConnectionStatusView.this.statusCircle.clearAnimation();
                }
            });
        }
    }

    public void setConnectingState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3eae39de654a54f60c773f8d52f3a58d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3eae39de654a54f60c773f8d52f3a58d");
        } else {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31fe6c73ec998d586930327cbce73830", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31fe6c73ec998d586930327cbce73830");
                        return;
                    }
                    ConnectionStatusView.this.statusText.setText(R.string.mmp_dev_status_connecting);
                    // Yellow blinking marks an attempt in progress and uses the same animation as
                    // the connected state.
                    ConnectionStatusView.this.circleDrawable.setColor(Color.YELLOW);
                    ConnectionStatusView.this.startBlinkAnimation();
                }
            });
        }
    }

    public void removeFromParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd5dd044017de89048f3184f45378601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd5dd044017de89048f3184f45378601");
        } else {
            // Does nothing when there is no parent, because instanceof is false for null, and also
            // when the parent is not a ViewGroup.
            if (!(getParent() instanceof ViewGroup)) {
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
