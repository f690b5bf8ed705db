/*
 * Java side of the embedded TTS engine. It loads the "embedtts" native library, hands it model and
 * dictionary data, and runs blocking synthesis calls. init has to run first, because the native
 * methods need the library it loads. startSynthesisVoice serialises synthesis on a ReentrantLock
 * and brackets each run with start and complete status events. Results and failures come in
 * through getPcm and onFailed, which forward them to the IEmbedTTSCallback and update
 * completeSuccess, the flag that complete later reports.
 */
package com.meituan.ai.speech.embedtts.engine;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.locks.ReentrantLock;

@Keep
public class EmbedTTS {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG;
    private IEmbedTTSStatusListener listener;
    private IEmbedTTSCallback callback;
    private boolean isEngineInitSuccess;
    /**
     * Text of the latest startSynthesisVoice request. It is written before the lock is taken, so a
     * caller that was waiting can tell whether a newer request replaced its own.
     */
    private String currentSynthesisText;
    /**
     * Outcome handed to complete: set true by a result with tag 1 and set false by onFailed.
     */
    private boolean completeSuccess;
    private ReentrantLock lock;

    public EmbedTTS() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8436d84331317bc5b590334ad24e3df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8436d84331317bc5b590334ad24e3df");
            return;
        }
        this.TAG = "EmbedTTS";
        this.currentSynthesisText = "";
        this.completeSuccess = false;
        this.lock = new ReentrantLock();
    }

    /**
     * Resets isEngineInitSuccess to false, then sets it true only when the library loads and
     * initTtsEngine returns without throwing; no native return value is checked. The status
     * listener hears the outcome in both cases.
     */
    public void init(byte[] modelData, byte[] dictData, String tmpPath) {
        Object[] objArr = {modelData, dictData, tmpPath};
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68bec0ae2547a647ab96509b9a9fa48d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68bec0ae2547a647ab96509b9a9fa48d");
            return;
        }
        this.isEngineInitSuccess = false;
        if (loadLibrary()) {
            // The temp path goes to the engine before initTtsEngine, and is skipped when null or
            // empty.
            if (!TextUtils.isEmpty(tmpPath)) {
                setFilePath(tmpPath);
            }
            // Sizes are taken from the array lengths, so both arrays must be non-null at this
            // point.
            initTtsEngine(modelData, modelData.length, dictData, dictData.length);
            this.isEngineInitSuccess = true;
        }
        IEmbedTTSStatusListener iEmbedTTSStatusListener = this.listener;
        if (iEmbedTTSStatusListener != null) {
            iEmbedTTSStatusListener.initComplete(this.isEngineInitSuccess);
        }
    }

    /**
     * Any Throwable from System.loadLibrary, including UnsatisfiedLinkError, is printed and turned
     * into false instead of propagating.
     */
    private boolean loadLibrary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a139144e8dc94ae0f96539b36349196", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a139144e8dc94ae0f96539b36349196")).booleanValue();
        }
        try {
            System.loadLibrary("embedtts");
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public void setCallback(IEmbedTTSCallback iEmbedTTSCallback) {
        this.callback = iEmbedTTSCallback;
    }

    public void setStatusListener(IEmbedTTSStatusListener iEmbedTTSStatusListener) {
        this.listener = iEmbedTTSStatusListener;
    }

    public boolean isEngineInitSuccess() {
        return this.isEngineInitSuccess;
    }

    /*
     * 合成结果回调接口
     */
    public void getPcm(int pcmsize, byte[] pcm, double rtf, int tag, String logicVer) {
        // Handles one synthesis result. It logs the thread id, pcmsize (labelled time), rtf, tag,
        // the byte count (0 for a null array) and the version, then forwards the result to the
        // callback. callback is used without a null check, so setCallback must run before
        // synthesis starts. A tag of 1 marks the run as completed successfully.
        Object[] objArr = {Integer.valueOf(pcmsize), pcm, Double.valueOf(rtf), Integer.valueOf(tag), logicVer};
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f899d8f081bb8fc7d3bac6cfb386670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f899d8f081bb8fc7d3bac6cfb386670");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[Success]threadid=");
        stringBuilder.append(Thread.currentThread().getId());
        stringBuilder.append("，time=");
        stringBuilder.append(pcmsize);
        stringBuilder.append("，rtf=");
        stringBuilder.append(rtf);
        stringBuilder.append("，isEnd=");
        stringBuilder.append(tag);
        stringBuilder.append("，size=");
        stringBuilder.append(pcm == null ? 0 : pcm.length);
        stringBuilder.append("，version=");
        stringBuilder.append(logicVer);
        Log.d("EmbedTTS", stringBuilder.toString());
        this.callback.success(pcmsize, pcm, rtf, tag);
        if (tag == 1) {
            this.completeSuccess = true;
        }
    }

    public void onFailed(int errorCode, String message, String version) {
        // Logs the failure at error level, forwards it to the callback (which must already be
        // set), and marks the run as unsuccessful.
        Object[] objArr = {Integer.valueOf(errorCode), message, version};
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "339bc296be1677e8ef5228eb5341f4c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "339bc296be1677e8ef5228eb5341f4c1");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[Failed]code=");
        stringBuilder.append(errorCode);
        stringBuilder.append("，message=");
        stringBuilder.append(message);
        stringBuilder.append("，version=");
        stringBuilder.append(version);
        Log.e("EmbedTTS", stringBuilder.toString());
        this.callback.failed(errorCode, message);
        this.completeSuccess = false;
    }

    /*
     * 开始合成，阻塞操作
     */
    public void startSynthesisVoice(String text) {
        // Blocks the calling thread for the whole synthesis.
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7665a226beec2c5e838ce3e91b37bd79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7665a226beec2c5e838ce3e91b37bd79");
            return;
        }
        this.currentSynthesisText = text;
        this.lock.lock();
        // If another caller replaced currentSynthesisText while this one waited for the lock, this
        // call returns without synthesising. Example: "a" is running, "b" waits, then "c" arrives.
        // When "b" gets the lock the field holds "c", so "b" is dropped and only "c" runs.
        if (this.currentSynthesisText.equals(text)) {
            IEmbedTTSStatusListener iEmbedTTSStatusListener = this.listener;
            if (iEmbedTTSStatusListener != null) {
                iEmbedTTSStatusListener.start();
            }
            synthesisVoice(text);
            iEmbedTTSStatusListener = this.listener;
            if (iEmbedTTSStatusListener != null) {
                // Reports whatever getPcm and onFailed left in completeSuccess while
                // synthesisVoice ran.
                iEmbedTTSStatusListener.complete(this.completeSuccess);
            }
        }
        this.lock.unlock();
    }

    public void stopSynthesis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EmbedTTS.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de888ab999783c903e3fe31450b02e64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de888ab999783c903e3fe31450b02e64");
            return;
        }
        stop();
    }

    public String getVersion() {
        // Hard-coded string, equal to EngineBuildConfig.VERSION_NAME.
        return "1.1.6.1-64bit";
    }

    @Keep
    // 初始化默认引擎参数
    private native void initTtsEngine(byte[] modelData, int modelSize, byte[] dictData, int dictSize);

    @Keep
    private native void setFilePath(String pathName);

    @Keep
    public native int getStatus();

    @Keep
    // 阻塞操作
    private native int synthesisVoice(String text);

    @Keep
    private native void stop();

    /**
     * Speed, volume and pitch go to the native engine together in one call.
     */
    @Keep
    public native void setParams(double speed, double volume, double pitch);

    /**
     * The voice name is passed as raw bytes, with its length given separately from the array.
     */
    @Keep
    public native void setVoiceName(byte[] voiceName, int voicesize);

}
