/*
 * Feeds a server reply through the MediaLogConfig singleton and checks both the returned parsed
 * values and the settings it pushes into the MediaConfig singleton, then checks how a six-field
 * record serializes. Both singletons keep their state between calls, so the later assertions
 * depend on the first parse.
 */
package com.talvetra.medialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaLogConfigTest {

    @Test
    public void serverConfigIsParsedAndApplied() {
        // The reply has "em" set to OK plus push_config and log_config sections; push_drop carries
        // only two entries.
        String reply = "{\"em\":\"OK\",\"data\":{\"push_config\":{\"push_drop\":[1,2],"
                + "\"beauty_config\":[1,2,7,110]},\"log_config\":{\"pull\":[3],\"comm\":[0,0,5000,1]}}}";
        MediaLogConfig.ParsedConfig config = MediaLogConfig.getInstance().parseConfig(reply, true);

        assertEquals(2, config.pushDrop1);
        // A short push_drop array keeps the later defaults.
        assertEquals(10000, config.pushDrop2);
        assertEquals(60000, config.pullLogInterval);
        // These three getters read MediaConfig state, so they only pass once parseConfig has
        // applied the reply.
        assertEquals(0.07f, MediaConfig.getInstance().getUsmWhitenRatio(), 1e-6);
        assertEquals(1.1f, MediaConfig.getInstance().getUsmSharpenRatio(), 1e-6);
        assertEquals(3, MediaConfig.getInstance().getSendRetryCount());

        // A reply without OK yields default values, such as pushDrop1 of 2000.
        MediaLogConfig.ParsedConfig failed = MediaLogConfig.getInstance().parseConfig("{\"em\":\"ERR\"}", false);
        assertEquals(2000, failed.pushDrop1);
        // Nothing was parsed or applied, so the adaptive send size stays as the applied config set it.
        assertEquals(1, MediaConfig.getInstance().getAdaptSendSize());
    }

    @Test
    public void recordsWriteTheirFieldsAsOneCommaLine() {
        MediaLogRecords.SixValueRecord record = new MediaLogRecords.SixValueRecord();
        record.field1 = 1;
        record.field2 = 2;
        record.field3 = 3;
        record.field4 = 4;
        record.field5 = 5;
        record.field6 = 6;
        // Fields join in declaration order, with no spaces and no trailing comma.
        assertEquals("1,2,3,4,5,6", record.toString());
    }
}
