/*
 * SimpleGson reads booleans leniently: "1" and "true" give true, while 0 and "yes" give false, for
 * primitive and boxed fields alike.
 */
package com.talvetra.medialog.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleGsonTest {

    static class Flags {
        boolean a;
        boolean b;
        Boolean c;
        boolean d;
    }

    @Test
    public void booleansAreReadLeniently() {
        Flags flags = SimpleGson.getInstance().fromString("{\"a\":\"1\",\"b\":0,\"c\":\"true\",\"d\":\"yes\"}", Flags.class);
        assertEquals(true, flags.a);
        assertEquals(false, flags.b);
        assertEquals(true, flags.c);
        assertEquals(false, flags.d);
        // An empty string yields null, and text that is not JSON comes back as the raw string when
        // String is asked for.
        assertNull(SimpleGson.getInstance().fromString("", Flags.class));
        assertEquals("{x", SimpleGson.getInstance().fromString("{x", String.class));
    }
}
