/*
 * Serializes a scan outcome to JSON: the filling overload copies four fields not declared here
 * plus scanResult, and the no-argument overload builds a fresh object and fills it through the
 * first.
 */
package com.meituan.qcs.ride.module.qrscan.model;

import com.dianping.titansmodel.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultModel extends j {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scanResult;
    @Override
    public void writeToJSON(JSONObject jsonObject){
        if(PatchProxy.isSupport(new Object[]{jsonObject},this,changeQuickRedirect,false,"ef7579fc07b12dc6de5170c4871aa89c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{jsonObject},this,changeQuickRedirect,false,"ef7579fc07b12dc6de5170c4871aa89c");
            return;
        }

        // A JSONException is printed and swallowed, so keys put before the failing one stay in the
        // object.
        try{
            jsonObject.put("result",result);
            jsonObject.put("errorMsg",errorMsg);
            jsonObject.put("status",status);
            jsonObject.put("errorCode",errorCode);
            // A null scanResult removes the key rather than storing null.
            jsonObject.put("scanResult",scanResult);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"916244a5aec51daccf5e766d0f38d051",4611686018427387904L)){
            return (JSONObject) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"916244a5aec51daccf5e766d0f38d051");
        }

        JSONObject jsonObject = new JSONObject();
        // Goes through the filling overload, so a patch registered on it applies here too.
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
