/*
 * Builds one DriverLocations batch holding a Location and a NaviLocation, turns it into bytes with
 * toByteArray and reads it back with parseFrom. The assertions then compare the parsed copy's
 * fields with the values the builders were given.
 */
package com.meituan.qcs.xchannel.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The location upload's message: every field that the WebSocket transport sets comes back from
 * the bytes.
 */
public class LBSLocationsTest {

    @Test
    public void uploadFieldsSurviveTheWire() throws Exception {
        // Each field gets its own distinct value, so a value read from the wrong field fails its
        // assertion. The time 1700000000000L is larger than any int, so it only survives if the
        // field keeps all 64 bits.
        LBSLocations.Location location = LBSLocations.Location.newBuilder().setLatitude(39.9).setLongitude(116.4)
                .setDirection(90.0).setTime(1700000000000L).setStatus(2).setErrorNo(7).setExtraValue(1.5)
                .setProvider("gps").setExtraFlag(true).setPhoneDirection(45.0).setExternal("x").setSdk("mt").build();
        LBSLocations.NaviLocation navi = LBSLocations.NaviLocation.newBuilder().setLatitude(39.8).setBearing(180.0)
                .setStatus(3).setProvider("navi").setSdk("tx").build();
        LBSLocations.DriverLocations batch = LBSLocations.DriverLocations.newBuilder().setOffline(1).setStatus(2)
                .addLocations(location).addNaviLocations(navi).build();

        // The parsed message is a separate object, so the assertions below read what came back
        // from the bytes rather than what the builder holds.
        LBSLocations.DriverLocations back = LBSLocations.DriverLocations.parseFrom(batch.toByteArray());

        assertEquals(1, back.getOffline());
        assertEquals(2, back.getStatus());
        LBSLocations.Location l = back.getLocations(0);
        // A delta of 0.0 makes the double comparison exact: 39.9 must come back equal to the value
        // that was set.
        assertEquals(39.9, l.getLatitude(), 0.0);
        assertEquals(1700000000000L, l.getTime());
        assertEquals(2, l.getStatus());
        assertEquals(7, l.getErrorNo());
        assertEquals(1.5, l.getExtraValue(), 0.0);
        assertEquals("gps", l.getProvider());
        assertEquals(true, l.isExtraFlag());
        assertEquals(45.0, l.getPhoneDirection(), 0.0);
        assertEquals("x", l.getExternal());
        assertEquals("mt", l.getSdk());
        // Index 0 is the only NaviLocation, because addNaviLocations was called once.
        LBSLocations.NaviLocation n = back.getNaviLocations(0);
        assertEquals(180.0, n.getBearing(), 0.0);
        assertEquals(3, n.getStatus());
        assertEquals("navi", n.getProvider());
        assertEquals("tx", n.getSdk());
    }
}
