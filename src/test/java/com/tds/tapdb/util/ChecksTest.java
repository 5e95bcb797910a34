/*
 * Checks the input guards. JsonValidator cleans event properties in place and rejects nested
 * objects, over-long keys and empty values. Preconditions returns a value unchanged or throws with
 * the caller's message. repeat builds strings of exact lengths so each limit is tried on both
 * sides, e.g. 255 passes and 256 fails.
 */
package com.tds.tapdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.tds.tapdb.exception.TapDbException;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    @Test
    public void jsonValidatorKeepsPlainValuesDropsNullsAndRejectsObjects() throws Exception {
        JSONObject props = new JSONObject("{\"s\":\"a\",\"n\":1,\"b\":true,\"l\":[1],\"gone\":null}");
        // validateJsonObject edits the object it is given: the null-valued key is removed, so 5
        // entries become 4, and the array entry stays.
        JsonValidator.validateJsonObject(props);
        assertEquals(4, props.length());
        assertFalse(props.has("gone"));
        // A nested object throws instead of being dropped like a null.
        assertThrows(TapDbException.class, () -> JsonValidator.validateJsonObject(new JSONObject("{\"o\":{}}")));
        JsonValidator.checkKeyLength(repeat(255));
        assertThrows(TapDbException.class, () -> JsonValidator.checkKeyLength(repeat(256)));
        assertThrows(TapDbException.class, () -> JsonValidator.checkNotEmpty(""));
    }

    @Test
    public void preconditionsRejectEmptyOrTooLongValues() {
        // Below 64 means up to 63 characters, and the same string is returned so the check can
        // wrap a value in place.
        assertEquals(repeat(63), Preconditions.checkLengthBelow64(repeat(63), "m"));
        // The second argument becomes the exception's message.
        assertEquals("too long", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkLengthBelow64(repeat(64), "too long")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkLengthBelow8("", "m"));
        // A null collection fails with NullPointerException, an empty one with
        // IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> Preconditions.checkNotEmptyCollection(null, "ids"));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmptyCollection(new ArrayList<>(), "ids"));
    }

    private static String repeat(int length) {
        // String.repeat needs Java 11 or later.
        return "k".repeat(length);
    }
}
