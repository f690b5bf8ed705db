/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * the player view, playing its source through the platform MediaPlayer on a SurfaceView child and
 * reporting play states (see callback.d), progress and attach/detach to its callbacks.
 * j() starts, n() resets, o() releases.
 */
package com.meituan.android.mtplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.callback.PlayerController;
import com.meituan.android.mtplayer.video.callback.d;
import com.meituan.android.mtplayer.video.callback.e;
import com.meituan.android.mtplayer.video.callback.f;

public class MTVideoPlayerView extends FrameLayout implements PlayerController {

    public enum DisplayType {
        TYPE_SURFACE
    }

    private static final int PROGRESS_INTERVAL_MS = 500;

    private MediaPlayer player;
    private VideoPlayerParam param;
    private SurfaceHolder holder;
    private d playStateCallback;
    private f windowStateCallback;
    private boolean looping;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int bufferPercent;
    private final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MTVideoPlayerView(Context context) {
        super(context);
    }

    public MTVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayView(DisplayType type) {
        removeAllViews();
        SurfaceView surface = new SurfaceView(getContext());
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (player != null) {
                    player.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The scaling mode; the surface fills the view in this stand-in. */
    public void setDisplayMode(int mode) {
    }

    public void setWindowStateCallback(f callback) {
        windowStateCallback = callback;
    }

    public void setPlayStateCallback(d callback) {
        playStateCallback = callback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setDataSource(VideoPlayerParam param) {
        this.param = param;
    }

    /** Starts playback, preparing the source first when needed. */
    public void j() {
        if (param == null || param.url == null) {
            notifyState(-1);
            return;
        }
        if (player != null && prepared) {
            player.start();
            notifyState(3);
            post(progressAction);
            return;
        }
        startWhenPrepared = true;
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setLooping(looping);
        if (holder != null) {
            player.setDisplay(holder);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            notifyState(2);
            if (startWhenPrepared) {
                j();
            }
        });
        player.setOnCompletionListener(mp -> {
            reportProgress();
            notifyState(7);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            notifyState(-1);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        try {
            player.setDataSource(param.url);
            notifyState(1);
            player.prepareAsync();
        } catch (Exception ex) {
            notifyState(-1);
        }
    }

    /** Resets the player; the source must be set again. */
    public void n() {
        releasePlayer();
        notifyState(0);
    }

    /** Releases the player. */
    public void o() {
        releasePlayer();
        param = null;
    }

    private void releasePlayer() {
        removeCallbacks(progressAction);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        bufferPercent = 0;
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            removeCallbacks(progressAction);
            notifyState(4);
        }
    }

    @Override
    public void seekTo(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
            reportProgress();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    private void reportProgress() {
        if (player != null && prepared && playStateCallback instanceof e) {
            ((e) playStateCallback).a(player.getCurrentPosition(), player.getDuration(), bufferPercent);
        }
    }

    private void notifyState(int state) {
        if (playStateCallback != null) {
            playStateCallback.a(state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowStateCallback != null) {
            windowStateCallback.a();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowStateCallback != null) {
            windowStateCallback.b();
        }
    }
}
