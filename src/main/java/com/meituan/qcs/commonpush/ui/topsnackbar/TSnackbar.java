/*
 * Builds and runs a snackbar that slides in at the top of a container, showing a title, a message
 * and an optional image loaded through Picasso. make picks a container with findSuitableParent and
 * inflates a SnackbarLayout. show() hands the duration and a per-instance ManagerCallback to
 * SnackbarManager; that callback's show and dismiss methods only post MSG_SHOW and MSG_DISMISS to
 * one main-looper handler shared by all instances. MSG_SHOW runs showView, which adds the layout
 * (with a swipe Behavior inside a CoordinatorLayout) and plays the enter animation; MSG_DISMISS
 * runs dismissAnimated, which plays the exit animation or skips it. Every dismissal ends in
 * dismissViewWithEvent, which drops the instance from the manager, notifies the Callback and
 * detaches the view, and most methods first route through a PatchProxy check.
 */
package com.meituan.qcs.commonpush.ui.topsnackbar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.commonpush.R;
import com.meituan.qcs.commonpush.ui.RoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A snackbar shown at the top of its parent with a title, a message and an optional image.
 *
 * <p>Inside a {@link CoordinatorLayout} it can be swiped off screen.
 *
 * <p>To be notified when a snackbar has been shown or dismissed, you can provide a {@link Callback}
 * via {@link #setCallback(Callback)}.
 */
public final class TSnackbar {
    /**
     * Static hook read by the PatchProxy check at the top of each patched method: when
     * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs instead and the
     * method's own body is skipped, returning the dispatched value where the method has one.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Callback class for {@link TSnackbar} instances.
     */
    public abstract static class Callback {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Indicates that the Snackbar was dismissed via a swipe.
         */
        public static final int DISMISS_EVENT_SWIPE = 0;

        /**
         * Indicates that the Snackbar was dismissed via an action click.
         */
        public static final int DISMISS_EVENT_ACTION = 1;

        /**
         * Indicates that the Snackbar was dismissed via a timeout.
         */
        public static final int DISMISS_EVENT_TIMEOUT = 2;

        /**
         * Indicates that the Snackbar was dismissed via a call to {@link #dismiss()}.
         */
        public static final int DISMISS_EVENT_MANUAL = 3;

        /**
         * Indicates that the Snackbar was dismissed from a new Snackbar being shown.
         */
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        /**
         * Source-retained, so it only lets lint check that an int passed as event is one of the
         * five values; at runtime the event is a plain int, carried through Message.arg1 on its
         * way to dismissAnimated.
         */
        @IntDef({
                DISMISS_EVENT_SWIPE, DISMISS_EVENT_ACTION, DISMISS_EVENT_TIMEOUT,
                DISMISS_EVENT_MANUAL, DISMISS_EVENT_CONSECUTIVE
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {}

        /**
         * Called when the given {@link TSnackbar} has been dismissed.
         *
         * @param snackbar The snackbar which has been dismissed.
         * @param event The event which caused the dismissal. One of either:
         *              {@link #DISMISS_EVENT_SWIPE}, {@link #DISMISS_EVENT_ACTION},
         *              {@link #DISMISS_EVENT_TIMEOUT}, {@link #DISMISS_EVENT_MANUAL} or
         *              {@link #DISMISS_EVENT_CONSECUTIVE}.
         */
        public void onDismissed(TSnackbar snackbar, @DismissEvent int event) {}

        /**
         * Called when the given {@link TSnackbar} is visible.
         *
         * @param snackbar The snackbar which is visible.
         */
        public void onShown(TSnackbar snackbar) {}
    }

    /**
     * Message codes for the shared handler: MSG_SHOW carries only the snackbar in obj, MSG_DISMISS
     * also carries the dismiss event in arg1.
     */
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;

    /**
     * One handler for all instances, bound to the main looper, so showView and dismissAnimated run
     * on the UI thread whichever thread posted the message.
     */
    private static final Handler handler;
    /**
     * Milliseconds for both the enter and the exit animation; the 300 ms delay in setAction is
     * longer than this.
     */
    private static final int ANIMATION_DURATION = 250;

    static {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public boolean handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "18684fbd99addd38a1468d9643e03245", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "18684fbd99addd38a1468d9643e03245")).booleanValue();
                }
                // Any other what returns false, so the Handler falls back to its own handleMessage.
                int i = message.what;
                // obj is the TSnackbar that posted the message from its ManagerCallback; returning
                // true tells the Handler the message is consumed.
                if (i == MSG_SHOW) {
                    ((TSnackbar) message.obj).showView();
                    return true;
                } else if (i != MSG_DISMISS) {
                    return false;
                } else {
                    ((TSnackbar) message.obj).dismissAnimated(message.arg1);
                    return true;
                }
            }
        });
    }

    /**
     * Context of the parent, used to inflate the layout, read the corner dimension and resolve
     * string ids in setText(int) and setTitle(int).
     */
    private Context context;
    /**
     * Container the layout is added to in showView; when built through make it is whatever
     * findSuitableParent returned.
     */
    private ViewGroup parent;
    /**
     * One of the Duration values; only show() reads it, passing it to the manager, so changing it
     * after show() does not change that showing.
     */
    private int duration;

    /**
     * Inflated once in the constructor and reused: showView adds it to parent when it has no
     * parent, and dismissViewWithEvent removes it again.
     */
    private SnackbarLayout layout;
    /**
     * Optional listener; it may be null, so each use checks it first.
     */
    private Callback callback;
    /**
     * This instance's identity in SnackbarManager: every manager call passes it, and its two
     * methods do nothing but queue messages on the shared handler.
     */
    private SnackbarManager.ManagerCallback manager;
    /**
     * Corner radius in pixels, truncated from the float dimension resource, e.g. 7.5 becomes 7;
     * applied to the image view by setImageUrl and setImageUri.
     */
    private int roundCorners;

    public TSnackbar(ViewGroup parent) {
        Object[] objArr = {parent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d562524979553e3d45aa4a091d88a99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "8d562524979553e3d45aa4a091d88a99");
            return;
        }
        // Created per instance before anything else, so show(), dismissal and timeout calls all
        // refer to the same object; the real work in showView and dismissAnimated then runs on the
        // UI thread one message at a time.
        this.manager = new SnackbarManager.ManagerCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void show() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "25ed48934bc7c29af1fa1b0240ca55eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "25ed48934bc7c29af1fa1b0240ca55eb");
                    return;
                }
                handler.sendMessage(handler.obtainMessage(MSG_SHOW, TSnackbar.this));
            }

            @Override
            public void dismiss(int event) {
                Object[] objArr = {new Integer(event)};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "5cc50de4c9ae5520ac5082f7d9b7cd5f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "5cc50de4c9ae5520ac5082f7d9b7cd5f");
                    return;
                }
                // The event travels in arg1; arg2 is unused.
                handler.sendMessage(handler.obtainMessage(MSG_DISMISS, event, 0, TSnackbar.this));
            }
        };
        this.parent = parent;
        context = parent.getContext();
        // Passing parent with attachToRoot false gives the layout LayoutParams of the parent's
        // type without adding it; showView relies on this to recognise
        // CoordinatorLayout.LayoutParams and to add the view later with those params. The cast
        // requires the layout's root to be a SnackbarLayout.
        layout = (SnackbarLayout) LayoutInflater.from(context)
                .inflate(R.layout.common_push_layout_top_snackbar, this.parent, false);
        roundCorners = (int) context.getResources()
                .getDimension(R.dimen.snack_bar_image_round_corners);
    }


    /**
     * Make a TSnackbar to display a title and a message from string resources.
     *
     * @param view The view to find a parent from.
     * @param titleResId The resource id of the string resource to use for the title.
     * @param textResId The resource id of the string resource to use for the message.
     * @param duration How long to display the message.
     */
    @NonNull
    public static TSnackbar make(@NonNull View view, @StringRes int titleResId, @StringRes int textResId,
            @Duration int duration) {
        Object[] objArr = {view, new Integer(titleResId), new Integer(textResId), new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "92e01b1580eda86fe0325d99353cea1e", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, null, patchRedirect, true, "92e01b1580eda86fe0325d99353cea1e");
        }
        // Both strings are resolved through the view's own resources before delegating; an unknown
        // id throws Resources.NotFoundException here.
        return make(view, view.getResources().getText(titleResId), view.getResources().getText(textResId), duration);
    }

    /**
     * Make a TSnackbar to display a title and a message.
     *
     * @param view The view to find a parent from.
     * @param title The title to show.
     * @param text The text to show.  Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static TSnackbar make(@NonNull View view, @NonNull CharSequence title,
            @NonNull CharSequence text, @Duration int duration) {
        Object[] objArr = {view, title, text, new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "05399d7bd2c2cd321c675410e2126089", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, null, patchRedirect, true, "05399d7bd2c2cd321c675410e2126089");
        }
        // findSuitableParent picks the container; title, text and duration are then written into
        // the freshly inflated layout and the field.
        final TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.setTitle(title);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * Walks up the view hierarchy trying to find a suitable parent view.
     *
     * <p>Uses {@link CoordinatorLayout} if available, then the content view, otherwise falls back
     * to a {@link FrameLayout} found on the way.
     */
    private static ViewGroup findSuitableParent(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f7e9371374e9b0eb39c79b6e37f024b5", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, null, patchRedirect, true, "f7e9371374e9b0eb39c79b6e37f024b5");
        }
        // Keeps the last non-content FrameLayout met while climbing, so the outermost one wins:
        // for view, then FrameLayout A, then FrameLayout B with no content view above, A is stored
        // and then replaced by B; it stays null if no FrameLayout is met.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            // view can only be null here if it was passed in as null; the while test then ends the
            // loop and fallback, still null, is returned.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // A parent that is not a View, such as the object above the root view, ends the
                // climb.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * 设置文字
     */
    @NonNull
    public TSnackbar setText(@NonNull CharSequence message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00171eb53e6c3fec9776dfba3b90e513", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "00171eb53e6c3fec9776dfba3b90e513");
        }
        // messageView is null when the inflated layout has no snackbar_message child; the text is
        // then dropped and the chain still returns this.
        final TextView tv = layout.getMessageView();
        if (tv != null) {
            tv.setText(message);
        }
        return this;
    }

    /**
     * 设置文字
     */
    @NonNull
    public TSnackbar setText(@StringRes int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d35c99e8c4ca619a1fabefb685b4a843", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "d35c99e8c4ca619a1fabefb685b4a843");
        }
        // Resolved with the parent's context, then handled by the CharSequence overload.
        return setText(context.getText(resId));
    }

    /**
     * 设置标题
     */
    @NonNull
    public TSnackbar setTitle(@NonNull CharSequence message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8c78dec2d71a419af36ec5bf8a50cd8", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "c8c78dec2d71a419af36ec5bf8a50cd8");
        }
        // Same null rule as setText, for the snackbar_title child.
        final TextView tv = layout.getTitleView();
        if (tv != null) {
            tv.setText(message);
        }
        return this;
    }

    /**
     * 设置标题
     */
    @NonNull
    public TSnackbar setTitle(@StringRes int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7f89a54bc43e94958953aa6a7954383", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "d7f89a54bc43e94958953aa6a7954383");
        }
        // Resolved with the parent's context, then handled by the CharSequence overload.
        return setTitle(context.getText(resId));
    }

    /**
     * 设置图片
     */
    @NonNull
    public TSnackbar setImageUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7756dfdd692ef8d7f6946683edcedccf", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "7756dfdd692ef8d7f6946683edcedccf");
        }
        // Only the two image setters make the image view visible; a snackbar never given an image
        // keeps whatever visibility the layout file sets.
        final RoundImageView iv = layout.getImageView();
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setRoundCorners(roundCorners);
            // Visibility and the corner radius are set before the Picasso chain runs against iv.
            Picasso.t(context).d(url).a(iv);
        }
        return this;
    }

    /**
     * 设置图片
     */
    @NonNull
    public TSnackbar setImageUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "102ca88a561d2a5fcc0a3692ccbd4653", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "102ca88a561d2a5fcc0a3692ccbd4653");
        }
        final RoundImageView iv = layout.getImageView();
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setRoundCorners(roundCorners);
            // Same steps as setImageUrl, with a Uri as the source.
            Picasso.t(context).a(uri).a(iv);
        }
        return this;
    }

    /**
     * Source-only constraint for setDuration and make; the int itself is what show() passes on to
     * SnackbarManager.
     */
    @IntDef({LENGTH_INDEFINITE, LENGTH_SHORT, LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {}

    /**
     * Show the TSnackbar indefinitely.
     *
     * @see #setDuration
     */
    public static final int LENGTH_INDEFINITE = -2;

    /**
     * Show the TSnackbar for a short period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_SHORT = 0;

    /**
     * Show the TSnackbar for a long period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_LONG = -1;

    @NonNull
    public TSnackbar setDuration(@Duration int duration) {
        // Stored without any range check; only show() reads it.
        this.duration = duration;
        return this;
    }

    // Action

    @NonNull
    public TSnackbar setAction(final View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d707174fb3e4ac19ad1da89210ed9db9", 4611686018427387904L)) {
            return (TSnackbar) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "d707174fb3e4ac19ad1da89210ed9db9");
        }
        // The listener is set on the whole layout, so a tap anywhere on the snackbar counts as the
        // action, and calling setAction again replaces the previous one.
        layout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "1075c55695d6cc6e87974d5aecb585a8", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "1075c55695d6cc6e87974d5aecb585a8");
                    return;
                }
                // Turning clickable off stops further taps from reaching this handler while the
                // snackbar is leaving.
                layout.setClickable(false);
                // The caller's listener runs 300 ms later on the layout's message queue, which is
                // longer than the 250 ms ANIMATION_DURATION, so when the dismissal is handled
                // promptly the exit animation has already ended; the view passed on is the tapped
                // layout.
                layout.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "e2418b046f6a31de4d3e0030cb46f978", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "e2418b046f6a31de4d3e0030cb46f978");
                            return;
                        }
                        listener.onClick(view);
                    }
                }, 300);
                // Dismissal is requested at once with DISMISS_EVENT_ACTION, before the delayed
                // listener runs.
                TSnackbar.this.dismissWithEvent(Callback.DISMISS_EVENT_ACTION);
            }
        });
        return this;
    }

    /**
     * 获取Snackbar显示时的Duration
     */
    @Duration
    public int getDuration() {
        return duration;
    }

    /**
     * 获取View
     */
    @NonNull
    public View getView() {
        // Returns the inflated layout even before show(), so callers can adjust it before it is
        // attached.
        return layout;
    }

    /**
     * Show the TSnackbar.
     */
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec1a01c5f66041161f769ab102f18d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ec1a01c5f66041161f769ab102f18d49");
            return;
        }
        // Nothing is added to the screen here; the layout is only added once the ManagerCallback's
        // show() posts MSG_SHOW and showView runs.
        SnackbarManager.getInstance().show(duration, manager);
    }

    /**
     * Dismiss the TSnackbar.
     */
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9bc6347cbe32f07a4ef78ceaaf64a6e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "9bc6347cbe32f07a4ef78ceaaf64a6e8");
            return;
        }
        // Goes through the manager like every other dismissal instead of touching the view;
        // removal happens later in dismissViewWithEvent.
        dismissWithEvent(Callback.DISMISS_EVENT_MANUAL);
    }

    /**
     * Shared by dismiss(), the action click and the swipe listener; each passes its own
     * DismissEvent so onDismissed can tell them apart.
     */
    private void dismissWithEvent(@Callback.DismissEvent int event) {
        Object[] objArr = {new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae64f3732842aa0f28a9a4f5384ac3ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ae64f3732842aa0f28a9a4f5384ac3ce");
            return;
        }
        // Dismiss the TSnackbar.
        SnackbarManager.getInstance().dismiss(manager, event);
    }

    /**
     * Set a callback to be called when the visibility of this {@link TSnackbar} changes.
     *
     * @param callback Callback to notify when this snackbar is shown or dismissed.
     * @see Callback
     */
    @NonNull
    public TSnackbar setCallback(Callback callback) {
        // Replaces any earlier callback; null turns notifications off, since both uses check for
        // null.
        this.callback = callback;
        return this;
    }

    /**
     * Asks the manager whether this {@link TSnackbar} is the current one.
     */
    public boolean isShownOrQueued() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0aa28cbf31fc2e66c41b7b3a55b6e63", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "c0aa28cbf31fc2e66c41b7b3a55b6e63")).booleanValue();
        }
        // The answer comes only from the manager's bookkeeping, not from whether layout is
        // attached.
        return SnackbarManager.getInstance().isCurrent(manager);
    }


    /**
     * Asks the manager whether this {@link TSnackbar} is queued.
     */
    public boolean isShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e01ce53a3340f486d7fd6159f51c8fa0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "e01ce53a3340f486d7fd6159f51c8fa0")).booleanValue();
        }
        return SnackbarManager.getInstance().isQueued(manager);
    }

    /**
     * Runs from MSG_SHOW on the main thread and may run more than once for one instance: the
     * parent check keeps the layout from being added twice, while the attach and layout listeners
     * are replaced on each call.
     */
    public final void showView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c2b8f09a1ae7ead603b84d8b0f9f39b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "c2b8f09a1ae7ead603b84d8b0f9f39b7");
            return;
        }
        // Behavior setup and addView happen only while the layout has no parent; addView on a view
        // that already has one would throw IllegalStateException.
        if (layout.getParent() == null) {
            final ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                // If our LayoutParams are from a CoordinatorLayout, we'll setup our Behavior
                final Behavior behavior = new Behavior();
                // The layout starts to fade once dragged 10% of its width and is fully transparent
                // at 60%.
                behavior.setStartAlphaSwipeDistance(0.1f);
                behavior.setEndAlphaSwipeDistance(0.6f);
                // Only a swipe toward the end edge, to the right in left-to-right layouts,
                // dismisses.
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                behavior.setListener(
                        new SwipeDismissBehavior.OnDismissListener() {
                            public static ChangeQuickRedirect patchRedirect;
                            @Override
                            public void onDismiss(View view) {
                                Object[] objArr = {view};
                                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "81695ecc79b80b011538fd03ec7ad9ca", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "81695ecc79b80b011538fd03ec7ad9ca");
                                    return;
                                }
                                // A finished swipe still goes through the manager; when
                                // MSG_DISMISS arrives, isBeingDragged decides whether the exit
                                // animation plays.
                                dismissWithEvent(Callback.DISMISS_EVENT_SWIPE);
                            }

                            @Override
                            public void onDragStateChanged(int state) {
                                Object[] objArr = {new Integer(state)};
                                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "75c67c2328a4537a29c9b9b7fa04c507", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "75c67c2328a4537a29c9b9b7fa04c507");
                                    return;
                                }
                                switch (state) {
                                    case SwipeDismissBehavior.STATE_DRAGGING:
                                    case SwipeDismissBehavior.STATE_SETTLING:
                                        // If the view is being dragged or settling, cancel the timeout
                                        SnackbarManager.getInstance().pauseTimeout(manager);
                                        break;
                                    case SwipeDismissBehavior.STATE_IDLE:
                                        // If the view has been released and is idle, restore the timeout
                                        SnackbarManager.getInstance().restoreTimeout(manager);
                                        break;
                                    // Any other state leaves the timeout as it is.
                                    default:
                                        break;
                                }
                            }
                        });
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
            }
            // Added with the LayoutParams it got at inflation, so the Behavior set above goes in
            // with it.
            parent.addView(layout);
        }

        // Watches for the layout leaving the window without a dismissal, for example when the
        // parent hierarchy is torn down; only the detach side does anything.
        layout.setOnAttachStateChangeListener(new SnackbarLayout.AttachStateListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onAttached(View view) {
                // Intentionally empty
            }

            @Override
            public void onDetached(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "8d23d984257e765a96cbe7ee5e742ecf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "8d23d984257e765a96cbe7ee5e742ecf");
                    return;
                }
                // dismissViewWithEvent calls the manager's remove before removeView, so the detach
                // that removeView causes is checked against the manager's state after removal.
                if (isShown()) {
                    // The view was detached while still known to the manager, so hide it.
                    // This needs to be done on the next run of the message queue, in case we're in
                    // the middle of an update to the fragment / view hierarchy
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;
                        @Override
                        public void run() {
                            Object[] objArr = new Object[0];
                            ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                            if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "7e2699c8e6a7391a1d6cd8dd165d5b50", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "7e2699c8e6a7391a1d6cd8dd165d5b50");
                                return;
                            }
                            // Skips the exit animation since the view is already off the window;
                            // onDismissed receives DISMISS_EVENT_MANUAL.
                            dismissViewWithEvent(Callback.DISMISS_EVENT_MANUAL);
                        }
                    });
                }
            }
        });

        // A layout that is already laid out animates at once; otherwise the enter animation waits
        // for the first layout pass that reports changed bounds.
        if (ViewCompat.isLaidOut(layout)) {
            animateInFromLayout();
        } else {
            layout.setOnLayoutChangeListener(new SnackbarLayout.LayoutChangeListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onLayoutChanged(View view, int left, int top, int right, int bottom) {
                    Object[] objArr = {view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
                    ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "58dfaded6f56faeb1c41ece971072981", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "58dfaded6f56faeb1c41ece971072981");
                        return;
                    }
                    animateInFromLayout();
                    // The listener clears itself after the first changed layout, so later
                    // relayouts do not replay the enter animation.
                    layout.setOnLayoutChangeListener(null);
                }
            });
        }
    }

    private void animateInFromLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db5554f7db0b63170f7464ba60bd2332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "db5554f7db0b63170f7464ba60bd2332");
            return;
        }
        // The interpolator and duration set next override whatever the animation resource defines.
        Animation anim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.common_push_top_banner_in);
        anim.setInterpolator(Interpolators.BANNER_INTERPOLATOR);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onAnimationStart(Animation animation) {
                // Intentionally empty
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Intentionally empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Object[] objArr = {animation};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "7856116b4665787ceabb0c15bb18958a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "7856116b4665787ceabb0c15bb18958a");
                    return;
                }
                // Both notifications come only after the 250 ms enter animation ends, not when the
                // view is added; the caller's callback hears onShown before the manager does.
                if (callback != null) {
                    callback.onShown(TSnackbar.this);
                }
                SnackbarManager.getInstance().onShown(manager);
            }
        });
        layout.startAnimation(anim);
    }

    private void animateOut(final int event) {
        Object[] objArr = {new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d205a8f16e8ea3e802745156f4aa215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "2d205a8f16e8ea3e802745156f4aa215");
            return;
        }
        // Mirror of the enter path with the out animation; the view stays attached while it plays
        // and is removed only from onAnimationEnd.
        Animation anim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.common_push_top_banner_out);
        anim.setInterpolator(Interpolators.BANNER_INTERPOLATOR);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onAnimationStart(Animation animation) {
                // Intentionally empty
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Intentionally empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Object[] objArr = {animation};
                ChangeQuickRedirect chaChangeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, chaChangeQuickRedirect, false, "898f2ae19ac984e42e3f45caf18485f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "898f2ae19ac984e42e3f45caf18485f8");
                    return;
                }
                // event is the value captured from MSG_DISMISS, so onDismissed gets the original
                // reason.
                dismissViewWithEvent(event);
            }
        });
        layout.startAnimation(anim);
    }

    /**
     * Entry point for MSG_DISMISS on the main thread; event comes from Message.arg1.
     */
    public final void dismissAnimated(int event) {
        Object[] objArr = {new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d72f0fd9802a4c951d5236e6516aec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "3d72f0fd9802a4c951d5236e6516aec7");
            return;
        }
        // If the view isn't visible or is being dragged, we can just skip the animation out
        if (layout.getVisibility() != View.VISIBLE || isBeingDragged()) {
            // Direct removal: the same manager removal and callback as after the animation,
            // without the 250 ms wait.
            dismissViewWithEvent(event);
        } else {
            animateOut(event);
        }
    }

    /**
     * Final step of every dismissal path: after the exit animation, when the animation is skipped,
     * and after a detach.
     */
    private void dismissViewWithEvent(final int event) {
        Object[] objArr = {new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "17dca27c84a17991e8f09251717f20e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "17dca27c84a17991e8f09251717f20e4");
            return;
        }
        // Notify the manager that we're finished
        SnackbarManager.getInstance().remove(manager);

        // The callback runs after the manager has been told to remove this instance, so manager
        // queries inside onDismissed see the state after removal.
        if (callback != null) {
            callback.onDismissed(this, event);
        }

        // Now remove the TSnackbar view from the parent
        final ViewParent parent = layout.getParent();
        // No ViewGroup parent means the view is already gone, so removal is skipped and a second
        // call does not throw, though the manager and callback are still notified each time.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(layout);
        }
    }

    /**
     * @return if the TSnackbar is currently being dragged by the user
     */
    private boolean isBeingDragged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28bed49bc78e7e6cbfbcfbb0b02d6f02", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "28bed49bc78e7e6cbfbcfbb0b02d6f02")).booleanValue();
        }
        // Outside a CoordinatorLayout there is no Behavior and the answer is always false.
        final ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
            if (behavior instanceof SwipeDismissBehavior) {
                // Any state other than idle, that is dragging or settling, counts as being
                // dragged.
                return ((SwipeDismissBehavior) behavior).getDragState()
                        != SwipeDismissBehavior.STATE_IDLE;
            }
        }
        return false;
    }

    /**
     * The content view holding the title, message and image of this TSnackbar.
     */
    public static class SnackbarLayout extends RelativeLayout {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Children found in onFinishInflate; each stays null if the layout file lacks its id,
         * which is why the getters are Nullable.
         */
        private TextView titleView;
        private TextView messageView;
        private RoundImageView imageView;
        /**
         * One listener of each kind at a time; the setters replace the previous one and null
         * clears it.
         */
        private LayoutChangeListener layoutChangeListener;
        private AttachStateListener attachStateListener;

        /**
         * Called only for layout passes whose bounds changed.
         */
        interface LayoutChangeListener {
            void onLayoutChanged(View view, int l, int t, int r, int b);
        }

        /**
         * Only one listener is held, set through setOnAttachStateChangeListener.
         */
        interface AttachStateListener {
            /**
             * Called when this view is attached to a window.
             */
            void onAttached(View view);

            /**
             * Called when this view is detached from a window.
             */
            void onDetached(View view);
        }

        /**
         * Chains to the two-argument constructor, so clickable is also set on this path.
         */
        public SnackbarLayout(Context context) {
            this(context, null);
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d013a081b159eb63dec561188673595", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "3d013a081b159eb63dec561188673595");
                return;
            }
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            Object[] objArr = {context, attrs};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b401a182522bbec141dad09462b244e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "0b401a182522bbec141dad09462b244e");
                return;
            }
            // Clickable by default so touches on the bar are consumed rather than reaching views
            // below; setAction turns it off after the first tap.
            setClickable(true);
        }

        @Override
        public void onFinishInflate() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61179e54f9a256e5249100476c678838", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "61179e54f9a256e5249100476c678838");
                return;
            }
            // super runs first; the children exist by the time onFinishInflate is called, so
            // findViewById can resolve them.
            super.onFinishInflate();

            titleView = (TextView) findViewById(R.id.snackbar_title);
            messageView = (TextView) findViewById(R.id.snackbar_message);
            imageView = (RoundImageView) findViewById(R.id.snackbar_image);
        }

        @Nullable
        public TextView getMessageView() {
            return messageView;
        }

        @Nullable
        public TextView getTitleView() {
            return titleView;
        }


        @Nullable
        public RoundImageView getImageView() {
            return imageView;
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            Object[] objArr = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0c355fbe4b86d6615f8927b4478a0e3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "c0c355fbe4b86d6615f8927b4478a0e3");
                return;
            }
            super.onLayout(changed, l, t, r, b);
            // Only changed layouts are reported, so the wait in showView ends on the first pass
            // that gives the layout real bounds.
            if (changed && layoutChangeListener != null) {
                layoutChangeListener.onLayoutChanged(this, l, t, r, b);
            }
        }

        @Override
        public void onAttachedToWindow() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dec364e04fe9a2915f558b877ecb79c9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "dec364e04fe9a2915f558b877ecb79c9");
                return;
            }
            super.onAttachedToWindow();
            if (attachStateListener != null) {
                attachStateListener.onAttached(this);
            }
        }

        @Override
        public void onDetachedFromWindow() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00dfc32bec9f9c5af8896bf1ee024b1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "00dfc32bec9f9c5af8896bf1ee024b1a");
                return;
            }
            super.onDetachedFromWindow();
            // Fires on any detach, including removeView from dismissViewWithEvent and teardown of
            // the parent hierarchy.
            if (attachStateListener != null) {
                attachStateListener.onDetached(this);
            }
        }

        public void setOnLayoutChangeListener(LayoutChangeListener listener) {
            layoutChangeListener = listener;
        }

        public void setOnAttachStateChangeListener(AttachStateListener listener) {
            attachStateListener = listener;
        }
    }

    /**
     * Inner rather than static, so it can reach this snackbar's manager callback to pause and
     * restore the timeout.
     */
    final class Behavior extends SwipeDismissBehavior {
        public static ChangeQuickRedirect patchRedirect;

        public Behavior() {
            Object[] objArr = {TSnackbar.this};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af20afd743dc9dd51f94df22ae811184", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "af20afd743dc9dd51f94df22ae811184");
            }
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child,
                MotionEvent event) {

            // The cast holds because this Behavior is only set on the SnackbarLayout's own
            // LayoutParams in showView.
            return handleTouchEvent(parent, (SnackbarLayout) child, event);
        }

        @Override
        public boolean canSwipeDismissView(@NonNull View child) {
            // Restricts swipe dismissal to the snackbar layout.
            return child instanceof SnackbarLayout;
        }

        public boolean handleTouchEvent(CoordinatorLayout parent, SnackbarLayout child,
                MotionEvent event) {
            Object[] objArr = {parent, child, event};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8853d74f0edde4c6756c6847585f4fdb", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "8853d74f0edde4c6756c6847585f4fdb")).booleanValue();
            }
            // Only touches inside the snackbar's bounds change the timeout: ACTION_DOWN pauses it
            // and ACTION_UP or ACTION_CANCEL restores it, so pressing and holding keeps the bar
            // up.
            if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        SnackbarManager.getInstance().pauseTimeout(manager);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SnackbarManager.getInstance().restoreTimeout(manager);
                }
            }
            // The event is then passed on unchanged, so SwipeDismissBehavior still decides whether
            // to intercept and start a drag.
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }

}
