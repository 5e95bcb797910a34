package com.xxx.zzz.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qg.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's init answer read the way SdkManager.requestInit reads it: flags come as numbers, longs as strings. */
@RunWith(RobolectricTestRunner.class)
public class TypeAdaptersTest {

    private static InitData parse(String json) {
        return new Gson().fromJson(json, InitData.class);
    }

    @Test
    public void eachFlagReadsItsOwnTrueNumber() {
        InitData on = parse("{\"version\":{\"versionNo\":\"42\",\"updateTime\":1700000000123,\"isMust\":1},"
                + "\"productConfig\":{\"isShowFloat\":0,\"useServiceCenter\":2,\"showShare\":true},\"nodes\":{\"serverInfo\":1}}");
        InitData off = parse("{\"version\":{\"isMust\":0},"
                + "\"productConfig\":{\"isShowFloat\":1,\"useServiceCenter\":1,\"showShare\":null},\"nodes\":{\"serverInfo\":2}}");

        assertEquals(42L, on.getVersion().getVersionCode());
        assertEquals(Long.valueOf(1700000000123L), on.getVersion().getUpdateTime());
        assertTrue(on.getVersion().isForceUpdate() && on.getProductConfig().isShowFloat()
                && on.getProductConfig().getUseServiceCenter() && on.getProductConfig().getShowShare()
                && on.getNodes().getShowServerInfo());
        assertFalse(off.getVersion().isForceUpdate() || off.getProductConfig().isShowFloat()
                || off.getProductConfig().getUseServiceCenter() || off.getProductConfig().getShowShare()
                || off.getNodes().getShowServerInfo());
    }

    @Test
    public void unreadableVersionNumbersReadAsZeroAndTheRestStillParses() {
        InitData data = parse("{\"version\":{\"versionNo\":\"v2\",\"updateTime\":false},\"isNotGift\":1}");

        assertEquals(0L, data.getVersion().getVersionCode());
        assertEquals(Long.valueOf(0), data.getVersion().getUpdateTime());
        assertEquals(Integer.valueOf(1), data.isNotGift());
    }
}
