/*
 * Plays one video file through a MediaPlayer that draws into a Surface built on the inherited
 * surfaceTexture, and keeps optional A–B range repeat, progress reporting, volume and display
 * sizing around it. setPlayVideoPath reads the size and rotation. startPlayback waits until
 * onVideoReady marks the surface ready, then creates the player and prepares it asynchronously.
 * onPrepared then runs queued tasks, restores a saved position, seeks to the range start, or
 * starts playing. Each seek completion starts playback if needed and rebuilds the CountDownTimer
 * that reports progress and handles the range end. playerStatus, seekState, seeking, seekHandled,
 * seekCallback and pendingTasks carry the state shared between these callbacks.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLException;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Player lifecycle and seek state live in plain fields that are read and written from MediaPlayer
 * callbacks, timer ticks and public calls. Only stopVideo is synchronized, and pendingTasks and
 * the seek callback have their own locks.
 */
public class VideoPlayView extends DPVideoBaseView {
    /**
     * Every guarded method passes this to PatchProxy.isSupport first. When that returns true the
     * call goes to PatchProxy.accessDispatch and the body below it is skipped entirely, including
     * its state changes.
     */
    public static ChangeQuickRedirect patchRedirect;

    /** 播放器状态 */
    public static final int STATE_IDLE = 0;
    /**
     * playerStatus only ever holds the values from STATE_IDLE to STATE_STOPPED. STATE_IDLE is also
     * what onPrepared sets once the player is prepared but not yet started.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_STOPPED = 5;
    /**
     * The three seek values are stored only in seekState, which is kept apart from playerStatus.
     * STATE_SEEKING makes seekAndPlay ignore new requests until a seek completes or an error
     * occurs.
     */
    public static final int STATE_SEEKING = 6;
    public static final int STATE_SEEK_DONE = 7;
    public static final int STATE_SEEK_FAILED = 8;

    private static final String TAG = "DPVideoPlayView";

    /**
     * This is the default tick period in milliseconds for the progress timer built in
     * createAbTimer. It also sets how often the divider check for the enter animation runs.
     */
    private static final int DEFAULT_INTERVAL = 100;


    /** 播放视频的资源地址 */
    private String videoPath;
    /** 视频宽 */
    private int videoWidth;
    /** 视频高 */
    private int videoHeight;
    /** 播放AB repeat循环起点 */
    private int abStart;
    /** 播放AB repeat循环终点 */
    private int abEnd;
    /** 播放的AB repeat时间轴 */
    private int abProgress;
    /** 更新播放进度的时间间隔（单位:毫秒) */
    private int progressInterval;
    /** 是否自动填满屏幕 */
    private boolean fullMode;
    /** 是否按3:4比例显示 */
    private boolean videoW3H4;
    /** 是否按4:3比例显示 */
    private boolean videoW4H3;
    /** 是否正方形播放 */
    private boolean square;
    /** 是否循环播放 */
    private boolean looping;
    /** 是否静音 */
    private boolean muted;
    /** 媒体播放视频实例 */
    private MediaPlayer mediaPlayer;
    /** 刷新AB repeat进度的倒计时器 */
    private CountDownTimer abTimer;
    /** 是否启用AB repeat区间 */
    private boolean seeking;
    /** 播放器状态 */
    private int playerStatus;
    /** 播放器状态监听器 */
    private PlayerStatusListener playerStatusListener;
    /** seek标志，为了使seek操作有序执行 */
    private int seekState;
    /** surface是否ready */
    private boolean surfaceReady;
    /** 是否等待播放 */
    private boolean pendingPlay;

    /** 是否要进场动画 */
    private boolean needsEnterAnimation;
    /** 是否已处理seek返回结果 */
    private boolean seekHandled;
    /** 是否恢复进度 */
    private boolean keepProgress;
    /** 是否大小自适应 */
    private boolean autoResize;
    /** 返回结果监听seek */
    private SeekCallback seekCallback;

    /** 分割点 */
    private List<Integer> videoDividers;

    /** 待办任务 */
    private Queue<Runnable> pendingTasks;

    /** 播放暂停时的位置，-1表示没有可恢复的位置 */
    private int savedPosition;

    /** 音量 */
    private float volume;

    /** seek模式 */
    private int seekMode;

    /**
     * Several fields start at -1 as a "not set" marker. abStart of -1 sends onPrepared down the
     * whole-file path, and videoWidth or videoHeight of -1 makes both size methods return early.
     * volume of -1 leaves a new player at its default level, and savedPosition of -1 means there
     * is nothing to restore.
     */
    public VideoPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // If the patch redirect handles this constructor, none of the defaults below are set.
        // Every field then keeps its Java zero value, including the null lists.
        if (PatchProxy.isSupport(new Object[] { context, attributeSet }, this, patchRedirect, false,
                "c9d54f976a4948fd69b54e60df3489b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { context, attributeSet }, this, patchRedirect, false,
                    "c9d54f976a4948fd69b54e60df3489b3");
            return;
        }
        needsEnterAnimation = false;
        seekHandled = false;
        keepProgress = true;
        autoResize = true;
        // Starting in SEEK_DONE lets the first seekAndPlay call go through.
        seekState = STATE_SEEK_DONE;
        // 默认无范围
        abStart = -1;
        abEnd = -1;
        videoWidth = -1;
        videoHeight = -1;
        progressInterval = DEFAULT_INTERVAL;
        savedPosition = -1;
        videoDividers = new ArrayList<>();
        // Tasks are added by enqueueTask and drained by onPrepared through runPendingTasks, in
        // first-in-first-out order. onError clears them.
        pendingTasks = new LinkedList<>();
        volume = -1;
        // This mode is used only for API O and later seeks to abStart. seekToMsec always uses
        // SEEK_CLOSEST instead.
        seekMode = MediaPlayer.SEEK_PREVIOUS_SYNC;
    }

    /**
     * This constructor has the same default setup as the AttributeSet one, so any change to the
     * defaults has to be made in both.
     */
    public VideoPlayView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false,
                "d20d7f4bfcc724338fa9c56fd43dedf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false,
                    "d20d7f4bfcc724338fa9c56fd43dedf0");
            return;
        }
        needsEnterAnimation = false;
        seekHandled = false;
        keepProgress = true;
        autoResize = true;
        seekState = STATE_SEEK_DONE;
        // 默认无范围
        abStart = -1;
        abEnd = -1;
        videoWidth = -1;
        videoHeight = -1;
        progressInterval = DEFAULT_INTERVAL;
        savedPosition = -1;
        videoDividers = new ArrayList<>();
        pendingTasks = new LinkedList<>();
        volume = -1;
        seekMode = MediaPlayer.SEEK_PREVIOUS_SYNC;
    }

    /**
     * The player is released on pause, not just paused. The position is remembered so that
     * onPrepared can seek back to it on the next startPlayback when keepProgress is true.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9cff9b9737f19d75b0745c720538a8aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9cff9b9737f19d75b0745c720538a8aa");
            return;
        }
        super.onPause();
        // pauseVideo acts only while playerStatus is STATE_PLAYING. Called here, it cancels the
        // progress timer before the player goes away.
        pauseVideo();
        // The position must be read before stopVideo. Once mediaPlayer is set to null,
        // getCurrentPosition returns 0.
        savedPosition = getCurrentPosition();
        stopVideo();
    }

    /**
     * Playback does not restart here. The caller has to call startPlayback again, and the position
     * saved in onPause is then restored once the new player is prepared.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8915bd0fe12c2c32cabed0b33858eb00",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8915bd0fe12c2c32cabed0b33858eb00");
            return;
        }
        super.onResume();
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * When this is false, onPrepared ignores savedPosition and plays from the range start or from
     * the beginning.
     */
    public void setKeepProgress(boolean keepProgress) {
        this.keepProgress = keepProgress;
    }

    /**
     * 设置播放的视频URL
     * 
     * @param videoPath
     *            视频URL
     */
    public void setPlayVideoPath(String videoPath) {
        // If the path is null or empty, the method returns before anything is stored, so the
        // previous path, size and rotation all stay as they were.
        if (PatchProxy.isSupport(new Object[] { videoPath }, this, patchRedirect,
                false, "fb7683b1e05f04ef6b4a0394bb48c56c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { videoPath }, this, patchRedirect, false,
                    "fb7683b1e05f04ef6b4a0394bb48c56c");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        this.videoPath = videoPath;
        // The metadata is read synchronously on the calling thread, before any player exists. This
        // is what makes the size known to updateVideoSize when onVideoReady fires.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
            // 获取视频的旋转信息
            String orientation = retr.extractMetadata(24);
            // 获取视频宽度
            String vWidth = retr.extractMetadata(18);
            // If a size string is missing, the earlier value is kept, which starts as -1. A string
            // that cannot be parsed throws into the catch below, leaving any fields already set in
            // place.
            if (!TextUtils.isEmpty(vWidth)) {
                videoWidth = Integer.parseInt(vWidth);
            }
            // 获取视频高度
            String vHeight = retr.extractMetadata(19);
            if (!TextUtils.isEmpty(vHeight)) {
                videoHeight = Integer.parseInt(vHeight);
            }
            // Orientation strings other than the four listed leave the inherited rotation
            // unchanged. updateVideoSize swaps width and height only for the 90 and 270 values.
            if (!TextUtils.isEmpty(orientation)) {
                // 设置显示方向
                if (orientation.equals("90")) {
                    rotation = Rotation.ROTATION_90;
                } else if (orientation.equals("270")) {
                    rotation = Rotation.ROTATION_270;
                } else if (orientation.equals("180")) {
                    rotation = Rotation.ROTATION_180;
                } else if (orientation.equals("0")) {
                    rotation = Rotation.NORMAL;
                }
            }
        } catch (Exception e) {
            // Failures are only printed. videoPath has already been stored, so startPlayback will
            // still try to play the file.
            e.printStackTrace();
        } finally {
            // The retriever is released in finally, so it is freed whether the metadata reads
            // succeed or fail.
            retr.release();
        }
    }

    /**
     * 设置播放是否循环
     * 
     * @param isLooping
     *            是否循环播放
     */
    public void setLooping(boolean isLooping) {
        // When looping is on, the completion listener restarts from 0 in whole-file mode, and the
        // timer's onFinish seeks back to abStart in range mode. When it is off, range mode stops
        // and releases the player at the end.
        this.looping = isLooping;
    }

    /**
     * 设置循环播放的起点和终点
     * 
     * @param abStart
     *            循环起点
     * @param abEnd
     *            循环终点
     * @return 本次播放起止点是否已被更新
     */
    public boolean setAbRange(int abStart, int abEnd) {
        if (PatchProxy.isSupport(new Object[] { new Integer(abStart),
                new Integer(abEnd) }, this, patchRedirect, false, "bbf6a62997915f52a613dfad55baf379",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { new Integer(abStart), new Integer(abEnd) },
                    this, patchRedirect, false, "bbf6a62997915f52a613dfad55baf379");
        }
        // A negative start or a start after the end is rejected. An equal pair such as (500, 500)
        // is accepted.
        if (abStart < 0 || abStart > abEnd) {
            Log.w(TAG, "Invalid setABRepeating parameters!");
            return false;
        }
        // Returning false for an unchanged range makes seekToPosition a no-op. For example,
        // calling seekToPosition(1000, 5000) twice only seeks once. createAbTimer may rewrite
        // these fields to 0 and the duration, so a later comparison is made against those values.
        if (abStart == this.abStart && abEnd == this.abEnd) {
            return false;
        }
        this.abStart = abStart;
        this.abEnd = abEnd;
        return true;
    }

    /**
     * 设置是否静音
     * 
     * @param mute
     *            是否静音
     */
    public void setMute(boolean mute) {
        if (PatchProxy.isSupport(new Object[] { new Byte(mute ? (byte) 1 : (byte) 0) },
                this, patchRedirect, false, "0df7371c5d92dd0b743c3cf151344b4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(mute ? (byte) 1 : (byte) 0) }, this, patchRedirect,
                    false, "0df7371c5d92dd0b743c3cf151344b4a");
            return;
        }
        // The flag is kept even when no player exists yet, so startPlayback applies it to the next
        // player it creates.
        this.muted = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                // Unmuting sets both channels to 1.0f, independent of the value stored by
                // setVolume.
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        }
    }

    public void setVolume(float volume) {
        if (PatchProxy.isSupport(new Object[] { new Float(volume) }, this, patchRedirect,
                false, "ee3282c1744d8a85a65e59d87611ae23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Float(volume) }, this, patchRedirect, false,
                    "ee3282c1744d8a85a65e59d87611ae23");
            return;
        }
        // The value is always stored. It is applied immediately only when a player exists and the
        // view is not muted, and otherwise startPlayback applies it when it creates the player.
        this.volume = volume;
        if (mediaPlayer != null && !muted) {
            mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    public void playWithSeekMode(int startMs, int endMs, int mode) {
        if (PatchProxy.isSupport(new Object[] { new Integer(startMs), new Integer(endMs),
                new Integer(mode) }, this, patchRedirect, false, "0742d6d8fa91db578f2e86e4e4ae2462",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(startMs), new Integer(endMs), new Integer(mode) },
                    this, patchRedirect, false, "0742d6d8fa91db578f2e86e4e4ae2462");
            return;
        }
        // Only modes from SEEK_PREVIOUS_SYNC to SEEK_CLOSEST are accepted. Any other value is
        // logged and ignored, leaving both the mode and the range unchanged.
        if (mode < MediaPlayer.SEEK_PREVIOUS_SYNC || mode > MediaPlayer.SEEK_CLOSEST) {
            VideoLogger.getInstance().log(VideoPlayView.class, "", "playvideo seekmode wrong");
            return;
        }
        // The mode is stored before the range is applied. It stays in effect for every later seek
        // to abStart, including loop-backs from the timer.
        seekMode = mode;
        seekToPosition(startMs, endMs);
    }

    public void seekToPosition(int startMs, int endMs) {
        if (PatchProxy.isSupport(new Object[] { new Integer(startMs), new Integer(endMs) },
                this, patchRedirect, false, "1321507e57636c0557da4ecd631105d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(startMs), new Integer(endMs) }, this,
                    patchRedirect, false, "1321507e57636c0557da4ecd631105d3");
            return;
        }
        // An invalid or unchanged range stops here, without seeking or restarting.
        if (!setAbRange(startMs, endMs)) {
            return;
        }
        // While playing, the range is applied in place by seeking to the new start. When not
        // playing, the player is torn down and rebuilt, and onPrepared seeks to abStart.
        if (isPlaying()) {
            if (abStart >= 0) {
                seeking = true;
                // The listener is attached again before seeking, so the completion of this seek
                // restarts the timer with the new abEnd.
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                // The flag is reset so that onSeekComplete does not return early and does rebuild
                // the timer.
                seekHandled = false;
                // seekTo with a mode argument exists only from API O, so older devices use the
                // plain seek.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(abStart, seekMode);
                } else {
                    mediaPlayer.seekTo(abStart);
                }
                // Once a range is active, the end of the range is handled by the timer's onFinish.
                // Removing the completion listener keeps the end of the file from triggering the
                // loop back to 0.
                mediaPlayer.setOnCompletionListener(null);
            }
        } else {
            stopVideo();
            startPlayback();
        }
    }

    /**
     * A zero or negative interval is ignored. The new value takes effect only the next time
     * createAbTimer builds a timer.
     */
    public void setRequestProgressInterval(int requestMillis) {
        if (requestMillis <= 0) {
            return;
        }
        progressInterval = requestMillis;
    }

    /**
     * 开始播放视频
     */
    public void startPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "04e0eb92c6e01fc68a33412b5f7b68a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "04e0eb92c6e01fc68a33412b5f7b68a8");
            return;
        }
        // onStartPlay is called even when the start is deferred, or is a no-op because playback is
        // already preparing or playing.
        onStartPlay();
        // pendingPlay makes onVideoReady call this method again once the surface exists, because
        // the player needs the surfaceTexture.
        if (!surfaceReady) {
            // surface回调之前不执行播放
            pendingPlay = true;
            return;
        }
        // Calls made while preparing or playing do nothing, which prevents a second prepare or
        // start. Every other status, including ERROR and STOPPED, goes on.
        if (playerStatus != STATE_PREPARING && playerStatus != STATE_PLAYING) {
            // Without a path the method returns before changing playerStatus, so the current
            // status is kept.
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            playerStatus = STATE_PREPARING;
            // A new player is created only after stopVideo has cleared the field. If a player
            // already exists, such as one paused by pauseVideo, the else branch resumes it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else if (volume != -1f) {
                    mediaPlayer.setVolume(volume, volume);
                }
                // This listener stays in place only in whole-file mode, because seekToPosition and
                // onPrepared remove it once a range is set.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (PatchProxy.isSupport(new Object[] { mp }, this, patchRedirect,
                                false, "3ebbffb7799f3145e254b71ddbed2ec2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] { mp }, this, patchRedirect, false,
                                    "3ebbffb7799f3145e254b71ddbed2ec2");
                            return;
                        }
                        if (playerStatusListener != null) {
                            playerStatusListener.onPlayEnd();
                        }
                        // pauseVideo has an effect only while playerStatus is STATE_PLAYING.
                        // Otherwise the player simply stays at the end of the file.
                        if (!looping) {
                            pauseVideo();
                        } else {
                            seekHandled = false;
                            // The seek to 0 completes through seekCompleteListener, which sees the
                            // player already playing and rebuilds the timer from the new position.
                            mediaPlayer.seekTo(0);
                            try {
                                mediaPlayer.start();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                                        ExceptionUtils.getStackTraceString(e));
                            } catch (Exception e) {
                                e.printStackTrace();
                                VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                                        ExceptionUtils.getStackTraceString(e));
                            }
                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (PatchProxy.isSupport(new Object[] { mp }, this, patchRedirect,
                                false, "10caff3adf9e99f1f814b5b80a170291", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] { mp }, this, patchRedirect, false,
                                    "10caff3adf9e99f1f814b5b80a170291");
                            return;
                        }
                        // STATE_IDLE marks a prepared player that has not started. seekAndPlay
                        // accepts this state, and queued tasks can seek from it.
                        playerStatus = STATE_IDLE;
                        // Every seek below completes through this listener, which starts playback
                        // and creates the progress timer.
                        mp.setOnSeekCompleteListener(seekCompleteListener);
                        // The first choice that applies is used: queued tasks, then the position
                        // saved in onPause, then the range start. Each of these starts playback
                        // only when its seek completes.
                        if (abStart >= 0) {
                            seeking = true;
                            seekHandled = false;
                            if (!pendingTasks.isEmpty()) {
                                runPendingTasks();
                            } else if (keepProgress && savedPosition >= 0) {
                                // This callback returns false, so seekHandled stays false and the
                                // seek completion goes on to start playback.
                                seekToMsec(savedPosition, new SeekCallback() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public boolean resolveSeek() {
                                        return false;
                                    }
                                });
                                // The saved position is cleared so it is restored only once.
                                savedPosition = -1;
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    mp.seekTo(abStart, seekMode);
                                } else {
                                    mp.seekTo(abStart);
                                }
                            }
                            mp.setOnCompletionListener(null);
                        } else {
                            // In whole-file mode, the last branch starts playback directly instead
                            // of waiting for a seek.
                            seeking = false;
                            if (!pendingTasks.isEmpty()) {
                                runPendingTasks();
                            } else if (keepProgress && savedPosition >= 0) {
                                seekToMsec(savedPosition, new SeekCallback() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public boolean resolveSeek() {
                                        return false;
                                    }
                                });
                                savedPosition = -1;
                            } else {
                                try {
                                    mp.start();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                                            ExceptionUtils.getStackTraceString(e));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                                            ExceptionUtils.getStackTraceString(e));
                                }
                                if (playerStatusListener != null) {
                                    playerStatusListener.onPlayStart();
                                }
                                // The status is set after start, even if start threw and the
                                // exception was only logged.
                                playerStatus = STATE_PLAYING;
                                try {
                                    // With seeking false, createAbTimer sets abStart to 0 and
                                    // abEnd to the duration, so progress covers the whole file.
                                    createAbTimer().start();
                                } catch (RuntimeException e) {
                                    Log.d(TAG, "ABRepeatingCountDownTimer start fail");
                                    VideoLogger.getInstance().log(VideoPlayView.class, TAG,
                                            "e = " + ExceptionUtils.getStackTraceString(e));
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (PatchProxy.isSupport(new Object[] { mp, what, extra }, this,
                                patchRedirect, false, "ffd8ccde82b2815fc848701c28186297", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[] { mp, what, extra }, this,
                                    patchRedirect, false, "ffd8ccde82b2815fc848701c28186297");
                        }
                        // The ERROR status makes seekToMsec ignore all later seeks. It also makes
                        // seekAndPlay rebuild the player instead of seeking it.
                        playerStatus = STATE_ERROR;
                        // Setting SEEK_FAILED clears a pending STATE_SEEKING, so the next
                        // seekAndPlay is not blocked.
                        seekState = STATE_SEEK_FAILED;
                        // Dropping the queued tasks keeps seeks meant for the failed player from
                        // running after a later prepare.
                        synchronized (pendingTasks) {
                            pendingTasks.clear();
                        }
                        if (playerStatusListener != null) {
                            playerStatusListener.onPlayError(what, extra);
                        }
                        Log.d(TAG, " on error what=" + what + " extra=" + extra);
                        // Returning false means the MediaPlayer also calls the completion
                        // listener, if one is still set.
                        return false;
                    }
                });
                // surfaceTexture is inherited from the base view. It is expected to exist here
                // because this code runs only after onVideoReady has set surfaceReady.
                Surface surface = new Surface(surfaceTexture);
                try {
                    mediaPlayer.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().log(VideoPlayView.class, TAG,
                            "e = " + ExceptionUtils.getStackTraceString(e));
                    // restartVideo runs only when the inherited surfaceAvailable is true. In that
                    // case it stops the player and runs startPlayback again, since a failed player
                    // is not playing.
                    restartVideo();
                }
                try {
                    // reset returns the player to its idle state before setDataSource.
                    // prepareAsync returns at once, and onPrepared continues the flow later.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().log(VideoPlayView.class, TAG,
                            "e = " + ExceptionUtils.getStackTraceString(e));
                    // A failed prepare releases the player and ends in ERROR with SEEK_FAILED.
                    // seekAndPlay can then rebuild it.
                    stopVideo();
                    playerStatus = STATE_ERROR;
                    seekState = STATE_SEEK_FAILED;
                }
            } else {
                // 已有播放器实例，直接继续播放
                playerStatus = STATE_PLAYING;
                if (playerStatusListener != null) {
                    playerStatusListener.onPlayStart();
                }
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().log(VideoPlayView.class, TAG,
                            "e = " + ExceptionUtils.getStackTraceString(e));
                    // An IllegalStateException means the player cannot resume, so it is rebuilt
                    // through restartVideo. The method returns before a timer is created for the
                    // broken player.
                    restartVideo();
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                            ExceptionUtils.getStackTraceString(e));
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                            ExceptionUtils.getStackTraceString(e));
                }
                try {
                    // The timer is recreated from the current position. For example, with abEnd at
                    // 8000 and a resume at 3000, the countdown runs for 5000 ms.
                    createAbTimer().start();
                } catch (RuntimeException e) {
                    Log.d(TAG, "ABRepeatingCountDownTimer start fail");
                    VideoLogger.getInstance().log(VideoPlayView.class, TAG,
                            "e = " + ExceptionUtils.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
            Log.d(TAG, " play video");
        }
    }

    /**
     * 终止播放视频
     */
    public synchronized void stopVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "edd0d3e97f13caef94bf18e405538700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "edd0d3e97f13caef94bf18e405538700");
            return;
        }
        // onStopPlay is called even when there is no player.
        onStopPlay();
        if (mediaPlayer != null) {
            // Listeners are detached before release, so no callback from the released player can
            // change the state afterwards.
            playerStatus = STATE_STOPPED;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.pause();
            // The progress timer is not cancelled here. Its next onTick finds mediaPlayer null and
            // cancels itself.
            mediaPlayer.stop();
            mediaPlayer.release();
            // A null player makes isPlaying return false and getCurrentPosition return 0. It also
            // makes startPlayback create a new player.
            mediaPlayer = null;
            Log.d(TAG, " stop video");
        }
    }

    /**
     * 暂停播放视频
     */
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "5a7d8a616e9133a347ac8f8e064cf8e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5a7d8a616e9133a347ac8f8e064cf8e5");
            return;
        }
        // Only an actually playing view is paused. Calls made while preparing or idle are ignored
        // and do not change playerStatus.
        if (playerStatus != STATE_PLAYING) {
            return;
        }
        onStopPlay();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playerStatus = STATE_PAUSED;
        }
        // The timer is cancelled so no progress or range-end events fire while paused.
        // startPlayback creates a new timer when playback resumes.
        if (abTimer != null) {
            abTimer.cancel();
            abTimer = null;
        }
        Log.d(TAG, " pause video");
    }

    /**
     * 判断是否正在播放视频
     * 
     * @return true: 正在播放; false: 没有播放
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "7e269747ad593a0a5f3f18aaf74523c1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "7e269747ad593a0a5f3f18aaf74523c1");
        }
        // The result comes from the MediaPlayer, not from playerStatus. It is therefore false
        // while preparing, while paused, and after stopVideo.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 重启播放视频
     */
    public void restartVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "925e037dbd1b6b0022247e2c19c0e2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "925e037dbd1b6b0022247e2c19c0e2ff");
            return;
        }
        // surfaceAvailable is inherited from the base view. Without a surface nothing happens.
        if (!surfaceAvailable) {
            return;
        }
        // A playing player is rewound in place, to abStart when a range is active or to 0
        // otherwise. When it is not playing, it is fully rebuilt.
        if (isPlaying()) {
            int startPos = 0;
            if (seeking) {
                startPos = abStart;
            }
            Log.d(TAG, "startPos:" + startPos);
            seekHandled = false;
            // The plain seekTo is used here, so seekMode does not apply. The seek completion
            // rebuilds the timer from the new position.
            mediaPlayer.seekTo(startPos);
        } else {
            Log.d(TAG, "stopVideo and playVideo");
            stopVideo();
            startPlayback();
        }
        Log.d(TAG, " restart video");
    }

    /**
     * 播放指定位置的视频内容
     * 
     * @param msec
     *            播放的时间点
     */
    public void seekToMsec(int msec, SeekCallback callback) {
        // The PatchProxy check is inverted here. The normal body is in the if branch, and the
        // dispatch is in the else branch.
        if (!PatchProxy.isSupport(new Object[] { new Integer(msec), callback }, this,
                patchRedirect, false, "3ac5818d5face80638bea9af749156d2", 4611686018427387904L)) {
            // For a negative time or an ERROR player the method returns before the callback is
            // stored, so that callback is never resolved.
            if (msec < 0 || playerStatus == STATE_ERROR) {
                return;
            }
            // Without a player the request is dropped silently. seekAndPlay avoids this by
            // queueing the seek until the player is prepared.
            if (mediaPlayer != null) {
                // The callback is stored before the seek is issued. resolveSeekResult runs it and
                // clears it when the seek completes.
                this.seekCallback = callback;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Seeks made through this method always use SEEK_CLOSEST on API O and
                        // later, whatever seekMode is set to.
                        mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(msec);
                    }
                    Log.d(TAG, " seekto msec=" + msec);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[] { new Integer(msec), callback }, this, patchRedirect, false,
                    "3ac5818d5face80638bea9af749156d2");
        }
    }

    public void setPlayerStatusListener(PlayerStatusListener listener) {
        this.playerStatusListener = listener;
    }

    /**
     * Square display takes precedence over both aspect flags in the two size methods.
     */
    public void setSquare(boolean isSquare) {
        this.square = isSquare;
    }

    /**
     * Turning this on switches off 4:3, so at most one of the two aspect flags is true at a time.
     */
    public void setVideoW3H4(boolean videoW3H4) {
        this.videoW3H4 = videoW3H4;
        if (videoW3H4) {
            this.videoW4H3 = false;
        }
    }

    /**
     * Turning this on switches off 3:4. Turning it off leaves the other flag unchanged.
     */
    public void setVideoW4H3(boolean videoW4H3) {
        this.videoW4H3 = videoW4H3;
        if (videoW4H3) {
            this.videoW3H4 = false;
        }
    }

    /**
     * fullMode is read only in the size methods' aspect-preserving branch, when neither square nor
     * an aspect flag applies.
     */
    public void setFullMode(boolean isFullMode) {
        this.fullMode = isFullMode;
    }

    /**
     * This is the width from the file's metadata, not adjusted for rotation. It is -1 until
     * setPlayVideoPath has read it.
     */
    public int getPlayVideoWidth() {
        return videoWidth;
    }

    public int getPlayVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * The rotation read from metadata is returned through asInt, or 0 when no rotation has been
     * set.
     */
    public int getVideoRotation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "3e8692f04d1977b92c730764999d7ace", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "3e8692f04d1977b92c730764999d7ace");
        }
        if (rotation != null) {
            return rotation.asInt();
        }
        return 0;
    }

    @Override
    public void onVideoReady() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "233b19d621689948c0638db0fca97771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "233b19d621689948c0638db0fca97771");
            return;
        }
        // Playback depends on this flag. startPlayback defers itself until the flag is set.
        surfaceReady = true;
        if (autoResize) {
            // Sizing happens here because the video dimensions from setPlayVideoPath and the
            // view's measured size are both available at this point.
            updateVideoSize();
        }
        // pendingPlay is not cleared, so every later onVideoReady calls startPlayback again. The
        // status check there makes it a no-op while preparing or playing.
        if (pendingPlay) {
            startPlayback();
        }
    }

    /**
     * The callback receives null when glReadPixels raises a GLException.
     */
    public interface FrameCallback {
        void onFrameCaptured(Bitmap frame);
    }

    /**
     * Returning true marks the seek as handled, so onSeekComplete then neither starts playback nor
     * rebuilds the timer. Returning false lets it do both.
     */
    public interface SeekCallback {
        boolean resolveSeek();
    }

    /**
     * The timer counts down from the current position to abEnd and then calls onFinish.
     * mediaPlayer must not be null when this runs, because the duration and position are read from
     * it.
     */
    private CountDownTimer createAbTimer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "347a5e987339ccf3081f60d39602e86e", 4611686018427387904L)) {
            return (CountDownTimer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "347a5e987339ccf3081f60d39602e86e");
        }
        // Any previous timer is cancelled first, so at most one timer is active at a time.
        if (abTimer != null) {
            abTimer.cancel();
            abTimer = null;
        }
        // In range mode the end is clamped to the file's length. For example, with abEnd at 12000
        // and a duration of 10000, abEnd becomes 10000.
        if (seeking) {
            abEnd = abEnd <= mediaPlayer.getDuration() ? abEnd : mediaPlayer.getDuration();
        } else {
            // In whole-file mode the range fields are overwritten with 0 and the duration. This
            // also changes what setAbRange compares against later.
            abEnd = mediaPlayer.getDuration();
            abStart = 0;
        }
        // For example, with abEnd at 10000 and the position at 4000, the countdown runs 6000 ms
        // and ticks every progressInterval.
        int dur = abEnd - getCurrentPosition();
        abTimer = new CountDownTimer(dur, progressInterval) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[] { new Long(millisUntilFinished) },
                        this, patchRedirect, false, "64642e84c2beac7f855d9012318adcc6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { new Long(millisUntilFinished) }, this, patchRedirect,
                            false, "64642e84c2beac7f855d9012318adcc6");
                    return;
                }
                // After stopVideo the timer keeps running until this tick notices that the player
                // is gone and cancels it.
                if (mediaPlayer == null) {
                    Log.d(TAG, " mediaplayer has been destoryed, cancel countdown timer");
                    cancel();
                } else {
                    // Reaching abEnd before the countdown ends triggers the end-of-range handling
                    // early. Calling onFinish directly is needed because a cancelled
                    // CountDownTimer does not deliver its own onFinish.
                    if (mediaPlayer.getCurrentPosition() >= abEnd) {
                        if (playerStatusListener != null) {
                            playerStatusListener.onProgress(1.0f);
                        }
                        cancel();
                        onFinish();
                    }
                }
                if (playerStatusListener != null && playerStatus == VideoPlayView.STATE_PLAYING) {
                    // The progress baseline is the smaller of abStart and the current position.
                    // For example, with abStart 2000, abEnd 10000 and the position at 6000, the
                    // ratio is 4000/8000 = 0.5. A position of 1000 gives 0.
                    abProgress = abStart;
                    if (getCurrentPosition() < abProgress) {
                        abProgress = getCurrentPosition();
                    }
                    playerStatusListener.onProgress((getCurrentPosition() - abProgress) * 1.0f / (abEnd - abProgress));
                }
                // Each divider opens a 100 ms window. For example, a divider at 3000 fires for
                // positions 3000 to 3099, which the default 100 ms tick reaches about once.
                if (needsEnterAnimation) {
                    int pos = getCurrentPosition();
                    for (Integer divider : videoDividers) {
                        if (pos >= divider && pos < divider + 100) {
                            startEnterAnimation(0, 1.0f, 1000);
                            // The loop breaks after the first match, so at most one animation
                            // starts per tick even if dividers overlap.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "52c77175d0f1096974b28a281d54ee89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "52c77175d0f1096974b28a281d54ee89");
                    return;
                }
                // In looping range mode the player seeks back to abStart. That seek's completion
                // creates the next timer, so the range repeats.
                if (looping && seeking && mediaPlayer != null) {
                    seekHandled = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(abStart, seekMode);
                    } else {
                        mediaPlayer.seekTo(abStart);
                    }
                }
                if (playerStatusListener != null) {
                    playerStatusListener.onProgress(1.0f);
                }
                // onPlayEnd here covers only range mode. In whole-file mode the completion
                // listener reports the end instead.
                if (seeking && playerStatusListener != null) {
                    playerStatusListener.onPlayEnd();
                }
                // A range without looping ends by releasing the player. Playing again requires
                // startPlayback, and onPrepared then seeks to abStart.
                if (seeking && !looping) {
                    stopVideo();
                }
                Log.d(TAG, " countdown timer finish");
            }
        };
        return abTimer;
    }

    /**
     * onProgress receives a ratio computed by the timer, and 1.0f when the range ends. onPlayError
     * receives the MediaPlayer error codes unchanged.
     */
    public interface PlayerStatusListener {
        void onPlayStart();

        void onProgress(float ratio);

        void onPlayError(int errorCode, int extra);

        void onPlayEnd();
    }

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[] { mp }, this, patchRedirect, false,
                    "2da47a9c5b2abec4e7212458b90fd683", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { mp }, this, patchRedirect, false,
                        "2da47a9c5b2abec4e7212458b90fd683");
                return;
            }
            // Marking the seek as done lets the next seekAndPlay call through.
            seekState = STATE_SEEK_DONE;
            // This runs and clears the callback stored by seekToMsec, and it may set seekHandled
            // to true.
            resolveSeekResult();
            // A handled seek leaves playback and the timer as the callback's owner arranged them.
            // No start and no new timer happen here.
            if (seekHandled) {
                Log.d(TAG, " seek complete and return");
                return;
            }
            // A prepared or paused player is started here. A player that is already playing, such
            // as during a loop-back, just continues.
            if (!isPlaying()) {
                try {
                    mp.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                            ExceptionUtils.getStackTraceString(e));
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().logException(VideoPlayView.class, TAG,
                            ExceptionUtils.getStackTraceString(e));
                }
                playerStatus = STATE_PLAYING;
                if (playerStatusListener != null) {
                    playerStatusListener.onPlayStart();
                }
                Log.d(TAG, " seek complete and start play");
            } else {
                Log.d(TAG, " seek complete and keep playing");
            }
            try {
                // The timer is rebuilt for every unhandled seek, so the countdown length matches
                // the new position.
                createAbTimer().start();
            } catch (RuntimeException e) {
                Log.d(TAG, "ABRepeatingCountDownTimer start fail");
                e.printStackTrace();
            }
        }
    };

    public void updateVideoSize() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "0dcf7dcf98bc5937ad3094c1f79ffa1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0dcf7dcf98bc5937ad3094c1f79ffa1d");
            return;
        }
        // Until metadata has supplied both dimensions nothing is resized.
        if (videoWidth < 0 || videoHeight < 0) {
            return;
        }
        int param1, param2;
        // A display size set earlier takes priority over the measured size, so repeated calls
        // start from the last computed display box.
        if (this.displayWidth > 0 && this.displayHeight > 0) {
            param1 = this.displayWidth;
            param2 = this.displayHeight;
        } else {
            param1 = getMeasuredWidth();
            param2 = getMeasuredHeight();
        }
        if (square) {
            // Square mode uses the shorter side for both sides. For example, a 1080x1920 box
            // becomes 1080x1080.
            param1 = param1 < param2 ? param1 : param2;
            this.displayWidth = param1;
            this.displayHeight = param1;
        } else if (videoW3H4 && param1 > 0) {
            this.displayWidth = param1;
            // Integer arithmetic truncates. For example, a width of 720 gives a height of 960, and
            // a width of 721 gives 961.
            this.displayHeight = param1 * 4 / 3;
        } else if (videoW4H3 && param1 > 0) {
            this.displayWidth = param1;
            // A width of 720 gives a height of 540.
            this.displayHeight = param1 * 3 / 4;
        } else {
            int videoWidth = this.videoWidth;
            int videoHeight = this.videoHeight;
            // For 90 and 270 degree rotations the displayed frame is turned, so width and height
            // are swapped before the aspect math.
            if (this.rotation == Rotation.ROTATION_90 || this.rotation == Rotation.ROTATION_270) {
                videoWidth = this.videoHeight;
                videoHeight = this.videoWidth;
            }
            if (fullMode) {
                // Full mode fills the width and derives the height from the aspect ratio, capped
                // at the available height. When the cap applies, the aspect ratio is not kept.
                this.displayWidth = param1;
                this.displayHeight = (int) (param1 * (1f * videoHeight / videoWidth) + 0.5f);
                if (this.displayHeight > param2) {
                    this.displayHeight = param2;
                }
            } else {
                // Fit mode matches the side whose ratio to the box is larger. For example, a
                // 1280x720 video in a 1080x1920 box gives 1.185 > 0.375, so the result is 1080
                // wide and (int)(607.5+0.5) = 608 high.
                if (1f * videoWidth / param1 > 1f * videoHeight / param2) {
                    this.displayWidth = param1;
                    this.displayHeight = (int) (param1 * (1f * videoHeight / videoWidth) + 0.5f);
                } else {
                    this.displayHeight = param2;
                    this.displayWidth = (int) (param2 * (1f * videoWidth / videoHeight) + 0.5f);
                }
            }
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "d9997ca1014935103f769caf8dd091b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "d9997ca1014935103f769caf8dd091b7");
                    return;
                }
                // The layout request is posted to the UI thread, so the size can be computed on
                // any thread. getContext must be an Activity, otherwise the cast above throws.
                requestLayout();
            }
        });
    }

    /**
     * This uses the same rules as updateVideoSize, but the box comes from the arguments, ignoring
     * both the current display size and the measured size.
     */
    public void updateVideoSizeTo(int paramWidth, int paramHeight) {
        if (PatchProxy.isSupport(
                new Object[] { new Integer(paramWidth), new Integer(paramHeight) }, this, patchRedirect, false,
                "88cb30193ffbe589cefdb14228d3b15b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(paramWidth), new Integer(paramHeight) }, this,
                    patchRedirect, false, "88cb30193ffbe589cefdb14228d3b15b");
            return;
        }
        if (videoWidth < 0 || videoHeight < 0) {
            return;
        }
        int param1, param2;
        param1 = paramWidth;
        param2 = paramHeight;
        if (square) {
            param1 = param1 < param2 ? param1 : param2;
            this.displayWidth = param1;
            this.displayHeight = param1;
        } else if (videoW3H4 && param1 > 0) {
            this.displayWidth = param1;
            this.displayHeight = param1 * 4 / 3;
        } else if (videoW4H3 && param1 > 0) {
            this.displayWidth = param1;
            this.displayHeight = param1 * 3 / 4;
        } else {
            int videoWidth = this.videoWidth;
            int videoHeight = this.videoHeight;
            if (this.rotation == Rotation.ROTATION_90 || this.rotation == Rotation.ROTATION_270) {
                videoWidth = this.videoHeight;
                videoHeight = this.videoWidth;
            }
            if (fullMode) {
                this.displayWidth = param1;
                this.displayHeight = (int) (param1 * (1f * videoHeight / videoWidth) + 0.5f);
                if (this.displayHeight > param2) {
                    this.displayHeight = param2;
                }
            } else {
                if (1f * videoWidth / param1 > 1f * videoHeight / param2) {
                    this.displayWidth = param1;
                    this.displayHeight = (int) (param1 * (1f * videoHeight / videoWidth) + 0.5f);
                } else {
                    this.displayHeight = param2;
                    this.displayWidth = (int) (param2 * (1f * videoWidth / videoHeight) + 0.5f);
                }
            }
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "92e1faff2d75892f81a84db2a8c9e0ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "92e1faff2d75892f81a84db2a8c9e0ed");
                    return;
                }
                requestLayout();
            }
        });
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "9196d7af985c82ba791256acf4cd4c8f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "9196d7af985c82ba791256acf4cd4c8f");
        }
        // The field is read once into a local, so another thread setting it to null between the
        // check and the call cannot cause a NullPointerException.
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            return mp.getCurrentPosition();
        }
        // With no player the position is reported as 0. onPause relies on reading the position
        // before stopVideo for this reason.
        return 0;
    }

    public void enqueueTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[] { runnable }, this, patchRedirect, false,
                "4616919cc1c863826c51f6e90c694403", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { runnable }, this, patchRedirect, false,
                    "4616919cc1c863826c51f6e90c694403");
            return;
        }
        // Adding to the queue holds the same lock as runPendingTasks and the clearing in onError.
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
        }
    }

    /**
     * Tasks run on the calling thread in the order they were added. Because the lock is reentrant,
     * a task that queues another task on the same thread sees it run in the same drain.
     */
    public void runPendingTasks() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "411c67d1cee890a51966c918faa941cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "411c67d1cee890a51966c918faa941cb");
            return;
        }
        if (!pendingTasks.isEmpty()) {
            synchronized (pendingTasks) {
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.poll().run();
                }
            }
        }
    }

    public void seekAndPlay(final int msec, final SeekCallback callback) {
        if (PatchProxy.isSupport(new Object[] { new Integer(msec), callback }, this,
                patchRedirect, false, "960780c711b02c818cd3851356fa7a0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(msec), callback }, this, patchRedirect, false,
                    "960780c711b02c818cd3851356fa7a0b");
            return;
        }
        // While a seek is in progress a new request is dropped, not queued. seekState leaves
        // STATE_SEEKING on seek completion or on an error.
        if (STATE_SEEKING == seekState) {
            // already seeking
            return;
        }
        if (playerStatus == STATE_IDLE || playerStatus == STATE_PLAYING || playerStatus == STATE_PAUSED) {
            // seekState is set only when seekToMsec will actually issue a seek, so an ignored
            // request cannot block later calls.
            if (msec >= 0 && mediaPlayer != null) {
                seekState = STATE_SEEKING;
            }
            seekToMsec(msec, callback);
        } else if (playerStatus == STATE_ERROR || playerStatus == STATE_STOPPED) {
            if (msec >= 0) {
                seekState = STATE_SEEKING;
            }
            if (playerStatus == STATE_ERROR) {
                // A failed player is released so startPlayback creates a new one.
                stopVideo();
            }
            // The saved position is dropped so it cannot compete with the requested time.
            // onPrepared would run the queued task first anyway.
            savedPosition = -1;
            enqueueTask(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "1c79ab62896a9b3e68a6480ba3a76ad9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "1c79ab62896a9b3e68a6480ba3a76ad9");
                        return;
                    }
                    seekToMsec(msec, callback);
                }
            });
            // If the surface is not ready, this start is deferred, and the task waits in the
            // queue. Requests made while STATE_PREPARING fall through both branches and are
            // ignored.
            startPlayback();
        }
    }

    private boolean resolveSeekResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "c17ce26aef8f31f759f1733fa88f1144", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "c17ce26aef8f31f759f1733fa88f1144");
        }
        boolean seeked = false;
        // The field is read once into a local so it can be used as the lock object. The field is
        // checked again inside the lock in case another thread cleared it.
        SeekCallback callback = this.seekCallback;
        if (callback != null) {
            synchronized (callback) {
                if (this.seekCallback != null) {
                    seeked = this.seekCallback.resolveSeek();
                    // seekHandled takes the callback's answer. When no callback was stored it
                    // keeps its old value, which is why the other seek paths set it to false
                    // themselves.
                    seekHandled = seeked;
                }
            }
        }
        // The callback is cleared after every completion, so it runs at most once.
        this.seekCallback = null;
        return seeked;
    }

    public void setAutoResize(boolean autoResize) {
        // This is read only in onVideoReady. When it is false, sizing is left to the caller, for
        // example through updateVideoSizeTo.
        this.autoResize = autoResize;
    }

    // 是否需要进场动画
    public void setNeedVideoEnterAni(boolean needVideoEnterAni) {
        // The timer reads this flag on each tick to decide whether to check the divider windows.
        this.needsEnterAnimation = needVideoEnterAni;
    }

    // 增加动画分割点
    public void addVideoDivider(int value) {
        if (PatchProxy.isSupport(new Object[] { new Integer(value) }, this, patchRedirect,
                false, "0a43c525c5609f83d87bdd1e2ecb5cf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(value) }, this, patchRedirect, false,
                    "0a43c525c5609f83d87bdd1e2ecb5cf6");
            return;
        }
        // Values are playback positions in milliseconds. Duplicates are kept, and the break in
        // onTick prevents a second animation start in the same tick.
        this.videoDividers.add(value);
    }

    public List<Integer> getVideoDividers() {
        // The live list is returned, so changes by the caller affect the divider check in later
        // ticks.
        return this.videoDividers;
    }

    private Bitmap readPixels(int x, int y, int width, int height, GL10 gl) throws OutOfMemoryError {
        if (PatchProxy.isSupport(
                new Object[] { new Integer(x), new Integer(y), new Integer(width), new Integer(height), gl }, this,
                patchRedirect, false, "098fa16c7de458033d25f9a5453619b1", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(
                    new Object[] { new Integer(x), new Integer(y), new Integer(width), new Integer(height), gl }, this,
                    patchRedirect, false, "098fa16c7de458033d25f9a5453619b1");
        }
        // Two int arrays of width times height are allocated. A large view can therefore raise the
        // declared OutOfMemoryError.
        int[] mPixels = new int[width * height];
        int[] mPixelsBuffer = new int[width * height];
        IntBuffer intBuffer = IntBuffer.wrap(mPixels);
        intBuffer.position(0);
        try {
            gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int i, j;
            int texturePixel, blue, red, pixel;
            // 上下翻转并交换R、B通道
            for (i = 0; i < height; i++) {
                for (j = 0; j < width; j++) {
                    texturePixel = mPixels[i * width + j];
                    blue = (texturePixel >> 16) & 0xff;
                    red = (texturePixel << 16) & 0x00ff0000;
                    // Alpha and green stay in place, and the bytes at bits 16–23 and 0–7 trade
                    // places. For example, 0x80112233 becomes 0x80332211.
                    pixel = (texturePixel & 0xff00ff00) | red | blue;
                    // GL rows start at the bottom, while Bitmap rows start at the top, so row i is
                    // written to row height-i-1.
                    mPixelsBuffer[(height - i - 1) * width + j] = pixel;
                }
            }
        } catch (GLException e) {
            // On a GLException the method returns null, and the callback receives that null.
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mPixelsBuffer, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    public void captureFrame(final FrameCallback callback) {
        if (PatchProxy.isSupport(new Object[] { callback }, this, patchRedirect, false,
                "f5424409de126978ec34ea64f78a13a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { callback }, this, patchRedirect, false,
                    "f5424409de126978ec34ea64f78a13a0");
            return;
        }
        // queueEvent is inherited from the base view. The read below relies on a current EGL
        // context on the thread that runs the event.
        queueEvent(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "6931d7e4732b8ee1da0db53d702033a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "6931d7e4732b8ee1da0db53d702033a6");
                    return;
                }
                // Without a surface the callback is never called, not even with null.
                if (surfaceAvailable) {
                    if (callback != null) {
                        EGL10 egl = (EGL10) EGLContext.getEGL();
                        GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
                        // The whole view is read from the origin at its current width and height.
                        // The callback is invoked on the thread that runs the queued event.
                        Bitmap bitmap = readPixels(0, 0, getWidth(), getHeight(), gl);
                        callback.onFrameCaptured(bitmap);
                    }
                }
            }
        });
    }
}
