package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** The app-info answer: the app's fingerprint (b). */
public class e extends BaseModel {

    public String b;

    /** Builds a model of type T from the JSON that a page sent. */
    public interface a_2<T> {
        T createFromJSON(JSONObject jsonObject);

        T[] newArray(int size);
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("fingerprint", b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
