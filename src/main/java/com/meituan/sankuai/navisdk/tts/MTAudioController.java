/*
 * Tracks phone calls and manages audio focus for spoken navigation prompts. startNavi caches the
 * AudioManager and registers a call-state listener, and stopNavi unregisters it and drops both
 * services. The listener keeps mIsPhoneUsing current. When a call rings or is answered it stops
 * speech through TtsManager; on return to idle it frees the turn-by-turn speech slot and releases
 * focus. requestAudioFocus combines that flag with the global navigation settings to refuse or
 * request focus before each prompt. releaseAudioFocus must abandon the same request that
 * requestAudioFocus stored.
 */
package com.meituan.sankuai.navisdk.tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;

public class MTAudioController {

	/**
	 * Hot-patch hook. In every guarded method below, when PatchProxy reports a patch for that
	 * method, the call goes to the patch and the body that follows is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private CallManager mCallManager;

	private AudioManager mAudioManager;
	private TelephonyManager mTelephonyManager;
	/**
	 * True from RINGING or OFFHOOK until the next IDLE; read by requestAudioFocus and
	 * isPhoneUsing.
	 */
	private boolean mIsPhoneUsing = false;

	public MTAudioController(CallManager callManager) {

		if (PatchProxy.isSupport(new Object[]{callManager}, this, changeQuickRedirect, false, "52ee7b40ce53f0dfa2f5f33dfc149d67", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{callManager}, this, changeQuickRedirect, false, "52ee7b40ce53f0dfa2f5f33dfc149d67");
			return;
		}
		mCallManager = callManager;
	}

	/**
	 * Until this runs no call can be detected, so mIsPhoneUsing stays false. Focus requests still
	 * work without it because getAudioManager falls back to the init context.
	 */
	public void startNavi(Context context) {

		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2c35fa60dd0bbbe2a634455c1ce1c283", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2c35fa60dd0bbbe2a634455c1ce1c283");
			return;
		}
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		createPhoneListener(context);
	}

	private AudioManager getAudioManager() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "37b5707ead6a34a7e855bd8e1e35175e", 4611686018427387904L)) {
			return (AudioManager) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "37b5707ead6a34a7e855bd8e1e35175e");
		}
		// The field is null before startNavi and after stopNavi, so the service is fetched lazily
		// from the SDK's global context and cached again.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) NaviInit.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		return mAudioManager;
	}

	/**
	 * Kept so that on API 26+ releaseAudioFocus abandons exactly the request that was made; it
	 * stays null until the first request on those versions.
	 */
	private AudioFocusRequest mAudioFocusRequest;

	public boolean requestAudioFocus() {

		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "020a8bc300294f393c852064e05d4a05", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "020a8bc300294f393c852064e05d4a05");
		}

		// The default is transient focus that lets other players duck. When the settings flag
		// equals 1 it becomes plain transient focus, and with no common data the default stays.
		int audioFocus = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
		ICommonData commonData = Navigator.getInstance().getCommonData();
		if (commonData != null && commonData.getNaviGlobalSettings().getNaviTtsAudioFocusFlag() == 1) {
			audioFocus = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
		}

		// When the settings forbid speech during a call and a call is active, focus is refused
		// without asking the system, so playTts skips the prompt.
		if (commonData != null && !commonData.getNaviGlobalSettings().getNaviAllowTtsOnCallSwitch() && mIsPhoneUsing) {
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AudioAttributes.Builder builder = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
			AudioFocusRequest.Builder builder3 = new AudioFocusRequest.Builder(audioFocus)
					.setAudioAttributes(builder.build())
					.setOnAudioFocusChangeListener(mAudioFocusChangeListener);
			mAudioFocusRequest = builder3.build();
			// audioFocus is reused here and now holds the request result, not the focus type.
			audioFocus = getAudioManager().requestAudioFocus(mAudioFocusRequest);
		} else {
			// Below API 26 the legacy call always asks for MAY_DUCK on the music stream, so the
			// settings flag has no effect here.
			audioFocus = getAudioManager().requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}

		return audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {

		}
	};

	public void releaseAudioFocus() {

		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "457292ef7f9f784afc40ce36bbeed1d5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "457292ef7f9f784afc40ce36bbeed1d5");
			return;
		}
		// On API 26+ nothing is abandoned until requestAudioFocus has built a request; older
		// versions abandon by the shared listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (mAudioFocusRequest != null) {
				getAudioManager().abandonAudioFocusRequest(mAudioFocusRequest);
			}
		} else {
			getAudioManager().abandonAudioFocus(mAudioFocusChangeListener);
		}
	}

	private void createPhoneListener(Context context) {

		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "26dea05e4513a1bb1d2d4a3077f42663", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "26dea05e4513a1bb1d2d4a3077f42663");
			return;
		}
		this.mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new OnPhoneStateListener();
		// This registration is undone in stopNavi with LISTEN_NONE.
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private OnPhoneStateListener mPhoneStateListener;

	private class OnPhoneStateListener extends PhoneStateListener {

		private OnPhoneStateListener() {
			if (PatchProxy.isSupport(new Object[]{MTAudioController.this}, this, changeQuickRedirect, false, "1c6530f2cb58431cca7c59ad4a6840bd", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{MTAudioController.this}, this, changeQuickRedirect, false, "1c6530f2cb58431cca7c59ad4a6840bd");
			}
		}

		@Override
		public void onCallStateChanged(int state, String phoneNumber) {

			if (PatchProxy.isSupport(new Object[]{state, phoneNumber}, this, changeQuickRedirect, false, "44ce08d78e5a8c239d6375cbed2dab70", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{state, phoneNumber}, this, changeQuickRedirect, false, "44ce08d78e5a8c239d6375cbed2dab70");
				return;
			}
			switch (state) {
			// Leaving a call frees the turn-by-turn speech slot only if a call was in progress. It
			// then releases focus through the controller registered in the call manager and clears
			// the flag.
			case TelephonyManager.CALL_STATE_IDLE:
				if (mIsPhoneUsing) {
					mCallManager.get(INaviTbt.class).setTtsFree(true);
				}
				mCallManager.get(MTAudioController.class).releaseAudioFocus();
				mIsPhoneUsing = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			// A ring and an active call both stop any prompt now playing and set the flag that
			// blocks later focus requests when the settings disallow speech on calls.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				mCallManager.get(TtsManager.class).ttsStop();
				mIsPhoneUsing = true;
				break;
			}
		}
	}

	public boolean isPhoneUsing() {

		return mIsPhoneUsing;
	}

	public void stopNavi() {

		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5b5e81ff7c077fbf699e747362235211", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5b5e81ff7c077fbf699e747362235211");
			return;
		}

		// Unregistering is skipped when startNavi never ran. Afterwards the nulled AudioManager
		// makes getAudioManager fall back to the global context.
		if (mTelephonyManager != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		mTelephonyManager = null;
		mPhoneStateListener = null;
		mAudioManager = null;
	}
}
