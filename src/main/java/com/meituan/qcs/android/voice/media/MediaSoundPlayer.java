/*
 * Plays one sound at a time through one Android MediaPlayer, loading it from a raw resource, a
 * file path or a URI according to SoundInfo.getType(). initialize creates the player and takes its
 * starting volume from the settings given to setSettings, so those settings must be set first.
 * play resets the player, loads the source and calls prepareAsync. The player's own callbacks
 * (onPrepared, onCompletion, onError) then start playback and report to the SoundEventListener
 * given to play. A boolean flag answers isPlaying.
 */
package com.meituan.qcs.android.voice.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.util.Log;

import com.meituan.qcs.android.voice.base.player.PlayCompleteListener;
import com.meituan.qcs.android.voice.base.player.PlayStateListener;
import com.meituan.qcs.android.voice.base.player.PlayerProgressListener;
import com.meituan.qcs.android.voice.base.player.SoundPlayerBase;
import com.meituan.qcs.android.voice.base.sound.SoundEventListener;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaSoundPlayer extends SoundPlayerBase implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Read by the methods that open with a PatchProxy check; when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch handles the call instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 播放实例
    private MediaPlayer player;
    // 播放状态
    private boolean playing;
    /**
     * Kept by initialize and reused by play when it rebuilds the player after release, and by the
     * raw-resource and URI loaders.
     */
    private Context context;
    /**
     * Listener of the latest play call; each play replaces it, so callbacks go to the caller of
     * the most recent play.
     */
    @Nullable
    private SoundEventListener listener;
    /**
     * Read only by initialize to pick the starting volume; changing it later does not touch a
     * player that already exists.
     */
    private PlayerProgressListener config;
    /**
     * Sound from the last non-null play call, handed back in every listener callback.
     */
    public SoundInfo soundInfo;

    @Override
    public void initialize(@NonNull Context context, PlayCompleteListener callback) {
        Object[] args = {context, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a replacement is registered it runs instead and the rest of the method is skipped;
        // the other methods open with the same check.
        if (PatchProxy.isSupport(args, this, redirect, false, "8ff63a3304ecc89e36cd5326462d4292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8ff63a3304ecc89e36cd5326462d4292");
            return;
        }
        this.context = context;
        player = new MediaPlayer();
        try {
            // Default 0.5 when no settings were given; with settings, toVolume maps for example 80
            // to 0.8.
            float volume = 0.5f;
            if (config != null) {
                volume = toVolume(config.volume);
            }
            player.setVolume(volume, volume);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
        // These three registrations drive playback after play: prepared starts the sound, while
        // completion and error clear the playing flag.
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        // The callback is null when play rebuilds the player itself.
        if (callback != null) {
            callback.onInitialized();
        }
    }

    private float toVolume(int volume) {
        Object[] args = {new Integer(volume)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3be84dd7ca987b062c98bfca506d5541", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(args, this, redirect, false, "3be84dd7ca987b062c98bfca506d5541");
        }
        // Out-of-range values fall back to 50 instead of being clamped: 120 gives 0.5, 100 gives
        // 1.0 and 0 gives 0.0.
        if (volume > 100 || volume < 0) {
            volume = 50;
        }
        return (float) volume / 100f;
    }

    @Override
    public void setSettings(PlayerProgressListener config) {
        // Takes effect only at the next initialize, which reads config.volume.
        this.config = config;
    }

    @Override
    public void setMetaData(PlayStateListener soundInfo) {

    }

    @Override
    public void play(SoundInfo soundInfo, SoundEventListener listener) {
        Object[] args = {soundInfo, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4fbc468a55e406eddd8f7f61b87ba456", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4fbc468a55e406eddd8f7f61b87ba456");
            return;
        }
        // A null sound is ignored with no listener callback, and the previous sound and listener
        // stay in place.
        if (soundInfo == null) {
            return;
        }
        this.soundInfo = soundInfo;
        // After release the player is null, so it is rebuilt from the stored context with no init
        // callback.
        if (player == null) {
            initialize(context, null);
        }
        this.listener = listener;
        // onSoundStart fires before the source is loaded, so a load failure can follow it with
        // onSoundError.
        if (this.listener != null) {
            this.listener.onSoundStart(this.soundInfo);
        }
        // reset returns the player to the idle state that setDataSource requires, whatever state
        // the previous sound left it in (playing, completed, stopped or error).
        player.reset();
        // Type 1 carries an Integer raw resource id, type 3 a file path and type 4 a URI string;
        // other type values load nothing.
        if (soundInfo.getType() == 1) {
            playRawResource((Integer) soundInfo.getSource());
        } else if (soundInfo.getType() == 3) {
            playFile((String) soundInfo.getSource());
        } else if (soundInfo.getType() == 4) {
            playUri((String) soundInfo.getSource());
        }
        // Set before the asynchronous preparation finishes, so isPlaying is already true while the
        // sound is still loading.
        playing = true;
    }

    @Override
    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8f7c066c22bd8af14d4ce30dbb49c70c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8f7c066c22bd8af14d4ce30dbb49c70c");
            return;
        }
        // With no player only the flag changes.
        if (player != null) {
            player.pause();
        }
        playing = false;
    }

    @Override
    public void resume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1426923530b9a3470b3e57e775998def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1426923530b9a3470b3e57e775998def");
            return;
        }
        if (player != null) {
            player.start();
        }
        playing = true;
    }

    @Override
    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea91e9760864e96c7f3493891a853334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ea91e9760864e96c7f3493891a853334");
            return;
        }
        // A stopped player cannot play again until play's reset and a new source.
        playing = false;
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4c65450eda6f5482643ab62d3205c9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4c65450eda6f5482643ab62d3205c9f");
            return;
        }
        if (player != null) {
            // Setting the field to null lets the next play create a new player through initialize.
            player.release();
            player = null;
        }
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        // Returns the flag kept by play, pause, resume, stop, release and the completion and error
        // callbacks, not MediaPlayer.isPlaying.
        return playing;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void setVolume(int volume) {
        Object[] args = {new Integer(volume)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bea5dd2e3185b2c46faaa64c6c5a2ff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bea5dd2e3185b2c46faaa64c6c5a2ff7");
            return;
        }
        // The call does nothing, and the value is not stored, when no player exists. Unlike
        // toVolume it clamps: 150 gives 1.0 and -5 gives 0.0.
        if (player != null) {
            if (volume < 0) {
                volume = 0;
            }
            if (volume > 100) {
                volume = 100;
            }
            player.setVolume((float) volume/100, (float) volume/100);
        }
    }

    @Override
    public String getName() {
        // Passed as the player name in onSoundError reports.
        return "MediaSoundsPlayer";
    }

    private void playRawResource(@RawRes int resId) {
        Object[] args = {new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0fdd7938d02e500b5e56aeee48039070", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0fdd7938d02e500b5e56aeee48039070");
            return;
        }
        try {
            // The descriptor can cover a larger file, so the start offset and length select just
            // this resource.
            AssetFileDescriptor asset = context.getResources().openRawResourceFd(resId);
            if (asset == null) {
                throw new IllegalStateException("asset file is null");
            }
            try {
                player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            } finally {
                asset.close();
            }
            // Returns at once; onPrepared starts playback when loading completes.
            player.prepareAsync();
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void playFile(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "39eadd3465056eef7604c0c7b36a143d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "39eadd3465056eef7604c0c7b36a143d");
            return;
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void playUri(String uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e5c46086bbbfb892da972232d73d313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3e5c46086bbbfb892da972232d73d313");
            return;
        }
        try {
            // Parses the string and resolves the URI with the stored context.
            player.setDataSource(context, Uri.parse(uri));
            player.prepareAsync();
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void handleError(Exception e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1af907d6f1ec2b31af100db7b51b9317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1af907d6f1ec2b31af100db7b51b9317");
            return;
        }
        // Load failures send code -1 with the full stack trace as the message, while onError sends
        // MediaPlayer's what code and no message.
        if (listener != null) {
            listener.onSoundError(getName(), soundInfo, -1, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Object[] args = {mp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "33cce90b2932569620993987f2acd308", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "33cce90b2932569620993987f2acd308");
            return;
        }
        // Playback begins here, not in play, and onSoundProgress tells the listener the sound has
        // actually started.
        mp.start();
        if (listener != null) {
            listener.onSoundProgress(soundInfo);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Object[] args = {mp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "748b5dc2cd44f796c4e89eb5d152cd61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "748b5dc2cd44f796c4e89eb5d152cd61");
            return;
        }
        // Clears the flag so isPlaying turns false when the sound ends on its own.
        playing = false;
        if (listener != null) {
            listener.onSoundFinish(soundInfo);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Object[] args = {mp, new Integer(what), new Integer(extra)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4b4a29e6654c8af731eecc6b94be2aca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "4b4a29e6654c8af731eecc6b94be2aca");
        }
        playing = false;
        if (listener != null) {
            listener.onSoundError(getName(), soundInfo, what, null);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and the listener gets only onSoundError.
        return true;
    }
}
