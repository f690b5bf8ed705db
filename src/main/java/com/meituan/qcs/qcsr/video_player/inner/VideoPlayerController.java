/*
 * Binds a player layout to an MTVideoPlayerView and shows or hides its overlays (default image,
 * buffering, error and controller) based on integer play states. The constructor finds the child
 * views, registers this controller as the player's callbacks and wires the controller's buttons;
 * the host then calls setDataSource2 and the setters. Every state change goes through a(int),
 * which stores it in playState, redraws the overlays through updateViewsForState and sends a
 * mapped state to any listener. With cacheEnabled, an http source is first downloaded through
 * VideoFileManager and the local file then replaces dataSource; otherwise setupCache attaches a
 * caching proxy. Full screen moves playerContainer between its original parent and a full-screen
 * container.
 */
package com.meituan.qcs.qcsr.video_player.inner;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.android.mtplayer.video.MTVideoPlayerView;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.callback.e;
import com.meituan.android.mtplayer.video.callback.f;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.video_player.R;
import com.meituan.qcs.r.video_player.VideoPlayerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class VideoPlayerController extends com.meituan.android.mtplayer.video.callback.d implements e, f {
    /**
     * Each method first calls PatchProxy.isSupport. When it returns true, the call goes to
     * accessDispatch (its result is returned where the method has one) and the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoPlayerController";
    private Context context;
    @NonNull
    private MTVideoPlayerView videoPlayerView;
    @NonNull
    private VideoControllerView controllerView;
    private View bufferingView;
    private View bufferingImage;
    private View errorView;
    private ImageView defaultImage;
    @NonNull
    private VideoPlayerView playerContainer;
    private ViewGroup fullScreenContainer;
    private Animation loadingAnimation;
    /**
     * Last state received by a(int). It starts at 0, which updateViewsForState and mapPlayState
     * both handle in their default branches; handleBackPress also reads it.
     */
    private int playState;

    private VideoPlayerView.FullScreenChangeListener fullScreenListener;
    private VideoPlayerView.VideoChangeListener controlListener;
    private VideoPlayerView.ClearScreenListener actionListener;
    private VideoPlayerView.PlayStateChangeListener playStateListener;

    /**
     * Set by doEnterFullScreen and used by doExitFullScreen to put the player back. It stays null
     * until the first full-screen entry, and in that case exit only clears the window flag.
     */
    @Nullable
    private ViewGroup originalParent;
    /**
     * Built once in the constructor so that showLoading posts, and hideLoading removes, the very
     * same instance. removeCallbacks only matches the object that was posted.
     */
    private Runnable hideLoadingRunnable;

    /**
     * 60000 ms is 60 seconds of continuous loading before onLoadingTimeout switches to the error
     * state.
     */
    private static final int HIDE_DELAY_MS = 60000;
    /**
     * Holds the URL given to setDataSource2 until a finished download replaces it with the local
     * path. Download failures are compared against it, so results for an older URL are dropped.
     */
    @Nullable
    private String dataSource;

    /**
     * When true, an http source is downloaded in full on a play click before it plays; when false,
     * setupCache attaches a caching proxy instead. Both read it at call time, so a change applies
     * from the next click or setDataSource2.
     */
    private boolean cacheEnabled = true;

    /**
     * The child views are looked up by id inside playerContainer, so its layout must contain them.
     * bufferingImage is the only one that is null-checked wherever it is used; a missing error
     * view already fails when the click listener is set below.
     */
    public VideoPlayerController(Context context, @NonNull VideoPlayerView playerContainer) {
        if (PatchProxy.isSupport(new Object[]{context, playerContainer}, this, changeQuickRedirect, false, "2fa80b27664203ddbae350732b1e6e99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, playerContainer}, this, changeQuickRedirect, false, "2fa80b27664203ddbae350732b1e6e99");
            return;
        }
        this.context = context;
        this.playerContainer = playerContainer;
        videoPlayerView = (MTVideoPlayerView) playerContainer.findViewById(R.id.video_overlay);
        controllerView = playerContainer.findViewById(R.id.video_controller);
        bufferingView = playerContainer.findViewById(R.id.video_buffering);
        bufferingImage = playerContainer.findViewById(R.id.video_buffering_img);
        errorView = playerContainer.findViewById(R.id.video_error);
        // Tapping the error overlay rebuilds the player for the current dataSource.
        errorView.setOnClickListener(v -> VideoPlayerController.this.retryPlayback(v));
        defaultImage = playerContainer.findViewById(R.id.video_default_img);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.video_loading);
        hideLoadingRunnable = () -> VideoPlayerController.this.onLoadingTimeout();
        // retryPlayback runs the same setup again, so a retried player gets the same settings and
        // callbacks as the first one.
        configurePlayerView(videoPlayerView);
        controllerView.setPlayerController(videoPlayerView);
        controllerView.setControllerListener(new VideoControllerView.ControllerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Chooses how to start from dataSource. With no source yet, the controller goes to
            // error state -1. An http URL with cacheEnabled is downloaded first and played from
            // the download callback. Anything else goes straight to j(). After a download,
            // dataSource holds the local path, so later clicks take the last branch unless that
            // path begins with http.
            @Override
            public void onPlayClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "513f4c0bb15fdc1d4d36ee11fb5bc19a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "513f4c0bb15fdc1d4d36ee11fb5bc19a");
                    return;
                }
                if (dataSource == null) {
                    VideoPlayerController.this.a(-1);
                } else if (cacheEnabled && dataSource.startsWith("http")) {
                    startDownload(dataSource);
                } else {
                    Logger.trace(TAG, "start play :" + dataSource);
                    Log.d(TAG, "start play :" + dataSource);
                    videoPlayerView.j();
                }

            }

            // A host-supplied fullScreenListener takes over completely; the built-in reparenting
            // runs only when no listener is set.
            @Override
            public void onFullScreenToggle(boolean z) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, changeQuickRedirect, false, "7b8b16fa034ece4b9df91bbd0079cdc1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, changeQuickRedirect, false, "7b8b16fa034ece4b9df91bbd0079cdc1");
                    return;
                }
                if (fullScreenListener != null) {
                    fullScreenListener.toggleFullScreen(z);
                } else {
                    if (z) {
                        VideoPlayerController.this.doEnterFullScreen();
                    } else {
                        VideoPlayerController.this.doExitFullScreen();
                    }
                }

            }

            // true goes to onNextVideo and false to onPreVideo; without a controlListener the
            // event is dropped.
            @Override
            public void onVideoChange(boolean z) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, changeQuickRedirect, false, "ac6a9a18267da346ece658cb03c5cdc1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (z ? 1 : 0))}, this, changeQuickRedirect, false, "ac6a9a18267da346ece658cb03c5cdc1");
                    return;
                }
                if (controlListener != null) {
                    if (z) {
                        controlListener.onNextVideo();
                    } else {
                        controlListener.onPreVideo();
                    }
                }
            }

            @Override
            public void onEnterClearScreen() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf7182967a00f18365e39025ef2a3372", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf7182967a00f18365e39025ef2a3372");
                    return;
                }
                if (actionListener != null) {
                    actionListener.onClearScreenEnter();
                }
            }

            @Override
            public void onExitClearScreen() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4537b44e8b3885cd4afa81a46bc11fe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4537b44e8b3885cd4afa81a46bc11fe");
                    return;
                }
                if (actionListener != null) {
                    actionListener.onClearScreenExit();
                }
            }
        });

    }

    /**
     * Calls n(), reapplies the constructor's player setup, then calls setDataSource2 with
     * autoStart false, so playback waits for the next play click. If dataSource is null or empty,
     * setDataSource2 returns at once and no new source is set after n().
     */
    private void retryPlayback(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bc919c8bf04bddde46a2e5207e009ec1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bc919c8bf04bddde46a2e5207e009ec1");
            return;
        }
        if (videoPlayerView != null) {
            videoPlayerView.n();
            configurePlayerView(videoPlayerView);
            setDataSource2(dataSource, false);
        }
    }

    /**
     * Posted by showLoading. If hideLoading has not removed it within 60 s, it stops the animation
     * and reports -1, so a(int) shows the error view.
     */
    private void onLoadingTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b298fef0d9dbbbcdc853a6d09b1b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b298fef0d9dbbbcdc853a6d09b1b1b");
            return;
        }
        hideLoading();
        a(-1);
    }

    /**
     * Caching proxy for setupCache. It is built from the application context, so it keeps no
     * reference to an Activity.
     */
    private com.meituan.android.mtplayer.video.proxy.d createProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aee089072a603697a96174e64b84c06", 4611686018427387904L)) {
            return (com.meituan.android.mtplayer.video.proxy.d) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aee089072a603697a96174e64b84c06");
        }
        return new com.meituan.android.mtplayer.video.proxy.d.a(context.getApplicationContext())
                .a(true)
                .a(3)
                .a();
    }

    /**
     * Runs at construction and again in retryPlayback after n(), so both paths leave the player
     * configured the same way with this controller registered for both callbacks. Looping is off,
     * so playback does not restart by itself at the end.
     */
    private void configurePlayerView(MTVideoPlayerView videoPlayerView) {
        if (PatchProxy.isSupport(new Object[]{videoPlayerView}, this, changeQuickRedirect, false, "e623585601f1176b38f46228cf855ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoPlayerView}, this, changeQuickRedirect, false, "e623585601f1176b38f46228cf855ab0");
            return;
        }
        videoPlayerView.setDisplayView(MTVideoPlayerView.DisplayType.TYPE_SURFACE);
        videoPlayerView.setDisplayMode(5);
        videoPlayerView.setWindowStateCallback(this);
        videoPlayerView.setPlayStateCallback(this);
        videoPlayerView.setLooping(false);
    }

    /**
     * Optional target for the built-in full screen. When it is null, the activity's decor view is
     * used and the action bar is hidden and then restored. Set it before entering, because exit
     * checks it again to decide whether to show the action bar.
     */
    public void setFullScreenContainer(ViewGroup fullScreenContainer) {
        this.fullScreenContainer = fullScreenContainer;
    }

    /**
     * Always returns true, so the back press counts as handled in every state. In states 3 to 6 it
     * toggles the controller; in any other state it does nothing.
     */
    public boolean handleBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49ee5538772f3cc2712b23757c49deab", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49ee5538772f3cc2712b23757c49deab");
        }
        // only toggles the controller once the player has something to show
        if (playState == 3 ||
                playState == 4 ||
                playState == 5 ||
                playState == 6) {
            if (!controllerView.isVisible()) {
                controllerView.show(true);
            } else {
                controllerView.hide(false);
            }
        }
        return true;
    }

    /**
     * Calling hideLoading first cancels a running animation and any pending timeout. Repeated
     * buffering states therefore restart the 60 s window instead of queuing several timeouts.
     */
    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fd5e6a3ed558eb67a5e99a8ee90dc25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fd5e6a3ed558eb67a5e99a8ee90dc25");
            return;
        }
        hideLoading();
        if (bufferingImage != null) {
            bufferingImage.startAnimation(loadingAnimation);
            // loading that lasts too long is reported as an error
            bufferingImage.postDelayed(hideLoadingRunnable, HIDE_DELAY_MS);
        }
    }

    /**
     * Undoes both parts of showLoading. removeCallbacks does nothing for a runnable that was never
     * posted, so this may run in any state.
     */
    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fe32ac3efba666a97de6e07228eb1c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fe32ac3efba666a97de6e07228eb1c7");
            return;
        }
        if (loadingAnimation.hasStarted()) {
            loadingAnimation.cancel();
        }
        if (bufferingImage != null) {
            bufferingImage.removeCallbacks(hideLoadingRunnable);
        }
    }

    /**
     * Besides player events, this is called directly by onPlayClick, onLoadingTimeout and the
     * download callbacks. The field is written before updateViewsForState because that method
     * reads playState instead of taking it as an argument. Example: -1 shows the default image and
     * error view, passes -1 to controllerView and reports 10 to playStateListener.
     */
    @Override
    public void a(int playState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playState)}, this, changeQuickRedirect, false, "493f3431ce181f2e6c5607487fbfdbcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playState)}, this, changeQuickRedirect, false, "493f3431ce181f2e6c5607487fbfdbcc");
            return;
        }
        Log.d(TAG, "onPlayStateChanged ：" + playState);
        this.playState = playState;
        updateViewsForState();
        controllerView.setPlaybackState(playState);

        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(mapPlayState(playState));
        }
    }

    /**
     * Resets every overlay first; the switch then turns on only what the state needs, so nothing
     * from a previous state stays visible. Example, state 2: the reset hides the default image,
     * buffering and error views and calls hide(false); then the default image and buffering view
     * return and showLoading starts the animation and the 60 s timeout.
     */
    private void updateViewsForState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b074b43b24f0537abefb292220d8c926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b074b43b24f0537abefb292220d8c926");
            return;
        }

        int playState = this.playState;

        // autoHide is true only for states 3 and 5, which are exactly the states whose switch
        // branch adds nothing after this reset.
        updateControlsVisibility(playState == 3 ||
                playState == 5
        );

        switch (playState) {
            case -1:
                defaultImage.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                defaultImage.setVisibility(View.VISIBLE);
                bufferingView.setVisibility(View.VISIBLE);
                showLoading();
                break;
            case 3:
            case 5:
                break;
            case 4:
            case 6:
                controllerView.show(false);
                break;
            // Covers 0, the initial value, and any state not listed above.
            default:
                defaultImage.setVisibility(View.VISIBLE);
                controllerView.show(false);
                break;
        }

    }

    /**
     * hideLoading runs here as well, so leaving state 1 or 2 stops the loading animation and its
     * timeout even when the next state shows nothing.
     */
    private void updateControlsVisibility(boolean autoHide) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (autoHide ? 1 : 0))}, this, changeQuickRedirect, false, "01a7f5f4effcaadae8517913f000f20c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (autoHide ? 1 : 0))}, this, changeQuickRedirect, false, "01a7f5f4effcaadae8517913f000f20c");
            return;
        }
        defaultImage.setVisibility(View.GONE);
        bufferingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        controllerView.hide(autoHide);
        hideLoading();
    }

    /**
     * The second value passed to setProgress is the buffered position derived from the percentage.
     * For example, duration 120000 and bufferPercentage 25 give 120000 * 25 / 100 = 30000; integer
     * division drops any remainder.
     */
    @Override
    public void a(int currentPosition, int duration, int bufferPercentage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentPosition), new Integer(duration), new Integer(bufferPercentage)}, this, changeQuickRedirect, false, "9e1a5f76096abe92f959918ec9b44da5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentPosition), new Integer(duration), new Integer(bufferPercentage)}, this, changeQuickRedirect, false, "9e1a5f76096abe92f959918ec9b44da5");
            return;
        }
        Log.d(TAG, "onPlayProgressChange ：" + currentPosition);
        controllerView.setProgress(currentPosition, duration * bufferPercentage / 100);

    }

    /**
     * Redraws the overlays from the stored playState without changing it.
     */
    @Override
    public void a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c0aed024ae52d21aa16bce0604300c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c0aed024ae52d21aa16bce0604300c0");
            return;
        }
        Log.d(TAG, "onVideoViewAttached");
        updateViewsForState();
    }

    /**
     * Only stops the loading animation and removes the pending timeout. playState and the overlays
     * stay as they are, so a later a() redraws from the same state.
     */
    @Override
    public void b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20ab37347b17200cf056ed6f9404d857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20ab37347b17200cf056ed6f9404d857");
            return;
        }
        Log.d(TAG, "onVideoViewDetached");
        hideLoading();
    }

    /**
     * Does nothing unless an Activity can be reached from context. Entry and exit must alternate:
     * the parent is recorded on every entry, so a second entry would record the full-screen
     * container itself as the place to return to.
     */
    private void doEnterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be98db3be6b3935936f727f65738039f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be98db3be6b3935936f727f65738039f");
            return;
        }
        Activity activity = getActivity(context);
        Log.d(TAG, "changeToFullScreen:" + activity);
        if (activity != null && !activity.isFinishing()) {
            originalParent = (ViewGroup) playerContainer.getParent();
            if (fullScreenContainer == null) {
                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                // Without a container, the player is added to the window's top-level decor view so
                // it fills the whole window.
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                moveToContainer(rootView);
            } else {
                moveToContainer(fullScreenContainer);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * The full-screen flag is cleared whenever an Activity is found. The view is moved back only
     * if originalParent was recorded and still has a context, and the action bar is shown again
     * only in the decor-view case, mirroring doEnterFullScreen.
     */
    private void doExitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2408f589e4a5ddbef9368490531bd21e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2408f589e4a5ddbef9368490531bd21e");
            return;
        }
        Activity activity = getActivity(context);
        Log.d(TAG, "exitFullScreen:" + activity);
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (originalParent != null && originalParent.getContext() != null) {
                moveToContainer(originalParent);
                if (fullScreenContainer == null) {
                    ActionBar actionBar = activity.getActionBar();
                    if (actionBar != null) {
                        actionBar.show();
                    }
                }
            }

        }

    }

    /**
     * A View can have only one parent, and addView throws IllegalStateException for a child that
     * still has one, so the player is detached first. MATCH_PARENT in both directions makes it
     * fill the target.
     */
    private void moveToContainer(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "4a0a6049b97b0e37a8c0fb44acc68452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "4a0a6049b97b0e37a8c0fb44acc68452");
            return;
        }
        if (playerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        }

        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(playerContainer, contentParams);
    }

    /**
     * Follows getBaseContext through nested ContextWrappers until it reaches an Activity; a
     * wrapper around an Activity yields that Activity. A null context, or a chain ending in a
     * context that is neither, yields null, and both full-screen methods then do nothing.
     */
    private Activity getActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "43fedde62b24d7c19b2dcb2cfa479e72", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "43fedde62b24d7c19b2dcb2cfa479e72");
        }
        Log.d(TAG, "getActivity:" + context);
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Handles three cases. Null or empty clears the image. A path starting with '/' is loaded from
     * disk only if the file exists; otherwise the current image stays. Anything else is parsed as
     * a Uri and loaded by Picasso. Exceptions thrown while starting the load are printed and
     * swallowed.
     */
    public void setImagePath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "8f565ca46fd4a1ac9a8ecf535adfcc22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "8f565ca46fd4a1ac9a8ecf535adfcc22");
            return;
        }
        Log.d(TAG, "setImagePath -- " + path);
        if (TextUtils.isEmpty(path)) {
            defaultImage.setImageDrawable(null);
            return;
        }
        try {
            if (path.startsWith("/")) {
                File file = new File(path);
                if (file.exists()) {
                    Picasso.with(context.getApplicationContext())
                            .load(file)
                            .into(defaultImage);
                }
            } else {
                Uri imageUri = Uri.parse(path);
                Picasso.with(context.getApplicationContext())
                        .load(imageUri)
                        .into(defaultImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the placeholder directly from a resource; a later setImagePath call replaces it.
     */
    public void setDefaultImageResource(@DrawableRes int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, "2b8961ea200d7a903fbb31938df12729", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, "2b8961ea200d7a903fbb31938df12729");
            return;
        }
        defaultImage.setImageResource(resourceId);
    }

    /**
     * Passes url to VideoFileManager and continues in the callbacks. a(DownloadInfo) moves to
     * state 1, which shows the buffering views. c(DownloadInfo) plays the downloaded file.
     * a(Exception) and b(Exception) report -1 only while url is still the current dataSource.
     */
    private void startDownload(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "50288a18c108e226274563c1f564d7ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "50288a18c108e226274563c1f564d7ec");
            return;
        }
        Logger.trace(TAG, "startDownload :" + url);
        VideoFileManager.getInstance().loadVideo(context.getApplicationContext(), url, new com.meituan.android.downloadmanager.callback.b() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void b(@NonNull DownloadInfo downloadInfo) {

            }

            @Override
            public void a(@NonNull DownloadInfo downloadInfo) {
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "55b6c37ae12b70eece30a10de11fb9ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "55b6c37ae12b70eece30a10de11fb9ab");
                    return;
                }
                VideoPlayerController.this.a(1);
            }

            @Override
            public void c(@NonNull DownloadInfo downloadInfo) {
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "2694d3f976d62085450d034542d27b89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "2694d3f976d62085450d034542d27b89");
                    return;
                }
                Logger.trace(TAG, "onLoadComplete and start:" + url + " - destPath: " + downloadInfo.destPath);
                Log.d(TAG, "start play :" + url);
                // dataSource switches to the local file here, so a retry or a later play click
                // uses this file and does not download again.
                dataSource = downloadInfo.destPath;
                VideoPlayerParam playerParam = new VideoPlayerParam(downloadInfo.destPath);
                videoPlayerView.setDataSource(playerParam);
                videoPlayerView.j();
            }

            @Override
            public void a(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "77dd2bcaf7fff0f833c206603eb28b4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "77dd2bcaf7fff0f833c206603eb28b4c");
                    return;
                }
                Logger.trace(TAG, "onLoadFailure :" + url);
                // This fails once setDataSource2 has moved to another URL, or once c has replaced
                // dataSource with the local path, so stale results change nothing.
                if (url.equals(dataSource)) {
                    VideoPlayerController.this.a(-1);
                }
            }

            @Override
            public void b(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d4eceebdb9010df7cb03128872a91df5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d4eceebdb9010df7cb03128872a91df5");
                    return;
                }
                Logger.trace(TAG, "onLoadTimeOut :" + url);
                if (url.equals(dataSource)) {
                    VideoPlayerController.this.a(-1);
                }
            }
        });
    }

    // without up-front downloading, remote videos go through the player's caching proxy
    private void setupCache(VideoPlayerParam playerParam, String url) {
        if (PatchProxy.isSupport(new Object[]{playerParam, url}, this, changeQuickRedirect, false, "79d66eff4995f4f3305448aa4798f077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerParam, url}, this, changeQuickRedirect, false, "79d66eff4995f4f3305448aa4798f077");
            return;
        }
        // Example: for a URL whose last segment is clip.mp4, pos points at the final '/' and the
        // cache name is clip.mp4. A URL ending in '/' has pos + 1 equal to its length and gets no
        // proxy. Non-http sources, and cacheEnabled true, skip the proxy entirely.
        if (!cacheEnabled && url.startsWith("http")) {
            int pos = url.lastIndexOf("/");
            if (pos >= 0 && (pos + 1) < url.length()) {
                String videoCacheName = url.substring(pos + 1);
                Log.i(TAG, "videoCacheName:" + videoCacheName);
                if (!TextUtils.isEmpty(videoCacheName)) {
                    playerParam.a(videoCacheName, createProxy());
                }
            }
        }
    }

    /**
     * A null or empty url returns before anything changes, keeping the previous source. Otherwise
     * cancelLoad runs and dataSource is replaced first, so failure callbacks from an older
     * download no longer match. n() and refreshViews then run before the new VideoPlayerParam is
     * set. With autoStart false, playback waits for the play button.
     */
    public void setDataSource2(String url, boolean autoStart) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte((byte) (autoStart ? 1 : 0))}, this, changeQuickRedirect, false, "71f966c70151bbea7b82ebaa9b5e8b16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte((byte) (autoStart ? 1 : 0))}, this, changeQuickRedirect, false, "71f966c70151bbea7b82ebaa9b5e8b16");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VideoFileManager.getInstance().cancelLoad(context);
        this.dataSource = url;
        videoPlayerView.n();
        controllerView.refreshViews();

        VideoPlayerParam playerParam = new VideoPlayerParam(url);
        setupCache(playerParam, url);
        Logger.trace(TAG, "setDataSource : " + url);
        Log.d(TAG, "setDataSource : " + url);
        videoPlayerView.setDataSource(playerParam);
        if (autoStart) {
            videoPlayerView.j();
        }
    }

    /**
     * Calls o() on the player, then release on VideoFileManager with the same context that
     * setDataSource2 passes to cancelLoad. No field here is cleared.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb57cadd92cb9bcd429170274773dd44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb57cadd92cb9bcd429170274773dd44");
            return;
        }
        videoPlayerView.o();
        VideoFileManager.getInstance().release(context);
    }

    public void setControlListener(VideoPlayerView.VideoChangeListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setFullScreenListener(VideoPlayerView.FullScreenChangeListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setPlayStateListener(VideoPlayerView.PlayStateChangeListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setActionListener(VideoPlayerView.ClearScreenListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only the previous-item control is affected; setControlsVisible below does the same for the
     * next-item control.
     */
    public void setControlsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, "ea7f9539facbeb34e2324b575f7c8a4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, "ea7f9539facbeb34e2324b575f7c8a4f");
            return;
        }
        controllerView.setPreviousVisible(enabled);
    }


    public void setControlsVisible(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, "428728ddba32eb5f690f6907edbf991b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, "428728ddba32eb5f690f6907edbf991b");
            return;
        }
        controllerView.setNextVisible(enabled);
    }

    /**
     * The flag goes to setControlsLocked on controllerView; no title bar view is touched in this
     * class.
     */
    public void setTitleBarVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, false, "8c8a178a775a2ee219809588fcad8e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, false, "8c8a178a775a2ee219809588fcad8e9d");
            return;
        }
        controllerView.setControlsLocked(visible);
    }

    /**
     * Takes effect on the next play click or setDataSource2 call; a source already set keeps the
     * proxy decision made for it.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    // maps the player's internal states to the states reported to listeners
    private int mapPlayState(int internalPlayState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(internalPlayState)}, this, changeQuickRedirect, false, "cd30d5d54949c9dc495d29c0715aa4ac", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(internalPlayState)}, this, changeQuickRedirect, false, "cd30d5d54949c9dc495d29c0715aa4ac");
        }
        // 0 is the result for any state not listed. Traced: -1 gives 10, 1 and 2 give 1, 3 and 5
        // give 2, 4 and 6 give 3, so state 5 is reported as 2.
        int playState = 0;
        switch (internalPlayState) {
            case -1:
                playState = 10;
                break;
            case 1:
            case 2:
                playState = 1;
                break;
            case 3:
            case 5:
                playState = 2;
                break;
            case 4:
            case 6:
                playState = 3;
                break;
            default:
                break;
        }
        return playState;
    }

}
