/*
 * Parses the server's Version and Nodes answers with Gson and checks the boolean adapters the
 * models use. Each boolean adapter is true only for its own number, numbers sent as strings become
 * longs, and an unreadable number becomes 0 without failing the whole parse.
 */
package com.xxx.zzz.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qg.gson.Gson;

import org.junit.Test;

/**
 * The server's init answer as the models read it: flags come as numbers, longs as strings. ProductConfig itself
 * can't be read here: three of its fields carry hidden JSON names, all "", which Gson refuses (see the README).
 */
public class TypeAdaptersTest {

    private final Gson gson = new Gson();

    @Test
    public void eachFlagReadsItsOwnTrueNumber() throws Exception {
        // versionNo comes as a string and reads as the long 42; isMust 1 reads as true.
        Version version = gson.fromJson("{\"versionNo\":\"42\",\"updateTime\":1700000000123,\"isMust\":1}", Version.class);
        // 2 is not the true value for serverInfo's flag, so it reads false.
        Nodes nodes = gson.fromJson("{\"serverInfo\":2}", Nodes.class);

        assertEquals(42L, version.getVersionCode());
        assertEquals(Long.valueOf(1700000000123L), version.getUpdateTime());
        assertTrue(version.isForceUpdate());
        assertFalse(nodes.getShowServerInfo());
        // BooleanType0Adapter takes 0 as true and BooleanType2Adapter takes 2.
        assertTrue(new BooleanType0Adapter().fromJson("0") && new BooleanType2Adapter().fromJson("2"));
        // 1 is false for both numbered adapters, and the plain adapter reads "null" as false.
        assertFalse(new BooleanType0Adapter().fromJson("1") || new BooleanType2Adapter().fromJson("1")
                || new BooleanTypeAdapter().fromJson("null"));
    }

    @Test
    public void unreadableVersionNumbersReadAsZeroAndTheRestStillParses() {
        // A non-numeric version and a boolean in place of the time each read as 0, and isMust
        // still parses as true.
        Version version = gson.fromJson("{\"versionNo\":\"v2\",\"updateTime\":false,\"isMust\":1}", Version.class);

        assertEquals(0L, version.getVersionCode());
        assertEquals(Long.valueOf(0), version.getUpdateTime());
        assertTrue(version.isForceUpdate());
    }
}
