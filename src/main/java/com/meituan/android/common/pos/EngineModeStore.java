/*
 * Keeps one integer engine mode in private SharedPreferences, stored as text under a single key,
 * and caches it in memory. init creates the preferences from the application context. saveMode
 * updates the cache and writes the value. loadMode reads the stored value once and passes it to
 * LocateController. loadMode does nothing until init or saveMode has set up the preferences.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.utils.MapLocateReporter;

public class EngineModeStore {
    /**
     * When PatchProxy.isSupport matches a method's key against this field, the call goes to
     * PatchProxy.accessDispatch and that method's own body is skipped; the constructor, init,
     * saveMode and loadMode all begin with this check.
     */
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Created eagerly, but the constructor is public, so other instances with their own state can
     * exist.
     */
    private static EngineModeStore instance = new EngineModeStore();
    public static EngineModeStore getInstance(){
        return instance;
    }

    private SharedPreferences prefs;
    private String prefsName;
    private String modeKey;
    private boolean modeLoaded;
    /**
     * -1 means no mode is known yet; loadMode reads storage only while this is negative.
     */
    private int currentMode;

    public EngineModeStore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "34e834533e9ede2b1f4f3f020d93af04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "34e834533e9ede2b1f4f3f020d93af04");
            return;
        }
        prefs = null;
        prefsName = "locate_engine_mode";
        modeKey = "current_mode";
        modeLoaded = false;
        currentMode = -1;
    }

    public void init(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "157b20c9976c82e812ef29b19b922557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "157b20c9976c82e812ef29b19b922557");
            return;
        }
       if (context == null){
           return;
       }
        if (prefs == null) {
            synchronized (EngineModeStore.class) {
                // Checked again under the class lock, so a caller that waited on the lock does not
                // fetch the preferences a second time.
                if (prefs == null) {
                    Context appContext = context.getApplicationContext();
                    prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public void saveMode(Context context, int mode){
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(mode)}, this, patchRedirect, false, "433b9ff94e113d665ffa1ad8c36d0e76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(mode)}, this, patchRedirect, false, "433b9ff94e113d665ffa1ad8c36d0e76");
            return;
        }
        // Sets up storage on demand; with a null context prefs stays null, and both the cache
        // update and the write are skipped.
        if (prefs == null){
            init(context);
        }
        if (prefs == null){
            return;
        }
        // The cache is set before the write, so a later loadMode returns at once and does not pass
        // this value to LocateController.
        currentMode = mode;
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as text, for example mode 2 becomes "2"; apply writes asynchronously.
        editor.putString(modeKey,String.valueOf(mode));
        editor.apply();
    }

    public void loadMode(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0fe64de6713c24e45a49bf9e264b5418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0fe64de6713c24e45a49bf9e264b5418");
            return;
        }
        if (currentMode >= 0){
            return;
        }

        if (prefs != null) {
            // A missing key yields "0", so a store with nothing saved loads mode 0.
            String modeStr = prefs.getString(modeKey,"0");
            try {
                int mode = Integer.valueOf(modeStr);
                currentMode = mode;
                LocateController.getInstance().setLocateMode(currentMode);
            } catch (Exception e) {
                // Unparsable text throws NumberFormatException and is reported as event 301;
                // currentMode stays -1, so the next call reads storage again.
                MapLocateReporter.reportEvent(301, "exception", e.getLocalizedMessage());
            }
        }
    }
}
