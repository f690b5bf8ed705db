/*
 * Drives an overlay of playback controls: play and pause, previous and next, fullscreen toggles,
 * position and duration text, and a TimeBar for seeking. Clicks go either to the PlayerController
 * (pause, seek) or to the ControllerListener (play, video change, fullscreen, clear-screen entry
 * and exit). Callers push state in through setPlaybackState and setProgress, and refreshViews then
 * redraws buttons, duration and progress. Auto-hide works through hideAtMs, an uptime deadline
 * that scheduleHide sets and hide clears. hideAction is posted on the view only while attached,
 * and onAttachedToWindow posts it again.
 */
package com.meituan.qcs.qcsr.video_player.inner;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.mtplayer.video.callback.PlayerController;
import com.meituan.qcs.r.video_player.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放器控制器
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener {
    /**
     * Read by PatchProxy.isSupport in the guard at the top of most methods; when that check
     * succeeds, accessDispatch runs instead and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel stored in hideAtMs when no auto-hide is pending; being negative, it also fails the
     * hideAtMs <= 0 test in restartHideTimerIfSet.
     */
    public static final long TIME_UNSET = -9223372036854775807L;
    /**
     * Used both as the postDelayed delay for hideAction and as the amount added to the current
     * uptime to form hideAtMs.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    public static final int PROGRESS_UPDATE_INTERVAL_MS = 200;
    private static final String TAG = "VideoPlayerControlView";
    private static final int ONE_SECOND_MS = 1000;

    /**
     * Receives the actions this view forwards rather than handles itself; play goes through
     * onPlayClick, whereas pause is sent straight to the PlayerController.
     */
    public interface ControllerListener {
        void onPlayClick();

        /**
         * isNext is true for the next button and false for the previous button.
         */
        void onVideoChange(boolean isNext);

        /**
         * enter is true when the enter-fullscreen button was clicked and false for the
         * exit-fullscreen button; it is not derived from any current state.
         */
        void onFullScreenToggle(boolean enter);

        /**
         * Called from show just before a hidden controller becomes visible.
         */
        void onExitClearScreen();

        /**
         * Called from hide(false) just before a visible controller is set to GONE.
         */
        void onEnterClearScreen();
    }

    @Nullable
    private ControllerListener controllerListener;
    @Nullable
    private PlayerController playerController;
    /**
     * Tracks window attachment. updateButtons and updateProgress skip all work while it is false,
     * and scheduleHide then stores a deadline without posting anything.
     */
    private boolean attachedToWindow;

    @Nullable
    private TextView durationView;
    @Nullable
    private TextView positionView;
    @Nullable
    private View playButton;
    @Nullable
    private View pauseButton;
    @Nullable
    private View previousButton;
    @Nullable
    private View nextButton;
    @Nullable
    private View enterFullscreenButton;
    @Nullable
    private View exitFullscreenButton;
    /**
     * Cast from findViewById, so the layout's video_progress_bar view must implement TimeBar, or
     * initViews throws ClassCastException.
     */
    @Nullable
    private TimeBar progressBar;


    /**
     * Shared by every PlayerUtil.formatTime call in this class, together with the Formatter that
     * writes into it.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private boolean controlsLocked;
    /**
     * True between onScrubStart and onScrubStop; while it is set, updateProgress leaves the
     * position text and the bar alone so player updates don't overwrite the user's drag.
     */
    private boolean scrubbing;
    /**
     * Uptime deadline in milliseconds for auto-hide, or TIME_UNSET when none is pending; it
     * survives detaching so onAttachedToWindow can resume the countdown.
     */
    private long hideAtMs;
    /**
     * Last value passed to setPlaybackState; isPlaying treats 4 as ended, and setProgress values
     * are zeroed for 2 and below.
     */
    private int playbackState;
    /**
     * Last positions pushed through setProgress or a finished scrub, and drawn by updateProgress.
     */
    private long positionMs;
    private long bufferedPositionMs;

    /**
     * Created once in the constructor so removeCallbacks can match the very instances that were
     * posted; a fresh lambda at each call would not cancel the pending one.
     */
    private Runnable updateProgressAction;
    private Runnable hideAction;

    /**
     * Delegates to the two-argument constructor, so all setup has already run before the guard
     * below.
     */
    public VideoControllerView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "eb61e39164ad06325caf30b6825918e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "eb61e39164ad06325caf30b6825918e8");
            return;
        }
    }

    public void setControllerListener(@Nullable ControllerListener listener) {
        this.controllerListener = listener;
    }

    public VideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "87983b503e4ff9053dafebc72228c74b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "87983b503e4ff9053dafebc72228c74b");
            return;
        }
        // Start with no hide deadline and zero progress until the caller supplies state.
        hideAtMs = TIME_UNSET;
        playbackState = 0;
        positionMs = 0;
        bufferedPositionMs = 0;

        initViews(context, attrs);

        updateProgressAction = this::updateProgress;
        hideAction = () -> {
            hideFromTimeout();
        };
    }

    /**
     * Run by hideAction when the countdown expires; it calls hide(false), which hides at once
     * instead of rescheduling.
     */
    private void hideFromTimeout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "91b45615190fe7a647361443032af95c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "91b45615190fe7a647361443032af95c");
            return;
        }
        hide(false);
    }


    /**
     * Inflates the layout into this FrameLayout and caches each control; the click-wired lookups
     * are dereferenced immediately, so each of those ids must exist in the layout or construction
     * fails with a NullPointerException.
     */
    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ec965a031e433a2765e9c33491870c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ec965a031e433a2765e9c33491870c54");
            return;
        }
        int controllerLayout = R.layout.video_player_control_view;
        Log.i(TAG, "initViews ");
        LayoutInflater.from(context).inflate(controllerLayout, this);
        // Lets child buttons take focus before this container, which requestDefaultFocus relies on
        // when moving focus to play or pause.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        playButton = findViewById(R.id.video_play);
        playButton.setOnClickListener(this);
        pauseButton = findViewById(R.id.video_pause);
        pauseButton.setOnClickListener(this);
        previousButton = findViewById(R.id.video_prev);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.video_next);
        nextButton.setOnClickListener(this);
        durationView = (TextView) findViewById(R.id.video_duration);
        positionView = (TextView) findViewById(R.id.video_position);
        enterFullscreenButton = findViewById(R.id.video_enter_fullscreen);
        enterFullscreenButton.setOnClickListener(this);
        exitFullscreenButton = findViewById(R.id.video_exit_fullscreen);
        exitFullscreenButton.setOnClickListener(this);
        progressBar = (TimeBar) findViewById(R.id.video_progress_bar);
        // Start and move only update the position text, with updateProgress held off by scrubbing;
        // the seek happens once, on a stop that was not canceled.
        progressBar.addListener(new TimeBar.ScrubListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                if (PatchProxy.isSupport(new Object[]{timeBar, position}, this, changeQuickRedirect, false, "3e9cc89070eb39dd205a8e72bf486e00", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{timeBar, position}, this, changeQuickRedirect, false, "3e9cc89070eb39dd205a8e72bf486e00");
                    return;
                }
                scrubbing = true;
                if (positionView != null) {
                    positionView.setText(PlayerUtil.formatTime(formatBuilder,formatter,position));
                }
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (PatchProxy.isSupport(new Object[]{timeBar, position}, this, changeQuickRedirect, false, "1b9cd7dcc8ce398b87c79a1f45be76e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{timeBar, position}, this, changeQuickRedirect, false, "1b9cd7dcc8ce398b87c79a1f45be76e6");
                    return;
                }
                if (positionView != null) {
                    positionView.setText(PlayerUtil.formatTime(formatBuilder,formatter,position));
                }
                // Each drag step pushes the auto-hide deadline 5000 ms further out, but only when
                // a countdown was already pending.
                restartHideTimerIfSet();
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                if (PatchProxy.isSupport(new Object[]{timeBar, position, new Byte(canceled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "483b3fe5b1704c42fbd8e93b92d0703e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{timeBar, position, new Byte(canceled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "483b3fe5b1704c42fbd8e93b92d0703e");
                    return;
                }
                // Cleared before the canceled check so that a canceled scrub also lets
                // updateProgress resume.
                scrubbing = false;
                if (!canceled) {
                    if (positionView != null) {
                        positionView.setText(PlayerUtil.formatTime(formatBuilder,formatter,position));
                    }
                    if (playerController != null) {
                        // The seek and the setProgress call run only when a PlayerController is
                        // set. setProgress stores the new position right away, so the next redraw
                        // doesn't show the old positionMs, and the buffered position is kept as it
                        // was.
                        playerController.seekTo((int) position);
                        setProgress(position, bufferedPositionMs);
                    }
                }
                Log.i(TAG, "onScrubStop :" + timeBar + " --" + position);
                restartHideTimerIfSet();
            }
        });

    }

    public void setPlayerController(PlayerController controller) {
        this.playerController = controller;
    }

    public void setPlaybackState(int playbackState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playbackState)}, this, changeQuickRedirect, false, "91427da04d6c9a20a03a801c23b42a9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playbackState)}, this, changeQuickRedirect, false, "91427da04d6c9a20a03a801c23b42a9d");
            return;
        }
        this.playbackState = playbackState;
        // For states 2 and below, both stored positions are zeroed before refreshViews, so the bar
        // and text show 0 instead of the previous values. Higher states keep the last reported
        // progress.
        if (playbackState <= 2) {
            positionMs = 0;
            bufferedPositionMs = 0;
        }
        refreshViews();
    }

    /**
     * 更新进度条以及相关进度
     */
    public void setProgress(long positionMs, long bufferedPositionMs) {
        if (PatchProxy.isSupport(new Object[]{new Long(positionMs), new Long(bufferedPositionMs)}, this, changeQuickRedirect, false, "843aafc26ac73308a1f32565d38cc5aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(positionMs), new Long(bufferedPositionMs)}, this, changeQuickRedirect, false, "843aafc26ac73308a1f32565d38cc5aa");
            return;
        }
        // The values are stored even when updateProgress returns early (hidden, detached or no
        // controller), so the next refreshViews draws them.
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        updateProgress();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e3ecd0b125f4301d617fb4f4bacea43c", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e3ecd0b125f4301d617fb4f4bacea43c");
            return;
        }
        // Each branch does nothing when its target is null. Play needs a ControllerListener, while
        // pause only needs a PlayerController.
        if (v.getId() == R.id.video_play) {
            if (controllerListener != null) {
                Log.i(TAG, "onClick:start");
                controllerListener.onPlayClick();
            }
        } else if (v.getId() == R.id.video_pause) {
            if (playerController != null) {
                Log.i(TAG, "onClick:pause");
                playerController.pause();
            }
        } else if (v.getId() == R.id.video_enter_fullscreen || v.getId() == R.id.video_exit_fullscreen) {
            Log.d(TAG, "onClick:video_fullscreen");
            if (controllerListener != null) {
                controllerListener.onFullScreenToggle(v.getId() == R.id.video_enter_fullscreen);
            }
        } else if (v.getId() == R.id.video_prev || v.getId() == R.id.video_next) {
            Log.d(TAG,"onClick:video_change");
            boolean isNext = (v.getId() == R.id.video_next) ? true : false;
            if (controllerListener != null) {
                controllerListener.onVideoChange(isNext);
            }
        }
    }

    /**
     * Resumes a pending auto-hide. With hideAtMs 1000 ms ahead of now, hideAction is posted 1000
     * ms out. If the deadline passed while detached (delay 0 or less), the view hides at once.
     * refreshViews then redraws, since the updates were skipped while detached.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "638541e79bdc660643df0586a03f0ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "638541e79bdc660643df0586a03f0ccc");
            return;
        }
        super.onAttachedToWindow();
        Log.d(TAG,"onAttachedToWindow");
        attachedToWindow = true;
        if (hideAtMs != TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            Log.i(TAG, "delayMs:" + delayMs);
            if (delayMs <= 0) {
                hide(false);
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        refreshViews();
    }

    /**
     * Cancels both posted runnables so neither fires on a detached view; hideAtMs stays set so
     * reattaching can resume the countdown.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "505d7ce19528730427ead3ad5df1c5df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "505d7ce19528730427ead3ad5df1c5df");
            return;
        }
        super.onDetachedFromWindow();
        Log.d(TAG,"onDetachedFromWindow");
        attachedToWindow = false;
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3978d12319a67b7f87b4e68798c525e7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3978d12319a67b7f87b4e68798c525e7");
        }
        return getVisibility() == VISIBLE;
    }

    /**
     * Focuses the button updateButtons leaves shown: play when not playing, pause when playing.
     */
    private void requestDefaultFocus() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "56ea1853144cef9c643eb6bf34d1f67f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "56ea1853144cef9c643eb6bf34d1f67f");
            return;
        }
        boolean isPlaying = isPlaying();
        if (!isPlaying && playButton != null) {
            playButton.requestFocus();
        } else if (isPlaying && pauseButton != null) {
            pauseButton.requestFocus();
        }
    }

    /**
     * Not playing if no controller is set, the controller reports not playing, or the last state
     * given was 4.
     */
    private boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fb41395203f760a8f45459d6c44887de", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fb41395203f760a8f45459d6c44887de");
        }
        // state 4: playback ended
        return playerController != null && playerController.isPlaying() && playbackState != 4;
    }


    /**
     * A hidden controller is notified through onExitClearScreen, made visible, refreshed and
     * focused; if already visible those steps are skipped. shouldHide true restarts the 5000 ms
     * countdown either way, and false leaves any pending countdown untouched.
     */
    public void show(boolean shouldHide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldHide ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e27312c683815642cebe46057508bdd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldHide ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e27312c683815642cebe46057508bdd1");
            return;
        }
        Log.d(TAG,"show:" + shouldHide);
        if (!isVisible()) {
            if (controllerListener != null) {
                controllerListener.onExitClearScreen();
            }
            setVisibility(VISIBLE);
            refreshViews();
            requestDefaultFocus();
        }
        if (shouldHide) {
            scheduleHide();
        }
    }

    /**
     * Restarts the countdown only when one is pending. TIME_UNSET is negative, so before any
     * scheduleHide, or after hide(false), this returns, and scrubbing alone never starts
     * auto-hide.
     */
    private void restartHideTimerIfSet() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5e03fe52ab08b528a3360aeea1145832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5e03fe52ab08b528a3360aeea1145832");
            return;
        }
        if (hideAtMs <= 0) {
            return;
        }
        scheduleHide();
    }

    /**
     * usePlayPause true does not hide now; it only schedules a hide 5000 ms later. false hides at
     * once if visible, cancels both runnables and clears the deadline; on an already hidden view
     * it does nothing, not even notify the listener.
     */
    public void hide(boolean usePlayPause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(usePlayPause ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a737710722710a0459b4928bda20ecb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(usePlayPause ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a737710722710a0459b4928bda20ecb9");
            return;
        }
        Log.d(TAG, "hide :" + usePlayPause);
        if (usePlayPause) {
            scheduleHide();
        } else if (isVisible()) {
            if (controllerListener != null) {
                controllerListener.onEnterClearScreen();
            }
            setVisibility(GONE);
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = TIME_UNSET;
        }
    }

    /**
     * Replaces any pending hide rather than stacking: the old hideAction is removed, then the
     * deadline is set to now plus 5000 ms, so uptime 20000 gives hideAtMs 25000. When detached,
     * only the deadline is stored.
     */
    private void scheduleHide() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8898b652e5823db6ecbd4816964e45de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8898b652e5823db6ecbd4816964e45de");
            return;
        }
        removeCallbacks(hideAction);
        hideAtMs = SystemClock.uptimeMillis() + DEFAULT_SHOW_TIMEOUT_MS;
        if (attachedToWindow) {
            postDelayed(hideAction, DEFAULT_SHOW_TIMEOUT_MS);
        }
    }

    /**
     * Updates all the views in the controller.
     */
    public void refreshViews() {
        // Each step makes its own checks. updateDuration needs only a PlayerController, so the
        // duration text updates even while hidden or detached, whereas buttons and progress wait
        // for a visible, attached view.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cb0d02257bef79e16157cf35fff86e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cb0d02257bef79e16157cf35fff86e01");
            return;
        }
        updateButtons();
        onControlsChanged();
        updateDuration();
        updateProgress();
    }

    /**
     * Shows exactly one of play or pause. If the button being hidden had focus (for example play
     * focused when playback starts), requestFocus becomes true and focus moves to the button now
     * shown instead of staying on a GONE view.
     */
    private void updateButtons() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "70be88061281e615344d147ca5712b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "70be88061281e615344d147ca5712b39");
            return;
        }
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        boolean isPlaying = isPlaying();
        boolean requestFocus = false;
        if (playButton != null) {
            requestFocus |= isPlaying && playButton.isFocused();
            playButton.setVisibility(isPlaying ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            requestFocus |= !isPlaying && pauseButton.isFocused();
            pauseButton.setVisibility(isPlaying ? VISIBLE : GONE);
        }
        if (requestFocus) {
            requestDefaultFocus();
        }


    }

    /**
     * 更新duration的文案
     */
    private void updateDuration() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "62f81e3cd8aa301d562872493d36d592", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "62f81e3cd8aa301d562872493d36d592");
            return;
        }
        if (playerController == null) {
            return;
        }
        // Read from the controller at each refresh rather than kept in a field, then pushed to
        // both the text and the TimeBar.
        long duration = playerController.getDuration();
        if (durationView != null) {
            durationView.setText(PlayerUtil.formatTime(formatBuilder,formatter,duration));
        }
        //更新duration
        if (progressBar != null) {
            progressBar.setDuration(duration);
        }

    }

    /**
     * 更新当前可视化进度条
     */
    public void updateProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e328d2986c0a8a4e7ce1ed2d8e8c8ea9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e328d2986c0a8a4e7ce1ed2d8e8c8ea9");
            return;
        }
        // Returns early unless the view is visible, attached and has a PlayerController; the
        // stored positions stay as they are for a later call.
        if (!isVisible() || !attachedToWindow || playerController == null) {
            return;
        }
        // Skipped while scrubbing so the scrub listener's position text and the dragged bar aren't
        // overwritten.
        if (positionView != null && !scrubbing) {
            positionView.setText(PlayerUtil.formatTime(formatBuilder, formatter, positionMs));
        }

        if (progressBar != null && !scrubbing) {
            Log.d(TAG, "updateProgress :" + positionMs);
            progressBar.setPosition(positionMs);
            progressBar.setBufferedPosition(bufferedPositionMs);
        }
    }


    /**
     * Stores the flag and then calls onControlsChanged.
     */
    public void setControlsLocked(boolean controlsLocked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(controlsLocked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2884e349de40a1f4f492af9561600623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(controlsLocked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2884e349de40a1f4f492af9561600623");
            return;
        }
        this.controlsLocked = controlsLocked;
        onControlsChanged();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its layout space and the other controls
     * don't shift.
     */
    public void setPreviousVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "3029a20a0316fc7101d38156ae5a4a54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "3029a20a0316fc7101d38156ae5a4a54");
            return;
        }
        if (previousButton != null) {
            previousButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Same as setPreviousVisible but for the next button: INVISIBLE keeps its layout space.
     */
    public void setNextVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6909aa3d2d9b6d6cf1237df1246684fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6909aa3d2d9b6d6cf1237df1246684fe");
            return;
        }
        if (nextButton != null) {
            nextButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private void onControlsChanged() {
    }
}
