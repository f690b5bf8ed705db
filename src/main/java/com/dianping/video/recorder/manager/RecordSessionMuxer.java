/*
 * Joins recorded video and audio segments, each held as a RecordSession, into one MPEG-4 file
 * through MediaMuxer. Sessions are added one at a time or read back from two draft files, and the
 * first format offered for each track type is the one kept for the output. outputVideo replays the
 * sessions in index order, shifts each sample's timestamp so that the segments follow one another,
 * then writes an end-of-stream sample for each track and stops the muxer. Audio and video sessions
 * are paired by index: the same position in both lists forms one segment, and removal and saving
 * treat both lists together.
 */
package com.dianping.video.recorder.manager;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dianping.util.ParcelFileUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.recorder.model.RecordSession;
import com.dianping.video.videofilter.transcoder.engine.QueuedMuxer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/*
 * 将视频和音频 记录切片合并为单个可播放的文件
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class RecordSessionMuxer {
	public static ChangeQuickRedirect patchRedirect;
	private static final boolean logEnabled = true;

	private static final String TAG = "b";
	private List<RecordSession> audioSessions;
	private List<RecordSession> videoSessions;
	/**
	 * First format accepted for each track type; the matching flags below decide which tracks
	 * outputVideo creates.
	 */
	private MediaFormat videoFormat;
	private MediaFormat audioFormat;
	private boolean audioFormatSet;
	private boolean videoFormatSet;
	/**
	 * Orientation hint in degrees handed to the muxer; both constructors start it at 90.
	 */
	private int videoRotation;
	/**
	 * sampleRate and channelCount come from the audio format and are used only to turn an audio
	 * cut range into a gap duration.
	 */
	private int sampleRate;
	private int channelCount;

	public RecordSessionMuxer() {
		// When the PatchProxy redirect reports support, the call is forwarded to it and the body
		// below is skipped; most methods here open with this same guard.
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5c98e0deac9d2c3bf0ffe2ab5b7b30fd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5c98e0deac9d2c3bf0ffe2ab5b7b30fd");
			return;
		}
		videoRotation = 90;
		videoSessions = new ArrayList<>();
		audioSessions = new ArrayList<>();
	}

	public RecordSessionMuxer(File videoRecordDraft, File audioRecordDraft) {
		if (PatchProxy.isSupport(new Object[]{videoRecordDraft, audioRecordDraft}, this, patchRedirect, false, "c44eadf4f78745372cce6fa68f69abcb", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{videoRecordDraft, audioRecordDraft}, this, patchRedirect, false, "c44eadf4f78745372cce6fa68f69abcb");
			return;
		}
		videoRotation = 90;
		// A null read result becomes an empty list so later add and size calls work. Formats are
		// not restored from the drafts, so setOutputFormat must be called again before outputVideo
		// writes anything.
		videoSessions = ParcelFileUtils.readParcelableList(videoRecordDraft, RecordSession.CREATOR);
		audioSessions = ParcelFileUtils.readParcelableList(audioRecordDraft, RecordSession.CREATOR);
		if (videoSessions == null) {
			videoSessions = new ArrayList<>();
		}
		if (audioSessions == null) {
			audioSessions = new ArrayList<>();
		}
	}

	public void setVideoRotation(int videoRotation) {
		if (PatchProxy.isSupport(new Object[]{videoRotation}, this, patchRedirect, false, "d708973776c16764abbf15889a133157", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{videoRotation}, this, patchRedirect, false, "d708973776c16764abbf15889a133157");
			return;
		}
		VideoLogger.getInstance().log(TAG, "setVideoRotation");
		this.videoRotation = videoRotation;
	}

	public void addVideoRecordSession(RecordSession videoSession) {
		if (PatchProxy.isSupport(new Object[]{videoSession}, this, patchRedirect, false, "6d9e2203a476065266422fc9c2550f5d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{videoSession}, this, patchRedirect, false, "6d9e2203a476065266422fc9c2550f5d");
			return;
		}
		VideoLogger.getInstance().log(TAG, "addVideoRecordSession");
		videoSessions.add(videoSession);
	}

	public void addAudioRecordSession(RecordSession audioSession) {
		if (PatchProxy.isSupport(new Object[]{audioSession}, this, patchRedirect, false, "964f43c1388c9736b3e39d2aff0c62ba", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{audioSession}, this, patchRedirect, false, "964f43c1388c9736b3e39d2aff0c62ba");
			return;
		}
		VideoLogger.getInstance().log(TAG, "addAudioRecordSession");
		audioSessions.add(audioSession);
	}

	public void setOutputFormat(final QueuedMuxer.SampleType sampleType, final MediaFormat format) {
		if (PatchProxy.isSupport(new Object[]{sampleType, format}, this, patchRedirect, false, "999937c164caff8a697c5ebe47a8a38e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{sampleType, format}, this, patchRedirect, false, "999937c164caff8a697c5ebe47a8a38e");
			return;
		}
		VideoLogger.getInstance().log(TAG, "setOutputFormat SampleType = " + sampleType);
		// Only the first format per type is kept; a later one goes to an empty handler and is
		// dropped. A new format is accepted again only after removeLastRecordSession has emptied
		// that list.
		switch (sampleType) {
			case AUDIO:
				if (audioFormat == null) {
					audioFormat = format;
					// Reading these keys throws if the audio format lacks either one, since
					// MediaFormat.getInteger has no default.
					sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					audioFormatSet = true;
				} else {
					onDuplicateAudioFormat();
				}
				break;
			case VIDEO:
				if (videoFormat == null) {
					videoFormat = format;
					videoFormatSet = true;
				} else {
					onDuplicateVideoFormat();
				}
				break;
			default:
				throw new RuntimeException("Sample Type (" + sampleType + ") not supported");
		}
	}

	private void onDuplicateAudioFormat() {
	}

	private void onDuplicateVideoFormat() {
	}

	public boolean outputVideo(String targetPath) throws Exception {

		if (PatchProxy.isSupport(new Object[]{targetPath}, this, patchRedirect, false, "18d70dd0b45ecf058a9f046428474707", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{targetPath}, this, patchRedirect, false, "18d70dd0b45ecf058a9f046428474707");
		}
		VideoLogger.getInstance().log(TAG, "outputVideo");
		MediaMuxer muxer = null;
		// One 128 KiB (0x20000 bytes) buffer is shared by both tracks; it is replaced by a larger
		// one when a frame will not fit, and it never shrinks.
		ByteBuffer byteBuffer = ByteBuffer.allocate(0x20000);
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		// Holds a failure so the finally block can release the muxer before rethrowing it.
		Exception exception = null;
		VideoLogger.getInstance().log(TAG, "targetVideoPath = " + targetPath);
		try {
			// Both tracks are written when both formats are set, and only video when just video is
			// set; with no video format nothing is written and the method still returns true.
			if (videoFormatSet && audioFormatSet) {
				muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
				// MediaMuxer needs the orientation hint and every track before start().
				muxer.setOrientationHint(videoRotation);
				int videoIndex = muxer.addTrack(videoFormat);
				int audioIndex = muxer.addTrack(audioFormat);
				VideoLogger.getInstance().log(TAG, "videoIndex = " + videoIndex + ";audioIndex = " + audioIndex);
				muxer.start();

				long audioStartTime;
				long videoStartTime;

				long videoStartAt = 0;//视频多个录制区间在目标视频中应当所处的位置
				long audioStartAt = 0;//音频多个录制区间在目标视频中应当所处的位置

				long videoLastPresentationTime = 0;
				long audioLastPresentationTime = 0;

				// The loop runs over the video count and reads the audio session at the same
				// index, so the audio list needs at least as many entries. Each session is reset
				// before its frames are read.
				for (int index = 0; index < videoSessions.size(); index++) {

					RecordSession curAudio = audioSessions.get(index);
					VideoLogger.getInstance().log(TAG, "reset AudioSession");
					curAudio.reset();

					RecordSession curVideo = videoSessions.get(index);
					VideoLogger.getInstance().log(TAG, "reset VideoSession");
					curVideo.reset();


					// The first segment's start times become the output base, so the output keeps
					// that segment's original timestamps instead of starting from zero.
					if (index == 0) {
						videoStartAt = curVideo.getStartTimeUs();
						audioStartAt = curAudio.getStartTimeUs();
					}

					audioStartTime = curAudio.getStartTimeUs();
					videoStartTime = curVideo.getStartTimeUs();


					while (true) {
						if (!curAudio.isFinished()) {
							// Grows the shared buffer ahead of popFrame so the whole next frame
							// fits.
							if (curAudio.getNextFrameSize() > byteBuffer.capacity()) {
								byteBuffer = ByteBuffer.allocate(curAudio.getNextFrameSize());
							}
							// When popFrame returns false, nothing is written and the loop tries
							// again; it ends only once the session reports finished. All audio of
							// a segment is written before its video.
							if (curAudio.popFrame(byteBuffer, bufferInfo)) {
								// Example: audioStartTime 5,000,000, audioStartAt 3,000,000 and a
								// frame at 5,100,000 give an output time of 3,100,000.
								bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - audioStartTime + audioStartAt;
								VideoLogger.getInstance().log(TAG, "muxer writeSampleData audio bufferInfo = " + bufferInfoToString(bufferInfo));
								// An equal timestamp is only logged; the sample is still written.
								if (bufferInfo.presentationTimeUs == audioLastPresentationTime) {
									VideoLogger.getInstance().log(TAG, "error error error error !!!!!!!!!!!");
								}
								audioLastPresentationTime = bufferInfo.presentationTimeUs;
								muxer.writeSampleData(audioIndex, byteBuffer, bufferInfo);
							}
						} else {
							break;
						}
					}


					while (!curVideo.isFinished()) {
						if (curVideo.getNextFrameSize() > byteBuffer.capacity()) {
							byteBuffer = ByteBuffer.allocate(curVideo.getNextFrameSize());
						}


						if (curVideo.popFrame(byteBuffer, bufferInfo)) {
							// Same rebasing as audio, measured from this video session's own start
							// time.
							bufferInfo.presentationTimeUs = videoStartAt + (bufferInfo.presentationTimeUs - videoStartTime);
							VideoLogger.getInstance().log(TAG, "muxer writeSampleData video bufferInfo = " + bufferInfoToString(bufferInfo));
							if (bufferInfo.presentationTimeUs == videoLastPresentationTime) {
								VideoLogger.getInstance().log(TAG, "warning warning warning warning !!!!!!!!!!!");
							}
							videoLastPresentationTime = bufferInfo.presentationTimeUs;
							muxer.writeSampleData(videoIndex, byteBuffer, bufferInfo);
						} else {
							VideoLogger.getInstance().log(TAG, "pop Frame error ; muxer writeSampleData video bufferInfo = " + bufferInfoToString(bufferInfo));
						}
					}

					curAudio.finish();
					curVideo.finish();

					//音频裁剪区间的字节数换算成时长，作为下一个片段的间隔
					long gapTime = bytesToMicros(curAudio.getCutRange().end - curAudio.getCutRange().start, sampleRate, channelCount);
					// Both tracks advance by their own session duration plus the same gap.
					// Example: a 2,000,000 µs session and an 88,200-byte cut at 44,100 Hz stereo
					// give a gap of 500,000, so the next segment starts 2,500,000 later.
					videoStartAt = videoStartAt + curVideo.getDurationUs() + gapTime;
					audioStartAt = audioStartAt + curAudio.getDurationUs() + gapTime;

				}


				// A zero-size sample flagged END_OF_STREAM is written to each track to close it
				// before stop().
				bufferInfo.size = 0;
				bufferInfo.offset = 0;
				bufferInfo.presentationTimeUs = 0;
				bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
				muxer.writeSampleData(audioIndex, byteBuffer, bufferInfo);
				muxer.writeSampleData(videoIndex, byteBuffer, bufferInfo);
				VideoLogger.getInstance().log(TAG, "muxer writeSampleData audio and video bufferInfo = " + bufferInfoToString(bufferInfo));
				muxer.stop();
			} else if (videoFormatSet) {
				muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
				muxer.setOrientationHint(videoRotation);
				int videoIndex = muxer.addTrack(videoFormat);
				VideoLogger.getInstance().log(TAG, "videoIndex = " + videoIndex);
				muxer.start();
				// videoSampleTime plays the part of videoStartAt above and lastTime that of
				// videoStartTime; here there is no audio cut range to add as a gap.
				long videoSampleTime = 0;
				long videoLastPresentationTime = 0;
				for (int index = 0; index < videoSessions.size(); index++) {
					RecordSession curVideo = videoSessions.get(index);
					VideoLogger.getInstance().log(TAG, "reset VideoSession");
					curVideo.reset();


					if (index == 0) {
						videoSampleTime = curVideo.getStartTimeUs();
					}

					// Example: a session starting at 8,000,000 with videoSampleTime 4,000,000 maps
					// a frame at 8,040,000 to 4,040,000.
					long lastTime = curVideo.getStartTimeUs();
					while (!curVideo.isFinished()) {
						if (curVideo.getNextFrameSize() > byteBuffer.capacity()) {
							byteBuffer = ByteBuffer.allocate(curVideo.getNextFrameSize());
						}

						if (curVideo.popFrame(byteBuffer, bufferInfo)) {
							bufferInfo.presentationTimeUs = videoSampleTime + (bufferInfo.presentationTimeUs - lastTime);
							VideoLogger.getInstance().log(TAG, "muxer writeSampleData video bufferInfo = " + bufferInfoToString(bufferInfo));
							if (bufferInfo.presentationTimeUs == videoLastPresentationTime) {
								VideoLogger.getInstance().log(TAG, "warning warning warning warning !!!!!!!!!!!");
							}
							videoLastPresentationTime = bufferInfo.presentationTimeUs;
							muxer.writeSampleData(videoIndex, byteBuffer, bufferInfo);
						} else {
							VideoLogger.getInstance().log(TAG, "pop Frame error ; muxer writeSampleData video bufferInfo = " + bufferInfoToString(bufferInfo));
						}

					}

					curVideo.finish();
					//片段之间留出约一帧（33333微秒）的间隔
					videoSampleTime = videoSampleTime + curVideo.getDurationUs() + 33333;
				}

				bufferInfo.size = 0;
				bufferInfo.offset = 0;
				bufferInfo.presentationTimeUs = 0;
				bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
				VideoLogger.getInstance().log(TAG, "muxer writeSampleData video bufferInfo = " + bufferInfoToString(bufferInfo));
				muxer.writeSampleData(videoIndex, byteBuffer, bufferInfo);
				muxer.stop();
			}
		} catch (Exception e) {
			// Recorded rather than thrown here so the muxer release in finally always runs first.
			exception = e;
			e.printStackTrace();
		} finally {
			// The muxer is released on both success and failure, and a stored exception is
			// rethrown only after that, so a true result means no exception occurred.
			if (null != muxer) {
				muxer.release();
			}
			if (null != exception) {
				throw exception;
			}
		}
		return true;
	}

	private long bytesToMicros(int readSize, int sampleRate, int channelCount) {
		// Treats the bytes as 16-bit PCM: bytes times one million, divided by 2 bytes per sample,
		// by the sample rate and by the channel count. The long cast comes before the multiply so
		// the product cannot overflow int. Example: 88,200 bytes at 44,100 Hz with 2 channels
		// gives 500,000 µs.
		return (long) readSize * 1000000 / (Short.SIZE / Byte.SIZE) / sampleRate / channelCount;
	}

	public void removeLastRecordSession() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82a1847ed7769e3fd15b67e9793d7e04", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82a1847ed7769e3fd15b67e9793d7e04");
			return;
		}
		// Drops the newest entry of both lists together to keep them paired by index. Once a list
		// is empty its format is cleared, so the next setOutputFormat call for that type is
		// accepted.
		videoSessions.remove(videoSessions.size() - 1);
		audioSessions.remove(audioSessions.size() - 1);
		if (videoSessions.size() == 0) {
			videoFormat = null;
			videoFormatSet = false;
		}
		if (audioSessions.size() == 0) {
			audioFormat = null;
			audioFormatSet = false;
		}
	}

	public static String bufferInfoToString(MediaCodec.BufferInfo bufferInfo) {
		// Formats the four BufferInfo fields on one line for the log messages above.
		if (PatchProxy.isSupport(new Object[]{bufferInfo}, null, patchRedirect, true, "bec8fed8dddc954c2c9440fd24c2358d", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{bufferInfo}, null, patchRedirect, true, "bec8fed8dddc954c2c9440fd24c2358d");
		}
		StringBuilder builder = new StringBuilder();
		builder.append("size = ").append(bufferInfo.size).append(" ; ").
				append("flags = ").append(bufferInfo.flags).append(" ; ").
				append("offset = ").append(bufferInfo.offset).append(" ; ").
				append("presentationTimeUs = ").append(bufferInfo.presentationTimeUs);
		return builder.toString();
	}

	public List<RecordSession> getVideoSessions() {
		// Returns the live list, not a copy, so changes made by callers affect outputVideo and
		// saveDraft.
		return videoSessions;
	}

	public List<RecordSession> getAudioSessions() {
		// Also the live list; it is paired by index with the video list.
		return audioSessions;
	}

	public void saveDraft(File videoRecordFile, File audioRecordFile) {
		if (PatchProxy.isSupport(new Object[]{videoRecordFile, audioRecordFile}, this, patchRedirect, false, "b1c48a4da8b8552385390ee628706f9a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{videoRecordFile, audioRecordFile}, this, patchRedirect, false, "b1c48a4da8b8552385390ee628706f9a");
			return;
		}
		VideoLogger.getInstance().log(TAG, "saveRecordSessions2Draft");
		// Each list is copied into an array in its own order, so index pairing survives the round
		// trip through the two files read by the draft constructor.
		RecordSession[] videoSessionsArr = new RecordSession[videoSessions.size()];
		for (int index = 0; index < videoSessionsArr.length; index++) {
			videoSessionsArr[index] = videoSessions.get(index);
		}
		RecordSession[] audioSessionsArr = new RecordSession[audioSessions.size()];
		for (int index = 0; index < audioSessionsArr.length; index++) {
			audioSessionsArr[index] = audioSessions.get(index);
		}
		ParcelFileUtils.writeParcelableArray(videoRecordFile, videoSessionsArr);
		ParcelFileUtils.writeParcelableArray(audioRecordFile, audioSessionsArr);
	}

	public static List<RecordSession> loadVideoRecordSessions(File draftVideoRecordSessionsFile) {
		if (PatchProxy.isSupport(new Object[]{draftVideoRecordSessionsFile}, null, patchRedirect, true, "fbf762e25dd0f8d760291c62becac7c1", 4611686018427387904L)) {
			return (List<RecordSession>) PatchProxy.accessDispatch(new Object[]{draftVideoRecordSessionsFile}, null, patchRedirect, true, "fbf762e25dd0f8d760291c62becac7c1");
		}
		VideoLogger.getInstance().log(TAG, "getVideoRecordSessions");
		// Unlike the draft constructor, the read result is returned as it is, with no empty-list
		// replacement.
		return ParcelFileUtils.readParcelableList(draftVideoRecordSessionsFile, RecordSession.CREATOR);
	}

	public static List<RecordSession> loadAudioRecordSessions(File draftAudioRecordSessionsFile) {
		if (PatchProxy.isSupport(new Object[]{draftAudioRecordSessionsFile}, null, patchRedirect, true, "75645348d7d64de4cc449d70579bea76", 4611686018427387904L)) {
			return (List<RecordSession>) PatchProxy.accessDispatch(new Object[]{draftAudioRecordSessionsFile}, null, patchRedirect, true, "75645348d7d64de4cc449d70579bea76");
		}
		VideoLogger.getInstance().log(TAG, "getAudioRecordSessions");
		// Same as the video loader, with no empty-list replacement.
		return ParcelFileUtils.readParcelableList(draftAudioRecordSessionsFile, RecordSession.CREATOR);
	}
}
