/*
 * Checks how JsonUtils turns JSON into plain Java maps and lists, down to the number type each
 * value comes back as.
 */
package com.meituan.qcs.rider.module.toolkit.jsonconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonUtilsTest {

    @Test
    public void wholeNumbersStayWholeAndNestedValuesKeepTheirKinds() {
        Map<String, Object> map = JsonUtils.fromJson(
                "{\"count\":1,\"big\":12345678901,\"ratio\":0.5,\"on\":true,\"none\":null,\"list\":[2,\"a\"]}",
                JsonUtils.MAP_TYPE);

        assertEquals(Integer.valueOf(1), map.get("count"));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so it comes back as a Long while 1
        // stays an Integer.
        assertEquals(Long.valueOf(12345678901L), map.get("big"));
        assertEquals(0.5, (Double) map.get("ratio"), 0.0);
        assertEquals(Boolean.TRUE, map.get("on"));
        assertNull(map.get("none"));
        // List equality is element by element, so the nested 2 must be an Integer too.
        assertEquals(Arrays.<Object>asList(2, "a"), map.get("list"));
        List<Object> list = JsonUtils.fromJson("[3,{\"k\":4}]", JsonUtils.LIST_TYPE);
        assertEquals(Integer.valueOf(3), list.get(0));
        assertEquals(Integer.valueOf(4), ((Map<?, ?>) list.get(1)).get("k"));
    }
}
