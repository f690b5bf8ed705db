/*
 * Requests and abandons transient audio focus on the music stream through the system AudioManager,
 * with one shared instance handed out by getInstance. The same listener object is passed when
 * requesting and abandoning, which lets the system match the two calls. On a permanent loss the
 * listener asks for focus again, and it only logs other changes. requestFocus must run before
 * abandonFocus, because it is where the AudioManager is looked up. Each method defers to the patch
 * redirect when the redirect handles the call.
 */
package com.dianping.video.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioFocusHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call under double-checked locking; the Context passed then
     * is kept, and later arguments are ignored. The public constructor still allows separate
     * instances.
     */
    private static AudioFocusHelper instance;

    public AudioFocusHelper(Context ctx){
        Object[] setters = {ctx};
        if (PatchProxy.isSupport(setters, this, changeQuickRedirect, false, "7e836be611db482575902bb2eb84dd7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(setters, this, changeQuickRedirect, false, "7e836be611db482575902bb2eb84dd7b");
            return;
        }
        this.context = ctx;
    }

    public static AudioFocusHelper getInstance(Context ctx){
        Object[] object = {ctx};
        if (PatchProxy.isSupport(object, null, changeQuickRedirect, true, "86af378c4e93cc17c789ec71010aec54", 4611686018427387904L)) {
            return (AudioFocusHelper) PatchProxy.accessDispatch(object, null, changeQuickRedirect, true, "86af378c4e93cc17c789ec71010aec54");
        }
        if(instance == null){
            synchronized (AudioFocusHelper.class){
                if(instance == null){
                    instance = new AudioFocusHelper(ctx);
                }
            }
        }
        return instance;
    }


    private AudioManager audioManager;

    private Context context;

    /**
     * Field initializers run before the constructor body, so this listener exists even when the
     * constructor returns early.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int changeId){
            Object[] setters = {new Integer(changeId)};
            if (PatchProxy.isSupport(setters, this, changeQuickRedirect, false, "9a48af4c7a1dfdf2cc1ed902aff28032", 4611686018427387904L)) {
                PatchProxy.accessDispatch(setters, this, changeQuickRedirect, false, "9a48af4c7a1dfdf2cc1ed902aff28032");
                return;
            }
            switch (changeId){
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d("AudioManager", "-------------AUDIOFOCUS_GAIN---------------");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d("AudioManager", "-------------AUDIOFOCUS_LOSS---------------");
                    // A permanent loss triggers an immediate new request, and its result is
                    // ignored.
                    requestFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d("AudioManager", "-------------AUDIOFOCUS_LOSS_TRANSIENT---------------");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d("AudioManager", "-------------AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK---------------");
                    break;
            }
        }

    };

    public boolean requestFocus(){
        Object[] object = {};
        if (PatchProxy.isSupport(object, this, changeQuickRedirect, false, "8ad428b75114e378c3b7e7a140fad0d3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(object, this, changeQuickRedirect, false, "8ad428b75114e378c3b7e7a140fad0d3");
        }
        if(audioManager == null){
            // Looked up lazily from the application context, once per instance.
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int focus = -1;
        try{
            // If this call throws, focus stays -1 and the method returns false, as it does for any
            // result other than granted.
            focus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            return true;
        }
        return false;
    }

    public void abandonFocus(){
        Object[] object = {};
        if (PatchProxy.isSupport(object, this, changeQuickRedirect, false, "f8ce169b48ab15b2d1d56793d32de45f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(object, this, changeQuickRedirect, false, "f8ce169b48ab15b2d1d56793d32de45f");
            return;
        }
        try{
            // If requestFocus never ran, audioManager is still null; the exception is caught and
            // printed, so the call does nothing.
            audioManager.abandonAudioFocus(focusListener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
