package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** The city answer: city name (b), city id (c) and the app's channel (f). */
public class CityInfoModel extends BaseModel {

    public String b;

    public String c;

    public String f;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("cityName", b);
            jsonObject.put("cityId", c);
            jsonObject.put("channel", f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
