/*
 * Holds one inspection's outcome: image, type, status code, message and a map of per-algorithm
 * results keyed by algorithm id, which getMsgForCvLog turns into a JSON string for logging.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合检测结果
 */
@Keep
public class MultiInspectResult {

    /**
     * Result 里面
     * key为{@link LocalAlgorithm}定义的算法id
     * value为{@link PartInspectResult}
     */
    public Map<Integer, PartInspectResult> result;
    public Bitmap image;
    public int type;
    /**
     * MultiInspectTransformer sets this to -1 with message "failed" when it receives a null
     * result.
     */
    public int code;
    public String message;

    /**
     * Creates the map on first use; a repeated id overwrites the earlier entry.
     */
    public void appendResult(int id, int cardType, float cardSimilarity){
        if(result == null){
            result = new HashMap<>();
        }
        PartInspectResult partInspectResult = new PartInspectResult();
        partInspectResult.code = cardType;
        partInspectResult.score = cardSimilarity;
        partInspectResult.name = LocalAlgorithm.parse(id).name();
        result.put(id, partInspectResult);
    }


    @Override
    public String toString() {
        return "MultiInspectResult{" +
                "image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Example: code 0 and one entry with id 3, type 1 and score 0.5 gives
     * {"code":0,"algorithms":[{"3":{"code":1,"score":0.5,"name":...}}]}; array order follows
     * HashMap iteration, not insertion.
     */
    public String getMsgForCvLog(){
        JSONObject resultObject = new JSONObject();
        try{
            resultObject.put("code", code);
            // With no map, the "algorithms" key is left out.
            if(result != null){
                JSONArray array = new JSONArray();
                for(Map.Entry<Integer, PartInspectResult> entry : result.entrySet()){
                    JSONObject object = new JSONObject();
                    object.put(String.valueOf(entry.getKey()), entry.getValue().getJSONObject());
                    array.put(object);
                }
                resultObject.put("algorithms", array);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return resultObject.toString();
    }
}
