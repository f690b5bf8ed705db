/*
 * Captures 16-bit PCM audio on a background thread and pushes timestamped AudioFrame objects into
 * a shared AudioPcmDataQueue for a consumer elsewhere. start sets the started flag and runs
 * captureRunnable on a new thread. That thread opens an AudioRecord, reads frames until started is
 * cleared or a restart is requested, then releases the recorder and reports through the listener.
 * stop only clears started, so shutdown finishes later on the capture thread. If start is called
 * while an old thread is still alive, the new launch waits in pendingTasks until the old thread
 * drains them, which happens after it has released its recorder.
 */
package com.dianping.video.recorder.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.model.AudioPcmDataQueue;
import com.dianping.video.recorder.model.AudioFrame;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioRecorderUnit {
  public static ChangeQuickRedirect patchRedirect;
  private static final String logTag = "AudioRecorderUnit";
  private AudioRecorderListener listener;
  /**
   * Written by start and stop on the caller's thread and read by the capture loop on each pass;
   * volatile so the loop sees the change without locking.
   */
  private volatile boolean started;
  /**
   * Holds launches deferred until the live capture thread finishes; adding and draining both
   * happen while holding this queue's monitor.
   */
  private Queue<Runnable> pendingTasks;
  private AudioPcmDataQueue frameQueue;
  private int sampleRate;
  private int channelCount;
  private int channelConfig;
  private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
  private AudioRecord audioRecord;
  /**
   * One Runnable shared by every capture thread; each start wraps it in a fresh Thread, so its
   * local read-failure counter begins again on every run.
   */
  private Runnable captureRunnable;
  private Thread captureThread;
  private volatile boolean threadAlive;
  /**
   * Set by start to make a live loop exit early, and cleared by the start task just before the new
   * thread begins so that thread's loop is not ended at once.
   */
  private volatile boolean restartPending;

  public AudioRecorderUnit(AudioPcmDataQueue frameQueue) {
    // When PatchProxy reports support, accessDispatch handles the call and the return skips all
    // field setup below.
    Object[] patchParams = new Object[] {frameQueue};
    if (PatchProxy.isSupport(patchParams, this, patchRedirect, false,
        "9b7deb64a5d21707f5a4624162818807", 4611686018427387904L)) {
      PatchProxy.accessDispatch(patchParams, this, patchRedirect, false,
          "9b7deb64a5d21707f5a4624162818807");
      return;
    }
    // No setter changes these, so initAudioRecord takes the mono branch.
    this.sampleRate = 44100;
    this.channelCount = 1;
    this.pendingTasks = new ConcurrentLinkedQueue();
    this.captureRunnable = new Runnable() {
      public static ChangeQuickRedirect patchRedirect;

      public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
            "be158f2c933476f9fec99ac259d5c36a", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
              "be158f2c933476f9fec99ac259d5c36a");
        } else {
          // Set on the capture thread itself. start reads it to decide whether to queue the
          // restart or start a new thread directly.
          AudioRecorderUnit.this.threadAlive = true;
          VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit",
              "start to record audio");

          try {
            // Runs on the capture thread, so anything it throws lands in the catch below, which
            // reports onError, while finally still releases the recorder.
            AudioRecorderUnit.this.initAudioRecord();
            if (AudioRecorderUnit.this.listener != null) {
              AudioRecorderUnit.this.listener.onStart();
            }

            // Counts consecutive reads that return zero or a negative error code; any positive
            // read resets it. From the 6th empty read in a row a warning is logged, and at the
            // 11th onError is reported.
            int t = 0;

            // The loop ends when stop() clears started, or when start asks for a restart.
            while (AudioRecorderUnit.this.started && !AudioRecorderUnit.this.restartPending) {
              // Frames come from AudioFrame's pool and are reset before reading; a pushed frame
              // belongs to frameQueue, and only the null-recorder branch returns it with recycle.
              AudioFrame data = AudioFrame.obtain();
              data.reset();
              if (AudioRecorderUnit.this.audioRecord != null) {
                data.readSize = AudioRecorderUnit.this.audioRecord.read(data.buffer, data.offset, data.size);
                // Microseconds from the monotonic nanoTime clock, taken after read returns, not
                // wall-clock time.
                data.timestampUs = System.nanoTime() / 1000L;
                if (data.readSize <= 0) {
                  if (++t > 5) {
                    VideoLogger.getInstance().warn("AudioRecorderUnit", "warning!!!!!!!!!!!!!");
                  }

                  if (t > 10) {
                    VideoLogger.getInstance().info(AudioRecorderUnit.class,
                        "mAudioRecord read data is always empty");
                    if (AudioRecorderUnit.this.listener != null) {
                      AudioRecorderUnit.this.listener.onError();
                      break;
                    }
                  }
                } else {
                  t = 0;
                }

                // The size is checked before the push, so this trips once more than 30 frames are
                // waiting, e.g. 31 frames left by a stalled consumer.
                if (AudioRecorderUnit.this.frameQueue.size() > 30) {
                  VideoLogger.getInstance().warn(AudioRecorderUnit.class,
                      "too many audio data is not consumed");
                  if (AudioRecorderUnit.this.listener != null) {
                    AudioRecorderUnit.this.listener.onError();
                    break;
                  }
                }

                AudioRecorderUnit.this.frameQueue.push(data);
              } else {
                AudioFrame.recycle(data);
                VideoLogger.getInstance().info(AudioRecorderUnit.class, "mAudioRecord is null");
                if (AudioRecorderUnit.this.listener != null) {
                  AudioRecorderUnit.this.listener.onError();
                }
                break;
              }
            }

            VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit", "stop to record audio");
          } catch (Exception ex) {
            ex.printStackTrace();
            String error = ExceptionUtils.getStackTraceString(ex);
            VideoLogger.getInstance().warn(AudioRecorderUnit.class, error);
            if (AudioRecorderUnit.this.listener != null) {
              AudioRecorderUnit.this.listener.onError();
            }
          } finally {
            // Runs on every exit from the try, including exceptions, so the recorder is released
            // before onStop is sent and before any queued restart opens a new one.
            AudioRecorderUnit.this.releaseAudioRecord();
          }

          if (AudioRecorderUnit.this.listener != null) {
            AudioRecorderUnit.this.listener.onStop();
          }

          // Run tasks queued while this thread was still alive (e.g. a pending restart).
          synchronized (AudioRecorderUnit.this.pendingTasks) {
            // threadAlive is cleared under the same lock that start uses. A start task is
            // therefore either queued before this drain or run by start itself, and is never left
            // behind. It is cleared before the drain so a thread started here keeps its own flag.
            AudioRecorderUnit.this.threadAlive = false;
            // started belongs to the pending restart, if any, so it is only cleared without one.
            if (!AudioRecorderUnit.this.restartPending) {
              AudioRecorderUnit.this.started = false;
            }

            // Queued tasks run on the finishing capture thread while it holds the lock; a start
            // task here only spawns the next thread, so the drain ends quickly.
            while (!AudioRecorderUnit.this.pendingTasks.isEmpty()) {
              Runnable task = AudioRecorderUnit.this.pendingTasks.poll();
              if (task != null) {
                task.run();
              }
            }
          }
        }
      }
    };
    this.frameQueue = frameQueue;
  }

  private void initAudioRecord() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
        "762bee0a24765f49995cf8094b55c47f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
          "762bee0a24765f49995cf8094b55c47f");
    } else {
      VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit", "initAudioRecord");
      // 16 = CHANNEL_IN_MONO, 12 = CHANNEL_IN_STEREO
      switch (this.channelCount) {
        case 1:
          this.channelConfig = 16;
          break;
        case 2:
          this.channelConfig = 12;
          break;
        default:
          throw new IllegalArgumentException();
      }

      int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig,
          audioFormat);
      // A recorder still held from an earlier run is released first, so this field never points at
      // two live instances in turn.
      if (this.audioRecord != null) {
        VideoLogger.getInstance().info(AudioRecorderUnit.class, "mAudioRecord state = " + this.audioRecord
            .getState() + " ; warning waring !!!! , mAudioRecord is not null");
        this.releaseAudioRecord();
      }

      // getMinBufferSize returns a negative error code for unsupported parameters; the 1024
      // fallback then gives a 4096-byte buffer, since the constructor asks for four times this
      // size.
      if (minBufferSize <= 0) {
        VideoLogger.getInstance().info(AudioRecorderUnit.class, "minBufferSize = " + minBufferSize);
        minBufferSize = 1024;
      }

      // 5 = MediaRecorder.AudioSource.CAMCORDER
      this.audioRecord = new AudioRecord(5, this.sampleRate, this.channelConfig, 2,
          minBufferSize * 4);
      // State 1 is AudioRecord.STATE_INITIALIZED; any other state is only logged here, and
      // startRecording still runs.
      if (this.audioRecord.getState() != 1) {
        VideoLogger.getInstance().info(AudioRecorderUnit.class, "mAudioRecord state is error !!!");
      }

      this.audioRecord.startRecording();
    }
  }

  /**
   * stop and release sit in separate try blocks so a failing stop does not skip release. If the
   * field is already null, both calls throw NullPointerException, which is caught and logged, and
   * the field ends null.
   */
  private void releaseAudioRecord() {

    if (PatchProxy.isSupport(new Object[0], this, this.patchRedirect,
        false, "937fb619107d1990c3bee712d99e93dd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, this.patchRedirect, false,
          "937fb619107d1990c3bee712d99e93dd");
    } else {
      VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit", "releaseAudioRecord");

      try {
        this.audioRecord.stop();
      } catch (Exception ex) {
        ex.printStackTrace();
        String e = ExceptionUtils.getStackTraceString(ex);
        VideoLogger.getInstance().warn(AudioRecorderUnit.class, "e = " + e);
      }

      try {
        this.audioRecord.release();
      } catch (Exception ex) {
        ex.printStackTrace();
        String e2 = ExceptionUtils.getStackTraceString(ex);
        VideoLogger.getInstance().warn(AudioRecorderUnit.class, "e = " + e2);
      }

      VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit", "releaseAudioRecord");
      this.audioRecord = null;
    }
  }

  public void start() {
    if (PatchProxy.isSupport(new Object[0], this, this.patchRedirect, false,
        "f09b75d5a64cdd294845b2bf766486ca", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, this.patchRedirect, false,
          "f09b75d5a64cdd294845b2bf766486ca");
    } else {
      // A second start while started is set does nothing but log, including while a restart is
      // still pending.
      if (this.started) {
        VideoLogger.getInstance().warn(AudioRecorderUnit.class, "AudioRecorderUnit",
            "isStarted , focusEnd = " + this.restartPending);
      } else {
        // Set before any thread launches so the new loop's condition holds on its first check.
        this.started = true;
        Runnable startTask = new Runnable() {
          public static ChangeQuickRedirect patchRedirect;

          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "8b12a274d28bf4658e86daffcea5faef", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                  "8b12a274d28bf4658e86daffcea5faef");
            } else {
              // Cleared on whichever thread runs this task, either the caller or the finishing
              // capture thread, before the new thread can read it.
              AudioRecorderUnit.this.restartPending = false;
              AudioRecorderUnit.this.captureThread = TaskExecutor.newThread("AudioRecorderUnit",
                  AudioRecorderUnit.this.captureRunnable);
              AudioRecorderUnit.this.captureThread.start();
              VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit",
                  "audio capture thread is started");
            }
          }
        };
        // If the previous capture thread is still running, ask it to end and start again once it finishes.
        if (this.captureThread != null && this.threadAlive) {
          // Set outside the lock so the running loop ends at its next check, even while this
          // caller waits for the monitor.
          this.restartPending = true;
          synchronized (this.pendingTasks) {
            // Rechecked under the lock because the old thread may have cleared threadAlive and
            // drained the queue since the first check; a task queued then would never run, so it
            // runs here instead.
            if (this.threadAlive) {
              this.pendingTasks.add(startTask);
            } else {
              startTask.run();
            }
          }

          VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit",
              "audio capture thread is not dead");
        } else {
          VideoLogger.getInstance().info(AudioRecorderUnit.class, "AudioRecorderUnit",
              "audio capture thread is dead");
          startTask.run();
        }

      }
    }
  }

  /**
   * Clearing started ends the loop only after the current read returns, so release and onStop come
   * later on the capture thread. A call while stopped only logs.
   */
  public void stop() {

    if (PatchProxy.isSupport(new Object[0], this, this.patchRedirect, false,
        "b9257920e3e12831e8ae9e26ed5ee47a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, this.patchRedirect, false,
          "b9257920e3e12831e8ae9e26ed5ee47a");
    } else if (!this.started) {
      VideoLogger.getInstance().warn(AudioRecorderUnit.class, "AudioRecorderUnit",
          "isStopped , focusEnd = " + this.restartPending);
    } else {
      this.started = false;
    }
  }

  /**
   * The capture thread reads this field for every callback, and all callbacks run on that thread.
   */
  public void setListener(AudioRecorderListener listener) {
    this.listener = listener;
  }

  /**
   * onStart follows a successful initAudioRecord. onError covers repeated empty reads, a backlog,
   * a missing recorder or an exception. onStop is sent after the recorder is released, so it
   * follows any onError from the same run.
   */
  public interface AudioRecorderListener {
    void onStart();

    void onStop();

    void onError();
  }
}
