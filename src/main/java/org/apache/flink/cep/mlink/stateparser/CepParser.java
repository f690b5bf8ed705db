/*
 * Turns a JSON configuration string into a CepConfig. Scalar fields come from top-level keys, and
 * the globalEventNames array becomes a set of names. The same string is then handed to StateParser
 * to build the NFA states. Any exception is printed rather than thrown, so callers can get a
 * partly filled config.
 */
package org.apache.flink.cep.mlink.stateparser;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.flink.cep.mlink.bean.BaseEvent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CepParser<T extends BaseEvent> {

    public CepParser(){}

    public CepConfig<T> parse(String configStr){
        CepConfig<T> cepConfig = new CepConfig<>();
        try {
            JSONObject cepConfigJsonObj = new JSONObject(configStr);
            cepConfig.version = cepConfigJsonObj.optString("version");
            cepConfig.identifier = cepConfigJsonObj.optString("identifier");
            cepConfig.allowEventSet = parseJSONArray(cepConfigJsonObj.optString("globalEventNames"));
            // A missing key gives -1, but if the string is not valid JSON this line never runs and
            // the field keeps 0.
            cepConfig.maxTimes = cepConfigJsonObj.optInt("maxTimes", -1);
            cepConfig.windowTime = cepConfigJsonObj.optLong("within");
            StateParser<T> stateParser = new StateParser<>();
            cepConfig.states = stateParser.generateStates(configStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cepConfig;
    }

    /**
     * Returns null for a null or empty string, and an empty set when the text is not a valid JSON
     * array; duplicate names collapse into one entry.
     */
    Set parseJSONArray(String arrayString){
        Set<String> eventNameSet = null;
        if (!TextUtils.isEmpty(arrayString)){
            eventNameSet = new HashSet<>();
            try {
                JSONArray jsonArray = new JSONArray(arrayString);
                for (int i = 0; i < jsonArray.length(); i++){
                    eventNameSet.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
            }
        }

        return eventNameSet;
    }
}
