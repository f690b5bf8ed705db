/*
 * Loads the module's name, version and flavor from a bundled asset whose first three lines hold
 * those values in that order. readModuleInfo never throws on read errors: it logs them and returns
 * a record whose unread fields are empty strings.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * mtf 子工程的属性资源
 */
public class ModuleInfo {
    public String name;
    public String version;
    public String flavor;

    public ModuleInfo(String name, String version, String flavor) {
        this.name = name;
        this.version = version;
        this.flavor = flavor;
    }

    static public ModuleInfo readModuleInfo(Context ctx) {
        BufferedReader in = null;
        // Each slot starts as "" and keeps it when the asset has fewer lines or cannot be opened;
        // lines after the third are ignored.
        String[] temp = new String[]{"", "", ""};
        try {
            InputStream moduleInfo = ctx.getAssets().open("flutter_assets/mtf_module_info");
            in = new BufferedReader(new InputStreamReader(moduleInfo));
            int i = 0;
            String str;
            while ((str = in.readLine()) != null) {
                if (i >= temp.length) {
                    break;
                }
                temp[i] = str;
                ++i;
            }
        } catch (IOException e) {
            RouteLogger.logError(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                RouteLogger.logError(e);
            }
        }
        return new ModuleInfo(temp[0], temp[1], temp[2]);
    }
}
