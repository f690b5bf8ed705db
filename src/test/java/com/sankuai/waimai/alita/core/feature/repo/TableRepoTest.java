/*
 * Robolectric tests of TableRepo.loadTable against a stub feature that returns fixed data
 * synchronously and records the config key and events it received. They check that only the
 * query's comma-separated feature keys survive in the answer, and that the load event carries the
 * repo name and those keys. They also check the error messages produced by a missing query and by
 * missing data.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import static org.junit.Assert.assertEquals;

import com.sankuai.waimai.alita.core.feature.Feature;
import com.sankuai.waimai.alita.core.feature.FeatureQuery;
import com.sankuai.waimai.alita.core.feature.ResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableRepoTest {

    /** A feature whose load answers with the data it was given, keeping the events it was sent. */
    private static final class DataFeature implements Feature {
        private final JSONObject data;
        /**
         * Package-private and filled in by load, so the tests can inspect what the repo passed.
         */
        List<JSONObject> events;
        String configKey;

        DataFeature(JSONObject data) {
            this.data = data;
        }

        @Override
        public List<String> getItems() {
            return null;
        }

        @Override
        public JSONObject getExtra(String item) {
            return null;
        }

        @Override
        public void load(String configKey, List<JSONObject> events, ResultCallback callback) {
            this.configKey = configKey;
            this.events = events;
            callback.onSuccess(data);
        }
    }

    /** The answer: the data, or the error's message. */
    private static Object load(TableRepo repo, FeatureQuery query) {
        // The answer is read right after loadTable returns, which relies on the stub calling back
        // synchronously.
        final Object[] answer = new Object[1];
        repo.loadTable(query, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result.toString();
            }

            @Override
            public void onError(Exception e) {
                answer[0] = e.getMessage();
            }
        });
        return answer[0];
    }

    @Test
    public void aTableLoadAsksTheFeatureForTheQueryKeysAndKeepsOnlyThose() throws Exception {
        DataFeature feature = new DataFeature(new JSONObject("{\"a\":1,\"b\":2,\"c\":3}"));
        TableRepo repo = new TableRepo("orders", "order_config", feature);
        FeatureQuery query = new FeatureQuery();
        query.featureKeys = "a,c";

        // Data {a:1, b:2, c:3} filtered by the keys a,c leaves {a:1, c:3}.
        assertEquals(new JSONObject("{\"a\":1,\"c\":3}").toString(), load(repo, query));
        assertEquals("order_config", feature.configKey);
        // The first event is a produce_feature event keyed by the repo name, with the requested
        // keys under extendedFields.
        JSONObject event = feature.events.get(0);
        assertEquals("produce_feature", event.getString("name"));
        assertEquals("orders", event.getString("key"));
        assertEquals("a,c", event.getJSONObject("extendedFields").getString("featureKeys"));
    }

    @Test
    public void noQueryOrNoDataIsAnError() {
        // A null query gives the config message; a null result from the feature gives its own
        // message.
        assertEquals("config is null", load(new TableRepo("t", "k", new DataFeature(new JSONObject())), null));
        assertEquals("table data is null", load(new TableRepo("t", "k", new DataFeature(null)), new FeatureQuery()));
    }
}
