/*
 * Builds a JSON summary of one recorded task file. It reads per-type record lists through
 * ThreadSafeRecordManager, converts each BaseData element to JSON, and stores each type's array
 * under its name from RecordTypeParams.recordType. Types 8 and 18 are nested inside "extraMsg".
 * Type 6 contributes only its last element, as "indexInfo". Types 96 and 97 are dropped when they
 * have a list. If the file yields no map, an empty object is returned.
 */
package com.meituan.sankuai.navisdk.playback.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseData;
import com.meituan.sankuai.navisdk.record.RecordTypeParams;
import com.meituan.sankuai.navisdk.record.ThreadSafeRecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordDataConvertUtil {

    public static JsonObject toTaskData(File file) {
        HashMap<Integer, ArrayList> listMap = ThreadSafeRecordManager.readMapSafe(RecordTypeParams.classTypeMap, file);
        JsonObject rootObj = new JsonObject();
        JsonObject extraMsg = new JsonObject();
        if(listMap == null){
            return rootObj;
        }
        // The loop walks the keys of classTypeMap, not those of the file's map. So a type absent
        // from the file still gets an empty array, and for 96, 97 and 6 that array lands under the
        // type's name.
        for (Integer key : RecordTypeParams.classTypeMap.keySet()) {
            ArrayList tempList = listMap.get(key);
            JsonArray jsonArray = new JsonArray();
            // After the inner loop this holds the last converted element, which is what the type 6
            // branch uses.
            JsonObject temp = null;
            if (tempList != null) {
                for (Object data : tempList) {
                    // Elements that are not BaseData are skipped without any error.
                    if (!(data instanceof BaseData)) {
                        continue;
                    }
                    temp = ((BaseData) data).toJson();
                    jsonArray.add(temp);
                }
                // For type 6 only the last element is kept, and the full array is discarded. If
                // there were no BaseData elements, temp stays null and the empty array is stored
                // as usual.
                if (key == 6 && temp != null) {
                    rootObj.add("indexInfo", temp);
                    continue;
                } else if (key == 96 || key == 97) { // these record types are left out of the task data
                    continue;
                }
            }
            if (key == 8) {
                extraMsg.add("extraTTS", jsonArray);
            } else if (key == 18) {
                extraMsg.add("extraTBTMsg", jsonArray);
            } else {
                rootObj.add(RecordTypeParams.recordType.get(key), jsonArray);
            }
        }
        rootObj.add("extraMsg", extraMsg);
        return rootObj;
    }
}
