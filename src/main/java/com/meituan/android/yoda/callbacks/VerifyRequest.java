package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Sends the slider's encrypted drag trails ("behavior") for a request code and tells the page how
 * it ended: passed (with its ticket) or the error. A next step, an action or a cancel that the
 * server names goes to the host screen.
 */
public class VerifyRequest {
    private final FragmentActivity activity;
    private final ActionCallback callback;
    private final String behavior;
    private final int action;

    public VerifyRequest(FragmentActivity activity, ActionCallback callback, String behavior, int action) {
        this.activity = activity;
        this.callback = callback;
        this.behavior = behavior;
        this.action = action;
    }

    public void verify(String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("behavior", behavior);
        NetworkClient.getInstance().verify(requestCode, action, params, new HostStepsCallback(activity) {
            @Override
            public void onSuccess(String rc, String token) {
                callback.onSuccess(rc, token);
            }

            @Override
            public void onFailure(String rc, Error error) {
                callback.onFailure(rc, error);
            }
        });
    }

    /**
     * The slider's environment and trails as JSON: the slider's zone (length, height), the block's
     * place on screen, the page's and first touch's times, how many trails were made and how many
     * ran out of time, and the last trails, each a list of [type, x, y, ms since the page opened].
     */
    public static class TrajectoryBuilder {
        private final JSONObject env = new JSONObject();

        public TrajectoryBuilder setZone(float length, float height) {
            return put("zone", array(length, height));
        }

        public TrajectoryBuilder setClient(float y, float x) {
            return put("client", array(x, y));
        }

        public TrajectoryBuilder setTimestamp(long pageStart, long touchStart) {
            return put("timestamp", array(pageStart, touchStart));
        }

        public TrajectoryBuilder setCount(int count) {
            return put("count", count);
        }

        public TrajectoryBuilder setTimeout(int timeout) {
            return put("timeout", timeout);
        }

        public TrajectoryBuilder setTrajectory(Collection<List<float[]>> trails) {
            JSONArray all = new JSONArray();
            for (List<float[]> trail : trails) {
                JSONArray points = new JSONArray();
                for (float[] point : trail) {
                    JSONArray values = new JSONArray();
                    for (float v : point) {
                        values.put(Double.valueOf(v));
                    }
                    points.put(values);
                }
                all.put(points);
            }
            return put("trajectory", all);
        }

        public String build() {
            return env.toString();
        }

        private static JSONArray array(double a, double b) {
            JSONArray out = new JSONArray();
            out.put(Double.valueOf(a));
            out.put(Double.valueOf(b));
            return out;
        }

        private TrajectoryBuilder put(String key, Object value) {
            try {
                env.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }
    }
}
