/*
 * Describes one scene extra-info entry by its type and scene id, and converts it to a JSON object
 * with type, fileName and sceneId.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseData;

import java.io.Serializable;

@Keep
public class ExtraInfoRecord extends BaseData implements Serializable {

    public int type;
    public String fileName;
    public String sceneId;


    /**
     * The constructor does not set fileName, so it stays null until it is assigned directly.
     */
    public ExtraInfoRecord(int type, String sceneId) {
        this.type = type;
        this.sceneId = sceneId;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("fileName", fileName);
        jsonObject.addProperty("sceneId", sceneId);
        return jsonObject;
    }
}
