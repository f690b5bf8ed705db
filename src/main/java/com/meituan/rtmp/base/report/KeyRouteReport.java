/*
 * Builds telemetry events for an audio capture, encode, RTMP streaming and local file upload
 * pipeline, and sends each one as JSON from GsonProvider's Gson to TrafficReport.reportTraffic,
 * under MODULE_NAME and an event name. Callers reach the shared instance through getInstance, call
 * init to supply the background-state provider, and call reportStartRecord to set the streamId
 * that later events carry. Most report methods fill a fresh map with a tag and its fields and pass
 * it to sendEvent, or pass an error tag, code and message to reportError or reportErrorWithParams.
 * Both paths clear and refill one shared params map under the instance lock, adding streamId, an
 * SDK version string and, when a provider is set, the background flag. All methods except init and
 * setSourceInfo first ask PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch, and skip their own body when it does.
 */
package com.meituan.rtmp.base.report;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关键路径上的问题上报
 */
public class KeyRouteReport {
    /**
     * Passed as the first argument of every TrafficReport.reportTraffic call in this class, so all
     * events sent from here share this one module name.
     */
    public static final String MODULE_NAME = "qcsRecordSDK";
    /**
     * AUDIO_CAPTURE, RTMP and FILE_UPLOADER are passed to reportTraffic as event names, while the
     * public constants after them are written as values under the "tag" key of a payload.
     */
    public static final String AUDIO_CAPTURE = "audioCapture";
    public static final String RTMP = "rtmp";
    public static final String FILE_UPLOADER = "fileUploader";
    public static final String START_AUDIO_SUCCESS = "start_audio_success";
    public static final String RELEASE_AUDIO_SUCCESS = "release_audio_success";
    public static final String START_RECORD_FAIL = "start_record_fail";
    public static final String START_CONNECT = "start_connect";
    public static final String STOP_CONNECT = "stop_connect";
    public static final String START_CONNECT_SUCCESS = "start_connect_success";
    /**
     * Error tag used by every RTMP connect failure report, whichever error code from -10000 to
     * -10005 goes with it.
     */
    public static final String START_CONNECT_FAIL = "start_connect_fail";
    public static final String LOCAL_FILE_NUM = "local_file_num";
    public static final String CURRENT_CREATE_FILE_NUM = "current_create_file_num";
    public static final String FILE_UPLOAD_SUCCESS = "file_upload_success";
    /***********************TAG*************************/
    private static final String RECORD_EVENT = "recordEvent";
    /**
     * Event name for network, audio focus, phone and headset state events, and for the audio focus
     * callback registration error.
     */
    private static final String APP_STATE_EVENT = "appstateEvent";
    /**
     * Event name for encoder start and release, encode loop, frame reading, frame queue and
     * remaining frame events, and for the encode and frame error codes.
     */
    private static final String AUDIO_ENCODER = "audioEncoder";
    /**
     * Event name used only by reportBusinessCustom, where the caller chooses the tag and any extra
     * fields.
     */
    private static final String BUSINESS_CUSTOM = "businessCustom";
    /**********************ERROR_TAG***********************/
    private static final String AUDIO_RELEASE_FAIL = "audio_release_fail";
    /**
     * Like AUDIO_RELEASE_FAIL just above, these are error tags that reportErrorWithParams writes
     * under "tag", next to error_code and error_msg.
     */
    private static final String SAMPLE_FAIL = "sample_fail";
    private static final String FOCUS_REGISTER_FAIL = "focus_register_fail";
    private static final String ENQUEUE_PCM_FAIL = "enqueue_pcm_fail";
    private static final String FRAME_RELATED_FAIL = "FRAME_related_fail";
    private static final String ENCODE_RELATED_FAIL = "encode_related_fail";
    private static final String FILE_RELATED_FAIL = "file_related_fail";

    /**
     * Passed as the redirect argument to every PatchProxy.isSupport and PatchProxy.accessDispatch
     * call in this class; no code in this class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object, not a reference published before the constructor finished.
     */
    private static volatile KeyRouteReport instance;
    private Context context;
    private AppInfo appInfo;
    /**
     * Null until init is called. While it stays null, resetParams leaves the "bg" key out of every
     * payload it builds.
     */
    private BackgroundStateProvider backgroundStateProvider;
    /**
     * Set only by reportStartRecord. resetParams copies it into the "streamId" field of each
     * payload it builds, so events sent before the first record start carry null there.
     */
    private String streamId;
    /**
     * Starts false and is overwritten by reportAudioFocusChange from the silenced flag of the
     * configuration whose session id matches.
     */
    private boolean isSilenced;
    /**
     * One reusable map for the payload being built. sendEvent and reportErrorWithParams clear and
     * refill it while holding this object's lock, so two reports on different threads cannot mix
     * their fields.
     */
    private HashMap<String, Object> params;

    /**
     * Double-checked lazy singleton: the first caller creates the instance under the class lock,
     * and later callers return the volatile field without taking the lock.
     */
    public static KeyRouteReport getInstance() {
        // If PatchProxy.isSupport accepts the call, the object from PatchProxy.accessDispatch is
        // returned and the code below never runs. The same guard opens each method here except
        // init and setSourceInfo; void methods return right after dispatching.
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "12479a79d840e4607d522d35bfe504ad", 4611686018427387904L)) {
            return (KeyRouteReport) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "12479a79d840e4607d522d35bfe504ad");
        }
        if (instance == null) {
            synchronized (KeyRouteReport.class) {
                // The second null check covers two threads that both saw null outside the lock:
                // only the first one to get in constructs, and the other reuses its object.
                if (instance == null) {
                    instance = new KeyRouteReport();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so code can build more instances besides the one getInstance returns; each has its
     * own params map, its own lock and its own streamId.
     */
    public KeyRouteReport() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "cbe4a2b1a5e2102ba605f03a19b7209a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "cbe4a2b1a5e2102ba605f03a19b7209a");
            // Returning here leaves params null, which is why resetParams recreates the map before
            // first use instead of relying on this constructor.
            return;
        }
        isSilenced = false;
        params = new HashMap<>();
    }

    /**
     * Stores the three references without a PatchProxy guard or null checks. Calling it again
     * replaces them; until a provider is supplied, no payload carries "bg".
     */
    public void init(Context context, AppInfo appInfo, BackgroundStateProvider backgroundStateProvider) {
        this.context = context;
        this.appInfo = appInfo;
        this.backgroundStateProvider = backgroundStateProvider;
    }

    /**
     * Records the stream id for this and all later events, then sends a start_record action under
     * RECORD_EVENT with the URL and the encryption flag.
     */
    public void reportStartRecord(String streamId, String streamUrl, boolean transEncrypt) {
        // Booleans go into the PatchProxy argument arrays as a Byte of 1 or 0, both here and in
        // every other guard that takes a boolean parameter.
        if (PatchProxy.isSupport(new Object[]{streamId, streamUrl, new Byte(transEncrypt ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "580f049ee93a6db051660f399eac9e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, streamUrl, new Byte(transEncrypt ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                    false, "580f049ee93a6db051660f399eac9e4e");
            return;
        }
        // Assigned before sendEvent runs, so resetParams already puts the new id into this
        // start_record payload as well as into later ones.
        this.streamId = streamId;
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("recordAction", "start_record");
        extraMap.put("streamUrl", streamUrl);
        extraMap.put("transEncrypt", transEncrypt);
        sendEvent(RECORD_EVENT, extraMap);
    }

    /**
     * Sends the connectivity flag as a net_state event under APP_STATE_EVENT.
     */
    public void reportNetState(boolean connect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(connect ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "dd38e00c050fe84f6ea79775f76499c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(connect ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                    false, "dd38e00c050fe84f6ea79775f76499c4");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "net_state");
        extraMap.put("connect", connect);
        sendEvent(APP_STATE_EVENT, extraMap);
    }

    /**
     * Sends a start_audio capture event. The requested audio source goes out as "audioSource" and
     * noDelay goes out under the key "running".
     */
    public void reportStartAudio(int audioSource, boolean noDelay) {
        if (PatchProxy.isSupport(new Object[]{audioSource, new Byte(noDelay ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "cbf1b28a295f328a5f12c1c1c1df3a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioSource, new Byte(noDelay ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                    false, "cbf1b28a295f328a5f12c1c1c1df3a85");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_audio");
        extraMap.put("audioSource", audioSource);
        // The key name differs from the parameter name, so anyone reading the payload must look
        // for "running" to find noDelay.
        extraMap.put("running", noDelay);
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Reports the source that capture actually started with, under "actualAudioSource", as opposed
     * to the requested source in reportStartAudio.
     */
    public void reportStartAudioSuccess(int audioSource) {
        if (PatchProxy.isSupport(new Object[]{audioSource}, this,
                patchRedirect, false, "fe29fec935acd2a48aa263fcedf8281a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioSource}, this, patchRedirect,
                    false, "fe29fec935acd2a48aa263fcedf8281a");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", START_AUDIO_SUCCESS);
        extraMap.put("actualAudioSource", audioSource);
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Sends a tag-only release_audio_success event under AUDIO_CAPTURE; the payload has no fields
     * beyond the common ones.
     */
    public void reportReleaseAudioSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                patchRedirect, false, "a57f15477b9f4e15de57e05ea3d3e0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "a57f15477b9f4e15de57e05ea3d3e0ad");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", RELEASE_AUDIO_SUCCESS);
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Sends an audio_release_fail error with code -8015 and a message that buildErrorMessage
     * builds from the exception's cause and message.
     */
    public void reportAudioReleaseFail(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "7e6e0ce4e529666d8c8139bae236dde0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "7e6e0ce4e529666d8c8139bae236dde0");
            return;
        }
        reportError(AUDIO_CAPTURE, AUDIO_RELEASE_FAIL, -8015, buildErrorMessage(e));
    }

    /**
     * Builds its message inline the same way buildErrorMessage does, and differs from
     * reportStartRecordError only in its code, -8007 instead of -8010.
     */
    public void reportStartRecordFail(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "57c5a0dcd4b2be6e639062db5aab3d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "57c5a0dcd4b2be6e639062db5aab3d55");
            return;
        }
        String msg = "";
        // Example: a cause printing "java.lang.IllegalStateException" with message "init failed"
        // gives "java.lang.IllegalStateException, init failed". With no cause the text is ", init
        // failed"; a null exception gives "".
        if (null != e && null != e.getCause()) {
            msg += e.getCause().toString();
        }
        if (null != e && null != e.getMessage()) {
            msg += ", " + e.getMessage();
        }
        reportError(AUDIO_CAPTURE, START_RECORD_FAIL, -8007, msg);
    }

    /**
     * Same tag and the same message building as reportStartRecordFail, but it reports code -8010.
     */
    public void reportStartRecordError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "82a51fd6eb70522421e853b0c38b1add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "82a51fd6eb70522421e853b0c38b1add");
            return;
        }
        String msg = "";
        if (null != e && null != e.getCause()) {
            msg += e.getCause().toString();
        }
        if (null != e && null != e.getMessage()) {
            msg += ", " + e.getMessage();
        }
        reportError(AUDIO_CAPTURE, START_RECORD_FAIL, -8010, msg);
    }

    /**
     * Same tag and code -8010 as reportStartRecordError, but the caller supplies the message text
     * directly, and it is sent unchanged, null included.
     */
    public void reportStartRecordFailMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false,
                "cee511aad644cbf51f90fe32586a5fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false,
                    "cee511aad644cbf51f90fe32586a5fa0");
            return;
        }
        reportError(AUDIO_CAPTURE, START_RECORD_FAIL, -8010, msg);
    }

    /**
     * Marks entry into PCM reading with a tag-only start_read_pcm event under AUDIO_CAPTURE.
     */
    public void reportStartReadPcm() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "fb2691af50654fbce832722b43b75f18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "fb2691af50654fbce832722b43b75f18");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_read_pcm");
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Sends a read_pcm_recovery event carrying the caller's state value unchanged under "state".
     */
    public void reportReadPcmRecovery(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false,
                "5b80a5ee3dc571d725db4595035696a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false,
                    "5b80a5ee3dc571d725db4595035696a6");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "read_pcm_recovery");
        extraMap.put("state", state);
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Marks exit from PCM reading with a tag-only exit_read_pcm event; it pairs with
     * reportStartReadPcm in the event stream.
     */
    public void reportExitReadPcm() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "accdf3f8fb7f851c2075dee580a10daf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "accdf3f8fb7f851c2075dee580a10daf");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "exit_read_pcm");
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Sends an audio_focus_change action under APP_STATE_EVENT. Every configuration becomes a
     * FocusBean in "focusList", and the one whose client session id equals curSid also becomes a
     * detailed ConfigBean in "configBean" and updates isSilenced. The AudioRecordingConfiguration
     * getters called here need API level Q, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void reportAudioFocusChange(int curSid, List<AudioRecordingConfiguration> audioRecordingConfigurations) {
        if (PatchProxy.isSupport(new Object[]{curSid, audioRecordingConfigurations}, this, patchRedirect, false,
                "12d9f69e46c7d64b5875643b06a1d5ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{curSid, audioRecordingConfigurations}, this, patchRedirect, false,
                    "12d9f69e46c7d64b5875643b06a1d5ed");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("recordAction", "audio_focus_change");
        extraMap.put("curSid", curSid);
        // With a null or empty list, the event still goes out, but it holds only recordAction and
        // curSid, with neither focusList nor configBean, and isSilenced keeps its old value.
        if (audioRecordingConfigurations != null && audioRecordingConfigurations.size() > 0) {
            List<FocusBean> focusBeanList = new ArrayList<>();
            for (AudioRecordingConfiguration config : audioRecordingConfigurations) {
                // A curSid of -1 never matches. Example: with curSid 42 and configurations whose
                // session ids are 7 and 42, only the second one fills configBean.
                if (curSid != -1 && curSid == config.getClientAudioSessionId()) {
                    // Records the matched client's silenced state on the instance before the bean
                    // is built; nothing else in this method reads the field.
                    isSilenced = config.isClientSilenced();
                    ConfigBean configBean = new ConfigBean();
                    configBean.sid = config.getClientAudioSessionId();
                    configBean.audioSource = config.getAudioSource();
                    configBean.clientAudioSource = config.getClientAudioSource();
                    configBean.silence = config.isClientSilenced();
                    AudioDeviceInfo deviceInfo = config.getAudioDevice();
                    // Without a device, deviceType and deviceIsSource keep their Java defaults, 0
                    // and false, in the serialized bean.
                    if (deviceInfo != null) {
                        configBean.deviceType = deviceInfo.getType();
                        configBean.deviceIsSource = deviceInfo.isSource();
                    }
                    // Several configurations with the same session id would each overwrite this
                    // key, so only the last match is sent.
                    extraMap.put("configBean", configBean);
                }
                // Runs for every configuration, the matched one included, so focusList always has
                // one entry per configuration in list order.
                FocusBean bean = new FocusBean();
                bean.sid = config.getClientAudioSessionId();
                bean.audioSource = config.getAudioSource();
                bean.clientAudioSource = config.getClientAudioSource();
                bean.silence = config.isClientSilenced();
                focusBeanList.add(bean);
            }
            extraMap.put("focusList", focusBeanList);
        }
        sendEvent(APP_STATE_EVENT, extraMap);
    }

    /**
     * Sends a lose_focus event with the caller's reason string, then also writes a line through
     * XVoiceLogger.logBaseInfo.
     */
    public void reportLoseFocus(String audioFocusEvent) {
        if (PatchProxy.isSupport(new Object[]{audioFocusEvent}, this, patchRedirect,
                false, "bf4684ec01c4a7da360ec664bb3aa537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioFocusEvent}, this, patchRedirect,
                    false, "bf4684ec01c4a7da360ec664bb3aa537");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "lose_focus");
        extraMap.put("reason", audioFocusEvent);
        sendEvent(APP_STATE_EVENT, extraMap);
        XVoiceLogger.logBaseInfo("lose focus by " + audioFocusEvent);
    }

    /**
     * Sends a tag-only retrieve_focus event and writes a fixed line through
     * XVoiceLogger.logBaseInfo, mirroring reportLoseFocus.
     */
    public void reportRetrieveFocus() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "0179927b3a2ea0b61ced330a4efcab6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect,
                    false, "0179927b3a2ea0b61ced330a4efcab6f");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "retrieve_focus");
        sendEvent(APP_STATE_EVENT, extraMap);
        XVoiceLogger.logBaseInfo("retrieve focus!!");
    }

    /**
     * Reports a sample_fail error with code -4006. Example: 44100 and 16000 produce the message
     * "record resample error:44100->16000".
     */
    public void reportSampleFail(int sampleRate, int newRate) {
        if (PatchProxy.isSupport(new Object[]{sampleRate, newRate}, this, patchRedirect, false,
                "4c7158f3d152dbbe14ee4e027516e448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sampleRate, newRate}, this, patchRedirect, false,
                    "4c7158f3d152dbbe14ee4e027516e448");
            return;
        }
        reportError(AUDIO_CAPTURE, SAMPLE_FAIL, -4006, "record resample error:" + sampleRate + "->" + newRate);
    }

    /**
     * Uses the START_RECORD_FAIL tag with its own code, -4000, and a fixed message, so permission
     * failures can be told apart from the -8007 and -8010 start failures.
     */
    public void reportPermissionDenied() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "4d3943b924b4b562b4f6849c0caeb507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "4d3943b924b4b562b4f6849c0caeb507");
            return;
        }
        reportError(AUDIO_CAPTURE, START_RECORD_FAIL, -4000, "audio record permission is deny");
    }

    /**
     * Sent under APP_STATE_EVENT rather than AUDIO_CAPTURE, with code -1000 and a fixed message.
     */
    public void reportFocusRegisterFail() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "d05290f4d93332505297cd611e5caf99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "d05290f4d93332505297cd611e5caf99");
            return;
        }
        reportError(APP_STATE_EVENT, FOCUS_REGISTER_FAIL, -1000, "registerAudioRecordingCallback error: audioManager is null");
    }

    /**
     * Reports enqueue_pcm_fail with code -8001. The message starts with the buffer length and then
     * adds the cause and message the same way buildErrorMessage does.
     */
    public void reportEnqueuePcmFail(int length, Exception e) {
        if (PatchProxy.isSupport(new Object[]{length, e}, this, patchRedirect, false,
                "60577227cc9530f1b2d96bb261907983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{length, e}, this, patchRedirect, false,
                    "60577227cc9530f1b2d96bb261907983");
            return;
        }
        // Example: length 4096, no cause and message "queue full" give "size:4096,, queue full";
        // with a null exception it is just "size:4096,".
        String msg = "size:" + length + ",";
        if (null != e && null != e.getCause()) {
            msg += e.getCause().toString();
        }
        if (null != e && null != e.getMessage()) {
            msg += ", " + e.getMessage();
        }
        reportError(AUDIO_CAPTURE, ENQUEUE_PCM_FAIL, -8001, msg);
    }

    /**
     * Sends a start_encode event, with the caller's text under "action".
     */
    public void reportStartEncode(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false,
                "4a84f87dcefc9788dcbff4ea6c38fafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false,
                    "4a84f87dcefc9788dcbff4ea6c38fafe");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_encode");
        extraMap.put("action", msg);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends start_encode_success, with reCreate under the key "repeat".
     */
    public void reportStartEncodeSuccess(boolean reCreate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reCreate ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "c26fe52ab0dc8bc193fc400e03ee93b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reCreate ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "c26fe52ab0dc8bc193fc400e03ee93b8");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_encode_success");
        extraMap.put("repeat", reCreate);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends a tag-only release_encode_success event under AUDIO_ENCODER.
     */
    public void reportReleaseEncodeSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "bedc7f621dac076eaf2cfb62f2d0059b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "bedc7f621dac076eaf2cfb62f2d0059b");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "release_encode_success");
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Reports encode_related_fail with code -8006 and a message built by buildErrorMessage.
     */
    public void reportEncodeFail(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "3e2d233966ef7ac98af91472c0757fb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "3e2d233966ef7ac98af91472c0757fb8");
            return;
        }
        reportError(AUDIO_ENCODER, ENCODE_RELATED_FAIL, -8006, buildErrorMessage(e));
    }

    /**
     * Sends start_encode_loop; the status argument is written under the key "size".
     */
    public void reportStartEncodeLoop(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, patchRedirect, false,
                "00f88b0a092327c604feb2d4f6796b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, patchRedirect, false,
                    "00f88b0a092327c604feb2d4f6796b08");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_encode_loop");
        extraMap.put("size", status);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends a tag-only exit_encode_loop event, pairing with reportStartEncodeLoop.
     */
    public void reportExitEncodeLoop() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, "5bd6766a71743227d50db8af1f630fed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect,
                    false, "5bd6766a71743227d50db8af1f630fed");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "exit_encode_loop");
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Builds its own map and calls TrafficReport directly instead of going through sendEvent. The
     * payload therefore has no streamId, sdkVersion or bg, and the shared params map and lock are
     * not used. code goes under "url", method under "fileStreamId".
     */
    public void reportFileUploadSuccess(String code, String method, String path) {
        if (PatchProxy.isSupport(new Object[]{code, method, path}, this, patchRedirect, false,
                "a7272b071f697a2808d170f50cbf9b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, method, path}, this, patchRedirect, false,
                    "a7272b071f697a2808d170f50cbf9b07");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", FILE_UPLOAD_SUCCESS);
        extraMap.put("url", code);
        extraMap.put("fileStreamId", method);
        extraMap.put("path", path);
        TrafficReport.reportTraffic(MODULE_NAME, FILE_UPLOADER, GsonProvider.getGson().toJson(extraMap));
    }

    /**
     * Encode error with code -8004; the tag and message building match reportEncodeFail.
     */
    public void reportEncodeErrorCode8004(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "153259c27e37a27a056b9d4e95d5eb3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "153259c27e37a27a056b9d4e95d5eb3a");
            return;
        }
        reportError(AUDIO_ENCODER, ENCODE_RELATED_FAIL, -8004, buildErrorMessage(e));
    }

    /**
     * Encode error with code -8002; the tag and message building match reportEncodeFail.
     */
    public void reportEncodeErrorCode8002(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "50bf6ae5f70b9ed03ba7c2e068594f51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "50bf6ae5f70b9ed03ba7c2e068594f51");
            return;
        }
        reportError(AUDIO_ENCODER, ENCODE_RELATED_FAIL, -8002, buildErrorMessage(e));
    }

    /**
     * Encode error with code -8003; the tag and message building match reportEncodeFail.
     */
    public void reportEncodeErrorCode8003(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "0b260b510b46843b79a1feb936f2f0ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "0b260b510b46843b79a1feb936f2f0ae");
            return;
        }
        reportError(AUDIO_ENCODER, ENCODE_RELATED_FAIL, -8003, buildErrorMessage(e));
    }

    /**
     * Reports FRAME_RELATED_FAIL under AUDIO_ENCODER with code -9001 and a message from
     * buildErrorMessage.
     */
    public void reportFrameErrorCode9001(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "314b36e7f1d5ae3296c9a2fb4dac84c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "314b36e7f1d5ae3296c9a2fb4dac84c9");
            return;
        }
        reportError(AUDIO_ENCODER, FRAME_RELATED_FAIL, -9001, buildErrorMessage(e));
    }

    /**
     * Sends start_read_frame with the running flag under AUDIO_ENCODER.
     */
    public void reportStartReadFrame(boolean running) {
        if (PatchProxy.isSupport(new Object[]{new Byte(running ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "44ffa5633c03f4466e05d3f416e38e1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(running ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "44ffa5633c03f4466e05d3f416e38e1d");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_read_frame");
        extraMap.put("running", running);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends a tag-only exit_read_frame event, pairing with reportStartReadFrame.
     */
    public void reportExitReadFrame() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "436c6a839c1f16173b82606ac38c3cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "436c6a839c1f16173b82606ac38c3cd9");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "exit_read_frame");
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Frame error with code -9002; otherwise the same as reportFrameErrorCode9001.
     */
    public void reportFrameErrorCode9002(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "ab4070d1b6afaa07144551cd06a7b630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "ab4070d1b6afaa07144551cd06a7b630");
            return;
        }
        reportError(AUDIO_ENCODER, FRAME_RELATED_FAIL, -9002, buildErrorMessage(e));
    }

    /**
     * Sends start_request_streamUrl under RTMP; useNewStartLive is written under the key
     * "startRtmp".
     */
    public void reportStartRequestStreamUrl(boolean useNewStartLive) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useNewStartLive ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "9da63f9fc7d02c16d1eaa5d7e252eab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useNewStartLive ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "9da63f9fc7d02c16d1eaa5d7e252eab5");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_request_streamUrl");
        extraMap.put("startRtmp", useNewStartLive);
        sendEvent(RTMP, extraMap);
    }

    /**
     * Sends update_streamUrl under RTMP. Instead of the url and path values themselves, it sends
     * only whether each has the expected length, plus code and the method flag.
     */
    public void reportUpdateStreamUrl(String code, boolean method, String url, String path) {
        if (PatchProxy.isSupport(new Object[]{code, new Byte(method ? (byte) 1 : (byte) 0), url, path}, this, patchRedirect, false,
                "e60bc04f0f758ab58c974867251986ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, new Byte(method ? (byte) 1 : (byte) 0), url, path}, this, patchRedirect, false,
                    "e60bc04f0f758ab58c974867251986ad");
            return;
        }
        // Only the length is checked: a url of exactly 16 characters gives validKey true, while a
        // null, empty or 15-character one gives false.
        boolean encryptKey = !TextUtils.isEmpty(url) && url.length() == 16;
        // Same check on path with a length of exactly 8: an 8-character value gives validNonce
        // true, and 7 or 9 characters give false.
        boolean encryptNonce = !TextUtils.isEmpty(path) && path.length() == 8;
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "update_streamUrl");
        extraMap.put("validKey", encryptKey);
        extraMap.put("validNonce", encryptNonce);
        // code is sent as "streamUrl" and method as "tranEncrypt".
        extraMap.put("streamUrl", code);
        extraMap.put("tranEncrypt", method);
        sendEvent(RTMP, extraMap);
    }

    /**
     * Sends frame_queue_full with the queue size; discardOldFrame is written under "saveSuccess".
     */
    public void reportFrameQueueFull(boolean discardOldFrame, int frameQueueSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(discardOldFrame ? (byte) 1 : (byte) 0), frameQueueSize}, this, patchRedirect, false,
                "6c6b49a3c53f38fbccd5f688c56d441e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(discardOldFrame ? (byte) 1 : (byte) 0), frameQueueSize}, this, patchRedirect, false,
                    "6c6b49a3c53f38fbccd5f688c56d441e");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "frame_queue_full");
        extraMap.put("size", frameQueueSize);
        extraMap.put("saveSuccess", discardOldFrame);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends save_remain_frame with the count of remaining frames under "size" and saveLocal under
     * "saveSuccess".
     */
    public void reportSaveRemainFrame(boolean saveLocal, int remainFrameSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(saveLocal ? (byte) 1 : (byte) 0), remainFrameSize}, this, patchRedirect, false,
                "4d825a6ce26b1987bc9d34cc894cd356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(saveLocal ? (byte) 1 : (byte) 0), remainFrameSize}, this, patchRedirect, false,
                    "4d825a6ce26b1987bc9d34cc894cd356");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "save_remain_frame");
        extraMap.put("size", remainFrameSize);
        extraMap.put("saveSuccess", saveLocal);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends start_connect under RTMP, with s as "streamUrl" and code as "oldUrl"; the tag is a
     * literal with the same text as START_CONNECT.
     */
    public void reportStartConnect(String s, String code) {
        if (PatchProxy.isSupport(new Object[]{s, code}, this, patchRedirect, false,
                "21bb5f101ebd1bbd48f3bee70f6a1e4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, code}, this, patchRedirect, false,
                    "21bb5f101ebd1bbd48f3bee70f6a1e4c");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "start_connect");
        extraMap.put("streamUrl", s);
        extraMap.put("oldUrl", code);
        sendEvent(RTMP, extraMap);
    }

    /**
     * Sends START_CONNECT_SUCCESS with the connected URL under "streamUrl".
     */
    public void reportStartConnectSuccess(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false,
                "6fe5c2924a678ff42d04a6a7b43894c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false,
                    "6fe5c2924a678ff42d04a6a7b43894c0");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", START_CONNECT_SUCCESS);
        extraMap.put("streamUrl", url);
        sendEvent(RTMP, extraMap);
    }

    /**
     * Sends stop_connect with the URL under "streamUrl"; the tag text equals STOP_CONNECT.
     */
    public void reportStopConnect(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false,
                "c769cc5aee112eee82a84de6c28c4eec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false,
                    "c769cc5aee112eee82a84de6c28c4eec");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "stop_connect");
        extraMap.put("streamUrl", url);
        sendEvent(RTMP, extraMap);
    }

    /**
     * Connect failure with code -10000 and a message from buildErrorMessage; reportConnectFailMsg
     * uses the same code but a caller-supplied message.
     */
    public void reportConnectFail(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "adb7531c0066cdc231589cf86d418f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "adb7531c0066cdc231589cf86d418f8d");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10000, buildErrorMessage(e));
    }

    /**
     * Same tag and code -10000 as reportConnectFail, but the message text is passed through
     * unchanged.
     */
    public void reportConnectFailMsg(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false,
                "98f30052e4c03a868ce274fe00525311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false,
                    "98f30052e4c03a868ce274fe00525311");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10000, message);
    }

    /**
     * Connect failure with code -10001, and its message taken from the exception.
     */
    public void reportConnectFailCode10001(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "80720f872a28fd0147c127049db7fb4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "80720f872a28fd0147c127049db7fb4e");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10001, buildErrorMessage(e));
    }

    /**
     * Connect failure with code -10002, and the message text taken from the caller.
     */
    public void reportConnectFailCode10002(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false,
                "e9af213cb579fe81795dcf75a9531b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false,
                    "e9af213cb579fe81795dcf75a9531b18");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10002, message);
    }

    /**
     * Connect failure with code -10003, and the message text taken from the caller.
     */
    public void reportConnectFailCode10003(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false,
                "3425d12eb7ae8ba68127027cad2eabef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false,
                    "3425d12eb7ae8ba68127027cad2eabef");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10003, message);
    }

    /**
     * Connect failure with code -10004, and its message taken from the exception.
     */
    public void reportConnectFailCode10004(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "d86d69553cd61074e6996e4350c18656", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "d86d69553cd61074e6996e4350c18656");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10004, buildErrorMessage(e));
    }

    /**
     * Connect failure with code -10005, and its message taken from the exception.
     */
    public void reportConnectFailCode10005(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "6bb87666356d4f42cc39b783778940da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "6bb87666356d4f42cc39b783778940da");
            return;
        }
        reportError(RTMP, START_CONNECT_FAIL, -10005, buildErrorMessage(e));
    }

    /**
     * Sends upload_all_local_files under FILE_UPLOADER. availableSpace goes out as "maxSize",
     * freshestFiles as "expireDays" and totalSpace as "running", so payload readers must use those
     * key names.
     */
    public void reportUploadAllLocalFiles(int availableSpace, int freshestFiles, boolean totalSpace) {
        if (PatchProxy.isSupport(new Object[]{availableSpace, freshestFiles, new Byte(totalSpace ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "812dc4468cbad512c366490b8f020907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{availableSpace, freshestFiles, new Byte(totalSpace ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "812dc4468cbad512c366490b8f020907");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "upload_all_local_files");
        extraMap.put("maxSize", availableSpace);
        extraMap.put("expireDays", freshestFiles);
        extraMap.put("running", totalSpace);
        sendEvent(FILE_UPLOADER, extraMap);
    }

    /**
     * Sends restart_encoder_by_self_check with the caller's count under "cnt".
     */
    public void reportRestartEncoderBySelfCheck(int cnt) {
        if (PatchProxy.isSupport(new Object[]{cnt}, this, patchRedirect, false,
                "309faad098a7e5940a93a391c0640dbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cnt}, this, patchRedirect, false,
                    "309faad098a7e5940a93a391c0640dbd");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "restart_encoder_by_self_check");
        extraMap.put("cnt", cnt);
        sendEvent(AUDIO_ENCODER, extraMap);
    }

    /**
     * Sends a tag-only empty_config event under RECORD_EVENT.
     */
    public void reportEmptyConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "8bb17c984f9277ea322af95d821f30a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "8bb17c984f9277ea322af95d821f30a9");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "empty_config");
        sendEvent(RECORD_EVENT, extraMap);
    }

    /**
     * Reports a file error with code -5003; the size value is merged into the error payload as an
     * extra "size" field.
     */
    public void reportLocalAacOverflow(long size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, patchRedirect, false,
                "7ae5c0ac276518c3dd8df4f15ecce07c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, patchRedirect, false,
                    "7ae5c0ac276518c3dd8df4f15ecce07c");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("size", size);
        reportErrorWithParams(FILE_UPLOADER, FILE_RELATED_FAIL, -5003, "local aac file overflow", extraMap);
    }

    /**
     * File error with code -5002 and a fixed message; no extra fields.
     */
    public void reportLocalAacExpire() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "32a1a01cd20e37de56c69750a426ab92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "32a1a01cd20e37de56c69750a426ab92");
            return;
        }
        reportError(FILE_UPLOADER, FILE_RELATED_FAIL, -5002, "local aac file expire");
    }

    /**
     * File error with code -5004 and a fixed message; no extra fields.
     */
    public void reportRenameFileFailed() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "e346f820f42251119db82b9eae3f0576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "e346f820f42251119db82b9eae3f0576");
            return;
        }
        reportError(FILE_UPLOADER, FILE_RELATED_FAIL, -5004, "rename file failed");
    }

    /**
     * Sends LOCAL_FILE_NUM with the caller's count under "fileNum".
     */
    public void reportLocalFileNum(int fileNum) {
        if (PatchProxy.isSupport(new Object[]{fileNum}, this, patchRedirect, false,
                "0f60ae9ac94bf18afe57bb2279ad255a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileNum}, this, patchRedirect, false,
                    "0f60ae9ac94bf18afe57bb2279ad255a");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", LOCAL_FILE_NUM);
        extraMap.put("fileNum", fileNum);
        sendEvent(FILE_UPLOADER, extraMap);
    }

    /**
     * Sends CURRENT_CREATE_FILE_NUM with only the tag and no count field.
     */
    public void reportCurrentCreateFileNum() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "0a74acb3cd1e34703383283b1e91f059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "0a74acb3cd1e34703383283b1e91f059");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", CURRENT_CREATE_FILE_NUM);
        sendEvent(FILE_UPLOADER, extraMap);
    }

    /**
     * Reports a file error with code -7002. The streamId argument goes only into "fileStreamId",
     * while "streamId" still comes from the field set by reportStartRecord.
     */
    public void reportFileRelatedFail(String msg, String path, String streamId, HashMap<String, Object> extraMap) {
        if (PatchProxy.isSupport(new Object[]{msg, path, streamId, extraMap}, this, patchRedirect, false,
                "08f9f9cd6865f13a065d5fa70ff580af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, path, streamId, extraMap}, this, patchRedirect, false,
                    "08f9f9cd6865f13a065d5fa70ff580af");
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("path", path);
        extra.put("fileStreamId", streamId);
        if (extraMap != null && extraMap.size() > 0) {
            // Caller entries are merged after path and fileStreamId, so a caller key with either
            // name replaces them; a null or empty map adds nothing.
            extra.putAll(extraMap);
        }
        reportErrorWithParams(FILE_UPLOADER, FILE_RELATED_FAIL, -7002, msg, extra);
    }

    /**
     * Sends phone_state under APP_STATE_EVENT with the caller's state value unchanged.
     */
    public void reportPhoneState(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false,
                "f847c2e0f1b959bf4a6d5b8c1b939bc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false,
                    "f847c2e0f1b959bf4a6d5b8c1b939bc5");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "phone_state");
        extraMap.put("state", state);
        sendEvent(APP_STATE_EVENT, extraMap);
    }

    /**
     * Sends headset_state with the caller's type string and state value.
     */
    public void reportHeadsetState(String type, int state) {
        if (PatchProxy.isSupport(new Object[]{type, state}, this, patchRedirect, false,
                "ff62c3e3062637e1ead3d0f0a7b8901d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, state}, this, patchRedirect, false,
                    "ff62c3e3062637e1ead3d0f0a7b8901d");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "headset_state");
        extraMap.put("type", type);
        extraMap.put("state", state);
        sendEvent(APP_STATE_EVENT, extraMap);
    }

    /**
     * Sends a BUSINESS_CUSTOM event whose tag is the caller's msg, plus any caller fields.
     */
    public void reportBusinessCustom(String msg, HashMap<String, Object> extraMap) {
        if (PatchProxy.isSupport(new Object[]{msg, extraMap}, this, patchRedirect, false,
                "c2f18b6f7e13d14e928e24534ef244b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, extraMap}, this, patchRedirect, false,
                    "c2f18b6f7e13d14e928e24534ef244b6");
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("tag", msg);
        if (extraMap != null && extraMap.size() > 0) {
            // Merged after the tag, so a caller entry keyed "tag" replaces msg; later, sendEvent
            // lets these keys also replace streamId, sdkVersion or bg.
            extra.putAll(extraMap);
        }
        sendEvent(BUSINESS_CUSTOM, extra);
    }

    /**
     * The capture settings that the recording started with, as a custom event.
     */
    public void setSourceInfo(String sourceInfo) {
        // Has no PatchProxy guard of its own and relies on the one in reportBusinessCustom; the
        // event goes out with tag "audio_source" and the text under "sourceInfo".
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("sourceInfo", sourceInfo);
        reportBusinessCustom("audio_source", extra);
    }

    /**
     * Reports a focus_grab_changed event only when the grab state actually flips, and sends
     * nothing when it stays the same.
     */
    public void reportFocusGrabChanged(boolean beforeGrab, boolean afterGrab) {
        if (PatchProxy.isSupport(new Object[]{new Byte(beforeGrab ? (byte) 1 : (byte) 0), new Byte(afterGrab ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "2406faba7a1c775fa6706b66b5b2626a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(beforeGrab ? (byte) 1 : (byte) 0), new Byte(afterGrab ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "2406faba7a1c775fa6706b66b5b2626a");
            return;
        }
        // Both values equal, for example true and true, means no change, so it returns before
        // building any payload.
        if (beforeGrab == afterGrab) {
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "focus_grab_changed");
        // The flags must differ to reach this point, so afterGrab is always the opposite of the
        // beforeGrab value sent here.
        extraMap.put("grab", beforeGrab);
        sendEvent(AUDIO_CAPTURE, extraMap);
    }

    /**
     * Sends both raw clock readings under FILE_UPLOADER; the difference is not computed here and
     * is left to whoever reads the event.
     */
    public void reportTimeDiff(long localTime, long sntpTime) {
        if (PatchProxy.isSupport(new Object[]{localTime, sntpTime}, this, patchRedirect, false,
                "bb788fd8a265817456492be9b9097fa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{localTime, sntpTime}, this, patchRedirect, false,
                    "bb788fd8a265817456492be9b9097fa9");
            return;
        }
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag", "time_diff");
        extraMap.put("localTime", localTime);
        extraMap.put("sntpTime", sntpTime);
        sendEvent(FILE_UPLOADER, extraMap);
    }

    /**
     * Sends one ordinary event: rebuilds params with the common fields, overlays the caller's map
     * and sends the JSON. It is synchronized because params is shared with reportErrorWithParams.
     */
    private synchronized void sendEvent(String eventName, HashMap<String, Object> extraMap) {
        if (PatchProxy.isSupport(new Object[]{eventName, extraMap}, this, patchRedirect, false,
                "09a0dd964e50b12dd806b226858f2cc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, extraMap}, this, patchRedirect, false,
                    "09a0dd964e50b12dd806b226858f2cc0");
            return;
        }
        try {
            // Clearing first drops every field of the previous event, so nothing carries over
            // between reports.
            resetParams();
            if (extraMap != null) {
                // The event map is merged after the common fields, so an event key named streamId,
                // sdkVersion or bg overrides the common value. A null map sends the common fields
                // only.
                params.putAll(extraMap);
            }
            TrafficReport.reportTraffic(MODULE_NAME, eventName, GsonProvider.getGson().toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error report without extra fields; it just delegates with a null map.
     */
    private synchronized void reportError(String eventName, String errTag, int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{eventName, errTag, errCode, errMsg}, this, patchRedirect, false,
                "861645094871e52614546b374e584982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, errTag, errCode, errMsg}, this, patchRedirect, false,
                    "861645094871e52614546b374e584982");
            return;
        }
        // This method already holds this object's lock, and Java monitors are reentrant, so
        // calling the synchronized reportErrorWithParams from here cannot deadlock.
        reportErrorWithParams(eventName, errTag, errCode, errMsg, null);
    }

    /**
     * Builds an error payload from the common fields plus tag, error_code and error_msg, then
     * overlays any extra fields and sends it under the given event name.
     */
    private synchronized void reportErrorWithParams(String eventName, String errTag, int errCode, String errMsg, HashMap<String, Object> extraMap) {
        if (PatchProxy.isSupport(new Object[]{eventName, errTag, errCode, errMsg, extraMap}, this, patchRedirect, false,
                "a55baeabef4780711a357c3cddb9994c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, errTag, errCode, errMsg, extraMap}, this, patchRedirect, false,
                    "a55baeabef4780711a357c3cddb9994c");
            return;
        }
        try {
            resetParams();
            params.put("tag", errTag);
            params.put("error_code", errCode);
            params.put("error_msg", errMsg);
            // Extra keys are merged last, so a key named tag, error_code or error_msg would
            // replace the error fields set just above.
            if (extraMap != null && extraMap.size() > 0) {
                params.putAll(extraMap);
            }
            // The payload is sent as JSON with MODULE_NAME and the event name, and errors here are
            // caught and printed just as in sendEvent.
            TrafficReport.reportTraffic(MODULE_NAME, eventName, GsonProvider.getGson().toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets params to the common fields. It has no lock of its own; both callers, sendEvent and
     * reportErrorWithParams, hold this object's lock while calling it.
     */
    private void resetParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "3fb4a3fcf2b567190c3c32e39b68862d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "3fb4a3fcf2b567190c3c32e39b68862d");
            return;
        }
        try {
            // params can still be null here if the constructor returned early through its
            // PatchProxy dispatch.
            if (params == null) {
                params = new HashMap<>();
            }
            params.clear();
            params.put("streamId", streamId);
            params.put("sdkVersion", "2.8.30.0");
            // The background flag is added only once init has supplied a provider.
            if (this.backgroundStateProvider != null) {
                params.put("bg", backgroundStateProvider.isBackgGround());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the cause's toString and the message with ", ". Example: cause "java.io.IOException:
     * reset" and message "write failed" give "java.io.IOException: reset, write failed"; with only
     * a message it gives ", write failed", and a null exception gives "".
     */
    private String buildErrorMessage(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false,
                "1c863483b7eb5a682057d4659fbadd4e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false,
                    "1c863483b7eb5a682057d4659fbadd4e");
        }
        String msg = "";
        if (null != e && null != e.getCause()) {
            msg += e.getCause().toString();
        }
        if (null != e && null != e.getMessage()) {
            msg += ", " + e.getMessage();
        }
        return msg;
    }

    /**
     * Detail of the recording configuration whose session id matched curSid in
     * reportAudioFocusChange; Gson serializes it as part of the event payload.
     */
    private static final class ConfigBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int sid;
        public int audioSource;
        public int clientAudioSource;
        public boolean silence;
        /**
         * Filled only when the configuration reports an audio device; otherwise it stays 0 and
         * false.
         */
        public int deviceType;
        public boolean deviceIsSource;
    }

    /**
     * Short form of each recording configuration, sent as one element of "focusList" for every
     * configuration passed to reportAudioFocusChange.
     */
    private static final class FocusBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int sid;
        public int audioSource;
        public int clientAudioSource;
        public boolean silence;
    }
}
