/*
 * Builds the native video views that Flutter embeds, and one VideoPlayerView is shared by every
 * platform view this factory creates. The first create, or the first after a release, builds the
 * player from the creation args; later calls only detach it from its old parent before wrapping it
 * again. Each wrapper opens its own channel, sends player events to Dart and handles changeVideo,
 * while the factory's channel handles orientation and release. Channel handlers post their work to
 * mainHandler, and the activity is held weakly and set from outside through setActivity.
 */
package com.meituan.qcs.r.video_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.video_player.VideoPlayerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 视频View工厂类
 */
public class VideoPlayerViewFactory extends PlatformViewFactory
  implements MethodChannel.MethodCallHandler {
  /**
   * Every method starts with a PatchProxy.isSupport check: when it returns true the call goes to
   * PatchProxy.accessDispatch and the rest of the body is skipped.
   */
  public static ChangeQuickRedirect patchRedirect;

  private static final String TAG = "VideoPlayerViewFactory";
  private static final String CHANNEL_NAME = "qcs_r_video_plugin";
  private static final String VIEW_CHANNEL_PREFIX = "qcs_r_video_view_";

  /**
   * Bound to the main looper, so every posted runnable touches views, the activity and channel
   * results on the UI thread.
   */
  private Handler mainHandler;
  private BinaryMessenger messenger;
  private MethodChannel methodChannel;
  /**
   * Held weakly so the factory does not keep the activity alive; it is null until setActivity is
   * first called.
   */
  private WeakReference<Activity> activityRef;
  /**
   * Shared player for all platform views; it is null before the first create and after
   * releaseVideoPlayer.
   */
  private VideoPlayerView videoPlayerView;

  public VideoPlayerViewFactory(MessageCodec<Object> createArgsCodec, BinaryMessenger messenger) {
    super(createArgsCodec);
    if (PatchProxy.isSupport(new Object[]{createArgsCodec, messenger}, this, patchRedirect, false, "05929b19a6fa06a895ccb978cb6cc9fa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{createArgsCodec, messenger}, this, patchRedirect, false, "05929b19a6fa06a895ccb978cb6cc9fa");
      return;
    }

    mainHandler = new Handler(Looper.getMainLooper());
    this.messenger = messenger;
    // Registered in the constructor, so plugin-level calls are handled as soon as the factory
    // exists.
    methodChannel = new MethodChannel(messenger, CHANNEL_NAME);
    methodChannel.setMethodCallHandler(this);
  }

  public void setActivity(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "e1acd0b2e3be976427171199dcb5e346", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "e1acd0b2e3be976427171199dcb5e346");
      return;
    }

    // Passing null gives a reference whose get returns null, so getActivity then returns null and
    // changeOrientation replies with an error.
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    if (PatchProxy.isSupport(new Object[]{context, viewId, args}, this, patchRedirect, false, "5600103a60f1f51d7b601dc330534336", 4611686018427387904L)) {
      return (PlatformView) PatchProxy.accessDispatch(new Object[]{context, viewId, args}, this, patchRedirect, false, "5600103a60f1f51d7b601dc330534336");
    }

    Log.i(TAG, "create~~~~~~~~~" + viewId);

    // Only this branch reads videoPath and imagePath from args, so later creates ignore them and
    // keep the player's current video.
    if (videoPlayerView == null) {
      videoPlayerView = buildPlayerView(context, args);
    } else if (videoPlayerView.getParent() != null) {
      // A View can have only one parent, and the new container's addView would throw if the player
      // were still attached to the previous one.
      Logger.debug(TAG, "remove from parent:" + videoPlayerView.getParent());
      ((ViewGroup) videoPlayerView.getParent()).removeView(videoPlayerView);
    }

    // The fullScreenMode arg is still applied for every created view, even when the player is
    // reused.
    return new VideoPlayerPlatformView(context, messenger, viewId, args, videoPlayerView);
  }

  private VideoPlayerView buildPlayerView(Context context, Object args) {
    if (PatchProxy.isSupport(new Object[]{context, args}, this, patchRedirect, false, "8a2c40a94181c5e020b4bd93450a5776", 4611686018427387904L)) {
      return (VideoPlayerView) PatchProxy.accessDispatch(new Object[]{context, args}, this, patchRedirect, false, "8a2c40a94181c5e020b4bd93450a5776");
    }

    VideoPlayerView playerView = new VideoPlayerView(context);

    String url = null;
    String imagePath = null;
    if (args != null && args instanceof Map) {
      Map params = (Map) args;

      // Values are cast to String, so a non-string value here throws ClassCastException.
      if (params.containsKey("videoPath")) {
        url = (String) params.get("videoPath");
      }
      if (params.containsKey("imagePath")) {
        imagePath = (String) params.get("imagePath");
      }
    }

    // TextUtils.isEmpty treats a missing key and "" alike, so in either case no path is set, and
    // autoplay is always false here.
    if (!TextUtils.isEmpty(url)) {
      playerView.setVideoPath(url, false);
    }
    if (!TextUtils.isEmpty(imagePath)) {
      playerView.setImagePath(imagePath);
    }

    Logger.trace(TAG, "buildPlayerView:" + playerView);

    return playerView;
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "339de2599a8740e173e7ff35e9ec6fbc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "339de2599a8740e173e7ff35e9ec6fbc");
      return;
    }

    Log.i(TAG, "onPluginMethodCall:" + call.method);

    // Every branch posts to the main thread, including the notImplemented reply, so the result is
    // always sent from there.
    switch (call.method) {
      case "changeOrientation":
        mainHandler.post(() -> changeOrientation(call, result));
        break;
      case "releaseVideoPlayer":
        mainHandler.post(() -> {
          releaseVideoPlayer();
          result.success(null);
        });
        break;
      default:
        mainHandler.post(result::notImplemented);
        break;
    }
  }

  private void changeOrientation(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "4ab0d28e6e8e58692f3d6ba4e50d10c8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "4ab0d28e6e8e58692f3d6ba4e50d10c8");
      return;
    }

    Activity activity = getActivity();
    if (activity != null) {
      // The argument must be a Boolean; a null argument throws NullPointerException when unboxed.
      boolean fullScreen = (boolean) call.arguments;
      // Only SCREEN_ORIENTATION_LANDSCAPE counts as full screen, so any other requested value,
      // such as sensor landscape, is treated as not full screen.
      boolean isFullScreen = (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      // Replies true only when the orientation was changed. For example, with portrait requested,
      // true sets landscape and replies true, and a second true replies false.
      if (fullScreen != isFullScreen) {
        if (fullScreen) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        result.success(true);
      } else {
        result.success(false);
      }
    } else {
      // Error code "1" covers both an activity that was never set and one that has been collected
      // or cleared.
      result.error("1", "no activity", null);
    }
  }

  private void releaseVideoPlayer() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "88a335a124810712e6d65ba606634912", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "88a335a124810712e6d65ba606634912");
      return;
    }

    Logger.trace(TAG, "releaseVideoPlayer:" + videoPlayerView);
    Log.i(TAG, "releaseVideoPlayer:" + videoPlayerView);
    // Clearing the field makes a repeated release do nothing and makes the next create build a new
    // player.
    if (videoPlayerView != null) {
      videoPlayerView.release();
      videoPlayerView = null;
    }
  }

  private Activity getActivity() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "93eaa225458d0301fc1ac839bbf17d46", 4611686018427387904L)) {
      return (Activity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "93eaa225458d0301fc1ac839bbf17d46");
    }

    if (activityRef != null) {
      return activityRef.get();
    } else {
      return null;
    }
  }

  /**
   * An inner class, so it uses the factory's mainHandler and VIEW_CHANNEL_PREFIX.
   */
  class VideoPlayerPlatformView implements
    MethodChannel.MethodCallHandler, PlatformView {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "VideoPlayerPlatformView";

    private VideoPlayerView videoPlayer;
    private MethodChannel methodChannel;
    /**
     * getView returns this wrapper rather than the player, so on reuse the factory can remove the
     * player from this container.
     */
    private FrameLayout container;

    public VideoPlayerPlatformView(
      Context context, BinaryMessenger messenger, int viewId, Object args, VideoPlayerView videoPlayer) {
      if (PatchProxy.isSupport(new Object[]{VideoPlayerViewFactory.this, context, messenger, viewId, args, videoPlayer}, this, patchRedirect, false, "7c4a58126cc016c9153857260dfdd435", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{VideoPlayerViewFactory.this, context, messenger, viewId, args, videoPlayer}, this, patchRedirect, false, "7c4a58126cc016c9153857260dfdd435");
        return;
      }

      Log.i(TAG, "new~~~~~~~~~" + viewId);

      // The channel name includes the view id, for example viewId 3 gives "qcs_r_video_view_3", so
      // Dart addresses one view at a time.
      methodChannel = new MethodChannel(messenger, VIEW_CHANNEL_PREFIX + viewId);
      methodChannel.setMethodCallHandler(this);

      this.videoPlayer = videoPlayer;
      container = new FrameLayout(context);
      container.addView(this.videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      if (args != null && args instanceof Map) {
        Map params = (Map) args;
        if (params.containsKey("fullScreenMode")) {
          this.videoPlayer.setFullScreenMode((Boolean) params.get("fullScreenMode"));
        }
      }

      // When the player enters clear-screen mode Dart is told "restoreScreenButton", and on exit
      // it is told "clearScreenButton".
      this.videoPlayer.setClearScreenListener(new VideoPlayerView.ClearScreenListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClearScreenEnter() {
          if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e32e187137722004d54328663069642b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e32e187137722004d54328663069642b");
            return;
          }

          methodChannel.invokeMethod("restoreScreenButton", null);
        }

        @Override
        public void onClearScreenExit() {
          if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6ec470275ba4f7ff3c91a3873077df9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6ec470275ba4f7ff3c91a3873077df9a");
            return;
          }

          methodChannel.invokeMethod("clearScreenButton", null);
        }
      });

      // Play state is sent as its int value under onPlayStateChanged, and full-screen changes are
      // sent as a boolean under toggleFullScreen.
      this.videoPlayer.setPlayStateChangeListener(state -> onPlayStateChanged(state));
      this.videoPlayer.setFullScreenChangeListener(fullScreen -> onFullScreenChanged(fullScreen));
    }

    private void onPlayStateChanged(int playState) {
      if (PatchProxy.isSupport(new Object[]{playState}, this, patchRedirect, false, "eba60dbd88d8c767daf063b980d535f2", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{playState}, this, patchRedirect, false, "eba60dbd88d8c767daf063b980d535f2");
        return;
      }

      methodChannel.invokeMethod("onPlayStateChanged", playState);
    }

    private void onFullScreenChanged(boolean fullScreen) {
      if (PatchProxy.isSupport(new Object[]{fullScreen ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "568254f6dd2b6330cfe08a8cebd13a84", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{fullScreen ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "568254f6dd2b6330cfe08a8cebd13a84");
        return;
      }

      methodChannel.invokeMethod("toggleFullScreen", fullScreen);
    }

    @Override
    public View getView() {
      return container;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
      if (PatchProxy.isSupport(new Object[]{flutterView}, this, patchRedirect, false, "59fef48273cc471b89a9e26973605332", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{flutterView}, this, patchRedirect, false, "59fef48273cc471b89a9e26973605332");
        return;
      }

      Log.i(TAG, "onFlutterViewAttached");
    }

    @Override
    public void onFlutterViewDetached() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dcc38bc5dc2af4816108225382cdec7b", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dcc38bc5dc2af4816108225382cdec7b");
        return;
      }

      Log.i(TAG, "onFlutterViewDetached");
    }

    @Override
    public void dispose() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c51c13cf58728f960b1d77b2696043f", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c51c13cf58728f960b1d77b2696043f");
        return;
      }

      Log.i(TAG, "dispose ~~~~~~~~~~~~~");
      // Only this view's channel handler is removed; the shared player stays alive until
      // releaseVideoPlayer is called on the plugin channel.
      methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
      if (PatchProxy.isSupport(new Object[]{methodCall, result}, this, patchRedirect, false, "00f99b992f2300e44023835456a50211", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{methodCall, result}, this, patchRedirect, false, "00f99b992f2300e44023835456a50211");
        return;
      }

      Logger.trace(TAG, "onViewMethodCall:" + methodCall.method);

      switch (methodCall.method) {
        case "changeVideo":
          // Arguments are read on the calling thread before posting: they must be a Map, and a
          // missing autoPlay throws NullPointerException when unboxed.
          Map params = (Map) methodCall.arguments;
          boolean autoPlay = (boolean) params.get("autoPlay");
          String path = (String) params.get("videoPath");
          String imagePath = (String) params.get("imagePath");

          mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5491e3eab790b2d01466e8f4b027dc88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5491e3eab790b2d01466e8f4b027dc88");
                return;
              }

              if (videoPlayer != null) {
                // An empty or missing path leaves the current video and image unchanged and
                // ignores imagePath, yet the reply still succeeds with that path.
                if (!TextUtils.isEmpty(path)) {
                  videoPlayer.setVideoPath(path, autoPlay);
                  videoPlayer.setImagePath(imagePath);
                }
              }
              result.success(path);
            }
          });
          break;
        default:
          mainHandler.post(result::notImplemented);
      }
    }
  }
}
