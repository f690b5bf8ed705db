/*
 * Converts PCM audio frames from one sample rate to another through a native Resample object.
 * Frames are returned unchanged when the rates match or the input rate is not positive. resample
 * creates and inits the native resampler on the first frame that needs it. doResample copies each
 * frame into a reused direct buffer, calls Resample.process and copies the result out. A failure
 * returns null, closes and drops the native resampler so the next frame builds a new one, and
 * counts toward MAX_FAILURES, which isDisabled checks.
 */
package com.meituan.rtmp.resample;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioResampler {

  public static ChangeQuickRedirect patchRedirect;
  private static final int MAX_FAILURES = 3;

  private Resample resampler;

  private ByteBuffer inputBuffer;
  private ByteBuffer outputBuffer;

  private int inputRate;
  private int outputRate;

  /**
   * Counts failed resample calls. It goes back to 0 only through reset() or a call that needs no
   * conversion, and only the first failure after that is logged.
   */
  private int failCount;

  public AudioResampler(int inputRate, int outputRate, int channel) {

    Object[] objArr = {Integer.valueOf(inputRate), Integer.valueOf(outputRate), Integer.valueOf(
        channel)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "435625b05dc663b6f31f24d6557878b9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "435625b05dc663b6f31f24d6557878b9");
      return;
    }
    // No native object is created here; that waits for the first frame that needs conversion.
    this.inputRate = inputRate;
    this.outputRate = outputRate;
    this.failCount = 0;
  }

  /**
   * 重采样
   *
   * @param pcmFrame 原始数据
   * @return null：重采样失败
   */
  public AudioFrame resample(AudioFrame pcmFrame) {

    Object[] objArr = {pcmFrame};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "85057613a16914de996dd1ea0a3df8aa", 4611686018427387904L)) {
      return (AudioFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "85057613a16914de996dd1ea0a3df8aa");
    }
    if (inputRate > 0 && inputRate != outputRate) {
      byte[] data;
      try {
        if (resampler == null) {
          resampler = new Resample();
          // Resample.init throws when the native handle is not 0. The exception lands in the catch
          // below, which discards this half-built resampler.
          resampler.init(inputRate, outputRate);
        }
        data = doResample(pcmFrame.getData(), pcmFrame.getSize());
        if (data != null) {
          return new AudioFrame(data, data.length);
        } else if (failCount == 0) {
          XVoiceLogger.logAudioInfo(
              "XVoice resample " + inputRate + " to " + outputRate + " convert data failed");
        }
      } catch (Throwable e) {
        if (failCount == 0) {
          XVoiceLogger.logAudioInfo(
              "XVoice resample " + inputRate + " to " + outputRate + " " + e.getMessage());
        }
        e.printStackTrace();
        if (resampler != null) {
          resampler.close();
        }
        resampler = null;
      }
      // Reached both on a null result and after an exception; three such calls make isDisabled
      // return true.
      ++failCount;
      return null;
    } else if (failCount > 0) {
      failCount = 0;
    }
    return pcmFrame;
  }

  public boolean isDisabled() {
    return failCount >= MAX_FAILURES;
  }

  private byte[] doResample(byte[] data, int size) {

    Object[] objArr = {data, Integer.valueOf(size)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "025db6c0db37126df276c5dec59b78e7", 4611686018427387904L)) {
      return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "025db6c0db37126df276c5dec59b78e7");
    }
    if (resampler == null) {
      return null;
    }
    byte[] output;
    // Both direct buffers are reused and reallocated only when a frame needs more room than
    // they hold.
    if (inputBuffer == null || inputBuffer.capacity() < size) {
      inputBuffer = ByteBuffer.allocateDirect(size);
    } else {
      ((Buffer) inputBuffer).clear();
    }
    // flip sets the limit to the bytes just written and moves the position back to 0 for reading.
    inputBuffer.put(data);
    ((Buffer) inputBuffer).flip();
    // Output room is the input size scaled by outputRate/inputRate and rounded up, in long
    // arithmetic so the product cannot overflow int, but never less than the input size. For
    // example, 1920 bytes from 16000 to 48000 Hz gives 5760, and from 48000 to 16000 Hz gives
    // max(1920, 640) = 1920.
    int outCapacity = (int) Math.max(size, ((long) size * outputRate + inputRate - 1) / inputRate);
    if (outputBuffer == null || outputBuffer.capacity() < outCapacity) {
      outputBuffer = ByteBuffer.allocateDirect(outCapacity);
    }
    ((Buffer) outputBuffer).clear();
    // A negative result is an error code. It becomes an exception, so resample closes and drops
    // the native object.
    int outSize = resampler.process(inputBuffer, outputBuffer, size);
    if (outSize < 0) {
      throw new IllegalArgumentException("doResample failed error is " + outSize);
    }
    output = new byte[outSize];
    // Copies from outputBuffer's position, which clear() left at 0 before the native call.
    outputBuffer.get(output, 0, outSize);
    return output;
  }

  public void reset() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "c9f38974a42e7ecdee449bc94d05952e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "c9f38974a42e7ecdee449bc94d05952e");
      return;
    }
    // After the native object is closed and dropped, the next frame that needs conversion creates
    // and inits a fresh one.
    if (resampler != null) {
      resampler.close();
    }
    resampler = null;
    this.failCount = 0;
  }
}
