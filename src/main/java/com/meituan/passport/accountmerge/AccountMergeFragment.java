/*
 * Shows a dialog that offers to combine the user's accounts, runs the union request through
 * AccountApi.unionUser and reports the outcome through a chain of view animations. A tap on the
 * update button either opens an external activity or calls startUnionFlow and startExitAnimations
 * together. The request's outcome is stored in the shared flags unionDone and unionSuccess. The
 * four dot animations read unionDone to decide when to stop cycling, and showResult reads
 * unionSuccess to choose what to show. ViewAnimListener turns each animation start or end into the
 * next step, and PointAnimHandler and DelayedAnimHandler run delayed steps through weak
 * references. The finishing paths all go through finishWithResult, which dismisses the dialog and
 * hands the user to resultSubject only once.
 */
package com.meituan.passport.accountmerge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.Notification;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class AccountMergeFragment extends DialogFragment {
    // Each method first passes its arguments to PatchProxy.isSupport together with this field.
    // When that returns true, the call is handed to PatchProxy.accessDispatch and the body below
    // is skipped, so a change to a body only takes effect when no dispatch target is registered.
    public static ChangeQuickRedirect changeQuickRedirect;
    private View closeButton;
    private View updateButton;
    // Must be set before onCreate runs, because a null user makes onCreate remove the fragment.
    // getPlaneText, onUnionClick and finishWithResult all read it, and onUnionClick also needs its
    // token to be non-null.
    protected User user;
    View windowView;
    // Holds the four dots in layout order, filled in onViewCreated. startPoints uses indexes 0 to
    // 3, and onResume reads points[0], so this array must exist before the first resume.
    private View[] points;
    private TextView resultText;
    private AppCompatTextView rocketView;
    View backgroundView;
    private Animation updateButtonExitAnimation;
    private Animation closeButtonExitAnimation;
    private Animation rocketFlyAnimation;
    Animation windowExitAnimation;
    Animation backgroundExitAnimation;
    private Animation pointAnimation;
    private Animation resultAnimation;
    // Set true by every union outcome, whether success or error. Only the retry link clears it
    // (through clearUnionDone). While it stays false, pickPointAnimation keeps replaying the
    // middle dot animation.
    private boolean unionDone;
    // Chooses between the success text and the retry link in showResult. It also decides whether
    // showPoint schedules the delayed window exit.
    private boolean unionSuccess;
    // Public flag read in onResume. When it is true, the next resume marks the union as succeeded,
    // plays the exit animations and clears the flag, so this happens once per set.
    public boolean needsRefresh;
    // Guards finishWithResult, so that dismissal and the result emission happen once even when the
    // cancel, close, back and background-exit paths all fire.
    private boolean dismissed;
    // Chooses the exit path. When true, the close button plays its exit animation and the end of
    // that animation starts the dots. When false, the close button starts hidden and the dots
    // start with an extra 1000 ms delay. It also decides whether a cancel finishes the dialog.
    private boolean animatedEntry;
    // Receives the user through onNext exactly once, from finishWithResult.
    protected rx.subjects.b<User> resultSubject;

    private View rootView;
    private AccountApi accountApi;

    public AccountMergeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39fdb258bbc303df58fb8caeb400d2d1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39fdb258bbc303df58fb8caeb400d2d1", new Class[0], Void.TYPE);
            return;
        }
        unionDone = false;
        // unionSuccess starts true, so only a failed union (markUnionError, onUnionFailed) shows
        // the failure text.
        unionSuccess = true;
        needsRefresh = false;
        dismissed = false;
        animatedEntry = true;
        resultSubject = rx.subjects.b.j();
        // Built once per instance. Because a top-level instance is retained, the same client also
        // serves the views that are recreated later.
        accountApi = AccountApiFactory.getInstance().create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cb9b4f62d75cd91c02d9900bdc3aad1d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cb9b4f62d75cd91c02d9900bdc3aad1d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, and onCreate is early enough for that.
        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
        //防止未被初始化
        PluginManager.getInstance().ensureInit();
        animatedEntry = true;
        // Without a user the dialog cannot fill its text or start a union. commitAllowingStateLoss
        // lets the removal go through even after state has been saved. Note that execution still
        // continues to the lines below.
        if (user == null) {
            //初始化失败直接自杀。
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // Only a fragment without a parent is retained across activity recreation. This keeps
        // user, the flags and resultSubject alive across the recreation.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a2b952b495a11072ed0431defcf6b1e4", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a2b952b495a11072ed0431defcf6b1e4", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Kept in a field because hideSoftKeyBord needs a window token from this view.
        rootView = inflater.inflate(R.layout.passport_fragment_account_merge, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc102bdf9dff492a00386effa5c90e20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc102bdf9dff492a00386effa5c90e20", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // When needsRefresh has been set, this block treats the union as done and successful and
        // skips the request. The dots then stop cycling as soon as they see unionDone.
        if (needsRefresh) {
            unionDone = true;
            unionSuccess = true;
            needsRefresh = false;
            startExitAnimations();
        }
        // A dot is VISIBLE only while one of its animations is running, because every animation
        // end hides it again. A visible first dot therefore means a batch was in progress, so a
        // new batch is started with no delay, and its new handler counts up from zero.
        if (points[0].getVisibility() == View.VISIBLE) {
            startPoints(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "38dcf5834a83080c6eccdc3473c8f81c", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "38dcf5834a83080c6eccdc3473c8f81c", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        closeButton = view.findViewById(R.id.passport_am_window_close);
        updateButton = view.findViewById(R.id.passport_am_update_button);
        windowView = view.findViewById(R.id.passport_am_window);
        rocketView = (AppCompatTextView) view.findViewById(R.id.passport_am_window_rocket);
        backgroundView = view.findViewById(R.id.passport_am_background);
        resultText = (TextView) view.findViewById(R.id.passport_am_result);
        points = new View[]{
                view.findViewById(R.id.passport_am_point1),
                view.findViewById(R.id.passport_am_point2),
                view.findViewById(R.id.passport_am_point3),
                view.findViewById(R.id.passport_am_point4)
        };
        // Without the animated entry the close button starts hidden. showResult (on failure) or
        // showCloseButton can bring it back.
        if (!animatedEntry) {
            closeButton.setVisibility(View.GONE);
        }
        TextView windowPlaneTitle = (TextView) view.findViewById(R.id.passport_am_window_plane_title);
        windowPlaneTitle.setText(getString(R.string.passport_am_account_update));

        // Fills the mobile number into the text before showing it; see getPlaneText.
        String hit = getPlaneText(R.string.passport_am_plane_text, user);
        TextView windowPlaneText = (TextView) view.findViewById(R.id.passport_am_window_plane_text);
        windowPlaneText.setText(hit);

        // Both the window background and the rocket are tinted with the theme color that
        // ClickTracker reports for this context.
        ViewCompat.setBackgroundTintList(view.findViewById(R.id.passport_am_window_bg),
                ColorStateList.valueOf(ClickTracker.getThemeColor(getContext())));
        ViewCompat.setBackgroundTintList(rocketView,
                ColorStateList.valueOf(ClickTracker.getThemeColor(getContext())));
        // These three steps use the views looked up above. initAnimation must finish before
        // startExitAnimations or showResult run, because both use the animations it loads.
        hideSoftKeyBord();
        initStreams();
        initAnimation();
    }

    /**
     * 将文案中的${user.mobile}替换为用户手机号。
     */
    private String getPlaneText(int resId, User user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), user}, this, changeQuickRedirect, false, "40614d17763bf89a146f8953cf460272", 4611686018427387904L, new Class[]{Integer.TYPE, User.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(resId), user}, this, changeQuickRedirect, false, "40614d17763bf89a146f8953cf460272", new Class[]{Integer.TYPE, User.class}, String.class);
        }
        String text = getString(resId);
        // An empty resource string gives "" instead of a string with a placeholder in it.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Example: for the text "Use ${user.mobile}?" and a mobile of "123", the result is "Use
        // 123?". When the user or the mobile is missing, the result is "Use ?", with the
        // placeholder removed rather than left in place.
        if (text.contains("${user.mobile}")) {
            if (user != null && !TextUtils.isEmpty(user.mobile)) {
                return text.replace("${user.mobile}", user.mobile);
            }
            return text.replace("${user.mobile}", "");
        }
        return text;
    }

    private void hideSoftKeyBord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d46d45a0a285d9b1923352307b6814f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d46d45a0a285d9b1923352307b6814f8", new Class[0], Void.TYPE);
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // If there is no input method service, this step does nothing.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "28cb69450c1874d5e8a585de89aa6ee7", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "28cb69450c1874d5e8a585de89aa6ee7", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialog);
        // A cancel (for example the back key) finishes with the result only when animatedEntry is
        // true. The dismissed guard in finishWithResult makes a second finish call harmless.
        if (animatedEntry) {
            finishWithResult();
        }
    }

    private void initStreams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c25d9698317ebed0d6a510fdceffe64e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c25d9698317ebed0d6a510fdceffe64e", new Class[0], Void.TYPE);
            return;
        }
        // Until its exit animation starts, the close button finishes the dialog directly. The
        // update button sends its taps to onUnionClick.
        closeButton.setOnClickListener(v -> onCloseButtonClick(this, v));
        updateButton.setOnClickListener(v -> onUnionClick(this, v));
    }

    /**
     * 依次播放四个点的动画，全部结束后显示结果。
     */
    static class PointAnimHandler extends Handler {
        /**
         * Used by PatchProxy in the same way as the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Counts how many end animations have finished for this handler's batch of four dots. A
         * new handler is made for each startPoints call, so every batch counts from zero.
         */
        public Integer pointCount;
        /**
         * Delayed messages can outlive the fragment. With a weak reference, handleMessage simply
         * does nothing once the fragment is gone.
         */
        public WeakReference<AccountMergeFragment> fragmentRef;

        public PointAnimHandler(AccountMergeFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "f857458986f32c07d069ed1a2f529cfe", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "f857458986f32c07d069ed1a2f529cfe", new Class[]{AccountMergeFragment.class}, Void.TYPE);
                return;
            }
            pointCount = 0;
            fragmentRef = new WeakReference<>(fragment);
        }

        public static void showWithAnimation(Animation animation, View point) {
            if (PatchProxy.isSupport(new Object[]{animation, point}, null, changeQuickRedirect, true, "cbc101e199b41c6041f8a2ca6364dec8", 4611686018427387904L, new Class[]{Animation.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation, point}, null, changeQuickRedirect, true, "cbc101e199b41c6041f8a2ca6364dec8", new Class[]{Animation.class, View.class}, Void.TYPE);
                return;
            }
            // The previous animation's listener set the dot to GONE, so it has to be shown again
            // before the next animation starts.
            point.setVisibility(View.VISIBLE);
            point.startAnimation(animation);
        }

        public static void countAnimationEnd(PointAnimHandler handler, AccountMergeFragment fragment, View point) {
            if (PatchProxy.isSupport(new Object[]{fragment, point}, handler, changeQuickRedirect, false, "c68dea98083b667b4c65a03f60a28d21", 4611686018427387904L, new Class[]{AccountMergeFragment.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, point}, handler, changeQuickRedirect, false, "c68dea98083b667b4c65a03f60a28d21", new Class[]{AccountMergeFragment.class, View.class}, Void.TYPE);
                return;
            }
            synchronized (handler.pointCount) {//四个点的动画全部结束后显示结果
                // Each dot reaches this method once, when its end animation finishes. So the
                // fourth call, when the count equals 4, triggers showResult once per batch.
                handler.pointCount += 1;
                if (handler.pointCount == 4) {
                    AccountMergeFragment.showResult(fragment);
                }
            }
        }

        /**
         * 合并已结束时播放结束动画，否则继续播放中间动画。
         */
        public static void pickPointAnimation(AccountMergeFragment fragment, Animation endAnimation, Animation
                middleAnimation, View currentPoint) {
            if (PatchProxy.isSupport(new Object[]{fragment, endAnimation, middleAnimation, currentPoint}, null, changeQuickRedirect, true, "7f4e68e347f9067df9ab41f715d0e290", 4611686018427387904L, new Class[]{AccountMergeFragment.class, Animation.class, Animation.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, endAnimation, middleAnimation, currentPoint}, null, changeQuickRedirect, true, "7f4e68e347f9067df9ab41f715d0e290", new Class[]{AccountMergeFragment.class, Animation.class, Animation.class, View.class}, Void.TYPE);
                return;
            }
            // While unionDone is false, the middle animation is replayed. Its listener calls back
            // into this method, so each dot loops until the request sets unionDone; then it plays
            // the end animation.
            currentPoint.setVisibility(View.VISIBLE);
            if (AccountMergeFragment.isUnionDone(fragment)) {
                currentPoint.startAnimation(endAnimation);
            } else {
                currentPoint.startAnimation(middleAnimation);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "edf5fc5cb6f276d301e592204118c620", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "edf5fc5cb6f276d301e592204118c620", new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            // msg.obj holds the dot view that startPoints placed in the message with
            // obtainMessage.
            final View point = (View) msg.obj;
            final AccountMergeFragment fragment = fragmentRef.get();
            // The message is ignored when the fragment has been collected or is not visible, or
            // when there is no dot. This means a dismissed dialog does not start new animations.
            if (fragment != null && fragment.isVisible() && point != null) {
                // The three animations are loaded fresh for each message. Every dot therefore gets
                // its own Animation objects, and an Animation holds only one listener.
                Animation startAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_start);
                Animation middleAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_middle);
                Animation endAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_end);
                // All three listeners are bound to the same dot. Only the subject each one feeds
                // decides which step comes next.
                ViewAnimListener endListener = new ViewAnimListener(point, fragment);
                ViewAnimListener startListener = new ViewAnimListener(point, fragment);
                ViewAnimListener middleListener = new ViewAnimListener(point, fragment);
                startAnimation.setAnimationListener(startListener);
                middleAnimation.setAnimationListener(middleListener);
                endAnimation.setAnimationListener(endListener);
                // The lambdas paired with the three endSubjects form the chain. The end of start
                // leads to middle; the end of middle goes to pickPointAnimation (middle again, or
                // end); the end of end goes to countAnimationEnd.
                rx.Observable.a(RxUtils.createSubscriber(view -> showWithAnimation(middleAnimation, (View) view)), startListener.endSubject);
                rx.Observable.a(RxUtils.createSubscriber(view -> pickPointAnimation(fragment, endAnimation, middleAnimation, (View) view)), middleListener.endSubject);
                rx.Observable.a(RxUtils.createSubscriber(view -> countAnimationEnd(this, fragment, (View) view)), endListener.endSubject);
                // The animation starts on a dot that may still be GONE from an earlier batch, and
                // setVisibility then shows it.
                point.startAnimation(startAnimation);
                point.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 延迟后播放背景与窗口的退出动画。
     */
    private static final class DelayedAnimHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so a pending 800 ms message does not keep a dismissed fragment alive.
         */
        public WeakReference<AccountMergeFragment> fragmentRef;

        public DelayedAnimHandler(AccountMergeFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "bf060aeaf5db86b01bb0e515c0ec1405", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "bf060aeaf5db86b01bb0e515c0ec1405", new Class[]{AccountMergeFragment.class}, Void.TYPE);
                return;
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1bb43ccd5a71f54c3dce1ab764c49a82", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1bb43ccd5a71f54c3dce1ab764c49a82", new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            AccountMergeFragment fragment = fragmentRef.get();
            // A dialog that is no longer visible when the delay ends does not get its exit
            // animations.
            if (fragment != null && fragment.isVisible()) {
                fragment.startWindowExitAnimations();
            }
        }
    }

    // Sends a view's animation callbacks on to two subjects. At the start it passes the view to
    // startSubject. At the end it clears the animation, hides the view with GONE and passes the
    // view to endSubject. Both callbacks do nothing once the view or fragment has been collected
    // or the fragment is no longer added, so an animation that ends late after dismissal starts no
    // further step.
    private static final class ViewAnimListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        rx.subjects.b<View> startSubject;
        rx.subjects.b<View> endSubject;
        public WeakReference<View> viewRef;
        public WeakReference<Fragment> fragmentRef;

        public ViewAnimListener(View view, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{view, fragment}, this, changeQuickRedirect, false, "837b1c3695a95739ce06109c0b514062", 4611686018427387904L, new Class[]{View.class, Fragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, fragment}, this, changeQuickRedirect, false, "837b1c3695a95739ce06109c0b514062", new Class[]{View.class, Fragment.class}, Void.TYPE);
                return;
            }
            viewRef = new WeakReference<>(view);
            fragmentRef = new WeakReference<>(fragment);
            endSubject = rx.subjects.b.j();
            startSubject = rx.subjects.b.j();
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "ee008c5637770ee5a102fbd8dce15e84", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "ee008c5637770ee5a102fbd8dce15e84", new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            View view = viewRef.get();
            Fragment fragment = fragmentRef.get();
            if (view != null && fragment != null && fragment.isAdded()) {
                // The view is hidden before the next step runs. Steps that keep the view on screen
                // (showWithAnimation, pickPointAnimation, showPoint, showCloseButton) set it
                // VISIBLE again themselves.
                view.clearAnimation();
                view.setVisibility(View.GONE);
                endSubject.onNext(view);
            }
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "87cfae45362eea780b44dc02988975c4", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "87cfae45362eea780b44dc02988975c4", new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            View view = viewRef.get();
            Fragment fragment = fragmentRef.get();
            if (view != null && fragment != null && fragment.isAdded()) {
                startSubject.onNext(view);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22639eea73396771edb3f32e3c8b1911", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22639eea73396771edb3f32e3c8b1911", new Class[0], Void.TYPE);
            return;
        }
        // Only the first call does anything. Later calls from other exit paths are ignored, so
        // resultSubject never gets the user twice.
        if (!dismissed) {
            dismissed = true;
            dismissAllowingStateLoss();
            // The same user object is emitted whether the union succeeded, failed or never ran,
            // and only after the dismissal has been requested.
            resultSubject.onNext(user);
        }
    }

    private void startUnionFlow(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "7b0ceab4ffa32fd8669dfe7d6ad75b7e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "7b0ceab4ffa32fd8669dfe7d6ad75b7e", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // tokenSource is built from the token through queryUnionStatus. The three notification
        // predicates below split its notifications between the handlers: isApiError,
        // isNonApiError, and isOnNext.
        rx.Observable tokenSource = rx.Observable.a(token).i(value -> queryUnionStatus(this, (String) value)).h();
        rx.Observable unionErrorSource = tokenSource.c(notification -> isApiError((Notification) notification))
                .e(notification -> ((Notification) notification).b)
                .a(ApiException.class);
        rx.Observable unknownErrorSource = tokenSource.c(notification -> isNonApiError((Notification) notification))
                .e(notification -> ((Notification) notification).b);
        // isOtherError and isSameAccountError are exact opposites on code 101178, so each
        // ApiException matches exactly one of them.
        rx.Observable otherErrorSource = unionErrorSource.c(exception -> isOtherError((ApiException) exception));
        rx.Observable sameAccountErrorSource = unionErrorSource.c(exception -> isSameAccountError((ApiException) exception));
        // markUnionError sets the same flags as onUnionFailed. So an ApiException with code
        // 101178, any other ApiException and a non-API throwable all end with unionDone true and
        // unionSuccess false.
        rx.Observable.a(RxUtils.createSubscriber(exception -> markUnionError(this, (ApiException) exception)), sameAccountErrorSource);
        rx.Observable errorSource = rx.Observable.a(unknownErrorSource, otherErrorSource);
        rx.Observable.a(RxUtils.createSubscriber(throwable -> onUnionFailed(this, (Throwable) throwable)), errorSource);
        rx.Observable resultSource = tokenSource.c(notification -> ((Notification) notification).isOnNext())
                .e(notification -> ((Notification) notification).getValue());
        // A value reaching onUnionResult counts as success whatever the Result contains. Either
        // way, the flags set here are what the looping dots read.
        rx.Observable.a(RxUtils.createSubscriber(result -> onUnionResult(this, (Result) result)), resultSource);
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "365c4eba18fb6985f6806f4978ba71aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "365c4eba18fb6985f6806f4978ba71aa", new Class[0], Void.TYPE);
            return;
        }
        // One listener per animated view. The subject each listener feeds, paired below, decides
        // what that animation's start or end triggers.
        ViewAnimListener updateButtonToNothing = new ViewAnimListener(updateButton, this);
        ViewAnimListener closeButtonToNothing = new ViewAnimListener(closeButton, this);
        ViewAnimListener backgroundToNothing = new ViewAnimListener(backgroundView, this);
        ViewAnimListener textToPoint = new ViewAnimListener(resultText, this);
        ViewAnimListener pointToClose = new ViewAnimListener(closeButton, this);
        // The close button loses its click handler when its exit starts, so the dialog cannot be
        // finished halfway through the animation. When the exit ends, onCloseClick starts the dots
        // with no delay.
        rx.Observable.a(RxUtils.createSubscriber(view -> disableCloseButton((View) view)), closeButtonToNothing.startSubject);
        rx.Observable.a(RxUtils.createSubscriber(view -> onCloseClick(this, (View) view)), closeButtonToNothing.endSubject);
        // Likewise, the update button cannot be tapped again once its exit starts. Its end needs
        // no step, so the button just ends GONE.
        rx.Observable.a(RxUtils.createSubscriber(view -> disableUpdateButton((View) view)), updateButtonToNothing.startSubject);
        // The end of the background exit finishes the dialog through onRetryClick. This is the
        // automatic finish after a successful union.
        rx.Observable.a(RxUtils.createSubscriber(view -> onRetryClick(this, (View) view)), backgroundToNothing.endSubject);
        // The end of the result text animation runs showPoint, which shows the text again and, on
        // success, schedules the window exit.
        rx.Observable.a(RxUtils.createSubscriber(view -> showPoint(this, (View) view)), textToPoint.endSubject);
        // The end of pointAnimation runs on the close button (see showResult) and makes the button
        // finish the dialog.
        rx.Observable.a(RxUtils.createSubscriber(view -> showCloseButton(this, (View) view)), pointToClose.endSubject);

        updateButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_update_button_exit);
        closeButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        rocketFlyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_rocket_fly);
        windowExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_window_exit);
        backgroundExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        // Two separate instances are loaded from the same resource. An Animation keeps only one
        // listener, and these two need different ones: textToPoint and pointToClose.
        resultAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);
        pointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);
        updateButtonExitAnimation.setAnimationListener(updateButtonToNothing);
        closeButtonExitAnimation.setAnimationListener(closeButtonToNothing);
        // With a tension of 2, the window moves back briefly before it leaves.
        windowExitAnimation.setInterpolator(new AnticipateInterpolator(2f));
        // No step is attached to this listener's subjects, so at its end the window only becomes
        // GONE.
        windowExitAnimation.setAnimationListener(new ViewAnimListener(windowView, this));
        backgroundExitAnimation.setAnimationListener(backgroundToNothing);
        resultAnimation.setAnimationListener(textToPoint);
        pointAnimation.setAnimationListener(pointToClose);
    }

    /**
     * 播放按钮退出和火箭起飞动画。
     */
    private void startExitAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "307d0432f6f5a8834ab22c33667c091d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "307d0432f6f5a8834ab22c33667c091d", new Class[0], Void.TYPE);
            return;
        }
        updateButton.startAnimation(updateButtonExitAnimation);
        // With the animated entry, the dots start only once the close button's exit ends. Without
        // it, the dots start directly, after an extra 1000 ms delay.
        if (animatedEntry) {
            closeButton.startAnimation(closeButtonExitAnimation);
        } else {
            startPoints(false);
        }
        // The rocket animation has no listener, so it does not advance the chain.
        rocketView.startAnimation(rocketFlyAnimation);
    }

    private void startWindowExitAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4aa5dfc630baf494a7fb93b3e19edea8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4aa5dfc630baf494a7fb93b3e19edea8", new Class[0], Void.TYPE);
            return;
        }
        // The background and window leave together. The end of the background animation finishes
        // the dialog.
        backgroundView.startAnimation(backgroundExitAnimation);
        windowView.startAnimation(windowExitAnimation);
    }

    private void startPoints(final boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "880cfa649a01938739b96c4d425543fd", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "880cfa649a01938739b96c4d425543fd", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A new handler is made for each call, so the count of finished dots starts again at zero.
        PointAnimHandler handler = new PointAnimHandler(this);
        for (int i = 0; i < 4; i++) {
            int duration = 0;
            if (!animatedEntry && !immediately) {
                duration = 1000;
            }
            // Each dot is staggered by 63 ms. With no extra delay, the four dots start at 0, 63,
            // 126 and 189 ms. When animatedEntry is false and immediately is false, they start at
            // 1000, 1063, 1126 and 1189 ms.
            handler.sendMessageDelayed(handler.obtainMessage(0, points[i]), duration + (250 - 187) * i);
        }
    }

    private void markUnionSuccess() {
        // Called from onUnionResult. Setting both flags lets the looping dots finish and
        // showResult pick the success text.
        unionDone = true;
        unionSuccess = true;
    }

    public static void markUnionError(AccountMergeFragment fragment, ApiException failureApi) {
        if (PatchProxy.isSupport(new Object[]{failureApi}, fragment, changeQuickRedirect, false, "1253ec199104ea327940bff29a7d6241", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{failureApi}, fragment, changeQuickRedirect, false, "1253ec199104ea327940bff29a7d6241", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Only reached for the ApiException code 101178. It sets the same flags as onUnionFailed.
        fragment.unionDone = true;
        fragment.unionSuccess = false;
    }

    public static Boolean isOtherError(ApiException failureApi) {
        if (PatchProxy.isSupport(new Object[]{failureApi}, null, changeQuickRedirect, true, "4c4144fed0341f468c303bd140d8c6e1", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{failureApi}, null, changeQuickRedirect, true, "4c4144fed0341f468c303bd140d8c6e1", new Class[]{ApiException.class}, Boolean.class);
        }
        // Returns true for every ApiException code except 101178; see isSameAccountError for that
        // code.
        return 101178 != failureApi.code;
    }

    public static Boolean isApiError(Notification notification) {
        // Returns true only when notification.b() holds and the field b is an ApiException.
        return PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "f387d097cc8072380c41888b73ddf6d1", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "f387d097cc8072380c41888b73ddf6d1", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.b() && notification.b instanceof ApiException);
    }

    public static boolean isUnionDone(AccountMergeFragment fragment) {
        // A static accessor, so PointAnimHandler can read this private flag.
        return fragment.unionDone;
    }

    public static Boolean isNonApiError(Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "ccf1af5988a5b6824348447b811e4f8c", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "ccf1af5988a5b6824348447b811e4f8c", new Class[]{Notification.class}, Boolean.class);
        }
        // The opposite of isApiError when b() holds: true only when b is not an ApiException.
        return notification.b() && !(notification.b instanceof ApiException);
    }

    public static Boolean isSameAccountError(ApiException apiException) {
        // Returns true only for ApiException code 101178.
        return PatchProxy.isSupport(new Object[]{apiException}, null, changeQuickRedirect, true, "89138aece1b79609bbdedfc172a8f0dc", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, changeQuickRedirect, true, "89138aece1b79609bbdedfc172a8f0dc", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101178 == apiException.code);
    }

    public static rx.Observable unionUser(AccountMergeFragment fragment, String accessToken, String url, String accessTokenSignature) {
        // Hands the token, URL and signature straight to the AccountApi created in the
        // constructor.
        return PatchProxy.isSupport(new Object[]{accessToken, url, accessTokenSignature}, fragment, changeQuickRedirect, false, "748bdec680de6f6f9be640c428c762f9", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, rx.Observable.class) ? (rx.Observable) PatchProxy.accessDispatch(new Object[]{accessToken, url, accessTokenSignature}, fragment, changeQuickRedirect, false, "748bdec680de6f6f9be640c428c762f9", new Class[]{String.class, String.class, String.class}, rx.Observable.class) : fragment.accountApi.unionUser(accessToken, url, accessTokenSignature);
    }

    public static rx.Observable queryUnionStatus(AccountMergeFragment fragment, String token) {
        if (PatchProxy.isSupport(new Object[]{token}, fragment, changeQuickRedirect, false, "ab9b46932c4fc6dbdaecc95b382c7b59", 4611686018427387904L, new Class[]{String.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{token}, fragment, changeQuickRedirect, false, "ab9b46932c4fc6dbdaecc95b382c7b59", new Class[]{String.class}, rx.Observable.class);
        }
        // The lambda receives a URL and a signature and passes them, together with the token, to
        // unionUser.
        return RxUtils.createObservable((url, signature) -> unionUser(fragment, token, (String) url, (String) signature)).e();
    }

    public static void disableCloseButton(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "628b40fa0bf0e1d42fd3c0fc651f790e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "628b40fa0bf0e1d42fd3c0fc651f790e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Removes the tap handler so that a tap during the exit animation does nothing.
        view.setOnClickListener(null);
    }

    public static void disableUpdateButton(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "50e4f32edb76fde2a42f3e8867f429e7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "50e4f32edb76fde2a42f3e8867f429e7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Removes the tap handler so that the union cannot start twice.
        view.setOnClickListener(null);
    }

    public static void onCloseClick(AccountMergeFragment fragment, View button) {
        if (PatchProxy.isSupport(new Object[]{button}, fragment, changeQuickRedirect, false, "e443fd75d2d46f7fac4498de422a574d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, fragment, changeQuickRedirect, false, "e443fd75d2d46f7fac4498de422a574d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Runs when the close button's exit animation ends, and starts the dots with no delay.
        fragment.startPoints(true);
    }

    public static void onCloseButtonClick(AccountMergeFragment fragment, View button) {
        if (PatchProxy.isSupport(new Object[]{button}, fragment, changeQuickRedirect, false, "5a082d1012a1e454dff16f54be0fa244", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, fragment, changeQuickRedirect, false, "5a082d1012a1e454dff16f54be0fa244", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The close button's first handler. It finishes right away, before any union has run.
        fragment.finishWithResult();
    }

    public static View getCloseButton(AccountMergeFragment fragment) {
        // An accessor for the retry span, which is defined in a static context.
        return fragment.closeButton;
    }

    public static TextView getResultText(AccountMergeFragment fragment) {
        return fragment.resultText;
    }

    public static void startUnion(AccountMergeFragment fragment, String token) {
        // Lets the retry span start a new request through the private method.
        fragment.startUnionFlow(token);
    }

    public static boolean clearUnionDone(AccountMergeFragment fragment, boolean value) {
        // Clears the flag so the restarted dots keep cycling until the new request finishes.
        fragment.unionDone = false;
        return false;
    }

    public static void startPointsNow(AccountMergeFragment fragment, boolean immediately) {
        // Always starts the dots with no delay.
        fragment.startPoints(true);
    }

    /**
     * 结果文字动画结束后显示；合并成功时延迟播放窗口退出动画。
     */
    public static void showPoint(AccountMergeFragment fragment, View pointToShow) {
        if (PatchProxy.isSupport(new Object[]{pointToShow}, fragment, changeQuickRedirect, false, "5b46fa85c8d95710a7cf48de0a255758", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pointToShow}, fragment, changeQuickRedirect, false, "5b46fa85c8d95710a7cf48de0a255758", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Here pointToShow is resultText, which its listener hid when resultAnimation ended, so it
        // is shown again. On success the window exit follows 800 ms later. On failure the dialog
        // waits for the retry link or the close button.
        pointToShow.setVisibility(View.VISIBLE);
        if (fragment.unionSuccess) {
            new DelayedAnimHandler(fragment).sendEmptyMessageDelayed(0, 800);
        }
    }

    public static void showCloseButton(AccountMergeFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "caed31eaf12da73e01343a7191e5b045", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "caed31eaf12da73e01343a7191e5b045", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The close button was hidden when its animation ended, and from now on a tap on it
        // finishes the dialog.
        fragment.closeButton.setVisibility(View.VISIBLE);
        fragment.closeButton.setOnClickListener(v -> onBackClick(fragment, v));
    }

    /**
     * 显示合并结果，失败时提供重试入口并显示关闭按钮。
     */
    public static void showResult(AccountMergeFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "1b8724842e0ebc2c97ea8018a5549112", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "1b8724842e0ebc2c97ea8018a5549112", new Class[0], Void.TYPE);
            return;
        }
        fragment.resultText.setVisibility(View.VISIBLE);
        // The selected state marks success, so the text view can show a different look for a
        // failure.
        if (fragment.unionSuccess) {
            fragment.resultText.setSelected(true);
            fragment.resultText.setText(R.string.passport_am_update_success);
        } else {
            fragment.resultText.setSelected(false);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // On failure, the text is the failure message followed by a tappable retry label,
            // which is colored passport_am_union_failed.
            SpannableString button = new SpannableString(fragment.getString(R.string.passport_am_repart_update));
            button.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Retry clears unionDone, hides the result and the close button, sends a new
                    // request with the stored token and starts a new batch of dots. That batch
                    // runs showResult again once the new outcome sets unionDone.
                    clearUnionDone(fragment, false);
                    getResultText(fragment).setVisibility(View.GONE);
                    getCloseButton(fragment).setVisibility(View.GONE);
                    startUnion(fragment, fragment.user.token);
                    startPointsNow(fragment, true);
                }
            }, 0, button.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            button.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.getContext(), R.color.passport_am_union_failed)), 0, button.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(fragment.getString(R.string.passport_am_update_failed)).append(button);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            fragment.resultText.setMovementMethod(LinkMovementMethod.getInstance());
            fragment.resultText.setText(builder);
            fragment.closeButton.setVisibility(View.VISIBLE);
            // 关闭按钮随动画重新出现
            fragment.closeButton.setAnimation(fragment.pointAnimation);
        }
        // The end of this animation runs showPoint through textToPoint.
        fragment.resultText.startAnimation(fragment.resultAnimation);
    }

    public static void onRetryClick(AccountMergeFragment fragment, View button) {
        if (PatchProxy.isSupport(new Object[]{button}, fragment, changeQuickRedirect, false, "144c92156f752fcea9fccafe56af507f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, fragment, changeQuickRedirect, false, "144c92156f752fcea9fccafe56af507f", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Runs when the background exit ends after a success, and finishes the dialog.
        fragment.finishWithResult();
    }

    public static void onBackClick(AccountMergeFragment fragment, View button) {
        if (PatchProxy.isSupport(new Object[]{button}, fragment, changeQuickRedirect, false, "b7c00bf486bdf2efd95cae6afde9e314", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, fragment, changeQuickRedirect, false, "b7c00bf486bdf2efd95cae6afde9e314", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The close button's handler after the result is shown. It leads to the same single finish
        // as the other paths.
        fragment.finishWithResult();
    }

    public static void onUnionResult(AccountMergeFragment fragment, Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, fragment, changeQuickRedirect, false, "f9085f8483643dd0779cf249054e2f5c", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, fragment, changeQuickRedirect, false, "f9085f8483643dd0779cf249054e2f5c", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        // Any emitted Result counts as success; its contents are not checked.
        fragment.markUnionSuccess();
    }

    public static void onUnionFailed(AccountMergeFragment fragment, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, fragment, changeQuickRedirect, false, "03ffadbecb02e31e49713aab3704f8e8", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, fragment, changeQuickRedirect, false, "03ffadbecb02e31e49713aab3704f8e8", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Reached for non-API throwables and for every ApiException code except 101178.
        fragment.unionDone = true;
        fragment.unionSuccess = false;
    }

    public static void onUnionClick(AccountMergeFragment fragment, View button) {
        if (PatchProxy.isSupport(new Object[]{button}, fragment, changeQuickRedirect, false, "70a3d38d45e97edcf1be1d93eb0cfd44", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, fragment, changeQuickRedirect, false, "70a3d38d45e97edcf1be1d93eb0cfd44", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "c0ff278cf5bb82834e8dd2d8231637cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "c0ff278cf5bb82834e8dd2d8231637cc", new Class[0], Void.TYPE);
            return;
        }
        // Without a user or a token there is nothing to send, so the tap is ignored.
        if (fragment.user == null || fragment.user.token == null)
            return;
        // When needVerifyUnion is 2 and a jump URL exists, the union is handed to an activity
        // started with the token and the URL. No request or animation starts here.
        if (fragment.user.needVerifyUnion == 2 && !TextUtils.isEmpty(fragment.user.unionJumpUrl)) {
            if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "891bfb08a0db1d67336de17a77d619f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "891bfb08a0db1d67336de17a77d619f1", new Class[0], Void.TYPE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("token", fragment.user.token);
                bundle.putString("jumpUrl", fragment.user.unionJumpUrl);
                Intent intent = new Intent("com.meituan.android.intent.action.accountmerge");
                intent.putExtras(bundle);
                fragment.getActivity().startActivityForResult(intent, 12);
            }
        } else if (fragment.user.needVerifyUnion == 1) {
            fragment.startUnionFlow(fragment.user.token);
            fragment.startExitAnimations();
        }
    }
}
