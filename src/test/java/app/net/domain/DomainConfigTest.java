/*
 * Pins the host that getSaHost answers for the build the tests run against.
 */
package app.net.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DomainConfigTest {

    @Test
    public void releaseBuildTracksToTheProductionHost() {
        assertEquals("track.app.example", DomainConfig.getInstance().getSaHost());
    }
}
