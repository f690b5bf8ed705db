/*
 * Stores and loads text under the app cache directory on a pooled background thread, then reports
 * the outcome on the main thread. writeFile and readFile resolve the path on the calling thread
 * via getCachePath and submit doWrite or doRead to the executor. Those do the file I/O and post
 * onSuccess or onError through mainHandler. A missing file, an I/O error or an empty read all
 * arrive as onError, and callbacks are never invoked directly on a worker thread.
 */
package com.meituan.qcs.js.core.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.r.js.core.tools.StreamUtils;
import com.meituan.qcs.r.js.core.tools.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件缓存
 */
public class FileCache {
   private static final String TAG = StringUtils.toSafeString("JSFileCache");
   private static final String rootDir = "qcsjs";
   private static final String defaultScope = "common";
   private ExecutorService executor;
   private Handler mainHandler;

   public FileCache() {
      // A cached pool creates threads on demand and reuses idle ones, so concurrent reads and
      // writes do not queue behind one another. The factory numbers threads from 1, giving names
      // like "JSFileCache #1".
      executor = Executors.newCachedThreadPool(new ThreadFactory() {
         private final AtomicInteger threadCount = new AtomicInteger(1);

         @Override
         public Thread newThread(@NonNull Runnable target) {
            return new Thread(target, "JSFileCache #" + threadCount.getAndIncrement());
         }
      });
      // Bound to the main looper, so every callback runs on the UI thread whichever worker did the
      // I/O.
      mainHandler = new Handler(Looper.getMainLooper());
   }

   // 缓存目录按司机区分，无司机时使用公共目录
   private String getCachePath(Context context, String fileName) {
      // The user id is read on every call, so changing the user switches directories. For example,
      // id 42 and file a.js give <cacheDir>/qcsjs/42/a.js, while an empty id gives
      // <cacheDir>/qcsjs/common/a.js.
      String driverId = JsScriptManager.getInstance().getEnvInfo().getUserId();
      return context.getCacheDir() + "/" + rootDir + "/"
            + (TextUtils.isEmpty(driverId) ? defaultScope : driverId) + "/" + fileName;
   }

   /**
    * 写入缓存文件
    */
   public void writeFile(@NonNull Context context, @NonNull String fileName, @NonNull String res,
                         @NonNull WriteCallback callback) {
      String cachePath = getCachePath(context, fileName);
      // The path is fixed before submission, so the scope follows the user at call time rather
      // than when the task runs.
      executor.submit(() -> doWrite(cachePath, res, callback));
   }

   private void doWrite(String filePath, String res, WriteCallback callback) {
      try {
         writeToFile(filePath, res);
         Logger.debug(TAG, "write success:" + filePath);
         mainHandler.post(callback::onSuccess);
      } catch (Exception e) {
         // The callback receives the original exception, including an IOException from creating
         // directories or the file.
         mainHandler.post(() -> notifyWriteError(callback, e));
         Logger.debug(TAG, "write fail:" + filePath, e);
      }
   }

   private static void notifyWriteError(WriteCallback callback, Exception e) {
      callback.onError(e);
   }

   /**
    * 读取缓存文件
    */
   public void readFile(@NonNull Context context, @NonNull String fileName, @NonNull ReadCallback callback) {
      String cachePath = getCachePath(context, fileName);
      executor.submit(() -> doRead(cachePath, callback));
   }

   private void doRead(String filePath, ReadCallback callback) {
      try {
         String res = readFromFile(filePath);
         // Null or zero-length content is turned into an error, so onSuccess only ever receives
         // non-empty text.
         if (TextUtils.isEmpty(res)) {
            throw new IllegalStateException("empty res");
         }
         Logger.debug(TAG, "read success:" + res);
         mainHandler.post(() -> notifyReadSuccess(callback, res));
      } catch (Exception e) {
         mainHandler.post(() -> notifyReadError(callback, e));
         // FileNotFoundException is logged with the path only and no stack trace. Other failures
         // log the full exception.
         if (e instanceof FileNotFoundException) {
            Logger.debug(TAG, "read fail- FileNotFound: " + filePath);
         } else {
            Logger.debug(TAG, "read fail", e);
         }
      }
   }

   private static void notifyReadSuccess(ReadCallback callback, String res) {
      callback.onSuccess(res);
   }

   private static void notifyReadError(ReadCallback callback, Exception e) {
      callback.onError(e);
   }

   /**
    * 写入文件
    */
   private void writeToFile(@NonNull String filePath, @NonNull String res) throws IOException {
      File file = new File(filePath);
      // Any existing file is deleted first. Parent directories are then created, so the first
      // write into a new user scope can succeed.
      if (file.exists()) {
         file.delete();
      }
      if (file.getParentFile() != null) {
         file.getParentFile().mkdirs();
      }
      file.createNewFile();
      OutputStream outputStream = new FileOutputStream(file);
      StreamUtils.writeString(outputStream, res);
   }

   /**
    * 读取文件
    */
   private String readFromFile(@NonNull String filePath) throws IOException {
      File file = new File(filePath);
      // Throws FileNotFoundException when nothing has been cached at this path, which doRead
      // reports through onError.
      InputStream inputStream = new FileInputStream(file);
      return StreamUtils.readStream(inputStream);
   }

   /**
    * 写入文件结果回调
    */
   public interface WriteCallback {
      void onSuccess();

      void onError(@NonNull Exception e);
   }

   /**
    * 读取文件结果回调
    */
   public interface ReadCallback {
      void onSuccess(@NonNull String res);

      void onError(@NonNull Exception e);
   }
}
