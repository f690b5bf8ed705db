package dianping.com.nvlinker.stub;

import com.google.gson.JsonObject;

/**
 * Stand-in for NVLinker's luban listener: told the new data of a config module that changed.
 */
public interface ILubanChangeListener {
    void onChange(String moduleName, JsonObject data);
}
