/*
 * ValueFlusher keeps only the latest value: two setValue calls, then fireNow, give one flush
 * carrying "b". Earlier values are replaced, not queued, and fireNow flushes at once instead of
 * waiting out the 1000 passed in.
 */
package com.talvetra.medialog.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueFlusherTest {

    @Test
    public void fireNowFlushesTheLatestValue() {
        final List<String> flushed = new ArrayList<>();
        ValueFlusher<String> flusher = new ValueFlusher<String>(1000) {
            @Override
            public void flush(String s) {
                flushed.add(s);
            }
        };
        flusher.setValue("a");
        flusher.setValue("b");

        flusher.fireNow();

        assertEquals(1, flushed.size());
        assertEquals("b", flushed.get(0));
    }
}
