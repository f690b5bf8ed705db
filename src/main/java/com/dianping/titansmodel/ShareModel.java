package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** The JS bridge answer to a share: the common fields and the channel shared to. */
public class ShareModel extends BaseModel {
    /** The key of the channel the page shared to. */
    public int b;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("channel", b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
