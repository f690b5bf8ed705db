/*
 * Runs a slider check in a dialog: the user drags a block along a track, and once the finger has
 * travelled a fixed distance the recorded touch trails are packed into a string, passed through
 * XxteaCipher and submitted with a VerifyRequest. The inner SliderTouchListener turns each press
 * into a list of points and keeps the newest three lists. It snaps the block back when a press
 * ends early or stalls past 3000 ms, and on a completed drag it locks input, shows a spinner and
 * posts the submission. The fragment is the ActionCallback for that request: success closes the
 * dialog after 500 ms, a failure carrying a new request code hands over to another verification, a
 * fatal code closes with a toast, and other failures show a tip and reset the slider. Most methods
 * first ask PatchProxy whether a replacement is registered and, if so, run it in place of their
 * own body.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ActionLauncher;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.config.ErrorCodeConfig;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.YodaDataStore;
import com.meituan.android.yoda.data.YodaResultHolder;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DrawableUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.xxtea.XxteaCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class SliderDialogFragment extends BaseDialogFragment implements ActionCallback {

    /**
     * Static per class; PatchProxy.isSupport and accessDispatch receive it in every guarded method
     * of the fragment.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created in the constructor with no looper argument, so it posts to the looper of the thread
     * that constructs the fragment; it carries startVerify and the delayed reset and error steps
     * after a failure.
     */
    private Handler handler;
    private SliderTouchListener touchListener;
    private View greenBlock;
    private ImageView loadingView;
    private ImageView sliderBlock;
    private TextView windowText;
    /**
     * On-screen position of the slider block, captured on the listener's first press only and sent
     * with every trajectory; later presses do not update it.
     */
    private float screenX;
    private float screenY;
    /**
     * Set in init; each trail point's time is counted in milliseconds from it.
     */
    private long pageStartTime;
    /**
     * Wall-clock time of the listener's first press, sent beside pageStartTime.
     */
    private long touchStartTime;
    /**
     * Track height and length read from dimension resources in init and sent as the slider zone.
     */
    private float sliderHeight;
    private float sliderLength;
    /**
     * How far, in pixels, the finger must travel rightward from its press point for a drag to
     * complete.
     */
    private float slipLength;
    /**
     * Set when a drag completes and cleared only by resetSlider; while true, onTouch consumes
     * every event without acting on it.
     */
    private boolean swiped;
    /**
     * Set on each press and cleared when a drag completes; move events arriving while it is false
     * are ignored.
     */
    private boolean touchActive;

    public SliderDialogFragment() {
        // If a replacement is registered it runs in place of this constructor, and the fields
        // below are not initialised here.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "84dd251eecf2402d369932a858632d33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "84dd251eecf2402d369932a858632d33", new Class[0], Void.TYPE);
            return;
        }
        swiped = false;
        touchActive = false;
        handler = new Handler();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "fde2b8dacfcc100bf1bc1b564f680bb3", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "fde2b8dacfcc100bf1bc1b564f680bb3", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the style is in place before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "75cf439030a0300fd94c8d39d6e019fa", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "75cf439030a0300fd94c8d39d6e019fa", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false; the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "224c258f000b277829a8dfcad565afc6", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "224c258f000b277829a8dfcad565afc6", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        sliderBlock = (ImageView) view.findViewById(R.id.yoda_slider_block);
        // Runs right after sliderBlock is looked up, because refreshBg sets the block's image.
        refreshBg();
        windowText = (TextView) view.findViewById(R.id.yoda_slider_window_text);
        greenBlock = view.findViewById(R.id.yoda_slider_window_green_block);
        // The green fill takes the theme drawable only when one is configured; otherwise the
        // background from the layout stays.
        Drawable themeDrawable = UiConfig.getInstance().getThemeDrawable();
        if (themeDrawable != null) {
            greenBlock.setBackground(themeDrawable);
        }
        loadingView = (ImageView) view.findViewById(R.id.yoda_slider_loading);
        // The close button dismisses the dialog through onCloseClick, which calls close.
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(v -> onCloseClick(this, v));

        // Called last because it attaches the touch listener to sliderBlock and starts the page
        // clock that trail timestamps use.
        init();
    }

    /**
     * Puts the key icon on the slider block. With a custom theme whose drawable is a
     * ColorDrawable, the icon is tinted with that color; otherwise, if a theme color is set, with
     * that color; if neither applies but the theme drawable is non-null, that drawable is shown in
     * the icon's place. Without a custom theme the plain icon is used, and nothing changes if the
     * icon cannot be loaded.
     */
    private void refreshBg() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ba131844eba99d29543d5db8f38e3e9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ba131844eba99d29543d5db8f38e3e9d", new Class[0], Void.TYPE);
            return;
        }
        Drawable keyDrawable = ViewUtils.getDrawable(R.drawable.yoda_slider_key);
        if (keyDrawable != null) {
            Drawable themedDrawable = null;
            //按主题配置给滑块图标着色
            if (UiConfig.getInstance().hasCustomTheme()) {
                themedDrawable = UiConfig.getInstance().getThemeDrawable();
                if (themedDrawable instanceof ColorDrawable) {
                    themedDrawable = DrawableUtils.tint(DrawableUtils.wrap(keyDrawable), ((ColorDrawable) themedDrawable).getColor());
                } else if (UiConfig.getInstance().hasThemeColor()) {
                    themedDrawable = DrawableUtils.tint(DrawableUtils.wrap(keyDrawable), UiConfig.getInstance().getThemeColor());
                }
            }
            Drawable blockDrawable = themedDrawable == null ? keyDrawable : themedDrawable;
            sliderBlock.setImageDrawable(blockDrawable);
        }
    }

    /**
     * Hides the spinner and shows the success icon on the block, choosing and tinting it by the
     * same theme rules as refreshBg.
     */
    private void refreshSuccessBlock() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5159191dcfb6f9da8cad0cbec3f534eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5159191dcfb6f9da8cad0cbec3f534eb", new Class[0], Void.TYPE);
            return;
        }
        loadingView.setVisibility(View.GONE);
        Drawable successDrawable = ViewUtils.getDrawable(R.drawable.yoda_slider_success);
        if (successDrawable != null) {
            Drawable themedDrawable = null;
            //按主题配置给成功图标着色
            if (UiConfig.getInstance().hasCustomTheme()) {
                themedDrawable = UiConfig.getInstance().getThemeDrawable();
                if (themedDrawable instanceof ColorDrawable) {
                    themedDrawable = DrawableUtils.tint(DrawableUtils.wrap(successDrawable), ((ColorDrawable) themedDrawable).getColor());
                } else if (UiConfig.getInstance().hasThemeColor()) {
                    themedDrawable = DrawableUtils.tint(DrawableUtils.wrap(successDrawable), UiConfig.getInstance().getThemeColor());
                }
            }
            Drawable blockDrawable = themedDrawable == null ? successDrawable : themedDrawable;
            sliderBlock.setImageDrawable(blockDrawable);
        }
    }

    /**
     * Reads the track dimensions and slip distance in pixels, starts the page clock and attaches a
     * new SliderTouchListener whose history and counters start empty.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eb039b33e64fd467e43742de26d9a441", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eb039b33e64fd467e43742de26d9a441", new Class[0], Void.TYPE);
            return;
        }
        pageStartTime = System.currentTimeMillis();
        slipLength = ViewUtils.getDimension(R.dimen.yoda_slip_length);
        sliderHeight = ViewUtils.getDimension(R.dimen.yoda_slider_height);
        sliderLength = ViewUtils.getDimension(R.dimen.yoda_slider_length);
        touchListener = new SliderTouchListener();
        sliderBlock.setOnTouchListener(touchListener);

    }

    /**
     * Posted 300 ms after a non-fatal failure. Restores the idle look and clears swiped so the
     * block accepts drags again; the listener, with its saved trails and counters, is kept, so the
     * next submission still carries earlier attempts.
     */
    public static void resetSlider(SliderDialogFragment sliderDialogFragment) {
        if (PatchProxy.isSupport(new Object[0], sliderDialogFragment, quickRedirect, false, "8f324234cf7b76b32f75995751dcfda6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], sliderDialogFragment, quickRedirect, false, "8f324234cf7b76b32f75995751dcfda6", new Class[0], Void.TYPE);
            return;
        }
        sliderDialogFragment.setDefaultState();
        sliderDialogFragment.swiped = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, quickRedirect, false, "6f559f56299fa2f7bb3790a2554bf057", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, quickRedirect, false, "6f559f56299fa2f7bb3790a2554bf057", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the track to idle: block at x 0, green fill 40 dp wide, white block background,
     * themed key icon and the confirm prompt.
     */
    private void setDefaultState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "076b8b29b6084a7a8e769f18d15ddf2c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "076b8b29b6084a7a8e769f18d15ddf2c", new Class[0], Void.TYPE);
            return;
        }
        sliderBlock.setX(0);
        ViewGroup.LayoutParams layoutParams = greenBlock.getLayoutParams();
        layoutParams.width = (int) ViewUtils.dp2px(40.0f);
        greenBlock.setLayoutParams(layoutParams);
        sliderBlock.setBackgroundResource(R.drawable.yoda_slider_bg_white);
        refreshBg();
        windowText.setText(R.string.yoda_slider_confirm);
    }

    @Override
    public final int getPageType() {
        return 71;
    }

    @Override
    public final String getPageId() {
        return "c_o5uz5nfk";
    }

    /**
     * Stops running animations on the three views, tears down the spinner animator and drops this
     * fragment's reference to the touch listener.
     */
    @Override
    public final void releaseViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8eee0ee1b3b33b3dabb3c18fad467f8c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8eee0ee1b3b33b3dabb3c18fad467f8c", new Class[0], Void.TYPE);
            return;
        }
        if (sliderBlock != null) {
            sliderBlock.clearAnimation();
        }

        if (greenBlock != null) {
            greenBlock.clearAnimation();
        }

        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (touchListener != null) {
            if (touchListener.rotateAnimator != null) {
                // Cancelled before its update listeners are removed and the field is nulled, so no
                // later frame rotates loadingView.
                touchListener.rotateAnimator.cancel();
                touchListener.rotateAnimator.removeAllUpdateListeners();
                touchListener.rotateAnimator = null;
            }
            touchListener = null;
        }
    }

    /**
     * Receives a passing result. Shows the success icon, schedules close 500 ms later, and passes
     * the fingerprint code and ticket to resultListener straight away, so the listener hears of
     * success before the dialog closes.
     */
    @Override
    public final void onSuccess(String fpCode, final String ticket) {
        if (PatchProxy.isSupport(new Object[]{fpCode, ticket}, this, quickRedirect, false, "0ce028fa641b2cb1a01ffe7a9f948570", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fpCode, ticket}, this, quickRedirect, false, "0ce028fa641b2cb1a01ffe7a9f948570", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        refreshSuccessBlock();
        // A new Handler on the current thread's looper; its callback closes the dialog when the
        // empty message arrives.
        Handler handler = new Handler(msg -> onResetMessage(this, msg));
        handler.sendEmptyMessageDelayed(0, 500);

        if (resultListener != null) {
            resultListener.onSuccess(fpCode, ticket);
        }
    }

    /**
     * Three outcomes: an error carrying a new requestCode hands off to another verification after
     * 300 ms; a fatal code shows the failed icon and closes with a toast after 200 ms; any other
     * failure shows the failed icon and a tip with the message, then resets the slider after 300
     * ms so the user can drag again.
     */
    @Override
    public final void onFailure(String fpCode, Error error) {
        if (PatchProxy.isSupport(new Object[]{fpCode, error}, this, quickRedirect, false, "1ba3211e63aff0c05340e9d45773faab", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fpCode, error}, this, quickRedirect, false, "1ba3211e63aff0c05340e9d45773faab", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        // Hidden in every branch; the failed icon and text are set only when no new request code
        // came back.
        loadingView.setVisibility(View.GONE);
        if (error.requestCode != null) {
            Handler handler = new Handler(msg -> onRetryMessage(this, error, msg));
            handler.sendEmptyMessageDelayed(0, 300);
        } else {
            sliderBlock.setImageResource(R.drawable.yoda_slider_failed);
            windowText.setText(R.string.yoda_slider_failed);
            // ErrorCodeConfig decides which codes are fatal; fatal ones close the dialog and reach
            // resultListener.onError through onVerifyError.
            if (ErrorCodeConfig.isFatalError(error.code)) {
                handler.postDelayed(() -> onVerifyError(this, error, fpCode), 200);
            } else {
                ViewUtils.showTip(windowText, error.message);
                // Until resetSlider runs and clears swiped, onTouch keeps ignoring input.
                handler.postDelayed(() -> resetSlider(this), 300);
            }
        }
    }

    /**
     * One move sample: raw screen coordinates and milliseconds since pageStartTime; it only serves
     * to build the float array added to the trail.
     */
    private static final class TouchSample {

        public static ChangeQuickRedirect quickRedirect;
        public float touchX;
        public float touchY;
        public long touchTime;

        public TouchSample() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "43d7e94e94b8e359f3353d0a28ac0fd7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "43d7e94e94b8e359f3353d0a28ac0fd7", new Class[0], Void.TYPE);
            }
        }
    }

    /**
     * Turns touches on the slider block into block movement and recorded trails. Each press starts
     * a new trail of points {0, rawX, rawY, ms since page start}; a press ends by completing the
     * drag, by lifting the finger, or by a move arriving over 3000 ms after the press, and the
     * last two snap the block back to where that press began.
     */
    class SliderTouchListener implements View.OnTouchListener {

        public static ChangeQuickRedirect quickRedirect;
        /**
         * Spinner animator; created in startVerify and torn down in releaseViews.
         */
        public ValueAnimator rotateAnimator;
        /**
         * The newest trails, at most three, oldest first; every submission sends the whole queue.
         */
        private Queue<List<float[]>> history;
        /**
         * True until the first press, which records touchStartTime and the screen position once.
         */
        private boolean firstTouch;
        private long downTime;
        private float downX;
        /**
         * offsetX and initialWidth tie block and fill to the press point. With the block at x 0, a
         * press at rawX 100 and a 120 px fill, offsetX is -100 and initialWidth is 20; a move to
         * rawX 150 puts the block at 50 and the fill at 170, both shifted by the finger's 50 px
         * travel.
         */
        private float offsetX;
        private int initialWidth;
        /**
         * Points of the current press; replaced with a new list on each press.
         */
        private List<float[]> trail;
        /**
         * Counts every saved trail, including ones since dropped from history, so after four saves
         * it is 4 while history holds 3.
         */
        private int segmentCount;
        /**
         * Counts presses ended by the 3000 ms limit.
         */
        private int timeoutCount;
        /**
         * Set when the current press hit the 3000 ms limit; further moves and the lift of that
         * press are then ignored.
         */
        private boolean timeoutTriggered;
        /**
         * Whether the current press produced any move event; a lift after one sends a report.
         */
        private boolean moved;

        private SliderTouchListener() {
            if (PatchProxy.isSupport(new Object[]{SliderDialogFragment.this}, this, quickRedirect, false, "8a51299b4adfa9e4ccaecebee99435c7", 4611686018427387904L, new Class[]{SliderDialogFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SliderDialogFragment.this}, this, quickRedirect, false, "8a51299b4adfa9e4ccaecebee99435c7", new Class[]{SliderDialogFragment.class}, Void.TYPE);
                return;
            }
            history = new LinkedList<>();
            firstTouch = true;
            segmentCount = 0;
            timeoutCount = 0;
            timeoutTriggered = false;
            moved = false;
        }

        /**
         * Always returns true, so the block keeps receiving the whole gesture whichever branch
         * runs.
         */
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, quickRedirect, false, "2dc90aebcdf75cb118d5fb749e2b55d1", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, quickRedirect, false, "2dc90aebcdf75cb118d5fb749e2b55d1", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            //忽略无输入来源或工具类型未知的触摸事件
            if (event.getSource() == 0 || (event.getPointerCount() > 0 && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN)) {
                // Events with no input source, or whose first pointer has an unknown tool type,
                // are consumed without moving the block or being recorded.
                return true;
            }
            else if (swiped) {
                // After a completed drag, input is swallowed until resetSlider clears swiped.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //首次点击记录滑块位置和时间信息
                if (firstTouch) {
                    // Done on the first press only, so later retries keep the first press time and
                    // position.
                    touchStartTime = System.currentTimeMillis();
                    int location[] = new int[2];
                    sliderBlock.getLocationOnScreen(location);
                    screenX = location[0];
                    screenY = location[1];
                    firstTouch = false;
                }
                // Each press clears the stall and move flags, marks input active and starts a
                // fresh trail.
                touchActive = true;
                moved = false;
                timeoutTriggered = false;
                downTime = System.currentTimeMillis();
                trail = new ArrayList<>();
                downX = event.getRawX();
                offsetX = sliderBlock.getX() - downX;
                // Fill width minus press x; adding the finger's current x later gives the start
                // width plus the distance travelled.
                initialWidth = greenBlock.getLayoutParams().width - (int) downX;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Set before the checks below, so even a move that is then ignored counts toward
                // the lift report.
                moved = true;
                //滑块移动超过3s判定为停止移动，保存当前轨迹
                if (System.currentTimeMillis() - downTime > 3000 && !swiped && !timeoutTriggered) {
                    // The first move more than 3000 ms after the press ends that press: the stall
                    // is counted, the trail saved and the block snapped back. The event that
                    // detected the stall is not itself recorded.
                    timeoutCount++;
                    timeoutTriggered = true;
                    saveTrajectory();
                } else if (timeoutTriggered || !touchActive) {
                    //超时后或未处于按下状态时忽略move事件
                    return true;
                } else {
                    float moveX = event.getRawX();
                    TouchSample touchSample = new TouchSample();
                    touchSample.touchX = moveX;
                    touchSample.touchY = event.getRawY();
                    // The point is stored in the trail as {0, x, y, time}, all as floats.
                    touchSample.touchTime = System.currentTimeMillis() - pageStartTime;
                    //记录移动轨迹
                    trail.add(new float[]{0.0f, touchSample.touchX, touchSample.touchY, touchSample.touchTime});
                    // Completion is judged only by rightward travel from the press point: with
                    // slipLength 250 and a press at 100, a move to 350 completes, while a move to
                    // 349 just moves the block.
                    if (moveX - downX >= slipLength) {
                        finishSwipe();
                    } else {
                        moveBlock(moveX);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (moved) {
                    // Reported on lift whenever the press moved, even after a completed drag or a
                    // stall.
                    ActionReporter.from(createReportParams("b_4qonqfpf")).report();
                }
                // A completed drag already stored its trail and a stalled press was saved on
                // timeout, so only an ordinary lift saves here and snaps the block back.
                if (swiped || timeoutTriggered) {
                    return true;
                } else {
                    //停止滑动时保存轨迹
                    saveTrajectory();
                }
            }
            return true;
        }

        /**
         * Locks input, places the block exactly slipLength past its start, stores the trail with
         * the same three-entry limit as saveTrajectory, swaps the key icon for the spinner and
         * posts startVerify so it runs after this touch event returns.
         */
        private void finishSwipe() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2771094982df4e0a595a2402cdbef99b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2771094982df4e0a595a2402cdbef99b", new Class[0], Void.TYPE);
                return;
            }
            touchActive = false;
            swiped = true;
            // Uses downX + slipLength rather than the finger's x, so an overshoot does not carry
            // the block further.
            moveBlock(downX + slipLength);
            //轨迹保存
            history.add(trail);
            segmentCount++;
            // Caps history at three by dropping the oldest after adding.
            if (history.size() > 3) {
                history.poll();
            }
            sliderBlock.setImageDrawable(null);
            loadingView.setVisibility(View.VISIBLE);
            handler.post(() -> startVerify(this));
        }

        /**
         * Stores the current trail, keeps the newest three, and returns block and fill to where
         * this press began by moving them to downX.
         */
        private void saveTrajectory() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d028cb17f9f9f86ff83247459bf65da8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d028cb17f9f9f86ff83247459bf65da8", new Class[0], Void.TYPE);
                return;
            }
            history.add(trail);
            segmentCount++;
            if (history.size() > 3) {
                history.poll();
            }
            moveBlock(downX);
        }

        /**
         * Positions block and fill relative to the press, using offsetX and initialWidth from the
         * last ACTION_DOWN; calling it with downX restores the state at that press.
         */
        private void moveBlock(float xPosition) {
            if (PatchProxy.isSupport(new Object[]{new Float(xPosition)}, this, quickRedirect, false, "8cb2f1d366d4d81b729b9e698cfaf7cd", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(xPosition)}, this, quickRedirect, false, "8cb2f1d366d4d81b729b9e698cfaf7cd", new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            sliderBlock.setX(offsetX + xPosition);
            ViewGroup.LayoutParams layoutParams = greenBlock.getLayoutParams();
            layoutParams.width = initialWidth + (int) xPosition;
            greenBlock.setLayoutParams(layoutParams);
        }

        /**
         * Restarts the spinner, reports the submit action, and builds the environment string from
         * zone size, screen position, page and first-touch times, segment and timeout counts and
         * the trail history. That string is passed with requestCode to
         * XxteaCipher.encryptToString, and the result is sent through a VerifyRequest that gets
         * this fragment as its callback; nothing is sent while the fragment is invalid.
         */
        public static void startVerify(SliderTouchListener sliderTouchListener) {
            if (PatchProxy.isSupport(new Object[0], sliderTouchListener, quickRedirect, false, "1babc6cc954dcf6425d5736741e82825", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], sliderTouchListener, quickRedirect, false, "1babc6cc954dcf6425d5736741e82825", new Class[0], Void.TYPE);
                return;
            }
            // The spinner turns once per 600 ms and repeats until release or the next verification
            // cancels it.
            if (sliderTouchListener.rotateAnimator != null) {
                sliderTouchListener.rotateAnimator.cancel();
            }
            // 0 to 360 over 600 ms, repeated without end; each value is used directly as the
            // spinner's rotation in degrees.
            sliderTouchListener.rotateAnimator = ValueAnimator.ofInt(0, 360).setDuration(600);
            sliderTouchListener.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sliderTouchListener.rotateAnimator.addUpdateListener(animation -> onLoadingRotate(sliderTouchListener, animation));
            sliderTouchListener.rotateAnimator.start();
            //组装滑动环境与轨迹数据，加密后提交验证
            ActionReporter.from(sliderTouchListener.outerFragment().createReportParams("b_d3agi34e")).report();
            SliderDialogFragment fragment = sliderTouchListener.outerFragment();
            VerifyRequest.TrajectoryBuilder trajectoryBuilder = new VerifyRequest.TrajectoryBuilder();
            // setClient is passed screenY first, then screenX.
            String envString = trajectoryBuilder.setZone(getSliderLength(fragment), getSliderHeight(fragment)).setClient(getScreenY(fragment), getScreenX(fragment)).setTimestamp(getPageStartTime(fragment), getTouchStartTime(fragment)).setCount(sliderTouchListener.segmentCount).setTimeout(sliderTouchListener.timeoutCount).setTrajectory(sliderTouchListener.history).build();
            String requestCode = sliderTouchListener.outerFragment().requestCode;
            String trajectoryString = XxteaCipher.encryptToString(envString, requestCode);
            if (!sliderTouchListener.outerFragment().isInvalid()) {
                VerifyRequest verifyRequest = new VerifyRequest(sliderTouchListener.outerFragment().getActivity(), sliderTouchListener.outerFragment(), trajectoryString, sliderTouchListener.outerFragment().action);
                verifyRequest.verify(sliderTouchListener.outerFragment().requestCode);
            }
        }

        public static void onLoadingRotate(SliderTouchListener sliderTouchListener, ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, sliderTouchListener, quickRedirect, false, "e6649721e05bc361e0a195864de36e41", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, sliderTouchListener, quickRedirect, false, "e6649721e05bc361e0a195864de36e41", new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            // Runs on each animator frame; the int value becomes the spinner's rotation.
            getLoadingView(sliderTouchListener.outerFragment()).setRotation((int) animation.getAnimatedValue());
        }

        /**
         * Gives the static helpers, which take the listener as a parameter, access to the
         * enclosing fragment.
         */
        private SliderDialogFragment outerFragment() {
            return SliderDialogFragment.this;
        }
    }

    /**
     * Static accessors like this one read or write a fragment field for callers holding the
     * fragment; the setters return the value they stored.
     */
    public static float setScreenX(SliderDialogFragment sliderDialogFragment, float f) {
        sliderDialogFragment.screenX = f;
        return f;
    }

    public static long setTouchStartTime(SliderDialogFragment sliderDialogFragment, long j) {
        sliderDialogFragment.touchStartTime = j;
        return j;
    }

    public static void onCloseClick(SliderDialogFragment sliderDialogFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, sliderDialogFragment, quickRedirect, false, "48d837daf7de0df0ca27a64911b8680b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, sliderDialogFragment, quickRedirect, false, "48d837daf7de0df0ca27a64911b8680b", new Class[]{View.class}, Void.TYPE);
        } else {
            sliderDialogFragment.close();
        }
    }

    /**
     * Handles a fatal failure: closes the dialog, shows the error message as a toast on the
     * activity, and passes the fingerprint code and error to resultListener.onError if one is set.
     */
    public static void onVerifyError(SliderDialogFragment sliderDialogFragment, Error error, String str) {
        if (PatchProxy.isSupport(new Object[]{error, str}, sliderDialogFragment, quickRedirect, false, "20b62e172fecb0486151f7d06b0af117", 4611686018427387904L, new Class[]{Error.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error, str}, sliderDialogFragment, quickRedirect, false, "20b62e172fecb0486151f7d06b0af117", new Class[]{Error.class, String.class}, Void.TYPE);
            return;
        }
        sliderDialogFragment.close();
        ViewUtils.showToastMessage(sliderDialogFragment.getActivity(), error.message);
        if (sliderDialogFragment.resultListener != null) {
            sliderDialogFragment.resultListener.onError(str, error);
        }
    }

    public static boolean isSwiped(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.swiped;
    }

    /**
     * Handler callback fired 500 ms after success; closes the dialog and returns false.
     */
    public static boolean onResetMessage(SliderDialogFragment sliderDialogFragment, Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, sliderDialogFragment, quickRedirect, false, "908b52922d98cc9f86160c93437c8f26", 4611686018427387904L, new Class[]{Message.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, sliderDialogFragment, quickRedirect, false, "908b52922d98cc9f86160c93437c8f26", new Class[]{Message.class}, Boolean.TYPE);
        }
        sliderDialogFragment.close();
        return false;
    }

    /**
     * Fired 300 ms after a failure that carried a new request code. Unless the fragment is
     * invalid, it removes the store entry for the current request code, stores a result with
     * status 1 and this dialog's action under the new code, and launches through
     * ActionLauncher.get(1) with the same listener and arguments; the dialog closes either way.
     */
    public static boolean onRetryMessage(SliderDialogFragment sliderDialogFragment, Error error, Message msg) {
        if (PatchProxy.isSupport(new Object[]{error, msg}, sliderDialogFragment, quickRedirect, false, "8e603ac415ac0d3063e7c9870354b5ae", 4611686018427387904L, new Class[]{Error.class, Message.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{error, msg}, sliderDialogFragment, quickRedirect, false, "8e603ac415ac0d3063e7c9870354b5ae", new Class[]{Error.class, Message.class}, Boolean.TYPE);
        }
        //保存当前动作结果，按新的请求码重新拉起验证
        if (!sliderDialogFragment.isInvalid()) {
            YodaDataStore.remove(sliderDialogFragment.requestCode);
            YodaResult data = new YodaResult();
            data.status = 1;
            data.data = new HashMap();
            data.data.put("action", sliderDialogFragment.action);
            YodaResultHolder yodaResultHolder = new YodaResultHolder();
            yodaResultHolder.result = data;
            YodaDataStore.put(error.requestCode, yodaResultHolder);
            ActionLauncher.get(1).launch(LaunchConfig.getInstance().getConfig(), error.requestCode, sliderDialogFragment.getActivity(), -1, sliderDialogFragment.resultListener, sliderDialogFragment.getArguments());
        }
        sliderDialogFragment.close();
        return false;
    }

    public static boolean setTouchActive(SliderDialogFragment sliderDialogFragment, boolean z) {
        sliderDialogFragment.touchActive = z;
        return z;
    }

    public static float setScreenY(SliderDialogFragment sliderDialogFragment, float f) {
        sliderDialogFragment.screenY = f;
        return f;
    }

    public static ImageView getSliderBlock(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.sliderBlock;
    }

    /**
     * Sets swiped to true and returns true whatever the argument.
     */
    public static boolean markSwiped(SliderDialogFragment sliderDialogFragment, boolean z) {
        sliderDialogFragment.swiped = true;
        return true;
    }

    public static View getGreenBlock(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.greenBlock;
    }

    public static boolean isTouchActive(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.touchActive;
    }

    public static long getPageStartTime(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.pageStartTime;
    }

    public static float getSlipLength(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.slipLength;
    }

    public static ImageView getLoadingView(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.loadingView;
    }

    public static Handler getHandler(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.handler;
    }

    public static long getTouchStartTime(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.touchStartTime;
    }

    public static float getScreenY(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.screenY;
    }

    public static float getScreenX(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.screenX;
    }

    public static float getSliderLength(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.sliderLength;
    }

    public static float getSliderHeight(SliderDialogFragment sliderDialogFragment) {
        return sliderDialogFragment.sliderHeight;
    }
}
