/*
 * A FrameLayout that inflates the video player layout into itself and builds one
 * VideoPlayerController around itself. It forwards every path, flag and listener it is given to
 * that controller and keeps no playback state of its own. The owner configures it through the
 * setters, registers the nested listener interfaces, and calls release() when finished, which goes
 * straight to the controller. Each method first asks PatchProxy.isSupport whether a replacement
 * handles the call; if so, PatchProxy.accessDispatch runs instead and the rest of that method is
 * skipped.
 */
package com.meituan.qcs.r.video_player;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.qcsr.video_player.inner.VideoPlayerController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPlayerView extends FrameLayout {
    /**
     * Static, so every instance passes the same value to PatchProxy, and whatever it holds governs
     * the redirect checks of all player views at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public int codes for player states, numbered 0 to 3; the PlayStateChangeListener callback
     * also takes a plain int.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int MAX_RETRY_COUNT = 10;

    private static final String LOG_TAG = "VideoPlayerView";

    /**
     * Assigned only in the three-argument constructor. If that constructor's PatchProxy branch is
     * taken, it returns before the assignment and the field stays null.
     */
    @NonNull
    private VideoPlayerController playerController;

    /**
     * Chains to the two-argument constructor before its own PatchProxy check, so inflation and
     * controller setup have already run when that check happens.
     */
    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ef9a0c71b72ae2529b58e3ed5b62c894", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ef9a0c71b72ae2529b58e3ed5b62c894");
            return;
        }
    }

    /**
     * Supplies 0 as defStyleAttr, meaning no default style attribute is applied.
     */
    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "df2c9608141386fa11840a097c0a4845", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "df2c9608141386fa11840a097c0a4845");
            return;
        }
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here. A taken branch skips inflation, layout params, focus
        // and clickable setup as well as controller creation.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "61e76ea8a20aa8f4f8b96b00aedfb7ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "61e76ea8a20aa8f4f8b96b00aedfb7ff");
            return;
        }
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this);
        // Sets full parent width and content height, but a parent that later adds the view with
        // its own params, as XML inflation does, replaces these.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The view takes focus itself only when none of its inflated children wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Comes after inflation, so the inflated children are already attached when the controller
        // is handed this view.
        playerController = new VideoPlayerController(getContext(), this);
        // Makes a completed tap reach performClick, which is where the controller's
        // handleBackPress result is reported.
        setClickable(true);
        // Logs the default toString of each new instance, so separate player views can be told
        // apart in the log.
        Log.i(LOG_TAG, " ~~~~~~~~~~~~~~~ new " + this);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Only a PatchProxy replacement can supply a different Parcelable. Otherwise the plain
        // FrameLayout state is saved, and no player position is included.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c588130dbaf1ac71a9675e47e765dfc3", 4611686018427387904L)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c588130dbaf1ac71a9675e47e765dfc3");
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "4a5d87a398d89600fd27a7e8100676dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "4a5d87a398d89600fd27a7e8100676dc");
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public boolean performClick() {
        // super.performClick() runs first, so a registered OnClickListener and the accessibility
        // event still fire. The return value is whatever playerController.handleBackPress()
        // returns, not the superclass result.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82662b8e5a407c1794cbc42f9d2a09dc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82662b8e5a407c1794cbc42f9d2a09dc");
        }
        super.performClick();
        return playerController.handleBackPress();
    }

    @Override
    public void onAttachedToWindow() {
        // Adds nothing to the superclass behaviour beyond the PatchProxy check; the controller is
        // not called here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e9dcc4997bd35cf87e6d0732fa2b405", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e9dcc4997bd35cf87e6d0732fa2b405");
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Like attach, only the redirect check runs before the superclass call, and the controller
        // is not called on detach.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "413b3228f99ba0c03c7c7e023e39d5e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "413b3228f99ba0c03c7c7e023e39d5e2");
            return;
        }
        super.onDetachedFromWindow();
    }

    public void setFullScreenContainer(ViewGroup fullScreenContainer) {
        if (PatchProxy.isSupport(new Object[]{fullScreenContainer}, this, changeQuickRedirect, false, "a0712f88bb47d96cf5a20212b43ad8d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fullScreenContainer}, this, changeQuickRedirect, false, "a0712f88bb47d96cf5a20212b43ad8d3");
            return;
        }
        // The container is handed to the controller unchanged; this view does not add itself to
        // it.
        playerController.setFullScreenContainer(fullScreenContainer);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42c276ef7810178b4efba38e279602b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42c276ef7810178b4efba38e279602b5");
            return;
        }
        // Forwards directly to the controller. This view keeps no flag recording that release
        // happened, so later setters still reach the same controller.
        playerController.release();
    }

    public void setImagePath(String imgPath) {
        if (PatchProxy.isSupport(new Object[]{imgPath}, this, changeQuickRedirect, false, "0a8b4292f107a6b0fcba3a894a1a8d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imgPath}, this, changeQuickRedirect, false, "0a8b4292f107a6b0fcba3a894a1a8d9d");
            return;
        }
        // The image path goes to the controller as given, with no null or empty check here.
        playerController.setImagePath(imgPath);
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String videoPath, boolean autoPlay) {
        // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument array. The
        // controller still receives the original boolean.
        if (PatchProxy.isSupport(new Object[]{videoPath, new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7065fd90207cf0b054b73a82e6f32aa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoPath, new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7065fd90207cf0b054b73a82e6f32aa4");
            return;
        }
        // Both the path and autoPlay reach setDataSource2 unchanged, so any validation of an empty
        // or null path happens in the controller, not here.
        playerController.setDataSource2(videoPath, autoPlay);
    }

    public void setVideoChangeListener(VideoChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ecd285ddac2e915e59dbb2b3064b78d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ecd285ddac2e915e59dbb2b3064b78d8");
            return;
        }
        // Registered through setControlListener; VideoChangeListener is the type it receives.
        playerController.setControlListener(listener);
    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "03e8885a10c8f65d3b4fe71e46c7a039", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "03e8885a10c8f65d3b4fe71e46c7a039");
            return;
        }
        // Stored by the controller under setFullScreenListener; this view never calls it directly.
        playerController.setFullScreenListener(listener);
    }

    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "84f1b11f47986d5183d4895b206d5a41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "84f1b11f47986d5183d4895b206d5a41");
            return;
        }
        // The controller, not this view, decides when onPlayStateChanged fires and which int it
        // passes.
        playerController.setPlayStateListener(listener);
    }

    public void setClearScreenListener(ClearScreenListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "87cb030b93bfc953288b72f5e57cbd5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "87cb030b93bfc953288b72f5e57cbd5b");
            return;
        }
        // The ClearScreenListener is registered through the controller's setActionListener.
        playerController.setActionListener(listener);
    }

    public void setPreBtnVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eb194dec7859dbd6174f93350a68da2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eb194dec7859dbd6174f93350a68da2a");
            return;
        }
        // The visible flag is passed to setControlsEnabled, not to a visibility setter.
        playerController.setControlsEnabled(visible);
    }

    public void setNextBtnVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bf7999e2aaaea9c6a7d8310780eb642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bf7999e2aaaea9c6a7d8310780eb642");
            return;
        }
        // The flag goes to setControlsVisible, which is a different controller call from the one
        // setPreBtnVisible uses.
        playerController.setControlsVisible(visible);
    }

    public void setFullScreenMode(boolean fullScreenEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreenEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c0ad6b3ccaf62354166742df800e0b73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreenEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c0ad6b3ccaf62354166742df800e0b73");
            return;
        }
        // fullScreenEnabled is forwarded as the argument of setTitleBarVisible.
        playerController.setTitleBarVisible(fullScreenEnabled);
    }

    public void setDownloadFirst(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "81502168f46c11db38cf708539faae17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "81502168f46c11db38cf708539faae17");
            return;
        }
        // enabled is passed to setCacheEnabled.
        playerController.setCacheEnabled(enabled);
    }

    //region Inner Interfaces/Classes
    public interface VideoChangeListener {
        /**
         * Both callbacks take no arguments, so a listener must track for itself which video is
         * current.
         */
        void onPreVideo();

        void onNextVideo();
    }

    public interface FullScreenChangeListener {
        /**
         * isFullScreen carries the new mode, so one callback covers entering and leaving full
         * screen.
         */
        void toggleFullScreen(boolean isFullScreen);
    }

    public interface PlayStateChangeListener {
        /**
         * newState is a plain int; the STATE_ constants of this class are the named int codes it
         * declares.
         */
        void onPlayStateChanged(int newState);
    }

    public interface ClearScreenListener {
        /**
         * Enter and exit arrive as separate calls, so a listener should expect them in pairs.
         */
        void onClearScreenEnter();

        void onClearScreenExit();
    }
    //endregion
}
