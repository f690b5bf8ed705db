package com.dianping.titansmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The answer of a choose-image call: the chosen images (b), besides the result fields of every model. */
public class ChooseImageModel extends BaseModel {

    public ChosenImage[] b;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        JSONArray photos = new JSONArray();
        for (int n = 0; b != null && n < b.length; n++) {
            photos.put(b[n].writeToJSON());
        }
        try {
            jsonObject.put("photoInfos", photos);
        } catch (JSONException ignored) {
            // an array always goes in
        }
    }
}
