package com.meituan.rtmp.resample;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

/**
 * Java wrapper around the native qresample library. Call init before process, and call close when
 * finished.
 */
public class Resample {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * Static and volatile so the load is attempted once per process, across instances and threads.
   */
  private static volatile boolean loaded = false;

  private int handle;

  public Resample() {
    loadNativeLibrary();
  }

  private void loadNativeLibrary() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "eb08bdae7e6081002bdecf97cf154a77", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "eb08bdae7e6081002bdecf97cf154a77");
      return;
    }
    if (!loaded) {
      // The flag is set only after a successful load, so a failed load is attempted again.
      try {
        System.loadLibrary("qresample");
        loaded = true;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * init resample
   *
   * @param inputRate  input audio sample rate
   * @param outputRate output audio sample rate
   */
  public void init(int inputRate, int outputRate) {

    Object[] objArr = {Integer.valueOf(inputRate), Integer.valueOf(outputRate)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "f40aa25f96d9bb7018c6cbb6e96bfcc9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "f40aa25f96d9bb7018c6cbb6e96bfcc9");
      return;
    }
    // Exceptions and errors from the native call (a library that failed to load) are printed,
    // and handle is then set to -1 so the init is reported as failed.
    try {
      handle = resampleInit(inputRate, outputRate);
    } catch (Throwable e) {
      e.printStackTrace();
      handle = -1;
    }
    // Any non-zero result from resampleInit counts as failure, and that value is carried in the
    // message.
    if (handle != 0) {
      throw new IllegalArgumentException("create failed error is " + handle);
    }
  }

  /**
   * close resample
   */
  public void close() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "9440bc9ce40c84c3b7433d60ccef585f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "9440bc9ce40c84c3b7433d60ccef585f");
      return;
    }
    // A zero handle marks a successful init. Any other value skips the native close.
    if (handle != 0) {
      return;
    }

    try {
      resampleClose();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private native int resampleInit(int inputRate, int outputRate);

  private native void resampleClose();

  private native int resample(Object input, Object output, int size);

  /**
   * process input : input data, output : output data, size : the size of input data
   * return : the size of the resampled data, negative on error
   */
  public int process(ByteBuffer input, ByteBuffer output, int size) {

    Object[] objArr = {input, output, Integer.valueOf(size)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "9417369633269bca5d1099f6fa05e72b", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "9417369633269bca5d1099f6fa05e72b")).intValue();
    }
    if (handle != 0) {
      throw new IllegalArgumentException("create failed error is " + handle);
    }
    // Returns the number of output bytes written. A negative value means an error.
    return resample(input, output, size);
  }
}
