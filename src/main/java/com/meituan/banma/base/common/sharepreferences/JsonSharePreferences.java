/*
 * Keeps string key-value pairs as one JSON object in a file under the app's private "shared_prefs"
 * directory, and tries to guard each access with both this object's monitor and an exclusive lock
 * on a separate lock file, so threads and other processes take turns. Every get, set, remove,
 * contains or getAll re-reads the whole file, and every change rewrites it; nothing is cached in
 * memory. A write first renames the data file to a ".bak" backup and deletes that backup only
 * after the new content is written. Any read that finds the backup puts it back over the data
 * file. Typed getters read the stored string and parse it, falling back to the default when
 * parsing fails.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.banma.base.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 这个是用json文件实现的SharePreferences，读写时加文件锁
 */
public class JsonSharePreferences implements PreferenceStore {
    private static final String TAG = "JsonFileSharePreferences";

    /**
     * Both names go to Context.getDir, so the data file and the lock file live in two separate
     * private directories.
     */
    private static final String SHARED_PREFS_DIR = "shared_prefs";
    private static final String LOCK_DIR_NAME = "file_locks";

    /**
     * Used only to take whole-file locks; it stays null if opening fails, and then acquireLock
     * returns null and only the instance monitor orders access.
     */
    private FileChannel lockChannel;
    private File dataFile;
    /**
     * The backup exists only while a write is in progress, so finding it at read time means the
     * last write did not finish.
     */
    private File backupFile;
    private String prefsName;

    /**
     * Only builds file paths and opens the lock channel; the data file is not created until the
     * first write.
     */
    public JsonSharePreferences(Context context, String prefsName) {
        this.prefsName = prefsName;
        dataFile = new File(context.getDir(SHARED_PREFS_DIR, Context.MODE_PRIVATE), prefsName);
        backupFile = new File(context.getDir(SHARED_PREFS_DIR, Context.MODE_PRIVATE), prefsName + ".bak");
        openLockFile(context, prefsName);
    }

    /**
     * The output stream is opened only to get its channel; its truncating of the lock file does no
     * harm because the lock file's content is never read.
     */
    private void openLockFile(Context context, String prefsName) {
        File lockFile = new File(context.getDir(LOCK_DIR_NAME, Context.MODE_PRIVATE), prefsName + ".lock");
        if (!lockFile.exists()) {
            try {
                // A failure here is just logged, because the FileOutputStream below also creates
                // the file if it can.
                lockFile.createNewFile();
            } catch (IOException e) {
                Logger.error(TAG, "create lock file error:" + e.toString());
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(lockFile);
            lockChannel = fos.getChannel();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "create lock file error:" + e.toString());
        }
    }

    @Override
    public void setString(String key, String value) {
        // The monitor is taken before the file lock because two threads of one JVM calling
        // FileChannel.lock on the same file do not wait for each other; the second gets an
        // OverlappingFileLockException.
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        synchronized (this) {
            return getValue(key, defaultValue);
        }
    }

    @Override
    public void setInt(String key, int value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        synchronized (this) {
            // getValue hands back the stored string or the default as a string, e.g. missing key
            // with default 7 gives "7" and then 7, while a stored "abc" fails to parse and returns
            // the default.
            String strValue = getValue(key, defaultValue);
            try {
                return Integer.valueOf(strValue);
            } catch (NumberFormatException e) {
                logError(key, "getInt cast failed: " + e.toString());
                return defaultValue;
            }
        }
    }

    @Override
    public void setLong(String key, long value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        synchronized (this) {
            String strValue = getValue(key, defaultValue);
            try {
                return Long.valueOf(strValue);
            } catch (NumberFormatException e) {
                logError(key, "getLong cast failed: " + e.toString());
                return defaultValue;
            }

        }
    }

    @Override
    public void setBoolean(String key, boolean value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (this) {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other stored
            // text, or a stored null, reads as false rather than the default.
            String strValue = getValue(key, defaultValue);
            try {
                return Boolean.valueOf(strValue);
            } catch (NumberFormatException e) {
                logError(key, "getBoolean cast failed: " + e.toString());
                return defaultValue;
            }
        }
    }

    @Override
    public void setFloat(String key, float value) {
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        synchronized (this) {
            // For example a stored "1.5" from setFloat(k, 1.5f) parses back to 1.5f.
            String strValue = getValue(key, defaultValue);
            try {
                return Float.valueOf(strValue);
            } catch (NumberFormatException e) {
                logError(key, "getFloat cast failed: " + e.toString());
                return defaultValue;
            }
        }
    }


    /**
     * Returns a new map on each call; it is empty when the file is missing, blank, unreadable or
     * holds invalid JSON, and keys stored as JSON null appear with null values.
     */
    public Map<String, String> getAll() {
        synchronized (this) {
            FileLock flock = acquireLock();
            try {
                // The empty key is only used to label log lines.
                Map<String, String> map = loadFromFile("");
                if (map == null) {
                    map = new HashMap<>();
                }
                return map;
            } catch (Exception e) {
                logError("", "getAll failed: " + e.toString());
            } finally {
                releaseLock(flock);
            }
            return new HashMap<>();
        }
    }

    @Override
    public void remove(String key) {
        synchronized (this) {
            FileLock flock = acquireLock();
            try {
                // The file is rewritten only when the key is present, so removing an absent key
                // leaves it untouched.
                Map<String, String> map = loadFromFile(key);
                if (map != null && map.containsKey(key)) {
                    map.remove(key);
                    writeToFile(key, map);
                }
            } catch (Exception e) {
                logError(key, "remove failed: " + e.toString());
            } finally {
                releaseLock(flock);
            }
        }
    }

    @Override
    public boolean contains(String key) {
        synchronized (this) {
            FileLock flock = acquireLock();
            try {
                Map<String, String> map = loadFromFile(key);
                if (map == null) {
                    return false;
                }
                // Also true for keys whose stored value is null.
                return map.containsKey(key);
            } catch (Exception e) {
                logError(key, "contains failed: " + e.toString());
            } finally {
                releaseLock(flock);
            }
            return false;
        }
    }

    /**
     * Read, change and write happen under one hold of the file lock, so a writer in another
     * process cannot slip in between and lose this key or its own. Callers already hold the
     * monitor.
     */
    private void putValue(String key, Object value) {
        FileLock fileLock = acquireLock();
        try {
            Map<String, String> map = loadFromFile(key);
            if (map == null) {
                map = new HashMap<>();
            }
            // String.valueOf turns typed values into text, e.g. setLong(k, 42L) stores "42" and
            // setBoolean(k, true) stores "true".
            String sValue = (value == null ? null : String.valueOf(value));
            map.put(key, sValue);
            writeToFile(key, map);
        } catch (Exception e) {
            logError(key, "put value error: " + e.toString());
        } finally {
            releaseLock(fileLock);
        }
    }

    private String getValue(String key, Object defaultValue) {
        FileLock lock = acquireLock();
        try {
            Map<String, String> map = loadFromFile(key);
            if (map != null && map.containsKey(key)) {
                // A key stored as null returns null here, not the default.
                return map.get(key);
            }
            logError(key, "not found target key");
            return defaultValue == null ? null : String.valueOf(defaultValue);
        } catch (Exception e) {
            logError(key, "getValue error: " + e.toString());
        } finally {
            releaseLock(lock);
        }
        return defaultValue == null ? null : String.valueOf(defaultValue);
    }

    // 文件不存在、内容为空或读取出错时返回null；json格式不对时会把文件重写为空对象
    private Map<String, String> loadFromFile(String key) {
        FileInputStream fileInputStream = null;
        // The backup means a write stopped before it finished, so the possibly partial data file
        // is dropped and the old contents are restored.
        if (backupFile.exists()) {
            dataFile.delete();
            boolean renameSucceed = backupFile.renameTo(dataFile);
            logError(key, "backupFile exists, rename succeed ?" + renameSucceed);
        }
        if (!dataFile.exists()) {
            logError(key, "file not exists");
            return null;
        }
        try {
            fileInputStream = new FileInputStream(dataFile);
            // Reads the file with one read into a buffer sized to its length, decoding with the
            // platform default charset, the same one writeToFile uses.
            byte[] buffer = new byte[(int) dataFile.length()];
            fileInputStream.read(buffer);
            String strValue = new String(buffer);
            if (TextUtils.isEmpty(strValue.trim())) {
                logError(key, "file content is empty");
                return null;
            }
            Map<String, String> map = new HashMap<>();
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(strValue).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                // JSON null becomes Java null; primitives come back as text, so a number 3 in the
                // file reads as "3".
                map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
            return map;
        } catch (JsonParseException e) {
            logError(key, "loadFromFile json error: " + e.toString());
            // Malformed JSON is replaced by "{}" so later reads get an empty map instead of
            // failing again; this call still returns null.
            writeToFile(key, new HashMap<String, String>());
        } catch (IOException e) {
            logError(key, "loadFromFile io error: " + e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Logger.log(TAG, e);
                }
            }
        }
        return null;
    }

    private void writeToFile(String key, Map<String, String> map) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JsonElement jsonElement;
            String value = entry.getValue();
            // Both null and "" are written as JSON null, so setString(k, "") reads back as null.
            if (TextUtils.isEmpty(value)) {
                jsonElement = JsonNull.INSTANCE;
            } else {
                jsonElement = new JsonPrimitive(value);
            }
            jsonObject.add(entry.getKey(), jsonElement);
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(jsonObject);
        byte[] datas = strJson.getBytes();
        FileOutputStream fs = null;
        try {
            // Order matters: rename to backup, write the new file, then delete the backup; a crash
            // in between leaves the backup for the next load to restore. If the rename fails, the
            // old file is deleted and this write has no backup.
            if (dataFile.exists()) {
                boolean backupSucceed = dataFile.renameTo(backupFile);
                if (!backupSucceed) {
                    dataFile.delete();
                }
            }
            dataFile.createNewFile();
            fs = new FileOutputStream(dataFile);
            fs.write(datas);
            // Deleting the backup marks the write as complete.
            backupFile.delete();
        } catch (IOException e) {
            logError(key, "writeToFile io error: " + e.toString());
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    Logger.log(TAG, e);
                }
            }
        }
    }

    /**
     * Blocks until an exclusive lock on the whole lock file is granted; returns null if there is
     * no channel or locking fails, and callers then go on without the cross-process lock.
     */
    private FileLock acquireLock() {
        if (lockChannel != null) {
            try {
                return lockChannel.lock();
            } catch (IOException e) {
                Logger.error(TAG, "acquire file clock error:" + e.toString());
            }
        }
        return null;
    }

    private void releaseLock(FileLock lock) {
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
                Logger.error(TAG, "release file clock error:" + e.toString());
            }
        }
    }

    /**
     * Builds "prefsName-key-message" with empty parts for an empty name or key, e.g.
     * "user-token-not found target key", and logs it through Logger.log.
     */
    private void logError(String key, String log) {
        StringBuilder sb = new StringBuilder();
        sb.append((TextUtils.isEmpty(prefsName) ? "" : prefsName))
                .append("-")
                .append((TextUtils.isEmpty(key) ? "" : key))
                .append("-")
                .append(log);
        Logger.log(TAG, sb.toString());
    }
}
