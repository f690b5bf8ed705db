/*
 * Holds a script bundle's name, version, script text and file path as plain settable fields. @Keep
 * keeps the class and its accessors from being removed or renamed by code shrinking.
 */
package com.meituan.sankuai.map.navi.naviengine.dynamic;

import android.support.annotation.Keep;

/** A named script bundle that the engine runs: its version, script and folder. */
@Keep
public class DynamicBundle {
    /**
     * Each field is null until its setter runs, since no constructor takes values.
     */
    private String name;
    private String version;
    private String script;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
