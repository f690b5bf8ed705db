/*
 * Writes objects to JSON files and reads them back with one shared Gson instance, either on the
 * calling thread or on a single-threaded executor. Because the pool has exactly one thread and an
 * unbounded queue, the asynchronous tasks run one at a time in submission order. A read queued
 * after a write to the same path therefore sees the finished file. Writers call createFile first
 * so the parent directories exist. Callbacks run on the pool thread, not on the caller's thread.
 */
package com.meituan.sankuai.navisdk.playback.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileStreamUtil {

    /**
     * Core and maximum sizes are both 1 and the LinkedBlockingQueue has no bound, so submissions
     * are never rejected for capacity and are run FIFO.
     */
    public static ThreadPoolExecutor FileStreamThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue());


    private static final Gson gson = new Gson();

    public interface IGsonWriteBack {
        void onWriteSuccess(String absolutePath);

        void onWriteFail(String message);
    }

    /**
     * Runs synchronously and lets IOException reach the caller. Serializing with the runtime class
     * writes subclass fields too. Closing in finally also closes the underlying FileWriter.
     */
    public static void GsonWrite(Object targetObj, String filePath) throws IOException {
        createFile(filePath);
        JsonWriter writer = new JsonWriter(new FileWriter(filePath));
        try {
            gson.toJson(targetObj, targetObj.getClass(), writer);
        } finally {
            writer.close();
        }
    }

    /**
     * Runs synchronously. Reader or parse failures propagate, and the reader is closed in finally
     * either way.
     */
    public static <T> T gsonRead(Class<T> objClass, String filePath) throws IOException {
        JsonReader reader = new JsonReader(new FileReader(filePath));
        try {
            return gson.fromJson(reader, objClass);
        } finally {
            reader.close();
        }
    }

    public interface IGsonReadBack{
        void onReadSuccess(Object obj);
    }

    /**
     * A null object returns at once and no callback fires. Otherwise the work is queued and this
     * method returns before the file is written.
     */
    public static void asyncGsonWrite(Object targetObj, String filePath, IGsonWriteBack gsonWriteBack) {
        if (targetObj == null) {
            return;
        }

        FileStreamThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    createFile(filePath);
                    file = new File(filePath);

                    JsonWriter writer = new JsonWriter(new FileWriter(file));
                    try {
                        gson.toJson(targetObj, targetObj.getClass(), writer);
                    } finally {
                        writer.close();
                    }
                    // Existence is checked only after the writer is closed, so success is reported
                    // for a file that has been fully flushed.
                    if (file.exists()) {
                        if (gsonWriteBack != null) {
                            gsonWriteBack.onWriteSuccess(file.getAbsolutePath());
                        }
                    } else {
                        if (gsonWriteBack != null) {
                            gsonWriteBack.onWriteFail("文件保存失败");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (gsonWriteBack != null) {
                        gsonWriteBack.onWriteFail(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * gsonReadBack is called only for a non-null result. An exception is printed and no callback
     * follows, so callers get no signal on a failed read.
     */
    public static void asyncGsonRead(Class classType,String filePath,IGsonReadBack gsonReadBack){
        FileStreamThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonReader reader = new JsonReader(new FileReader(filePath));
                    final Object obj;
                    try {
                        // classType is a raw Class, so the caller must cast the Object that
                        // reaches onReadSuccess.
                        obj = gson.fromJson(reader,classType);
                    } finally {
                        reader.close();
                    }
                    if(obj!=null){
                        gsonReadBack.onReadSuccess(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates only the parent directories, taking everything before the last '/'; the file itself
     * is created later by FileWriter. For "/a/b/c.json" it makes "/a/b". A path without '/' makes
     * lastIndexOf return -1, and substring then throws. The directories are made only when the
     * file does not exist yet.
     */
    public static void createFile(String pathName) {
        String path = pathName.substring(0, pathName.lastIndexOf("/"));
        File file = new File(pathName);
        File filePath = new File(path);
        if (!file.exists()) {
            filePath.mkdirs();
        }
    }

}
